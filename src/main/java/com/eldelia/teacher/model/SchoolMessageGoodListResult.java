/*
 * Reply for likes: BaseResult plus a single String content, not a list.
 */
package com.eldelia.teacher.model;

public class SchoolMessageGoodListResult extends BaseResult {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
