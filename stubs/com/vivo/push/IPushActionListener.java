// Stand-in for the vivo push SDK (not served): result of a push switch request.
package com.vivo.push;

public interface IPushActionListener {

    /** state 0 means success; any other value is a failure. */
    void onStateChanged(int state);
}
