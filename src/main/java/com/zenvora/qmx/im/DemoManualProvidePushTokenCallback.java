/*
 * Supplies the IM SDK's mixed-push layer with a vendor push token when it asks for one. onToken
 * reads the SDK's MixPushConfig and passes it to one register helper chosen by the suggested
 * vendor type, then returns whatever type and token that helper wrote. The helpers share two
 * single-element arrays as output slots, and the vivo path also shares a pending flag because its
 * result comes from a listener. Most paths sleep for seconds, so a call blocks the thread that
 * makes it.
 */
package com.zenvora.qmx.im;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.huawei.hms.aaid.HmsInstanceId;
import com.meizu.cloud.pushsdk.PushManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.mixpush.IManualProvidePushTokenCallback;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.mixpush.model.MixPushTypeEnum;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.zenvora.qmx.apn.GetuiIntentService;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * push厂商回调接口：按建议的厂商类型手动注册推送，并返回获取到的厂商token
 */

public class DemoManualProvidePushTokenCallback implements IManualProvidePushTokenCallback {
    private static final String TAG = "ManualProvideTokenCb";

    /**
     * Holds the Application passed to the constructor; every vendor SDK call and the vivo listener
     * use it.
     */
    private final Context context;

    public DemoManualProvidePushTokenCallback(Application context) {
        this.context = context;
    }

