/*
 * One contact row: a conversation's post id, title, sender and receivers, latest content, time and
 * unread count. Every setter stores its value unchanged, with no checks or conversion.
 */
package com.eldelia.teacher.model;

public class LinkmanModel {

    private int flag;
    /**
     * postid is a String while the sender id is an int; TalkSendResult also carries postid as a
     * String, so the two line up without conversion.
     */
    private String postid;
    private String title;
    private int senderID;
    private String senderName;
    private String senderPic;
    /**
     * Both receiver fields are single Strings though named in the plural; nothing here splits
     * them, so any list inside keeps whatever form the setter was given.
     */
    private String receiverIDs;
    private String receiverNames;
    private String content;
    /**
     * The time is kept as text and is never parsed or compared here.
     */
    private String createtime;
    /**
     * Plain int with no range check; 0 until set.
     */
    private int unreadNum;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getPostid() {
        return postid;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getReceiverIDs() {
        return receiverIDs;
    }

    public void setReceiverIDs(String receiverIDs) {
        this.receiverIDs = receiverIDs;
    }

    public String getReceiverNames() {
        return receiverNames;
    }

    public void setReceiverNames(String receiverNames) {
        this.receiverNames = receiverNames;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }
}
