/*
 * Paged reply of comments on a school-circle post: BaseResult plus an int nextPage and a list of
 * SchoolMessageCommentModel, which stays null when never set, so check it before iterating.
 */
package com.eldelia.teacher.model;

import java.util.List;

public class SchoolMessageCommentListResult extends BaseResult {

    private int nextPage;
    private List<SchoolMessageCommentModel> schoolMessageCommentList;

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public List<SchoolMessageCommentModel> getSchoolMessageCommentList() {
        return schoolMessageCommentList;
    }

    public void setSchoolMessageCommentList(List<SchoolMessageCommentModel> schoolMessageCommentList) {
        this.schoolMessageCommentList = schoolMessageCommentList;
    }
}
