/*
 * Id and name of a school class; Serializable with a fixed serialVersionUID of 1, so serialized
 * copies stay readable while the fields stay compatible.
 */
package com.eldelia.teacher.model;

import java.io.Serializable;

public class ClassModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int classID;
    private String className;

    public int getClassID() {
        return classID;
    }

    public void setClassID(int classID) {
        this.classID = classID;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
