/*
 * Pairs one page of StudentScoreModel entries with a total count and the page number to request
 * next.
 */
package com.eldelia.teacher.model;

import java.util.List;

public class StudentScoreListResult extends BaseResult {
    /**
     * This starts at 0 and nextPage starts at 1, so an object that was never filled still reports
     * page 1.
     */
    private int sumnum = 0;
    private int nextPage = 1;
    private List<StudentScoreModel> studentScoreList;

    public int getSumnum() {
        return sumnum;
    }

    public void setSumnum(int sumnum) {
        this.sumnum = sumnum;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public List<StudentScoreModel> getStudentScoreList() {
        return studentScoreList;
    }

    public void setStudentScoreList(List<StudentScoreModel> studentScoreList) {
        this.studentScoreList = studentScoreList;
    }

}
