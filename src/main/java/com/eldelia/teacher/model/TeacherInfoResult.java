/*
 * Wraps one TeacherInfoModel next to the inherited BaseResult fields, for a single response.
 */
package com.eldelia.teacher.model;

public class TeacherInfoResult extends BaseResult {

    private TeacherInfoModel teacherInfo;

    public TeacherInfoModel getTeacherInfo() {
        return teacherInfo;
    }

    public void setTeacherInfo(TeacherInfoModel teacherInfo) {
        this.teacherInfo = teacherInfo;
    }
}
