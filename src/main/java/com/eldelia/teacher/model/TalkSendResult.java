/*
 * Send reply: BaseResult plus a String postid, the same type as LinkmanModel's postid.
 */
package com.eldelia.teacher.model;

public class TalkSendResult extends BaseResult {

    private String postid;

    public String getPostid() {
        return postid;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }
}
