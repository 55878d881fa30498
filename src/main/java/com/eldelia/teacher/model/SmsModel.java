/*
 * One message record: sender id, name and picture, receiver ids and names, content and creation
 * time. It has LinkmanModel's fields minus flag, postid, title and unread count, and its setters
 * store each value unchanged.
 */
package com.eldelia.teacher.model;

public class SmsModel {

    private int senderID;
    private String senderName;
    private String senderPic;
    /**
     * Receivers are kept as two Strings, not lists; nothing here splits them.
     */
    private String receiverIDs;
    private String receiverNames;
    private String content;
    private String createtime;

    public void setSenderID(int senderID) {
        this.senderID = senderID;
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
}
