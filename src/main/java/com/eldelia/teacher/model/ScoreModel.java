/*
 * Holds nine string fields of one score row, each with a matching getter and setter. Nothing is
 * converted, so numeric-looking values stay as text and any parsing is left to callers.
 */
package com.eldelia.teacher.model;

public class ScoreModel {

    /**
     * This field's underscored spelling is repeated in getJ_mc and setJ_mc, so renaming it means
     * changing both accessors together.
     */
    private String j_mc;
    private String km;
    /**
     * Like every field here it is a String, so a blank or non-numeric value is held without error.
     */
    private String fs;
    private String bjjf;
    private String njjf;
    private String bjmc;
    private String njmc;
    private String bjjt;
    private String njjt;

    public String getJ_mc() {
        return j_mc;
    }

    public void setJ_mc(String j_mc) {
        this.j_mc = j_mc;
    }

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public String getFs() {
        return fs;
    }

    public void setFs(String fs) {
        this.fs = fs;
    }

    public String getBjjf() {
        return bjjf;
    }

    public void setBjjf(String bjjf) {
        this.bjjf = bjjf;
    }

    public String getNjjf() {
        return njjf;
    }

    public void setNjjf(String njjf) {
        this.njjf = njjf;
    }

    public String getBjmc() {
        return bjmc;
    }

    public void setBjmc(String bjmc) {
        this.bjmc = bjmc;
    }

    public String getNjmc() {
        return njmc;
    }

    public void setNjmc(String njmc) {
        this.njmc = njmc;
    }

    public String getBjjt() {
        return bjjt;
    }

    public void setBjjt(String bjjt) {
        this.bjjt = bjjt;
    }

    public String getNjjt() {
        return njjt;
    }

    public void setNjjt(String njjt) {
        this.njjt = njjt;
    }
}
