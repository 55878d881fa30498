/*
 * Paged reply of school-circle posts: BaseResult, an int nextPage and a list of
 * SchoolMessageModel; the list stays null until set, so check it before use.
 */
package com.eldelia.teacher.model;

import java.util.List;

public class SchoolMessageListResult extends BaseResult {

    private int nextPage;
    private List<SchoolMessageModel> schoolMessageList;

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public List<SchoolMessageModel> getSchoolMessageList() {
        return schoolMessageList;
    }

    public void setSchoolMessageList(List<SchoolMessageModel> schoolMessageList) {
        this.schoolMessageList = schoolMessageList;
    }
}
