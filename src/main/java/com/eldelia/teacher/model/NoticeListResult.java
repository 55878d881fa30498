/*
 * Pairs one page of NoticeModel entries with the page number to request next.
 */
package com.eldelia.teacher.model;

import java.util.List;

public class NoticeListResult extends BaseResult {

    /**
     * This is stored exactly as supplied and reads 0 if never set, unlike the page field of
     * StudentScoreListResult, which starts at 1.
     */
    private int nextPage;
    private List<NoticeModel> noticeList;

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public List<NoticeModel> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<NoticeModel> noticeList) {
        this.noticeList = noticeList;
    }
}
