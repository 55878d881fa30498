/*
 * Wraps one APKModel next to the shared BaseResult fields, so a single response carries both the
 * status data and the model.
 */
package com.eldelia.teacher.model;

public class APKResult extends BaseResult {

    private APKModel apkModel;

    public APKModel getApkModel() {
        return apkModel;
    }

    public void setApkModel(APKModel apkModel) {
        this.apkModel = apkModel;
    }
}
