// Stand-in for LoadSir (com.kingja.loadsir, not served): a state view shown in place of the target.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class Callback {

    public interface OnReloadListener {
        void onReload(View v);
    }

    protected abstract int onCreateView();

    /** Called once the view is inflated. */
    protected void onViewCreate(Context context, View view) {
    }

    /** Return true to consume a click instead of reloading. */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    View createView(Context context, ViewGroup parent, final OnReloadListener listener) {
        final View view = LayoutInflater.from(context).inflate(onCreateView(), parent, false);
        view.setOnClickListener(v -> {
            if (onReloadEvent(context, view)) return;
            if (listener != null) listener.onReload(v);
        });
        onViewCreate(context, view);
        return view;
    }

    /** Package access for LoadLayout. */
    public static View inflate(Callback callback, Context context, ViewGroup parent, OnReloadListener listener) {
        return callback.createView(context, parent, listener);
    }
}
