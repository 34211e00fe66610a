// Stand-in for the NetEase NIM SDK (not served): login options; the defaults are used.
package com.netease.nimlib.sdk.v2.auth.option;

public class V2NIMLoginOption {
}
