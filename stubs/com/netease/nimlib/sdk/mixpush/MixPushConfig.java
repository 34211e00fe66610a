// Stand-in for the NetEase NIM SDK (not served): app ids and keys of the vendor push channels.
package com.netease.nimlib.sdk.mixpush;

public class MixPushConfig {
    public String xmAppId;
    public String xmAppKey;
    public String hwAppId;
    public String mzAppId;
    public String mzAppKey;
}
