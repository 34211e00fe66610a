/*
 * Parses server JSON into Category and Quote beans with one shared Gson instance. Category lists
 * come from an info array of market groups, each holding a datas array. Quote lists come from
 * either an info array or an info object keyed by id. Both quote routes go through parseStock,
 * which picks the quote class and then fills in the derived name, id, market and stock id.
 */
package com.zenvora.socket.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenvora.http.bean.Category;
import com.zenvora.http.bean.GGQuote;
import com.zenvora.http.bean.Quote;
import com.zenvora.http.bean.ZSQuote;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Utils {

    /**
     * Gson instances are thread-safe, so one static instance serves every call.
     */
    private final static Gson gson = new Gson();

    /**
     * 解析商品列表，info数组中每项含market、verflag及datas商品列表
     *
     * @param mContentObject 请求数据
     * @return List<Category> 返回列表
     */
    public static List<Category> parseCategoryList(JSONObject mContentObject) {
        List<Category> categories = new ArrayList<>();
        JSONArray infoArray = mContentObject.optJSONArray("info");
        if (infoArray != null && infoArray.length() > 0) {
            for (int i = 0; i < infoArray.length(); i++) {
                // Each info entry must be a JSON object, because the cast fails on any other type.
                JSONObject jdata = (JSONObject) infoArray.opt(i);
                String market = jdata.optString("market");
                String verflag = jdata.optString("verflag");
                JSONArray jarray = jdata.optJSONArray("datas");
                // A group without datas adds no categories.
                if (jarray == null || jarray.length() == 0) {
                    continue;
                }
                for (int j = 0; j < jarray.length(); j++) {
                    String toJson = jarray.opt(j).toString();
                    Category category = gson.fromJson(toJson, Category.class);
                    category.setMarket(market);
                    category.setVerflag(verflag);
                    // Bare ids get the market prefix: market "X" and i "123" give "X.123", while
                    // ids that already contain a dot are kept.
                    if (category.getI() != null && !category.getI().contains(".")) {
                        category.setI(category.getMarket() + "." + category.getI());
                    }
                    category.setId(category.getI());
                    // An explicit s field wins; otherwise the stock id is the part after the first
                    // dot of the id.
                    if (!TextUtils.isEmpty(category.getS())) {
                        category.setStockID(category.getS());
                    } else {
                        category.setStockID(CategoryUtils.extractStockId(category.getId()));
                    }
                    category.setStockName(category.getN());
                    category.setName(category.getN());
                    // Entries with an empty id are dropped.
                    if (!TextUtils.isEmpty(category.getId())) {
                        try {
                            categories.add(category);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }

        return categories;
    }

    /**
     * 解析行情列表，info为数组时逐项解析，否则交由parseQuoteList2处理
     *
     * @param mContentObject 请求数据
     * @return List<Quote> 返回列表
     */
    public static List<Quote> parseQuoteList(JSONObject mContentObject, boolean errorCodeMatched) {
        List<Quote> quotes = new ArrayList<>();
        JSONArray mDataArray = mContentObject.optJSONArray("info");
        if (mDataArray == null) {
            //兼容其它格式
            return parseQuoteList2(mContentObject, errorCodeMatched);
        }

        for (int i = 0; i < mDataArray.length(); i++) {
            JSONObject item = mDataArray.optJSONObject(i);
            // Array items carry their own id, so no key is passed; null or non-object entries are
            // skipped.
            Quote quote = parseStock(null, item);
            if (quote != null) {
                quotes.add(quote);
            }
        }

        return quotes;
    }

    public static List<Quote> parseQuoteList2(JSONObject mContentObject, boolean fake) {
        List<Quote> quotes = new ArrayList<Quote>();
        JSONObject data = mContentObject.optJSONObject("info");
        if (data == null) {
            return quotes;
        }

        // Each key of the info object becomes the id of its quote, replacing any id inside the
        // item, and non-object values are skipped.
        Iterator it = data.keys();
        while (it.hasNext()) {
            String key = (String) it.next();
            JSONObject item = data.optJSONObject(key);
            Quote quote = parseStock(key, item);
            if (quote != null) {
                quotes.add(quote);
            }
        }

        return quotes;
    }

    private static Quote parseStock(String key, JSONObject jsonObject) {
        if (jsonObject != null) {
            //ST为0时解析为个股行情，否则为指数行情
            Quote quote = gson.fromJson(jsonObject.toString(), jsonObject.optInt("ST", 0) == 0 ? GGQuote.class : ZSQuote.class);
            if (!TextUtils.isEmpty(key)) {
                quote.setI(key);
            }

            // Runs after the key has replaced the id, so the derived fields follow the final id.
            syncFieldsVal(quote);
            return quote;
        }
        return null;
    }

    private static void syncFieldsVal(Quote quote) {
        // Name, id, market and stock id all come from n and i, and i must contain a dot because
        // extractStockId reads the part after it.
        quote.setStockName(quote.getN());
        quote.setName(quote.getN());
        quote.setId(quote.getI());
        quote.setMarket(CategoryUtils.extractMarket(quote.getI()));
        quote.setStockID(CategoryUtils.extractStockId(quote.getI()));
    }
}
