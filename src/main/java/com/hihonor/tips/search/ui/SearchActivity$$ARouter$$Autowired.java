/*
 * Fills SearchActivity's jumpBundle field from the activity's launching intent. The intent's
 * string extra named jumpBundle is parsed into a JumpBundle through the router's
 * SerializationService. If no such service is registered, the field is left unchanged and an error
 * is logged.
 */
package com.hihonor.tips.search.ui;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hihonor.tips.common.router.JumpBundle;

public class SearchActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        // The service is looked up again on every inject call, and the result is kept in the
        // field.
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        SearchActivity substitute = (SearchActivity) target;
        if (null != serializationService) {
            // The extra is passed to parseObject as it is, even when it is absent, so that service
            // decides the field value for a missing extra.
            substitute.jumpBundle = serializationService.parseObject(substitute.getIntent().getStringExtra("jumpBundle"), new TypeWrapper<JumpBundle>() { }.getType());
            return;
        }
        Log.e("ARouter::", "You want automatic inject the field 'jumpBundle' in class 'SearchActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
}
