/*
 * Holds one student's name, sex, grade, class and date, plus twelve short-named values, all as
 * strings with plain accessors. No field is computed from another and nothing is parsed. Amounts
 * and counts are carried as the given text, so any arithmetic must parse them first.
 */
package com.eldelia.teacher.model;

public class StudentShopModel {
    private String studentName;
    private String studentSex;
    private String gradeName;
    private String className;
    private String date;
    /**
     * The short-named fields keep their spelling in accessors such as getYe and setTbxf, so
     * renaming a field means updating both of its accessors.
     */
    private String ye;
    private String ck;
    private String ts;
    /**
     * xf, tbxf and gcxf share a suffix, as do rj, tbrj and gcrj, but nothing here links their
     * values.
     */
    private String xf;
    private String tbxf;
    private String gcxf;
    private String rj;
    private String tbrj;
    private String gcrj;
    /**
     * The three money fields are strings too, so a blank or non-numeric value is stored without
     * error.
     */
    private String qcmoney;
    private String bzmoney;
    private String kkmoney;

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentSex() {
        return studentSex;
    }

    public void setStudentSex(String studentSex) {
        this.studentSex = studentSex;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getYe() {
        return ye;
    }

    public void setYe(String ye) {
        this.ye = ye;
    }

    public String getCk() {
        return ck;
    }

    public void setCk(String ck) {
        this.ck = ck;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getXf() {
        return xf;
    }

    public void setXf(String xf) {
        this.xf = xf;
    }

    public String getTbxf() {
        return tbxf;
    }

    public void setTbxf(String tbxf) {
        this.tbxf = tbxf;
    }

    public String getGcxf() {
        return gcxf;
    }

    public void setGcxf(String gcxf) {
        this.gcxf = gcxf;
    }

    public String getRj() {
        return rj;
    }

    public void setRj(String rj) {
        this.rj = rj;
    }

    public String getTbrj() {
        return tbrj;
    }

    public void setTbrj(String tbrj) {
        this.tbrj = tbrj;
    }

    public String getGcrj() {
        return gcrj;
    }

    public void setGcrj(String gcrj) {
        this.gcrj = gcrj;
    }

    public String getQcmoney() {
        return qcmoney;
    }

    public void setQcmoney(String qcmoney) {
        this.qcmoney = qcmoney;
    }

    public String getBzmoney() {
        return bzmoney;
    }

    public void setBzmoney(String bzmoney) {
        this.bzmoney = bzmoney;
    }

    public String getKkmoney() {
        return kkmoney;
    }

    public void setKkmoney(String kkmoney) {
        this.kkmoney = kkmoney;
    }
}
