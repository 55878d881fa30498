package com.eldelia.teacher.model;

public class PubInfoModel {

    private String tel;

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
