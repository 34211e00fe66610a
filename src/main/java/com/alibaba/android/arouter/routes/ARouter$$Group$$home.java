/*
 * Fills a caller-supplied map with the twelve routes of the "home" group, each keyed by the path
 * string also given to RouteMeta.build. Nine are activities and three are fragments. Three of the
 * activities declare parameters, and every other entry passes null.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvora.qmx.home.activity.AdviserOnlineActivity;
import com.zenvora.qmx.home.activity.AllCourseActivity;
import com.zenvora.qmx.home.activity.AllFunctionActivity;
import com.zenvora.qmx.home.activity.GettingStartedActivity;
import com.zenvora.qmx.home.activity.HistoryNotesActivity;
import com.zenvora.qmx.home.activity.LiveArrangeActivity;
import com.zenvora.qmx.home.activity.NotesSelectStockActivity;
import com.zenvora.qmx.home.activity.PlateYdRecordActivity;
import com.zenvora.qmx.home.news.NewsDetailActivity;
import com.zenvora.qmx.home.news.NewsFragment;
import com.zenvora.qmx.home.news.NewsHomeFragment;
import com.zenvora.qmx.home.widget.HomeFragment3;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The name "data" has code 3 here but code 8 on "/me/product-try", so codes are set per route
    // and not per name.
    atlas.put("/home/adviser_online", RouteMeta.build(RouteType.ACTIVITY, AdviserOnlineActivity.class, "/home/adviser_online", "home", new HashMap<String, Integer>() {{put("data", 3); }}, -1, -2147483648));
    atlas.put("/home/all-course", RouteMeta.build(RouteType.ACTIVITY, AllCourseActivity.class, "/home/all-course", "home", null, -1, -2147483648));
    // "/home/app-news" and "/home/news" are separate keys pointing at two different fragment
    // classes, NewsFragment and NewsHomeFragment.
    atlas.put("/home/app-news", RouteMeta.build(RouteType.FRAGMENT, NewsFragment.class, "/home/app-news", "home", null, -1, -2147483648));
    atlas.put("/home/getting-started", RouteMeta.build(RouteType.ACTIVITY, GettingStartedActivity.class, "/home/getting-started", "home", null, -1, -2147483648));
    atlas.put("/home/history_notes", RouteMeta.build(RouteType.ACTIVITY, HistoryNotesActivity.class, "/home/history_notes", "home", new HashMap<String, Integer>() {{put("wordLiveId", 3); }}, -1, -2147483648));
    // The key repeats its segment because the group name and the route name are both "home".
    atlas.put("/home/home", RouteMeta.build(RouteType.FRAGMENT, HomeFragment3.class, "/home/home", "home", null, -1, -2147483648));
    atlas.put("/home/live-arrange", RouteMeta.build(RouteType.ACTIVITY, LiveArrangeActivity.class, "/home/live-arrange", "home", null, -1, -2147483648));
    atlas.put("/home/news", RouteMeta.build(RouteType.FRAGMENT, NewsHomeFragment.class, "/home/news", "home", null, -1, -2147483648));
    // id uses code 8, the same code id has in the bbx and me groups.
    atlas.put("/home/news-detail", RouteMeta.build(RouteType.ACTIVITY, NewsDetailActivity.class, "/home/news-detail", "home", new HashMap<String, Integer>() {{put("id", 8); }}, -1, -2147483648));
    atlas.put("/home/notes_select_stock", RouteMeta.build(RouteType.ACTIVITY, NotesSelectStockActivity.class, "/home/notes_select_stock", "home", null, -1, -2147483648));
    atlas.put("/home/plate-yd", RouteMeta.build(RouteType.ACTIVITY, PlateYdRecordActivity.class, "/home/plate-yd", "home", null, -1, -2147483648));
    // The route name "shortcuts" and the class AllFunctionActivity use different words; lookups
    // must use the path, because the path is the key.
    atlas.put("/home/shortcuts", RouteMeta.build(RouteType.ACTIVITY, AllFunctionActivity.class, "/home/shortcuts", "home", null, -1, -2147483648));
  }
}
