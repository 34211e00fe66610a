/*
 * Registers one ACTIVITY route, "/course/list", in the "course" group, with no parameters; the
 * group string matches the path's first segment, not the class's package.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvora.qmx.home.activity.CourseListActivity;

import java.util.Map;

public class ARouter$$Group$$course implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/course/list", RouteMeta.build(RouteType.ACTIVITY, CourseListActivity.class, "/course/list", "course", null, -1, -2147483648));
  }
}
