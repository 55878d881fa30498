/*
 * Wraps one StudentInfoModel next to the inherited BaseResult fields.
 */
package com.eldelia.teacher.model;

public class StudentInfoResult extends BaseResult {

    private StudentInfoModel studentInfo;

    public StudentInfoModel getStudentInfo() {
        return studentInfo;
    }

    public void setStudentInfo(StudentInfoModel studentInfo) {
        this.studentInfo = studentInfo;
    }
}
