/*
 * Pairs an assessment's numeric id with its title text; both keep Java defaults (0, null) until
 * set.
 */
package com.eldelia.teacher.model;

public class AssessModel {

    private int assessID;
    private String assessTitle;

    public void setAssessID(int assessID) {
        this.assessID = assessID;
    }

    public String getAssessTitle() {
        return assessTitle;
    }

    public void setAssessTitle(String assessTitle) {
        this.assessTitle = assessTitle;
    }
}
