/*
 * Holds an app update entry as text: version, download address and description. All three stay
 * null until set; nothing here compares versions or checks the address.
 */
package com.eldelia.teacher.model;

public class APKModel {

    private String apkVersion;
    private String apkUrl;
    private String apkDescription;

    public String getApkVersion() {
        return apkVersion;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getApkDescription() {
        return apkDescription;
    }

    public void setApkDescription(String apkDescription) {
        this.apkDescription = apkDescription;
    }
}
