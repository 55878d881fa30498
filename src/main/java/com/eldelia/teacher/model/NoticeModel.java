/*
 * Holder for one notice: id, read mark, title, date and content. The date stays text and the read
 * mark is an int, not a boolean; the class gives none of its values a meaning.
 */
package com.eldelia.teacher.model;

public class NoticeModel {

    private int noticeID;
    /**
     * Plain int with no range check; 0 until set.
     */
    private int noticeIsRead;
    private String noticeTitle;
    private String noticeDate;
    private String noticeContent;

    public void setNoticeID(int noticeID) {
        this.noticeID = noticeID;
    }

    public int getNoticeIsRead() {
        return noticeIsRead;
    }

    public void setNoticeIsRead(int noticeIsRead) {
        this.noticeIsRead = noticeIsRead;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeDate() {
        return noticeDate;
    }

    public void setNoticeDate(String noticeDate) {
        this.noticeDate = noticeDate;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }
}
