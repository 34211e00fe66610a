/*
 * Splits dotted instrument ids and builds the JSON bodies for snapshot, subscribe and unsubscribe
 * requests. Each builder walks the categories in iteration order and puts every id into an info
 * array. A JSONException is swallowed, and the builder returns whatever object it had built up to
 * that point.
 */
package com.zenvora.socket.util;

import com.zenvora.http.bean.Category;

import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryUtils {

    public static String extractMarket(String id) {
        // Returns the part before the first dot, so "X.123" gives "X"; an id with no dot is
        // returned whole.
        String[] split = id.split("\\.");
        return split[0];
    }

    public static String extractStockId(String id) {
        // Needs at least one dot: "X.123" gives "123", while an id with no dot throws
        // ArrayIndexOutOfBoundsException.
        String[] split = id.split("\\.");
        return split[1];
    }

    /**
     * 构建查询快照的请求参数
     *
     * @param categorySet 待查询的category
     * @param needLevel   是否需要买5卖5行情
     * @return JSONObject 请求参数JSON对象
     */
    public static JSONObject getQuerySnapshootRequestParams(Set<Category> categorySet, boolean needLevel) {
        JSONObject object = new JSONObject();
        try {
            // needlevel is sent as the string "1" or "0", not as a JSON boolean.
            object.put("needlevel", needLevel ? "1" : "0");
            JSONArray jsonArray = new JSONArray();
            for (Category category : categorySet) {
                jsonArray.put(category.getId());
            }
            object.put("info", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }


    /**
     * 构建订阅行情的请求参数
     *
     * @param categorySet 要订阅的行情列表 {@link com.zenvora.http.bean.Category}
     * @param clear       未使用
     * @return JSONObject
     */
    public static JSONObject getSubscribeRequestParams(Set<Category> categorySet, boolean clear) {
        // The ids are nested as {"SubAry":{"info":[...]}}.
        JSONObject object = new JSONObject();
        try {
            JSONObject subAryObject = new JSONObject();
            JSONArray ary = new JSONArray();
            for (Category category : categorySet) {
                ary.put(category.getId());
            }
            subAryObject.put("info", ary);
            object.put("SubAry", subAryObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }


    /**
     * 构建退订行情的请求参数
     *
     * @param categorySet 要退订的行情列表 {@link Category}
     * @return JSONObject
     */
    public static JSONObject getUnsubscribeRequestParams(Set<Category> categorySet) {
        // The ids are nested as {"UnSubAry":{"info":[...]}}, unlike the List overload below, which
        // puts info at the top level.
        JSONObject object = new JSONObject();
        try {
            JSONObject subAryObject = new JSONObject();
            JSONArray ary = new JSONArray();
            for (Category category : categorySet) {
                ary.put(category.getId());
            }
            subAryObject.put("info", ary);
            object.put("UnSubAry", subAryObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }


    /**
     * 构建退订行情的请求参数
     *
     * @param categories 要退订的行情列表 {@link Category}
     * @return JSONObject
     */
    public static JSONObject getUnsubscribeRequestParams(List<Category> categories) {
        // Produces a flat {"info":[...]} body, shaped like the snapshot body but without
        // needlevel.
        JSONObject object = new JSONObject();
        try {
            JSONArray ary = new JSONArray();
            for (Category category : categories) {
                ary.put(category.getId());
            }
            object.put("info", ary);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
