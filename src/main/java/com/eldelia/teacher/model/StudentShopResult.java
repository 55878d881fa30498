package com.eldelia.teacher.model;

/**
 * Wraps one StudentShopModel next to the inherited BaseResult fields.
 */
public class StudentShopResult extends BaseResult {

    private StudentShopModel studentShopModel;

    public StudentShopModel getStudentShopModel() {
        return studentShopModel;
    }

    public void setStudentShopModel(StudentShopModel studentShopModel) {
        this.studentShopModel = studentShopModel;
    }
}
