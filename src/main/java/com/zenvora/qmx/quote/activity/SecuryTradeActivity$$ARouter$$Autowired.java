/*
 * Copies the stockId, startDate and endDate string extras from a SecuryTradeActivity's launching
 * intent into its fields of the same names. A field keeps its current value when the intent has no
 * extras bundle or the bundle lacks that key.
 */
package com.zenvora.qmx.quote.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SecuryTradeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a SecuryTradeActivity, or this cast throws ClassCastException.
    SecuryTradeActivity substitute = (SecuryTradeActivity)target;
    // getString falls back to the field's own value, so an absent key leaves it unchanged.
    substitute.stockId = substitute.getIntent().getExtras() == null ? substitute.stockId : substitute.getIntent().getExtras().getString("stockId", substitute.stockId);
    substitute.startDate = substitute.getIntent().getExtras() == null ? substitute.startDate : substitute.getIntent().getExtras().getString("startDate", substitute.startDate);
    substitute.endDate = substitute.getIntent().getExtras() == null ? substitute.endDate : substitute.getIntent().getExtras().getString("endDate", substitute.endDate);
  }
}
