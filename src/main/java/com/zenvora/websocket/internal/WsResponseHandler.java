/*
 * Turns the text of a STOMP message into the type argument that a subclass gives for T, then
 * reports the result through onSuccess or onFailure. onStompMessage drives the flow:
 * convertResponse reads the target type from getFirstGenericType, then returns the text itself,
 * org.json objects or a Gson-built object. Subclasses override onSuccess and onFailure, which do
 * nothing by default.
 */
package com.zenvora.websocket.internal;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenvora.websocket.listener.WsCallBackListener;
import com.zenvora.websocket.util.ReflectionUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class WsResponseHandler<T> implements WsCallBackListener<T> {
    private static final Gson GSON = new Gson();

    @Override
    public void onSuccess(T data, String message) {

    }

    @Override
    public void onFailure(Throwable throwable) {

    }

    /**
     * Any throwable from the conversion or from onSuccess itself goes to onFailure, so nothing
     * escapes to the caller.
     */
    public void onStompMessage(String afterMessage) {
        try {
            onSuccess((T) convertResponse(afterMessage), afterMessage);
        } catch (Throwable t) {
            onFailure(t);
        }
    }

    protected Object convertResponse(String content) throws JSONException {
        final Type type = getFirstGenericType();
        // The literal text "null" counts as empty too, so it becomes "[]" or "{}" and the parsers
        // below get valid JSON.
        if (TextUtils.isEmpty(content) || "null".equals(content)) {
            // 没有响应体时，使用 JSONArray / JSONObject
            if (type == JSONArray.class || isCollectionType(type)) {
                content = new JSONArray().toString();
            } else {
                content = new JSONObject().toString();
            }
        }
        // Unresolvable generic types fall back to the raw string
        Type type1 = type == null
                || "org.apache.harmony.luni.lang.reflect.ImplForVariable".equals(type.getClass().getName())
                || !(type instanceof Class)
                && "$Gson$Types$ParameterizedTypeImpl".equals(type.getClass().getName())
                ? String.class : type;
        // A String target, which includes every type that could not be resolved, returns the text
        // unchanged with no JSON parsing.
        if (type1 == String.class) {
            return content;
        } else if (type1 == JSONObject.class) {
            return new JSONObject(content);
        } else if (type1 == JSONArray.class) {
            return new JSONArray(content);
        } else {
            // 使用Gson实例化对象
            return GSON.fromJson(content, type1);
        }
    }

    /**
     * Any reflection failure yields String.class, which makes convertResponse return the raw text.
     */
    protected Type getFirstGenericType() {
        try {
            return ReflectionUtil.getGenericFirstType(this.getClass());
        } catch (Throwable e) {
            return String.class;
        }
    }

    private boolean isCollectionType(Type type) {
        Class<?> clazz = null;
        if (type instanceof Class<?>) {
            clazz = (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            Type rawType = ((ParameterizedType) type).getRawType();
            if (rawType instanceof Class<?>) {
                clazz = (Class<?>) rawType;
            }
        }
        if (clazz != null) {
            // Only the superclass chain is walked, so this matches when the class or a superclass
            // is exactly List, Set or Collection; the interfaces a class implements are not
            // checked.
            while (clazz != null && clazz != Object.class) {
                if (clazz == List.class || clazz == Set.class || clazz == Collection.class) {
                    return true;
                }
                clazz = clazz.getSuperclass();
            }
        }
        return false;
    }
}
