/*
 * Dynamic-proxy handler that forwards each call to the wrapped service. Returned Flowable and
 * Observable results are made to subscribe on the io scheduler and deliver on the Android main
 * thread. Any other return value, including null, is passed back unchanged.
 */
package com.zenvora.socket.util;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SchedulerInvocationHandler implements InvocationHandler {
    private final Object realService;

    public SchedulerInvocationHandler(Object realService) {
        this.realService = realService;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // 在io线程订阅，在UI线程观察
        Object invoke;
        try {
            // Each Method is invoked directly on realService, so realService must implement the
            // methods of the proxied interface.
            invoke = method.invoke(realService, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // Exceptions from the real method reach the caller unwrapped, as thrown.
        if (invoke != null && invoke instanceof Flowable) {
            return ((Flowable) invoke).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
        if (invoke != null && invoke instanceof Observable) {
            return ((Observable) invoke).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
        return invoke;
    }
}
