/*
 * Paged reply of messages: BaseResult plus an int nextPage and a list of SmsModel, null until set.
 */
package com.eldelia.teacher.model;

import java.util.List;

public class SmsListResult extends BaseResult {

    private int nextPage;
    private List<SmsModel> smsList;

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public List<SmsModel> getSmsList() {
        return smsList;
    }

    public void setSmsList(List<SmsModel> smsList) {
        this.smsList = smsList;
    }
}
