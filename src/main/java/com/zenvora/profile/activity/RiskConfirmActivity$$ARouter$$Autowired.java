/*
 * Copies the launching intent's extras into RiskConfirmActivity: the string under "productName"
 * goes into productName and the one under "id" into orderId. When the intent has no extras, the
 * field keeps its current value, which is the empty string it was declared with.
 * RiskConfirmActivity triggers this through ARouter's inject.
 */
package com.zenvora.profile.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RiskConfirmActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        this.serializationService = ARouter.getInstance().navigation(SerializationService.class);
        RiskConfirmActivity riskConfirmActivity = (RiskConfirmActivity) target;
        // getString with a default also keeps the old value when the key is missing.
        riskConfirmActivity.productName = riskConfirmActivity.getIntent().getExtras() == null ? riskConfirmActivity.productName : riskConfirmActivity.getIntent().getExtras().getString("productName", riskConfirmActivity.productName);
        riskConfirmActivity.orderId = riskConfirmActivity.getIntent().getExtras() == null ? riskConfirmActivity.orderId : riskConfirmActivity.getIntent().getExtras().getString("id", riskConfirmActivity.orderId);
    }
}
