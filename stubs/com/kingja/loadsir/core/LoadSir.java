// Stand-in for LoadSir (com.kingja.loadsir, not served): registers state views over a target view.
package com.kingja.loadsir.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class LoadSir {
    private static volatile LoadSir defaultInstance;

    final List<Class<? extends Callback>> callbacks = new ArrayList<>();
    Class<? extends Callback> defaultCallback;

    private LoadSir() {
    }

    private LoadSir(Builder builder) {
        callbacks.addAll(builder.callbacks);
        defaultCallback = builder.defaultCallback;
    }

    public static LoadSir getDefault() {
        if (defaultInstance == null) {
            synchronized (LoadSir.class) {
                if (defaultInstance == null) defaultInstance = new LoadSir();
            }
        }
        return defaultInstance;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    public LoadService register(Object target) {
        return register(target, null);
    }

    /**
     * LoadSir also has an overload that takes a Convertor; this stub has none.
     */
    public LoadService register(Object target, Callback.OnReloadListener onReloadListener) {
        View view;
        if (target instanceof Activity) {
            ViewGroup content = ((Activity) target).findViewById(android.R.id.content);
            view = content.getChildAt(0);
        } else if (target instanceof View) {
            view = (View) target;
        } else {
            throw new IllegalArgumentException("LoadSir registers a View or an Activity, not " + target);
        }
        return new LoadService(this, view, onReloadListener);
    }

    public static class Builder {
        private final List<Class<? extends Callback>> callbacks = new ArrayList<>();
        private Class<? extends Callback> defaultCallback;

        /**
         * Only the class is kept, and LoadService here never reads this list; LoadSir builds its
         * state views from the instances added.
         */
        public Builder addCallback(Callback callback) {
            callbacks.add(callback.getClass());
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> callback) {
            defaultCallback = callback;
            return this;
        }

        public void commit() {
            LoadSir instance = getDefault();
            instance.callbacks.clear();
            instance.callbacks.addAll(callbacks);
            instance.defaultCallback = defaultCallback;
        }

        public LoadSir build() {
            return new LoadSir(this);
        }
    }
}
