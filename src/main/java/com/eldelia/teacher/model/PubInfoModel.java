/*
 * Holder for an info text and a telephone string, both stored unchanged and null until set.
 */
package com.eldelia.teacher.model;

public class PubInfoModel {

    private String info;
    private String tel;

    public void setInfo(String info) {
        this.info = info;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
