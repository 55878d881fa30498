/*
 * Holds a flat list of schools and regroups it by city for display. getSchoolGroup walks the list
 * once and opens a new group each time the city differs from the previous entry's city. Grouping
 * therefore relies on the list already being ordered by city.
 */
package com.eldelia.teacher.model;

import java.util.ArrayList;
import java.util.List;

public class SchoolListResult extends BaseResult {

    private List<SchoolModel> schoolList;

    public List<SchoolModel> getSchoolList() {
        return schoolList;
    }

    public void setSchoolList(List<SchoolModel> schoolList) {
        this.schoolList = schoolList;
    }

    /**
     * For example, cities A, A, B, A produce three groups, A(2), B(1) and A(1), because only
     * neighbouring entries merge. An empty list returns an empty result, and a null list or a null
     * city throws NullPointerException.
     */
    public List<SchoolGroupModel> getSchoolGroup() {
        List<SchoolGroupModel> schoolGroup = new ArrayList<>();

        String tag = "";
        List<SchoolModel> sList = null;
        // sList always points at the most recently opened group's list, so the else branch appends
        // to the run that is currently open.
        for (SchoolModel model : schoolList) {
            if (!model.getCity().equals(tag)) {
                SchoolGroupModel sGroup = new SchoolGroupModel();
                sList = new ArrayList<>();
                sGroup.setGroupName(model.getCity());
                sGroup.setSchoolList(sList);
                schoolGroup.add(sGroup);
                tag = model.getCity();
                sList.add(model);
            } else {
                sList.add(model);
            }
        }

        return schoolGroup;
    }
}
