/*
 * Copies the launch Intent's extras into the detail screen's fields, so it must run before those
 * fields are read. Any extra that is absent leaves the field at its current value.
 */
package com.zenvora.qmx.quote.index;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ZjdxDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ZjdxDetailActivity substitute = (ZjdxDetailActivity)target;
    // The two string extras go through the extras Bundle. Each keeps its current value both when
    // no Bundle exists and when the key is missing.
    substitute.bkid = substitute.getIntent().getExtras() == null ? substitute.bkid : substitute.getIntent().getExtras().getString("bkid", substitute.bkid);
    substitute.name = substitute.getIntent().getExtras() == null ? substitute.name : substitute.getIntent().getExtras().getString("name", substitute.name);
    // These keys match the ones finish writes back into the Intent, so a caller can relaunch the
    // screen with the same interval.
    substitute.timeCheckPosition = substitute.getIntent().getIntExtra("timeCheckPosition", substitute.timeCheckPosition);
    substitute.startTime = substitute.getIntent().getLongExtra("startTime", substitute.startTime);
    substitute.endTime = substitute.getIntent().getLongExtra("endTime", substitute.endTime);
  }
}
