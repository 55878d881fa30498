package com.eldelia.teacher.model;

public class NoticeModel {

    private int noticeIsRead;
    private String noticeTitle;
    private String noticeDate;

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
}
