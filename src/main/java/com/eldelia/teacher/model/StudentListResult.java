/*
 * Holds the full student list and a separate group list, and builds ordered group lists from them.
 * getGroupByClassList puts first a group of students whose getGz() is 1, then one group per run of
 * equal class names. getGroupByTypeList puts the same leading group first, then two groups split
 * by type. Either builder can append a final group, flagged through setIsQunZu(true), that copies
 * qunZuList. Students are not copied, so one StudentModel object can sit in the leading group and
 * also in a class or type group.
 */
package com.eldelia.teacher.model;

import java.util.ArrayList;
import java.util.List;

public class StudentListResult extends BaseResult {

    private List<StudentModel> allList;
    private List<StudentModel> qunZuList;

    public List<StudentModel> getAllList() {
        return allList;
    }

    public void setAllList(List<StudentModel> allList) {
        this.allList = allList;
    }

    public List<StudentModel> getQunZuList() {
        return qunZuList;
    }

    public void setQunZuList(List<StudentModel> qunZuList) {
        this.qunZuList = qunZuList;
    }


    /**
     * The result keeps a fixed order: the getGz group, which is always present and may be empty,
     * then the class groups in first-seen order, then the optional qunZuList group. For example,
     * classes 1, 1, 2 where only the second student has getGz() 1 give [gz: 1 student, class 1: 2,
     * class 2: 1]. Only neighbouring equal names merge, so allList must be ordered by class.
     */
    public List<StudentGroupModel> getGroupByClassList(boolean qunzu) {
        List<StudentGroupModel> groupByClassList = new ArrayList<>();

        // 已关注
        StudentGroupModel gzGroup = new StudentGroupModel();
        List<StudentModel> gzList = new ArrayList<>();
        gzGroup.setGroupName("已关注学生");
        gzGroup.setStudentList(gzList);
        groupByClassList.add(gzGroup);

        String tag = "";
        List<StudentModel> sList = null;
        // A null allList, or a null class name at the equals check, throws NullPointerException.
        for (StudentModel model : allList) {
            if (model.getGz() == 1) {
                gzList.add(model);
            }

            if (!model.getClassname().equals(tag)) {
                StudentGroupModel sGroup = new StudentGroupModel();
                sList = new ArrayList<>();
                sGroup.setGroupName(model.getClassname());
                sGroup.setStudentList(sList);
                groupByClassList.add(sGroup);
                tag = model.getClassname();
                sList.add(model);
            } else {
                sList.add(model);
            }
        }

        // qunZuList is read only in this branch, so it must be set whenever qunzu is true, or the
        // loop throws.
        if (qunzu) {
            StudentGroupModel sGroup = new StudentGroupModel();
            sList = new ArrayList<>();
            sGroup.setIsQunZu(true);
            sGroup.setGroupName("群组");
            sGroup.setStudentList(sList);
            groupByClassList.add(sGroup);

            for (StudentModel model : qunZuList) {
                sList.add(model);
            }
            return groupByClassList;
        }

        return groupByClassList;
    }

    /**
     * This always returns at least three groups, in order: the getGz group, type 1, and every
     * other type value. Each student lands in exactly one of the last two, so their sizes add up
     * to the size of allList. For example, types 1, 0, 2 give sizes 1 and 2.
     */
    public List<StudentGroupModel> getGroupByTypeList(boolean qunzu) {
        List<StudentGroupModel> groupByTypeList = new ArrayList<>();

        // 已关注
        StudentGroupModel gzGroup = new StudentGroupModel();
        List<StudentModel> gzList = new ArrayList<>();
        gzGroup.setGroupName("已关注学生");
        gzGroup.setStudentList(gzList);
        groupByTypeList.add(gzGroup);

        // 办理
        StudentGroupModel blGroup = new StudentGroupModel();
        List<StudentModel> blList = new ArrayList<>();
        blGroup.setGroupName("办理");
        blGroup.setStudentList(blList);
        groupByTypeList.add(blGroup);

        // 未办理
        StudentGroupModel wblGroup = new StudentGroupModel();
        List<StudentModel> wblList = new ArrayList<>();
        wblGroup.setGroupName("未办理");
        wblGroup.setStudentList(wblList);
        groupByTypeList.add(wblGroup);

        for (StudentModel model : allList) {
            if (model.getGz() == 1) {
                gzList.add(model);
            }

            if (model.getType() == 1) {
                blList.add(model);
            } else {
                wblList.add(model);
            }
        }

        if (qunzu) {
            // 群组
            StudentGroupModel qzGroup = new StudentGroupModel();
            List<StudentModel> qzList = new ArrayList<>();
            qzGroup.setIsQunZu(true);
            qzGroup.setGroupName("群组");
            qzGroup.setStudentList(qzList);
            groupByTypeList.add(qzGroup);

            for (StudentModel model : qunZuList) {
                qzList.add(model);
            }
            return groupByTypeList;
        }

        return groupByTypeList;
    }

}
