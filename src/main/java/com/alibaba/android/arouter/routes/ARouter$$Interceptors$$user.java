package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.zenvora.qmx.user.LoginIntercept;

import java.util.Map;

/**
 * Interceptor index of the user module: the login guard, priority 0.
 */
public class ARouter$$Interceptors$$user implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(0, LoginIntercept.class);
  }
}
