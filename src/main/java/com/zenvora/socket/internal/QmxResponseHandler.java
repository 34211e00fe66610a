/*
 * Turns a dispatched packet into a typed callback: the packet text is parsed as JSON; on success
 * the info field is converted to the subclass's type argument T and passed to onSuccess, and
 * otherwise an ApiException carrying the code and message goes to onFailure. An exception thrown
 * while parsing, converting or inside onSuccess also ends in onFailure. The conversion returns
 * String, JSONObject or JSONArray directly, or uses Gson for any other type found by reflection.
 */
package com.zenvora.socket.internal;

import android.text.TextUtils;

import bizsocket.core.ResponseHandler;
import bizsocket.tcp.Packet;

import com.google.gson.Gson;
import com.zenvora.socket.ApiException;
import com.zenvora.socket.util.ProtocolUtil;
import com.zenvora.socket.util.ReflectionUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * QmxResponseHandler: 解析的是info字段内容
 */
public abstract class QmxResponseHandler<T> implements ResponseHandler {
    /**
     * One Gson instance shared by all handlers; Gson instances can be shared across threads.
     */
    private static final Gson GSON = new Gson();

    @Override
    public void sendSuccessMessage(int command, ByteString byteString, Packet packet) {
        try {
            JSONObject jsonObject = new JSONObject(packet.getContent());
            if (ProtocolUtil.isSuccessResponse(jsonObject)) {
                // optString returns "" when info is missing, which convertResponse turns into an
                // empty JSON value.
                T object = (T) convertResponse(jsonObject.optString("info"));
                onSuccess(command, object);
            } else {
                String errorCode = ProtocolUtil.getResCode(jsonObject);
                String errorMsg = ProtocolUtil.getErrorMsg(jsonObject);
                onFailure(command, new ApiException(errorCode, errorMsg));
            }
        } catch (Throwable throwable) {
            onFailure(command, throwable);
        }
    }

    /**
     * Example: with T = List<Foo> and info "null", content becomes "[]" and Gson returns an empty
     * list; with T = Foo and info "", content becomes "{}" and Foo gets default field values.
     */
    protected Object convertResponse(String content) throws JSONException {
        Type modelType = getFirstGenericType();
        if (TextUtils.isEmpty(content) || "null".equals(content)) {
            if (modelType == JSONArray.class || isCollectionType(modelType)) {
                content = new JSONArray().toString();
            } else {
                content = new JSONObject().toString();
            }
        }

        // A null type, or a Type whose runtime class name matches either string, is treated as
        // String, so the raw text is returned.
        if (modelType == null
                || "org.apache.harmony.luni.lang.reflect.ImplForVariable".equals(modelType.getClass().getName())
                || !(modelType instanceof Class) && "$Gson$Types$ParameterizedTypeImpl".equals(modelType.getClass().getName())) {
            modelType = String.class;
        }

        if (modelType == String.class) {
            return content;
        } else if (modelType == JSONObject.class) {
            return new JSONObject(content);
        } else if (modelType == JSONArray.class) {
            return new JSONArray(content);
        } else {
            return GSON.fromJson(content, modelType);
        }
    }

    @Override
    public void sendFailureMessage(int command, Throwable error) {
        onFailure(command, error);
    }

    public abstract void onSuccess(int command, T model);

    /**
     * Does nothing by default, so errors are dropped unless a subclass overrides this.
     */
    public void onFailure(int command, Throwable error) {
    }

    /**
     * If ReflectionUtil.getGenericFirstType throws, String is used; a null result is handled in
     * convertResponse.
     */
    protected Type getFirstGenericType() {
        try {
            return ReflectionUtil.getGenericFirstType(this.getClass());
        } catch (Throwable throwable) {
            // nothing to do
        }

        return String.class;
    }

    /**
     * Accepts a Class or the raw class of a parameterized type and walks up its superclasses;
     * List<Foo> gives raw List, which Collection.isAssignableFrom accepts at once.
     */
    private boolean isCollectionType(Type type) {
        Class<?> clazz = null;
        if (type instanceof Class) {
            clazz = (Class) type;
        } else if (type instanceof ParameterizedType) {// List<T>

            Type rawType = ((ParameterizedType) type).getRawType();

            if (rawType instanceof Class) {
                clazz = (Class<?>) rawType;
            }
        }
        if (clazz != null) {
            while (clazz != null && clazz != Object.class) {
                if (Collection.class.isAssignableFrom(clazz)) {
                    return true;
                } else {
                    clazz = clazz.getSuperclass();
                }
            }
        }

        return false;
    }
}
