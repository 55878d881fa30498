package com.eldelia.teacher.model;

public class AssessModel {

    private String assessTitle;

    public String getAssessTitle() {
        return assessTitle;
    }

    public void setAssessTitle(String assessTitle) {
        this.assessTitle = assessTitle;
    }
}