    /**
     * 获取厂商 push token
     * @param suggestedPushType 建议获取token的厂商推送类型
     * @return 手动注册返回的厂商token
     */
    @Override
    public Pair<MixPushTypeEnum, String> onToken(MixPushTypeEnum suggestedPushType) {
        // Single-element arrays serve as mutable output slots, because the anonymous vivo listener
        // can only capture effectively final locals but may still write into the array contents.
        MixPushTypeEnum[] mixPushType = {null};
        String[] token = {null};
        // True while the vivo listener has yet to report; vivo is the one result that can arrive
        // after its helper returns.
        boolean[] vivoPending = {false};
        Log.i(TAG, "call onToken, suggestedPushType: " + suggestedPushType);
        // Read once per call; supplies the per-vendor app ids and keys the helpers register with.
        MixPushConfig mixpushConfig = NIMClient.getSDKOptions().mixPushConfig;
        // A null suggestedPushType makes this enum switch throw NullPointerException before any
        // helper runs.
        switch (suggestedPushType) {
            case XIAO_MI:
                /**
                 * 小米
                 */
                registerMi(mixPushType, token, mixpushConfig);
                break;
            case HUA_WEI:
                /**
                 * 华为
                 */
                registerHuawei(mixPushType, token, mixpushConfig);
                break;
            case VIVO:
                /**
                 * vivo
                 */
                registerVivo(mixPushType, token, mixpushConfig, vivoPending);
                break;
            case HONOR:
                /**
                 * honor
                 */
                registerHonor(mixPushType, token, mixpushConfig);
                break;
            case MEI_ZU:
                /**
                 * 魅族
                 */
                registerMeizu(mixPushType, token, mixpushConfig);
                break;
            case OPPO:
                /**
                 * oppo
                 */
                registerOppo(mixPushType, token, mixpushConfig);
                break;
            // Any type without a case falls through to return (null, null) with no delay.
            default:
                break;
        }
        // Waits only for a vivo report still to come. Every other helper is done when it returns,
        // so a failed or unhandled type returns at once, with both values null.
        while (readType(mixPushType) == null && vivoPending[0]) {
            try {
                // Polls every 100 ms; an interrupt is only logged and the loop keeps going, so
                // interrupting the thread does not end the wait.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Each helper writes the type and the token together, so a non-null type comes with the
        // token from that same read; without a token both are null.
        return new Pair<>(mixPushType[0], token[0]);
    }

    /**
     * Locks the same array the vivo listener locks while writing, so the polling thread sees the
     * listener's update.
     */
    private static MixPushTypeEnum readType(MixPushTypeEnum[] mixPushType) {
        synchronized (mixPushType) {
            return mixPushType[0];
        }
    }

    /**
     * 荣耀
     */
    private void registerHonor(MixPushTypeEnum[] mixPushType, String[] token, MixPushConfig mixpushConfig) {
        Log.i(TAG, "registerHonor: ");
        //这里是重试3次
        int retryCount = 3;
        //通过个推拿到token
        do {
            // Each pass reads the token again and overwrites both outputs when it is non-empty, so
            // the last non-empty read wins. The count goes 3, 2, 1, 0, which gives three passes
            // with a 2 s sleep after each, about 6 s even when the first read succeeds.
            String deviceToken = GetuiIntentService.Companion.getDeviceToken();
            if (deviceToken != null && !TextUtils.isEmpty(deviceToken)) {
                // Strips the vendor prefix, e.g. "HO_abc" becomes "abc"; replace removes every
                // "HO_" in the string, not only the leading one.
                if (deviceToken.startsWith("HO_")) {
                    deviceToken = deviceToken.replace("HO_", "");
                }
                mixPushType[0] = MixPushTypeEnum.HONOR;
                token[0] = deviceToken;
                Log.i(TAG, "Honor token = " + deviceToken);
            } else {
                Log.i(TAG, "Honor token = null");
            }

            try {
                Thread.sleep(2 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            retryCount--;
        } while (retryCount > 0);
    }

    /**
     * 华为
     */
    private void registerHuawei(MixPushTypeEnum[] mixPushType, String[] token, MixPushConfig mixpushConfig) {
        try {
            // Asks HMS for the token under hwAppId with scope "HCM"; any exception is caught
            // below, so a failure leaves both outputs null.
            String mToken = HmsInstanceId.getInstance(context).getToken((mixpushConfig).hwAppId, "HCM");
            if (!TextUtils.isEmpty(mToken)) {
                mixPushType[0] = MixPushTypeEnum.HUA_WEI;
                token[0] = mToken;
                Log.i(TAG, "Huawei token = " + mToken);
            } else {
                Log.e(TAG, "Huawei get token failed, token is empty");
            }

        } catch (Exception e) {
            Log.e(TAG, "Huawei get token failed, err=" + e.getMessage());
        }

    }


    /**
     * 小米
     */
    private void registerMi(MixPushTypeEnum[] mixPushType, String[] token, MixPushConfig mixpushConfig) {
        // Registers, then waits a fixed 2 s before reading the reg id; an empty read leaves both
        // outputs null with no retry.
        MiPushClient.registerPush(context, mixpushConfig.xmAppId, mixpushConfig.xmAppKey);
        try {
            Thread.sleep(2 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String mToken = MiPushClient.getRegId(context);
        if (!TextUtils.isEmpty(mToken)) {
            mixPushType[0] = MixPushTypeEnum.XIAO_MI;
            token[0] = mToken;
            Log.i(TAG, "Mi token = " + mToken);
        } else {
            Log.e(TAG, "Mi get token failed, token is empty");
        }
    }

    /**
     * 魅族
     */
    private void registerMeizu(MixPushTypeEnum[] mixPushType, String[] token, MixPushConfig mixpushConfig) {

        // Same pattern as the Xiaomi path: register, wait 2 s, then read the push id once.
        PushManager.register(context, (mixpushConfig).mzAppId, mixpushConfig.mzAppKey);
        try {
            Thread.sleep(2 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String mToken = PushManager.getPushId(context);
        if (!TextUtils.isEmpty(mToken)) {
            mixPushType[0] = MixPushTypeEnum.MEI_ZU;
            token[0] = mToken;
            Log.i(TAG, "MeiZu token = " + mToken);
        } else {
            Log.e(TAG, "MeiZu get token failed, token is empty");
        }

    }

    /**
     * oppo
     */
    private void registerOppo(MixPushTypeEnum[] mixPushType, String[] token, MixPushConfig mixpushConfig) {

        Log.i(TAG, "registerOppo: ");
        //这里是重试3次
        int retryCount = 3;
        //通过个推来拿到token
        do {
            // Same three-pass polling as the Honor path, but it strips the "OP_" prefix and
            // reports OPPO.
            String deviceToken = GetuiIntentService.Companion.getDeviceToken();
            if (deviceToken != null && !TextUtils.isEmpty(deviceToken)) {
                if (deviceToken.startsWith("OP_")) {
                    deviceToken = deviceToken.replace("OP_", "");
                }
                mixPushType[0] = MixPushTypeEnum.OPPO;
                token[0] = deviceToken;
                Log.i(TAG, "Oppo token = " + deviceToken);
            } else {
                Log.i(TAG, "Oppo token = null");
            }

            try {
                Thread.sleep(2 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            retryCount--;
        } while (retryCount > 0);
    }

    /**
     * vivo
     */
    private void registerVivo(MixPushTypeEnum[] mixPushType, String[] token, MixPushConfig mixpushConfig, boolean[] vivoPending) {
        try {
            PushClient.getInstance(context).initialize();
            // Set before turnOnPush so that onToken's loop waits for the listener. If the flag
            // were set afterwards, a listener that ran before that line would clear it first, and
            // the late true would then keep the loop spinning forever.
            vivoPending[0] = true;
            PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    // Only state 0 reads the reg id; any other state just clears the pending flag,
                    // so onToken returns (null, null).
                    if (state == 0) {
                        String mToken = PushClient.getInstance(DemoManualProvidePushTokenCallback.this.context).getRegId();
                        if (!TextUtils.isEmpty(mToken)) {
                            synchronized (mixPushType) {
                                // Token and type are written inside the lock that readType takes,
                                // so once the poller sees a non-null type the token is already in
                                // place.
                                token[0] = mToken;
                                mixPushType[0] = MixPushTypeEnum.VIVO;
                            }
                            Log.i(TAG, "Vivo token = " + mToken);
                        } else {
                            Log.i(TAG, "Vivo get token failed, token is empty");
                        }
                    }
                    // Cleared on every report, success or not, which is what lets onToken's loop
                    // exit.
                    synchronized (mixPushType) {
                        vivoPending[0] = false;
                    }
                }
            });
        } catch (Exception e) {
            // An exception from initialize or turnOnPush clears the flag, so onToken returns at
            // once instead of waiting for a listener.
            vivoPending[0] = false;
            e.printStackTrace();
        }
    }
}
