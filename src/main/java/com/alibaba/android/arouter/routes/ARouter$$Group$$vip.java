/*
 * ARouter$$Root$$vip maps group "vip" to this class, and loadInto writes its ten routes into the
 * given path table. Each route is keyed by the path its RouteMeta carries, and a path already
 * present is replaced. The extras maps are built anew on every call.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvora.vip.activity.ArticleDetailGatherActivity;
import com.zenvora.vip.activity.CommentActivity;
import com.zenvora.vip.activity.FiveStarTestActivity;
import com.zenvora.vip.activity.HistoryDetailActivity;
import com.zenvora.vip.activity.JJSelectStockDetailActivity;
import com.zenvora.vip.activity.NewQuoteChanceActivity;
import com.zenvora.vip.activity.PastChanceActivity;
import com.zenvora.vip.activity.ThreeHundredStockPoolActivity;
import com.zenvora.vip.fragment.VipIntroduceFragment2;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes for group "vip": the VIP article, comment, history, chance, stock pool and five-star
 * screens, and the VIP introduction fragment. /vip/quote_chance and /vip/quote-chance both open
 * the quote chance screen.
 */
public class ARouter$$Group$$vip implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each extra name maps to a type code; id and type carry different codes.
    atlas.put("/vip/article_detail", RouteMeta.build(RouteType.ACTIVITY, ArticleDetailGatherActivity.class, "/vip/article_detail", "vip", new HashMap<String, Integer>() {{put("id", 8); put("isTourist", 0); put("type", 3); }}, -1, -2147483648));
    // Both extras, comment and extra, share one type code.
    atlas.put("/vip/comment", RouteMeta.build(RouteType.ACTIVITY, CommentActivity.class, "/vip/comment", "vip", new HashMap<String, Integer>() {{put("comment", 9); put("extra", 9); }}, -1, -2147483648));
    // Routes without extras pass null rather than an empty map.
    atlas.put("/vip/five_start_test", RouteMeta.build(RouteType.ACTIVITY, FiveStarTestActivity.class, "/vip/five_start_test", "vip", null, -1, -2147483648));
    atlas.put("/vip/history", RouteMeta.build(RouteType.ACTIVITY, HistoryDetailActivity.class, "/vip/history", "vip", null, -1, -2147483648));
    // This is the group's one FRAGMENT route, so navigating to it yields a fragment instance
    // instead of starting a screen.
    atlas.put("/vip/introduce", RouteMeta.build(RouteType.FRAGMENT, VipIntroduceFragment2.class, "/vip/introduce", "vip", null, -1, -2147483648));
    // Callers reach JJSelectStockDetailActivity through the path spelled jj_select_stack_detail;
    // type is its only extra.
    atlas.put("/vip/jj_select_stack_detail", RouteMeta.build(RouteType.ACTIVITY, JJSelectStockDetailActivity.class, "/vip/jj_select_stack_detail", "vip", new HashMap<String, Integer>() {{put("type", 3); }}, -1, -2147483648));
    atlas.put("/vip/past_chance", RouteMeta.build(RouteType.ACTIVITY, PastChanceActivity.class, "/vip/past_chance", "vip", null, -1, -2147483648));
    // This entry and the next are independent. A change to portfolioId must be made on both, or
    // the two spellings will parse extras differently.
    atlas.put("/vip/quote-chance", RouteMeta.build(RouteType.ACTIVITY, NewQuoteChanceActivity.class, "/vip/quote-chance", "vip", new HashMap<String, Integer>() {{put("portfolioId", 3); }}, -1, -2147483648));
    atlas.put("/vip/quote_chance", RouteMeta.build(RouteType.ACTIVITY, NewQuoteChanceActivity.class, "/vip/quote_chance", "vip", new HashMap<String, Integer>() {{put("portfolioId", 3); }}, -1, -2147483648));
    atlas.put("/vip/three_hundred_stock_pool", RouteMeta.build(RouteType.ACTIVITY, ThreeHundredStockPoolActivity.class, "/vip/three_hundred_stock_pool", "vip", null, -1, -2147483648));
  }
}
