// Stand-in for Umeng U-Verify (not served): activity results seen by the one-key login page.
package com.umeng.umverify.listener;

import android.content.Intent;

public interface UMActivityResultListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
