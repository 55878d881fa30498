/*
 * Login reply: BaseResult plus the UserModel it returns, null until set.
 */
package com.eldelia.teacher.model;

public class LoginResult extends BaseResult {

    private UserModel userModel;

    public UserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }
}
