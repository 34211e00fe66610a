package com.zenvora.socket.util;

import bizsocket.tcp.Packet;

import com.zenvora.socket.internal.QmxConstantsKt;
import com.zenvora.socket.model.Resp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the result code ("ret") and message ("msg") of a socket reply. The reply may be given as
 * a JSONObject, a Packet, a Response, a Resp or its raw text; a null or unparsable reply has no
 * code and is never a success.
 */
public class ProtocolUtil {

    private static final String KEY_RET = "ret";
    private static final String KEY_MSG = "msg";

    /**
     * True only when the reply's ret is "0" (SOCKET_CODE_OK).
     */
    public static boolean isSuccessResponse(Object response) {
        return QmxConstantsKt.SOCKET_CODE_OK.equals(getResCode(response));
    }

    /**
     * The reply's ret as text, or "" when there is none.
     */
    public static String getResCode(Object response) {
        if (response instanceof Resp) {
            String ret = ((Resp<?>) response).getRet();
            return ret == null ? "" : ret;
        }
        JSONObject jsonObject = toJSONObject(response);
        return jsonObject == null ? "" : jsonObject.optString(KEY_RET, "");
    }

    /**
     * The reply's msg, or "" when there is none.
     */
    public static String getErrorMsg(Object response) {
        if (response instanceof Resp) {
            String msg = ((Resp<?>) response).getMsg();
            return msg == null ? "" : msg;
        }
        JSONObject jsonObject = toJSONObject(response);
        return jsonObject == null ? "" : jsonObject.optString(KEY_MSG, "");
    }

    private static JSONObject toJSONObject(Object response) {
        if (response instanceof JSONObject) {
            return (JSONObject) response;
        }
        String content = null;
        if (response instanceof Packet) {
            content = ((Packet) response).getContent();
        } else if (response instanceof Response) {
            content = ((Response<?>) response).getResponseString();
        } else if (response instanceof String) {
            content = (String) response;
        }
        if (content == null) {
            return null;
        }
        try {
            return new JSONObject(content);
        } catch (JSONException e) {
            return null;
        }
    }
}
