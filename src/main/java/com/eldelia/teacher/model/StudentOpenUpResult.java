/*
 * Wraps one StudentOpenUpModel next to the inherited BaseResult fields, for a single response.
 */
package com.eldelia.teacher.model;

public class StudentOpenUpResult extends BaseResult {

    private StudentOpenUpModel studentOpenUpModel;

    public StudentOpenUpModel getStudentOpenUpModel() {
        return studentOpenUpModel;
    }

    public void setStudentOpenUpModel(StudentOpenUpModel studentOpenUpModel) {
        this.studentOpenUpModel = studentOpenUpModel;
    }
}
