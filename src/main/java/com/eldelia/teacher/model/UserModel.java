/*
 * Holds the signed-in user and the school they use. Setters fill the fields, some from a login
 * reply and some from the caller. Java serialization writes everything except the two password
 * fields, so a reloaded user needs its passwords set again before any call that uses them.
 */
package com.eldelia.teacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * The logged-in teacher: the login reply's user, classes and functions, plus the chosen school,
 * the login name and password, and the class in use. Serializable so the saved user can be kept.
 */
public class UserModel implements Serializable {

    /**
     * Fixed id so a saved user still reads back after fields are added or removed.
     */
    private static final long serialVersionUID = 1L;

    private int userID;
    private String userName;
    private String userPic;
    private int schoolID;
    private String schoolName;
    private String schoolIP;
    private String loginName;
    // kept out of the saved user's file: the password is saved only by SPM.setPassword, encrypted
    private transient String pwd;
    /**
     * Also transient, so after reading back both pwd and pwdMD5 are null.
     */
    private transient String pwdMD5;
    /**
     * ClassModel and FunctionModel are serialized with the user, so they must implement
     * Serializable or writing throws NotSerializableException; the runtime classes of the lists
     * must be serializable too.
     */
    private ClassModel classModel;
    private List<ClassModel> classList;
    private List<FunctionModel> functionList;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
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

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setPwdMD5(String pwdMD5) {
        this.pwdMD5 = pwdMD5;
    }

    public void setClassModel(ClassModel classModel) {
        this.classModel = classModel;
    }

    public List<ClassModel> getClassList() {
        return classList;
    }

    public void setClassList(List<ClassModel> classList) {
        this.classList = classList;
    }

    public List<FunctionModel> getFunctionList() {
        return functionList;
    }

    public void setFunctionList(List<FunctionModel> functionList) {
        this.functionList = functionList;
    }
}
