/*
 * One heading with its students for a tickable list. selected is an int set by callers, and
 * nothing here recomputes it from the students' own selected values, so whoever ticks or unticks a
 * student must update it too.
 */
package com.eldelia.teacher.model;

import java.util.List;

/**
 * One header of the student lists with its students. isQunZu marks the group of groups; selected
 * is 1 when every student in it is ticked.
 */
public class StudentGroupModel {

    private String groupName;
    private List<StudentModel> studentList;
    /**
     * false until set, so a group counts as an ordinary heading by default.
     */
    private boolean isQunZu;
    private int selected;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<StudentModel> getStudentList() {
        return studentList;
    }

    public void setStudentList(List<StudentModel> studentList) {
        this.studentList = studentList;
    }

    public boolean getIsQunZu() {
        return isQunZu;
    }

    public void setIsQunZu(boolean isQunZu) {
        this.isQunZu = isQunZu;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
