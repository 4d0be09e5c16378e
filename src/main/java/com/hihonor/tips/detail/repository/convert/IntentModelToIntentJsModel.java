/*
 * Adapts an intent model into the JavaScript-facing model through
 * IntentJsModel.parseFromIntentForward, passing package name, intent number and forward intent.
 */
package com.hihonor.tips.detail.repository.convert;

import com.hihonor.tips.detail.model.IntentJsModel;
import com.hihonor.tips.detail.model.IntentModel;

import java.util.Objects;
import java.util.function.Function;

/**
 * implements Function<IntentModel, IntentJsModel>
 * convert IntentModel to IntentJsModel(js需要的模型)
 */
public class IntentModelToIntentJsModel implements Function<IntentModel, IntentJsModel> {
    @Override
    public IntentJsModel apply(IntentModel intentModel) {
        // Null input gives an empty model, never null.
        if (Objects.isNull(intentModel)) {
            return new IntentJsModel();
        }
        return IntentJsModel.parseFromIntentForward(intentModel.getPackageName(), intentModel.getIntentNum(),
            intentModel.getForwardIntent());
    }
}
