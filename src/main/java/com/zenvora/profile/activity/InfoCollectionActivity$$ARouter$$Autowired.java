/*
 * Copies the string extras "name", "identity" and "id" from the launch intent into the matching
 * public fields of InfoCollectionActivity when ARouter injects it. If the extras bundle or a key
 * is missing, the field keeps its current value.
 */
package com.zenvora.profile.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class InfoCollectionActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    InfoCollectionActivity substitute = (InfoCollectionActivity)target;
    substitute.name = substitute.getIntent().getExtras() == null ? substitute.name : substitute.getIntent().getExtras().getString("name", substitute.name);
    substitute.identity = substitute.getIntent().getExtras() == null ? substitute.identity : substitute.getIntent().getExtras().getString("identity", substitute.identity);
    // The intent key is "id", not "orderId", so callers must pass the order under "id".
    substitute.orderId = substitute.getIntent().getExtras() == null ? substitute.orderId : substitute.getIntent().getExtras().getString("id", substitute.orderId);
  }
}
