/*
 * Copies the int extras "courseId" and "lessonId" from the target activity's launching Intent into
 * its same-named fields. When an extra is absent, the field keeps its current value.
 */
package com.zenvora.qmx.classes.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CourseDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    //noinspection ConstantConditions
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CourseDetailActivity substitute = (CourseDetailActivity)target;
    substitute.courseId = substitute.getIntent().getIntExtra("courseId", substitute.courseId);
    substitute.lessonId = substitute.getIntent().getIntExtra("lessonId", substitute.lessonId);
  }
}
