/*
 * Holds an int content value and a time string next to the inherited BaseResult fields.
 */
package com.eldelia.teacher.model;

public class NotificationResult extends BaseResult {

    /**
     * This is an int, not text, while currenttime beside it is kept as an unparsed string.
     */
    private int content;
    private String currenttime;

    public int getContent() {
        return content;
    }

    public void setContent(int content) {
        this.content = content;
    }

    public String getCurrenttime() {
        return currenttime;
    }

    public void setCurrenttime(String currenttime) {
        this.currenttime = currenttime;
    }
}
