/*
 * Fills a caller-supplied map with the seven routes of the "class" group, six activities and one
 * fragment, each keyed by its own path. Most parameter maps here use type code 3, unlike most
 * names in the other groups, which use 8. The exceptions are taskTitle and taskId on the click_in
 * route, which use 8.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvora.qmx.classes.ClassHomeFragment;
import com.zenvora.qmx.classes.LivingActivity;
import com.zenvora.qmx.classes.activity.ClassChatActivity;
import com.zenvora.qmx.classes.activity.ClickInActivity;
import com.zenvora.qmx.classes.activity.CourseDetailActivity;
import com.zenvora.qmx.classes.activity.StudyPlanActivity;
import com.zenvora.qmx.classes.activity.VideoCourseActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$class implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // roomId is code 3 here but code 8 on the "/me/purchase" route, so one name can carry
    // different codes on different routes.
    atlas.put("/class/chat", RouteMeta.build(RouteType.ACTIVITY, ClassChatActivity.class, "/class/chat", "class", new HashMap<String, Integer>() {{put("roomId", 3); }}, -1, -2147483648));
    atlas.put("/class/click_in", RouteMeta.build(RouteType.ACTIVITY, ClickInActivity.class, "/class/click_in", "class", new HashMap<String, Integer>() {{put("taskTitle", 8); put("taskId", 8); }}, -1, -2147483648));
    // A HashMap keeps no key order, so the order of lessonId and courseId in this initializer has
    // no effect.
    atlas.put("/class/course/detail", RouteMeta.build(RouteType.ACTIVITY, CourseDetailActivity.class, "/class/course/detail", "class", new HashMap<String, Integer>() {{put("lessonId", 3); put("courseId", 3); }}, -1, -2147483648));
    atlas.put("/class/home", RouteMeta.build(RouteType.FRAGMENT, ClassHomeFragment.class, "/class/home", "class", null, -1, -2147483648));
    atlas.put("/class/living", RouteMeta.build(RouteType.ACTIVITY, LivingActivity.class, "/class/living", "class", null, -1, -2147483648));
    atlas.put("/class/study_plan", RouteMeta.build(RouteType.ACTIVITY, StudyPlanActivity.class, "/class/study_plan", "class", new HashMap<String, Integer>() {{put("planId", 3); }}, -1, -2147483648));
    atlas.put("/class/video/course", RouteMeta.build(RouteType.ACTIVITY, VideoCourseActivity.class, "/class/video/course", "class", new HashMap<String, Integer>() {{put("courseId", 3); }}, -1, -2147483648));
  }
}
