/*
 * Quote listener that holds a Context only weakly and forwards quotes while that Context is still
 * reachable.
 */
package com.zenvora.socket.quote;

import android.content.Context;

public abstract class BindContextQuoteListener<T extends Context> extends SafeOnQuoteListener<T> {

    public BindContextQuoteListener(T context) {
        super(context);
    }
}
