/*
 * Plain holder for one entry's id, role number and name. It does no validation, and unset fields
 * read as zero or null by Java defaults.
 */
package com.eldelia.teacher.model;

public class BlackModel {
    private int blackUserID;    // id	int
    /**
     * This value is stored and returned as given, and no rule here ties it to the id field.
     */
    private int blackrole;
    private String blackUserName; // 姓名	string

    public int getBlackrole() {
        return blackrole;
    }

    public void setBlackrole(int blackrole) {
        this.blackrole = blackrole;
    }

    public int getBlackUserID() {
        return blackUserID;
    }

    public void setBlackUserID(int blackUserID) {
        this.blackUserID = blackUserID;
    }

    public String getBlackUserName() {
        return blackUserName;
    }

    public void setBlackUserName(String blackUserName) {
        this.blackUserName = blackUserName;
    }
}
