/*
 * Describes one score entry: an id, name, date, an int send value and a nested list of ScoreModel
 * rows. showList is the only boolean and defaults to false. It is not tied to whether scoreList is
 * empty or null.
 */
package com.eldelia.teacher.model;

import java.util.List;

public class StudentScoreModel {

    private int studentScoreID;
    private String studentScoreName;
    private String studentScoreDate;
    /**
     * This is a plain int with no range check, and it reads 0 when unset.
     */
    private int studentScoreSend;
    /**
     * This is changed only through setShowList, and scoreList is kept whatever its value.
     */
    private boolean showList;
    private List<ScoreModel> scoreList;

    public int getStudentScoreID() {
        return studentScoreID;
    }

    public void setStudentScoreID(int studentScoreID) {
        this.studentScoreID = studentScoreID;
    }

    public String getStudentScoreName() {
        return studentScoreName;
    }

    public void setStudentScoreName(String studentScoreName) {
        this.studentScoreName = studentScoreName;
    }

    public String getStudentScoreDate() {
        return studentScoreDate;
    }

    public void setStudentScoreDate(String studentScoreDate) {
        this.studentScoreDate = studentScoreDate;
    }

    public int getStudentScoreSend() {
        return studentScoreSend;
    }

    public void setStudentScoreSend(int studentScoreSend) {
        this.studentScoreSend = studentScoreSend;
    }

    public boolean isShowList() {
        return showList;
    }

    public void setShowList(boolean showList) {
        this.showList = showList;
    }

    public List<ScoreModel> getScoreList() {
        return scoreList;
    }

    public void setScoreList(List<ScoreModel> scoreList) {
        this.scoreList = scoreList;
    }
}
