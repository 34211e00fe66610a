// Stand-in for LoadSir (com.kingja.loadsir, not served): swaps a target view with its state views.
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class LoadService<T> {
    private final LoadSir loadSir;
    private final FrameLayout loadLayout;
    private final View successView;
    private final Callback.OnReloadListener onReloadListener;
    private final Map<Class<? extends Callback>, View> views = new HashMap<>();
    private final Map<Class<? extends Callback>, Transport> transports = new HashMap<>();
    private Class<? extends Callback> current;

    LoadService(LoadSir loadSir, View target, Callback.OnReloadListener onReloadListener) {
        this.loadSir = loadSir;
        this.successView = target;
        this.onReloadListener = onReloadListener;
        Context context = target.getContext();
        loadLayout = new FrameLayout(context);
        ViewGroup parent = (ViewGroup) target.getParent();
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            parent.removeView(target);
            if (params != null) parent.addView(loadLayout, index, params);
            else parent.addView(loadLayout, index);
        }
        loadLayout.setLayoutParams(params != null ? params : new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadLayout.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (loadSir.defaultCallback != null) showCallback(loadSir.defaultCallback);
    }

    /**
     * LoadSir then reports SuccessCallback.class as the current callback; this stub reports null.
     */
    public void showSuccess() {
        current = null;
        for (View view : views.values()) view.setVisibility(View.GONE);
        successView.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike LoadSir, which posts the change to the main thread when called from another thread,
     * this stub changes the views on the caller's thread.
     */
    public void showCallback(Class<? extends Callback> callback) {
        View view = viewOf(callback);
        for (View other : views.values()) other.setVisibility(other == view ? View.VISIBLE : View.GONE);
        // Covered, the target keeps its size: a view that loads once it is laid out still loads.
        successView.setVisibility(View.INVISIBLE);
        current = callback;
    }

    /** The callback shown now, or null while the target itself shows. */
    public Class<? extends Callback> getCurrentCallback() {
        return current;
    }

    public LoadService<T> setCallBack(Class<? extends Callback> callback, Transport transport) {
        transports.put(callback, transport);
        View view = views.get(callback);
        if (view != null) transport.order(view.getContext(), view);
        return this;
    }

    public FrameLayout getLoadLayout() {
        return loadLayout;
    }

    /**
     * Any Callback class is built here by its no-arg constructor on first show, even one never
     * added to LoadSir; LoadSir itself rejects such a callback with IllegalArgumentException.
     */
    private View viewOf(Class<? extends Callback> callback) {
        View view = views.get(callback);
        if (view != null) return view;
        Callback instance;
        try {
            instance = callback.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + callback, e);
        }
        view = Callback.inflate(instance, loadLayout.getContext(), loadLayout, onReloadListener);
        loadLayout.addView(view);
        views.put(callback, view);
        Transport transport = transports.get(callback);
        if (transport != null) transport.order(view.getContext(), view);
        return view;
    }
}
