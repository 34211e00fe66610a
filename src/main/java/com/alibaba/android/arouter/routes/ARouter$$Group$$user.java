/*
 * ARouter$$Root$$user maps group "user" to this class, and loadInto adds that group's five routes
 * to the path table it is given. Each key is the same path its RouteMeta carries, and putting a
 * path that is already present replaces the earlier entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvora.qmx.user.BindPhoneActivity;
import com.zenvora.qmx.user.BindWxActivity;
import com.zenvora.qmx.user.LoginTestActivity;
import com.zenvora.qmx.user.UserServiceImpl;
import com.zenvora.qmx.user.WxLoginActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes for group "user": the login and binding screens and the user session provider.
 */
public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map names each extra this screen takes, with a type code for each. isForceBind has the
    // same code here and on /user/bindwx.
    atlas.put("/user/bindphone", RouteMeta.build(RouteType.ACTIVITY, BindPhoneActivity.class, "/user/bindphone", "user", new HashMap<String, Integer>() {{put("phoneType", 3); put("isForceBind", 0); }}, -1, -2147483648));
    atlas.put("/user/bindwx", RouteMeta.build(RouteType.ACTIVITY, BindWxActivity.class, "/user/bindwx", "user", new HashMap<String, Integer>() {{put("isForceBind", 0); put("phoneToken", 8); }}, -1, -2147483648));
    // /user/login opens WxLoginActivity and, like the next two routes, declares no extras (null).
    atlas.put("/user/login", RouteMeta.build(RouteType.ACTIVITY, WxLoginActivity.class, "/user/login", "user", null, -1, -2147483648));
    atlas.put("/user/login-test", RouteMeta.build(RouteType.ACTIVITY, LoginTestActivity.class, "/user/login-test", "user", null, -1, -2147483648));
    // This is a provider route. ARouter$$Providers$$user lists the same class under its interface
    // name, so it can be reached by this path or by that type.
    atlas.put("/user/service", RouteMeta.build(RouteType.PROVIDER, UserServiceImpl.class, "/user/service", "user", null, -1, -2147483648));
  }
}
