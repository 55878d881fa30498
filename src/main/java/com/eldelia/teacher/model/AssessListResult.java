/*
 * Carries a list of AssessModel entries next to the inherited BaseResult fields. The list stays
 * null until setAsessList is called.
 */
package com.eldelia.teacher.model;

import java.util.List;

public class AssessListResult extends BaseResult {

    private List<AssessModel> asessList;

    public List<AssessModel> getAsessList() {
        return asessList;
    }

    public void setAsessList(List<AssessModel> asessList) {
        this.asessList = asessList;
    }
}
