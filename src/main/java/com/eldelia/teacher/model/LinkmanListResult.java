/*
 * Paged reply for contacts: BaseResult plus an int nextPage and a list of LinkmanModel, which read
 * as 0 and null when never set.
 */
package com.eldelia.teacher.model;

import java.util.List;

public class LinkmanListResult extends BaseResult {

    private int nextPage;
    private List<LinkmanModel> linkmanList;

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public List<LinkmanModel> getLinkmanList() {
        return linkmanList;
    }

    public void setLinkmanList(List<LinkmanModel> linkmanList) {
        this.linkmanList = linkmanList;
    }
}
