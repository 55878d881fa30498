/*
 * One school entry with city, id, name and server address, passed between screens by Java
 * serialization; every field is a String or int, so the whole object serializes. UserModel has
 * matching schoolID, schoolName and schoolIP fields, so a chosen school's values copy straight
 * across.
 */
package com.eldelia.teacher.model;

import java.io.Serializable;

/**
 * One school from the central list; schoolIP is its server URL. Serializable: it rides in an Intent.
 */
public class SchoolModel implements Serializable {

    /**
     * Fixed id so serialized copies survive added or removed fields.
     */
    private static final long serialVersionUID = 1L;

    private String city;
    private int schoolID;
    private String schoolName;
    private String schoolIP;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getSchoolID() {
        return schoolID;
    }

    public void setSchoolID(int schoolID) {
        this.schoolID = schoolID;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolIP() {
        return schoolIP;
    }

    public void setSchoolIP(String schoolIP) {
        this.schoolIP = schoolIP;
    }
}
