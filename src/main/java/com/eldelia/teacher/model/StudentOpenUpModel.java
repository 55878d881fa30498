/*
 * Holds five string values with plain accessors. None is derived from another or parsed here, so
 * any consistency between them depends on the code that fills the object.
 */
package com.eldelia.teacher.model;

public class StudentOpenUpModel {

    private String bbrs;
    private String blrs;
    private String wblrs;
    private String bll;
    private String rhbl;

    public String getBbrs() {
        return bbrs;
    }

    public void setBbrs(String bbrs) {
        this.bbrs = bbrs;
    }

    public String getBlrs() {
        return blrs;
    }

    public void setBlrs(String blrs) {
        this.blrs = blrs;
    }

    public String getWblrs() {
        return wblrs;
    }

    public void setWblrs(String wblrs) {
        this.wblrs = wblrs;
    }

    public String getBll() {
        return bll;
    }

    public void setBll(String bll) {
        this.bll = bll;
    }

    public String getRhbl() {
        return rhbl;
    }

    public void setRhbl(String rhbl) {
        this.rhbl = rhbl;
    }
}
