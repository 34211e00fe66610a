// Stand-in for Android-PickerView (not served): a date picker without wheels that holds the selected date and reports it on confirm.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Shows the selected date with Cancel and Confirm. The selected date comes from setDate (or the
 * options), kept within the range; Confirm (or confirm()) hands it to the listener and dismisses.
 * With isDialog the views sit in a Dialog made by createDialog(); otherwise show() adds them over
 * the activity's content.
 */
public class TimePickerView {
    protected final PickerOptions mPickerOptions;
    private final Context mContext;
    private final FrameLayout mRootView;
    private final FrameLayout mDialogContainerLayout;
    private final TextView mDateView;
    private final TextView mConfirmButton;
    private final Calendar mSelectedDate = Calendar.getInstance();
    private Dialog mDialog;
    private boolean mShowing;

    public TimePickerView(PickerOptions pickerOptions) {
        this.mPickerOptions = pickerOptions;
        this.mContext = pickerOptions.context;
        mRootView = new FrameLayout(mContext);
        mRootView.setBackgroundColor(pickerOptions.isDialog ? Color.TRANSPARENT : 0x60000000);
        mRootView.setOnClickListener(v -> {
            if (!pickerOptions.isDialog) {
                dismiss();
            }
        });

        mDialogContainerLayout = new FrameLayout(mContext);
        mDialogContainerLayout.setBackgroundColor(Color.WHITE);
        mDialogContainerLayout.setClickable(true);
        int margin = Math.round(30 * mContext.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                pickerOptions.isDialog ? Gravity.CENTER : Gravity.BOTTOM);
        if (pickerOptions.isDialog) {
            containerParams.leftMargin = margin;
            containerParams.rightMargin = margin;
        }
        mRootView.addView(mDialogContainerLayout, containerParams);

        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(mContext);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancelButton = new TextView(mContext);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setOnClickListener(v -> {
            if (mPickerOptions.cancelListener != null) {
                mPickerOptions.cancelListener.onClick(v);
            }
            dismiss();
        });
        mConfirmButton = new TextView(mContext);
        mConfirmButton.setText(android.R.string.ok);
        mConfirmButton.setGravity(Gravity.END);
        mConfirmButton.setOnClickListener(v -> confirm());
        bar.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(mConfirmButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mDateView = new TextView(mContext);
        mDateView.setGravity(Gravity.CENTER);
        content.addView(bar);
        content.addView(mDateView);
        mDialogContainerLayout.addView(content);

        if (pickerOptions.date != null) {
            setDate(pickerOptions.date);
        } else {
            setDate(Calendar.getInstance());
        }
        if (pickerOptions.isDialog) {
            createDialog();
        }
    }

    /** Makes the Dialog that holds the picker in dialog mode. */
    protected void createDialog() {
        mDialog = new Dialog(mContext);
        mDialog.setCancelable(true);
        mDialog.setContentView(mRootView);
        mDialog.setOnDismissListener(d -> mShowing = false);
    }

    public void setDate(Calendar date) {
        if (date == null) {
            return;
        }
        mSelectedDate.setTimeInMillis(date.getTimeInMillis());
        Calendar start = mPickerOptions.startDate;
        Calendar end = mPickerOptions.endDate;
        if (start != null && mSelectedDate.before(start)) {
            mSelectedDate.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && mSelectedDate.after(end)) {
            mSelectedDate.setTimeInMillis(end.getTimeInMillis());
        }
        mDateView.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(mSelectedDate.getTime()));
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
            mShowing = true;
            return;
        }
        Activity activity = findActivity(mContext);
        if (activity == null || mShowing) {
            return;
        }
        ViewGroup decor = activity.findViewById(android.R.id.content);
        // The views are added at once here; the library's picker also plays an entry animation
        // when it is shown over the content.
        decor.addView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mShowing = true;
    }

    public boolean isShowing() {
        return mDialog != null ? mDialog.isShowing() : mShowing;
    }

    /**
     * Views are removed at once here, while the library's picker plays an exit animation first and
     * removes them when it ends.
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        mShowing = false;
    }

    /** Reports the selected date to the listener, as the Confirm button does, and dismisses. */
    public void confirm() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(mSelectedDate.getTime(), mConfirmButton);
        }
        dismiss();
    }

    public ViewGroup getDialogContainerLayout() {
        return mDialogContainerLayout;
    }

    public Dialog getDialog() {
        return mDialog;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
