/*
 * Paged reply for ideas: adds to BaseResult a list of IdeaModel and an int nextPage; the list
 * stays null until set, so check it before iterating.
 */
package com.eldelia.teacher.model;

import java.util.List;

public class IdeaListResult extends BaseResult {

    private int nextPage;
    private List<IdeaModel> ideaList;

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public List<IdeaModel> getIdeaList() {
        return ideaList;
    }

    public void setIdeaList(List<IdeaModel> ideaList) {
        this.ideaList = ideaList;
    }
}
