// Stand-in for Umeng U-Verify (not served): clicks on the controls of the one-key login page.
package com.umeng.umverify.listener;

import android.content.Context;

public interface UMAuthUIControlClickListener {

    void onClick(String code, Context context, String jsonString);
}
