// Stand-in for StatusBarCompat (com.githang.statusbar, not served): status bar colour and icon mode.
package com.githang.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public final class StatusBarCompat {
    private StatusBarCompat() {
    }

    public static void setStatusBarColor(Activity activity, int color) {
        setStatusBarColor(activity, color, isLight(color));
    }

    public static void setStatusBarColor(Activity activity, int color, boolean lightStatusBar) {
        Window window = activity.getWindow();
        // The colour is set straight on the window, which needs API 21; the library also covers
        // API 19 by drawing a coloured view under the status bar.
        window.setStatusBarColor(color);
        setLightStatusBar(window, lightStatusBar);
    }

    public static void setLightStatusBar(Window window, boolean lightStatusBar) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = lightStatusBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    public static void setFitsSystemWindows(Window window, boolean fitSystemWindows) {
        ViewGroup content = window.getDecorView().findViewById(android.R.id.content);
        View child = content == null ? null : content.getChildAt(0);
        if (child != null) child.setFitsSystemWindows(fitSystemWindows);
    }

    private static boolean isLight(int color) {
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5;
    }
}
