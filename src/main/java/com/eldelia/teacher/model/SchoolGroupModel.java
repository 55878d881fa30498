/*
 * One heading of the school list: a group name and the SchoolModel entries under it, with the list
 * null until set.
 */
package com.eldelia.teacher.model;

import java.util.List;

public class SchoolGroupModel {

    private String groupName;
    private List<SchoolModel> schoolList;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<SchoolModel> getSchoolList() {
        return schoolList;
    }

    public void setSchoolList(List<SchoolModel> schoolList) {
        this.schoolList = schoolList;
    }
}
