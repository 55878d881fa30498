/*
 * Data for one chat message: sender id, name, picture and type, a date, and any mix of text, a
 * picture URL and an audio URL with its length. Setters store values as given, and parts that are
 * absent stay null.
 */
package com.eldelia.teacher.model;

/**
 * One message of a conversation; pic and audio hold URLs, audioLength the length as sent.
 */
public class TalkModel {

    private int id;
    private int senderID;
    private String senderName;
    private String senderPic;
    private int senderType;
    private String content;
    private String pic;
    private String audio;
    /**
     * audioLength is a String, so any arithmetic on it needs parsing first, and Integer.parseInt
     * throws if it is null or not a number.
     */
    private String audioLength;
    /**
     * The date is kept as text and is never parsed here.
     */
    private String date;

    /**
     * Accessors are spelled getID and setID with a capital ID, unlike getId in StudentModel;
     * callers must use this spelling.
     */
    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    public int getSenderID() {
        return senderID;
    }

    public void setSenderID(int senderID) {
        this.senderID = senderID;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderPic() {
        return senderPic;
    }

    public void setSenderPic(String senderPic) {
        this.senderPic = senderPic;
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(String audioLength) {
        this.audioLength = audioLength;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
