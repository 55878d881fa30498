/*
 * Wraps a single NoticeModel together with the inherited BaseResult fields, for one notice per
 * response.
 */
package com.eldelia.teacher.model;

public class NoticeDetailResult extends BaseResult {

    private NoticeModel noticeModel;


    public NoticeModel getNoticeModel() {
        return noticeModel;
    }

    public void setNoticeModel(NoticeModel noticeModel) {
        this.noticeModel = noticeModel;
    }
}
