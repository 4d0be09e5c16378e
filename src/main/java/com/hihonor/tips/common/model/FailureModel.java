package com.hihonor.tips.common.model;

/**
 * A failure a view model reports to its screen: what went wrong, as a code of that view model.
 */
public class FailureModel {
    /**
     * Each code means what the posting view model defines. LoadDataFailureModel always passes 0.
     */
    private final int what;

    public FailureModel(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
