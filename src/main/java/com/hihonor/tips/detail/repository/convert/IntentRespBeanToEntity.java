/*
 * Maps one server intent bean to a database entity, copying intent number and forward intent,
 * storing the forward app name as the package name, and adding the current config's magic.
 */
package com.hihonor.tips.detail.repository.convert;

import com.hihonor.tips.common.data.bean.IntentRespBean;
import com.hihonor.tips.common.utils.ConfigUtils;
import com.hihonor.tips.detail.db.entity.IntentEntity;

import java.util.function.Function;

/**
 * 跳转意图数据转换
 */
public class IntentRespBeanToEntity implements Function<IntentRespBean.IntentBean, IntentEntity> {
    @Override
    public IntentEntity apply(IntentRespBean.IntentBean intentBean) {
        IntentEntity intentEntity = new IntentEntity();
        // Null input returns a blank entity with no magic set, so callers still receive an object.
        if (intentBean == null) {
            return intentEntity;
        }
        intentEntity.setMagic(ConfigUtils.getConfig().getCloudMagic());
        intentEntity.setIntentNum(intentBean.getIntentNum());
        intentEntity.setForwardIntent(intentBean.getForwardIntent());
        intentEntity.setPackageName(intentBean.getForwardAppName());
        return intentEntity;
    }
}
