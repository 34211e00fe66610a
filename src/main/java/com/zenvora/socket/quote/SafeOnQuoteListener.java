/*
 * Quote listener that holds its target only through a WeakReference and passes each quote to the
 * abstract method together with the target while the target is alive. After the target has been
 * collected, quotes are dropped without notice.
 */
package com.zenvora.socket.quote;

import com.zenvora.http.bean.Quote;

import java.lang.ref.WeakReference;

public abstract class SafeOnQuoteListener<T> implements OnQuoteListener {

    /**
     * 弱引用
     */
    private WeakReference<T> weakReference;

    public SafeOnQuoteListener(T view) {
        this.weakReference = new WeakReference<>(view);
    }

    /**
     * 获取弱引用的对象
     *
     * @return 绑定的对象，已被回收时为null
     */
    public T getObject() {
        return weakReference != null ? weakReference.get() : null;
    }

    @Override
    public void onNewQuote(Quote quote) {
        // The target is fetched once per quote, so it cannot be collected between the null check
        // and the call.
        T view = getObject();
        if (view != null) {
            onNewQuote(view, quote);
        }
    }

    /**
     * 收到行情数据
     *
     * @param view  绑定的对象
     * @param quote 行情数据
     */
    public abstract void onNewQuote(T view, Quote quote);

}
