/*
 * One comment: the commenter's id and name, the comment's own id, its text and its date as a
 * String. Values are stored as given, and the date is never parsed here.
 */
package com.eldelia.teacher.model;

public class SchoolMessageCommentModel {

    private int userID;
    private String userName;
    /**
     * commentID is an int, like schoolMessageID in SchoolMessageModel, unlike the String postid of
     * contacts.
     */
    private int commentID;
    private String commentContent;
    private String commentDate;

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getCommentID() {
        return commentID;
    }

    public void setCommentID(int commentID) {
        this.commentID = commentID;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }
}
