/*
 * Copies the "comment" and "extra" intent extras of a CommentActivity into its commentData and
 * extraData fields, casting each to its bean type. inject receives the activity as its target; it
 * looks up ARouter's SerializationService before it reads the extras.
 */
package com.zenvora.vip.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvora.http.bean.CommentData;
import com.zenvora.http.bean.CommentExtraData;

public class CommentActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CommentActivity substitute = (CommentActivity)target;
    substitute.commentData = (CommentData) substitute.getIntent().getSerializableExtra("comment");
    substitute.extraData = (CommentExtraData) substitute.getIntent().getSerializableExtra("extra");
  }
}
