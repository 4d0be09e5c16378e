package com.hihonor.tips.detail.model;

import com.hihonor.tips.detail.db.entity.IntentEntity;

/**
 * A stored "try it" intent: the app it opens, its number and the intent as an intent URI.
 */
public class IntentModel {
    private final String packageName;

    private final String intentNum;

    private final String forwardIntent;

    /**
     * Only the app, number and URI are taken; the entity's id and magic are not carried.
     */
    public IntentModel(IntentEntity entity) {
        packageName = entity.getPackageName();
        intentNum = entity.getIntentNum();
        forwardIntent = entity.getForwardIntent();
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIntentNum() {
        return intentNum;
    }

    public String getForwardIntent() {
        return forwardIntent;
    }
}
