// Stand-in for Android-PickerView (not served): the settings a TimePickerBuilder collects.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public View.OnClickListener cancelListener;
    /** The date shown first; null for now. */
    public Calendar date;
    /** The earliest and latest dates that can be picked; null for no limit. */
    public Calendar startDate;
    public Calendar endDate;
    /** Shown in a Dialog instead of over the activity's content. */
    public boolean isDialog;
}
