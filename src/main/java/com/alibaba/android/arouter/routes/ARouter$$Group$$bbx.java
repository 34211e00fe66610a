/*
 * Fills a caller-supplied map with the six routes of the "bbx" group, keyed by the same string
 * passed as each RouteMeta's path so that a lookup by path finds its entry. One fragment and five
 * activities are registered, and four of the activities declare parameter names with integer type
 * codes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvora.qmx.bbx.BBXFragment;
import com.zenvora.qmx.bbx.activity.AllCommentActivity;
import com.zenvora.qmx.bbx.activity.ArticleDetailActivity;
import com.zenvora.qmx.bbx.activity.GestureImageActivity;
import com.zenvora.qmx.bbx.activity.StockInRecordActivity;
import com.zenvora.qmx.bbx.activity.StockPoolsDetailActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$bbx implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Codes differ within one entry: positionTailInfo uses 9 while both stockPool names use 8.
    atlas.put("/bbx/all-comment", RouteMeta.build(RouteType.ACTIVITY, AllCommentActivity.class, "/bbx/all-comment", "bbx", new HashMap<String, Integer>() {{put("positionTailInfo", 9); put("stockPoolName", 8); put("stockPoolId", 8); }}, -1, -2147483648));
    atlas.put("/bbx/article-detail", RouteMeta.build(RouteType.ACTIVITY, ArticleDetailActivity.class, "/bbx/article-detail", "bbx", new HashMap<String, Integer>() {{put("id", 8); }}, -1, -2147483648));
    atlas.put("/bbx/gesture", RouteMeta.build(RouteType.ACTIVITY, GestureImageActivity.class, "/bbx/gesture", "bbx", null, -1, -2147483648));
    // The only FRAGMENT in this group, registered under "/bbx/main" with no parameters.
    atlas.put("/bbx/main", RouteMeta.build(RouteType.FRAGMENT, BBXFragment.class, "/bbx/main", "bbx", null, -1, -2147483648));
    atlas.put("/bbx/stock-pools/detail", RouteMeta.build(RouteType.ACTIVITY, StockPoolsDetailActivity.class, "/bbx/stock-pools/detail", "bbx", new HashMap<String, Integer>() {{put("type", 8); put("stockPoolId", 8); }}, -1, -2147483648));
    // stockPoolId appears in three entries, but each map is a separate object, so editing one
    // entry leaves the others unchanged.
    atlas.put("/bbx/stock-record", RouteMeta.build(RouteType.ACTIVITY, StockInRecordActivity.class, "/bbx/stock-record", "bbx", new HashMap<String, Integer>() {{put("stockPoolId", 8); }}, -1, -2147483648));
  }
}
