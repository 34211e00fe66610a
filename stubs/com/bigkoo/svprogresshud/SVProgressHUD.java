// Stand-in for SVProgressHUD (com.bigkoo.svprogresshud, not served): a modal progress indicator.
package com.bigkoo.svprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SVProgressHUD {
    public enum SVProgressHUDMaskType { None, Clear, Black, Gradient, ClearCancel, BlackCancel, GradientCancel }

    private final Context context;
    private Dialog dialog;
    private TextView status;

    public SVProgressHUD(Context context) {
        this.context = context;
    }

    public void showWithMaskType(SVProgressHUDMaskType maskType) {
        show(null, maskType);
    }

    public void showWithStatus(String text) {
        show(text, SVProgressHUDMaskType.Clear);
    }

    private void show(String text, SVProgressHUDMaskType maskType) {
        if (dialog == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.addView(new ProgressBar(context));
            status = new TextView(context);
            layout.addView(status);
            dialog = new Dialog(context);
            dialog.setContentView(layout);
        }
        // Only whether the HUD can be cancelled comes from the mask type here; the library also
        // dims or tints the screen behind the HUD for the Black and Gradient types.
        boolean cancelable = maskType.name().endsWith("Cancel") || maskType == SVProgressHUDMaskType.None;
        dialog.setCancelable(cancelable);
        status.setText(text);
        if (!dialog.isShowing()) dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public void dismissImmediately() {
        dismiss();
    }
}
