/*
 * Data for one post in the school circle: author id, name, type and class, text, date, like and
 * comment counts, the reader's like mark, a read type and picture URLs. Setters store values
 * unchanged. Because the object is written with Java serialization, every field, the list
 * included, must be serializable.
 */
package com.eldelia.teacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * One school-circle post. picList holds the picture URLs. Serializable: it rides in an Intent.
 */
public class SchoolMessageModel implements Serializable {

    /**
     * A fixed id lets a serialized copy read back after fields are added or removed; without one
     * the JVM derives it from the class shape, and any change then makes old copies unreadable.
     */
    private static final long serialVersionUID = 1L;

    private int schoolMessageID;
    private int userID;
    private String userName;
    private int userType;
    private String userClassName;
    private String schoolMessageContent;
    private String schoolMessageDate;
    private int goodCount;
    private int commentCount;
    /**
     * isgood and readType are ints with no meaning set in this class; 0 until set.
     */
    private int isgood;
    private int readType;
    /**
     * The list object itself is serialized, so its runtime class must be Serializable (ArrayList
     * is); a null list passes through as null.
     */
    private List<String> picList;

    public int getSchoolMessageID() {
        return schoolMessageID;
    }

    public void setSchoolMessageID(int schoolMessageID) {
        this.schoolMessageID = schoolMessageID;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserClassName() {
        return userClassName;
    }

    public void setUserClassName(String userClassName) {
        this.userClassName = userClassName;
    }

    public String getSchoolMessageContent() {
        return schoolMessageContent;
    }

    public void setSchoolMessageContent(String schoolMessageContent) {
        this.schoolMessageContent = schoolMessageContent;
    }

    public String getSchoolMessageDate() {
        return schoolMessageDate;
    }

    public void setSchoolMessageDate(String schoolMessageDate) {
        this.schoolMessageDate = schoolMessageDate;
    }

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getIsgood() {
        return isgood;
    }

    public void setIsgood(int isgood) {
        this.isgood = isgood;
    }

    public int getReadType() {
        return readType;
    }

    public void setReadType(int readType) {
        this.readType = readType;
    }

    public List<String> getPicList() {
        return picList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }
}
