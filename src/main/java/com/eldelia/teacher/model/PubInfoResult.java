/*
 * Wraps one PubInfoModel next to the inherited BaseResult fields, for a single response.
 */
package com.eldelia.teacher.model;

public class PubInfoResult extends BaseResult {

    private PubInfoModel pubInfoModel;


    public PubInfoModel getPubInfoModel() {
        return pubInfoModel;
    }

    public void setPubInfoModel(PubInfoModel pubInfoModel) {
        this.pubInfoModel = pubInfoModel;
    }
}
