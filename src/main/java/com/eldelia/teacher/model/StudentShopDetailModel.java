/*
 * Holds one line of a list with a title, a date and a money amount. All three are strings, so the
 * amount is never parsed or rounded here.
 */
package com.eldelia.teacher.model;

public class StudentShopDetailModel {

    private String shopTitle;
    private String shopDate;
    private String shopMoney;

    public String getShopTitle() {
        return shopTitle;
    }

    public void setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
    }

    public String getShopDate() {
        return shopDate;
    }

    public void setShopDate(String shopDate) {
        this.shopDate = shopDate;
    }

    public String getShopMoney() {
        return shopMoney;
    }

    public void setShopMoney(String shopMoney) {
        this.shopMoney = shopMoney;
    }
}
