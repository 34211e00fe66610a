/*
 * Quote listener that holds a View only weakly, so quotes stop once the View is collected.
 */
package com.zenvora.socket.quote;

import android.view.View;

public abstract class BindViewQuoteListener<T extends View>  extends SafeOnQuoteListener<T> {

    public BindViewQuoteListener(T view) {
        super(view);
    }
}
