// Stand-in for the NetEase NIM SDK (not served): the vendor push channels.
package com.netease.nimlib.sdk.mixpush.model;

public enum MixPushTypeEnum {
    XIAO_MI, HUA_WEI, MEI_ZU, OPPO, VIVO, HONOR
}
