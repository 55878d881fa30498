/*
 * Pairs one page of StudentShopDetailModel lines with the next page number, which reads 0 when
 * never set.
 */
package com.eldelia.teacher.model;

import java.util.List;

public class StudentShopListResult extends BaseResult {

    private int nextPage;
    private List<StudentShopDetailModel> shopList;

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public List<StudentShopDetailModel> getShopList() {
        return shopList;
    }

    public void setShopList(List<StudentShopDetailModel> shopList) {
        this.shopList = shopList;
    }
}
