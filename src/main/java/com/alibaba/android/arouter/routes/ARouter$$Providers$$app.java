package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.zenvora.qmx.classes.LiveServiceImpl;
import com.zenvora.qmx.utils.DegradeServiceImpl;
import com.zenvora.qmx.utils.SerializationServiceImpl;

import java.util.Map;

/**
 * Provider index of the app module: the live service, the degrade service that opens the
 * not-found page for a path no route has, and the JSON service the injectors use, by their
 * interface names.
 */
public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.zenvora.http.LiveService", RouteMeta.build(RouteType.PROVIDER, LiveServiceImpl.class, "/live/service", "live", null, -1, -2147483648));
    providers.put("com.alibaba.android.arouter.facade.service.DegradeService", RouteMeta.build(RouteType.PROVIDER, DegradeServiceImpl.class, "/app/degrade", "app", null, -1, -2147483648));
    providers.put("com.alibaba.android.arouter.facade.service.SerializationService", RouteMeta.build(RouteType.PROVIDER, SerializationServiceImpl.class, "/app/json", "app", null, -1, -2147483648));
  }
}
