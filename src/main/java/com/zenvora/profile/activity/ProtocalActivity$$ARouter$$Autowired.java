/*
 * Fills ProtocalActivity's protocal field from the launching intent by reading the serializable
 * extra stored under the key "protocal". ProtocalActivity calls this through ARouter's inject
 * before its loadData reads that field.
 */
package com.zenvora.profile.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvora.base.bean.SimpleProtocal;

public class ProtocalActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        this.serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ProtocalActivity protocalActivity = (ProtocalActivity) target;
        // If the intent has no such extra, the field becomes null and loadData then does nothing.
        protocalActivity.protocal = (SimpleProtocal) protocalActivity.getIntent().getSerializableExtra("protocal");
    }
}
