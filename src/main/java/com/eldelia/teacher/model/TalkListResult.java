/*
 * Paged reply of conversation messages: BaseResult plus an int nextPage and a list of TalkModel,
 * null until set.
 */
package com.eldelia.teacher.model;

import java.util.List;

public class TalkListResult extends BaseResult {

    private int nextPage;
    private List<TalkModel> talkList;

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public List<TalkModel> getTalkList() {
        return talkList;
    }

    public void setTalkList(List<TalkModel> talkList) {
        this.talkList = talkList;
    }
}
