/*
 * Base for reply result classes, which add their payload fields next to the shared result code.
 */
package com.eldelia.teacher.model;

/**
 * The reply's result code (1 = success; MyHttpJson gives -11 for an unparseable reply). 0 until set.
 */
public class BaseResult {

    private int resultCode;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
