/*
 * Holds three unread counts next to the BaseResult fields. Each is a plain int that reads zero
 * when unset.
 */
package com.eldelia.teacher.model;

public class NoticeUnreadResult extends BaseResult {

    /**
     * The counters with suffixes 0 and 1 are kept apart, and nothing here sums them or compares
     * them with schoolMessageUnread.
     */
    private int noticeUnread0;
    private int noticeUnread1;
    private int schoolMessageUnread;

    public int getNoticeUnread0() {
        return noticeUnread0;
    }

    public void setNoticeUnread0(int noticeUnread0) {
        this.noticeUnread0 = noticeUnread0;
    }

    public int getNoticeUnread1() {
        return noticeUnread1;
    }

    public void setNoticeUnread1(int noticeUnread1) {
        this.noticeUnread1 = noticeUnread1;
    }

    public int getSchoolMessageUnread() {
        return schoolMessageUnread;
    }

    public void setSchoolMessageUnread(int schoolMessageUnread) {
        this.schoolMessageUnread = schoolMessageUnread;
    }
}
