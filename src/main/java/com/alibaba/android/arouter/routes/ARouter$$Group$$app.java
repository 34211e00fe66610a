/*
 * Registers the routes of the "app" group by filling a map from path string to RouteMeta that the
 * caller supplies. Each put pairs a path with an activity, fragment or provider class, the group
 * name "app", an optional map from parameter names to integer type codes, and two trailing values.
 * Those trailing values, -1 and Integer.MIN_VALUE, are the same in every entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvora.qmx.activity.AdActivity;
import com.zenvora.qmx.activity.ContentActivity;
import com.zenvora.qmx.activity.MainActivity;
import com.zenvora.qmx.activity.NotFoundActivity;
import com.zenvora.qmx.activity.PdfActivity;
import com.zenvora.qmx.activity.TouristActivity;
import com.zenvora.qmx.activity.WebActivity;
import com.zenvora.qmx.activity.WebFragment;
import com.zenvora.qmx.scheme.SchemeFilterActivity;
import com.zenvora.qmx.utils.DegradeServiceImpl;
import com.zenvora.qmx.utils.SerializationServiceImpl;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  /**
   * Only adds entries: put replaces any value already in atlas under the same path, and keys for
   * other groups are left as they are.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app/ad", RouteMeta.build(RouteType.ACTIVITY, AdActivity.class, "/app/ad", "app", null, -1, -2147483648));
    // The parameter map is an anonymous HashMap subclass filled in its instance initializer, so a
    // new map is built on every call; all three names here share code 8.
    atlas.put("/app/content", RouteMeta.build(RouteType.ACTIVITY, ContentActivity.class, "/app/content", "app", new HashMap<String, Integer>() {{put("eventId", 8); put("stockId", 8); put("content", 8); }}, -1, -2147483648));
    atlas.put("/app/filter", RouteMeta.build(RouteType.ACTIVITY, SchemeFilterActivity.class, "/app/filter", "app", null, -1, -2147483648));
    atlas.put("/app/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/main", "app", null, -1, -2147483648));
    // PROVIDER entries point at service classes instead of screens, and like the next line this
    // one passes null as its parameter map.
    atlas.put("/app/degrade", RouteMeta.build(RouteType.PROVIDER, DegradeServiceImpl.class, "/app/degrade", "app", null, -1, -2147483648));
    atlas.put("/app/json", RouteMeta.build(RouteType.PROVIDER, SerializationServiceImpl.class, "/app/json", "app", null, -1, -2147483648));
    // isPcFunction is the only name in this group with code 0 rather than 8.
    atlas.put("/app/not_found", RouteMeta.build(RouteType.ACTIVITY, NotFoundActivity.class, "/app/not_found", "app", new HashMap<String, Integer>() {{put("isPcFunction", 0); }}, -1, -2147483648));
    atlas.put("/app/pdf", RouteMeta.build(RouteType.ACTIVITY, PdfActivity.class, "/app/pdf", "app", new HashMap<String, Integer>() {{put("title", 8); put("url", 8); }}, -1, -2147483648));
    atlas.put("/app/tourist", RouteMeta.build(RouteType.ACTIVITY, TouristActivity.class, "/app/tourist", "app", null, -1, -2147483648));
    atlas.put("/app/web", RouteMeta.build(RouteType.ACTIVITY, WebActivity.class, "/app/web", "app", null, -1, -2147483648));
    atlas.put("/app/webFragment", RouteMeta.build(RouteType.FRAGMENT, WebFragment.class, "/app/webfragment", "app", null, -1, -2147483648));
  }
}
