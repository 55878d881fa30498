/*
 * One page of blacklist entries plus the page number to request next, on top of BaseResult's
 * result code.
 */
package com.eldelia.teacher.model;

import java.util.List;

public class BlackListResult extends BaseResult {

    private int nextPage;
    private List<BlackModel> blackList;

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public List<BlackModel> getBlackList() {
        return blackList;
    }

    public void setBlackList(List<BlackModel> blackList) {
        this.blackList = blackList;
    }
}
