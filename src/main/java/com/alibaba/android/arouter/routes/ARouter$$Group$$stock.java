/*
 * Fills a router's path table for the "stock" group: each call to loadInto puts one RouteMeta per
 * path into the map it is given. A later lookup by a path string such as "/stock/detail" then
 * finds the destination class, whether it opens as an activity or a fragment, and the extra names
 * it declares. The class has no fields, so calling loadInto again on the same map writes equal
 * entries over the old ones. Every entry uses the group "stock" and the same last two build
 * arguments, -1 and -2147483648 (Integer.MIN_VALUE). Only the route type, class, path and
 * parameter map vary from entry to entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvora.qmx.quote.activity.BlockRankActivity;
import com.zenvora.qmx.quote.activity.BlockStocksActivity;
import com.zenvora.qmx.quote.activity.BxzjHistoryFundinActivity;
import com.zenvora.qmx.quote.activity.BxzjOrganizationActivity;
import com.zenvora.qmx.quote.activity.BxzjStockDetailActivity;
import com.zenvora.qmx.quote.activity.CustomGroupActivity;
import com.zenvora.qmx.quote.activity.DiagnoseResultActivity;
import com.zenvora.qmx.quote.activity.DiagnoseStockSearchActivity;
import com.zenvora.qmx.quote.activity.F10Activity;
import com.zenvora.qmx.quote.activity.GGCGDetailActivity;
import com.zenvora.qmx.quote.activity.GGCGSearchActivity;
import com.zenvora.qmx.quote.activity.GGCGSearchResultActivity;
import com.zenvora.qmx.quote.activity.GGRZRQDetailActivity;
import com.zenvora.qmx.quote.activity.GMQXBDetailActivity;
import com.zenvora.qmx.quote.activity.GmOrSmOrgDetailActivity;
import com.zenvora.qmx.quote.activity.HelpExplainActivity;
import com.zenvora.qmx.quote.activity.JBMXGActivity;
import com.zenvora.qmx.quote.activity.JGDXActivity;
import com.zenvora.qmx.quote.activity.JGDXDetailActivity;
import com.zenvora.qmx.quote.activity.JGDYActivity;
import com.zenvora.qmx.quote.activity.JGZCBkDetailActivity;
import com.zenvora.qmx.quote.activity.JGZCStockDetailActivity;
import com.zenvora.qmx.quote.activity.JSMXGActivity;
import com.zenvora.qmx.quote.activity.LHBStockDetailActivity;
import com.zenvora.qmx.quote.activity.LRGGSJActivity;
import com.zenvora.qmx.quote.activity.LRHYSJActivity;
import com.zenvora.qmx.quote.activity.LandscapeStockDetailActivity;
import com.zenvora.qmx.quote.activity.MainHoldActivity;
import com.zenvora.qmx.quote.activity.MainHoldDetailActivity;
import com.zenvora.qmx.quote.activity.MinuteDealDetailActivity;
import com.zenvora.qmx.quote.activity.MoreFundInStockActivity;
import com.zenvora.qmx.quote.activity.NewBxzjActivity;
import com.zenvora.qmx.quote.activity.NewZLCMActivity;
import com.zenvora.qmx.quote.activity.RZRQActivity;
import com.zenvora.qmx.quote.activity.RotationDetailActivity;
import com.zenvora.qmx.quote.activity.SJFCActivity;
import com.zenvora.qmx.quote.activity.SMDTDetailActivity;
import com.zenvora.qmx.quote.activity.SYKTActivity;
import com.zenvora.qmx.quote.activity.SearchActivity;
import com.zenvora.qmx.quote.activity.SecuryTradeActivity;
import com.zenvora.qmx.quote.activity.StockDetailActivity;
import com.zenvora.qmx.quote.activity.StockDiagnoseActivity;
import com.zenvora.qmx.quote.activity.StockEditActivity;
import com.zenvora.qmx.quote.activity.StockPollActivity;
import com.zenvora.qmx.quote.activity.StockRankActivity;
import com.zenvora.qmx.quote.activity.StockSearchActivity;
import com.zenvora.qmx.quote.activity.StocksHolderActivity;
import com.zenvora.qmx.quote.activity.StudyCenterActivity;
import com.zenvora.qmx.quote.activity.SurveyDetailActivity;
import com.zenvora.qmx.quote.activity.SurveyOrganizationsActivity;
import com.zenvora.qmx.quote.activity.ThousandLevelDetailActivity;
import com.zenvora.qmx.quote.activity.ZLTJActivity;
import com.zenvora.qmx.quote.activity.ZLTJDetailActivity;
import com.zenvora.qmx.quote.f10.F10DetailActivity;
import com.zenvora.qmx.quote.fragment.NewOptionalFragmentV2;
import com.zenvora.qmx.quote.fragment.QuoteListFragment;
import com.zenvora.qmx.quote.fragment.StockInBlockFragment;
import com.zenvora.qmx.quote.fragment.StockSelfSelectFragment;
import com.zenvora.qmx.quote.index.BkldActivity;
import com.zenvora.qmx.quote.index.FxsyzxActivity;
import com.zenvora.qmx.quote.index.GGZJCActivity;
import com.zenvora.qmx.quote.index.GGZJCAllDataActivity;
import com.zenvora.qmx.quote.index.GGZJCDetailActivity;
import com.zenvora.qmx.quote.index.GMQXBActivity;
import com.zenvora.qmx.quote.index.JHQXGActivity;
import com.zenvora.qmx.quote.index.LHBActivity;
import com.zenvora.qmx.quote.index.LdzfActivity;
import com.zenvora.qmx.quote.index.LtxwDetailActivity;
import com.zenvora.qmx.quote.index.NewSMLYBActivity;
import com.zenvora.qmx.quote.index.SMLYBDetailActivity;
import com.zenvora.qmx.quote.index.ToolWebActivity;
import com.zenvora.qmx.quote.index.ZjdxActivity;
import com.zenvora.qmx.quote.index.ZjdxDetailActivity;
import com.zenvora.qmx.quote.index.ZlqcbActivity;
import com.zenvora.qmx.quote.index.ZlqcbDetailActivity;
import com.zenvora.qmx.quote.index.jgzf.JgzfActivity;
import com.zenvora.qmx.quote.index.xiwei.XiweiActivity;
import com.zenvora.qmx.quote.index.zlql.LtjkActivity;
import com.zenvora.qmx.quote.index.zlql.ZlqlActivity;
import com.zenvora.qmx.quote.index.zlql.ZlqlMonitorActivity;
import com.zenvora.qmx.quote.index.zlql.pzlt.PZLTActivity;
import com.zenvora.qmx.quote.index.zszf.ZszfActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table for the "stock" group; parameter maps hold each extra's name and its type code. */
public class ARouter$$Group$$stock implements IRouteGroup {
  /**
   * Writes one entry per route into the caller's map and neither reads nor clears it, so entries
   * from other groups already in the map stay put. Each key is the same string as the path
   * argument of its RouteMeta; keep the two identical when adding or renaming a route, or a lookup
   * by key and the meta's own path will disagree. Since put replaces an existing value, a path
   * written twice keeps only its later entry; every path here is distinct. The non-null parameter
   * maps are anonymous HashMap subclasses filled in an instance initializer, and because they are
   * created in an instance method each holds a reference to this group object.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Routes that declare no extras pass null rather than an empty map, so /stock/bkld records no
    // parameter names at all.
    atlas.put("/stock/bkld", RouteMeta.build(RouteType.ACTIVITY, BkldActivity.class, "/stock/bkld", "stock", null, -1, -2147483648));
    // "type" carries code 3 here but code 8 on /stock/detail and several detail routes. Each
    // route's map stands alone, so one extra name can have a different type code per destination.
    atlas.put("/stock/block", RouteMeta.build(RouteType.ACTIVITY, BlockRankActivity.class, "/stock/block", "stock", new HashMap<String, Integer>() {{put("type", 3); }}, -1, -2147483648));
    // The pair stockName and stockId, both with code 8, recurs on detail_bxzj, detail_zltj,
    // diagnose-result and f10-detail, so those screens declare the same two extras with the same
    // codes.
    atlas.put("/stock/block_stock", RouteMeta.build(RouteType.ACTIVITY, BlockStocksActivity.class, "/stock/block_stock", "stock", new HashMap<String, Integer>() {{put("stockName", 8); put("stockId", 8); }}, -1, -2147483648));
    // The path segment "bxzj" leads to NewBxzjActivity. Routing goes by the Class object passed
    // in, so the path text need not match the class name, and renaming the class leaves the route
    // string unchanged.
    atlas.put("/stock/bxzj", RouteMeta.build(RouteType.ACTIVITY, NewBxzjActivity.class, "/stock/bxzj", "stock", null, -1, -2147483648));
    // "data" has code 9 here and on /stock/detail-landscape but code 4 on /stock/fundin_stock,
    // another name whose code differs between routes.
    atlas.put("/stock/bxzj_organization", RouteMeta.build(RouteType.ACTIVITY, BxzjOrganizationActivity.class, "/stock/bxzj_organization", "stock", new HashMap<String, Integer>() {{put("data", 9); }}, -1, -2147483648));
    atlas.put("/stock/custom-group", RouteMeta.build(RouteType.ACTIVITY, CustomGroupActivity.class, "/stock/custom-group", "stock", null, -1, -2147483648));
    // The largest map in the group, with six extra names. showGuide is the only one with code 0
    // and stockType the only one with code 3; the other four use code 8.
    atlas.put("/stock/detail", RouteMeta.build(RouteType.ACTIVITY, StockDetailActivity.class, "/stock/detail", "stock", new HashMap<String, Integer>() {{put("stockName", 8); put("showGuide", 0); put("stockType", 3); put("stockId", 8); put("action", 8); put("type", 8); }}, -1, -2147483648));
    // "/stock/detail-landscape" and "/stock/detail_bxzj" differ from "/stock/detail" only by
    // suffix and separator. Keys are matched as exact strings, so each is its own route and a
    // hyphen never stands in for an underscore.
    atlas.put("/stock/detail-landscape", RouteMeta.build(RouteType.ACTIVITY, LandscapeStockDetailActivity.class, "/stock/detail-landscape", "stock", new HashMap<String, Integer>() {{put("data", 9); }}, -1, -2147483648));
    atlas.put("/stock/detail_bxzj", RouteMeta.build(RouteType.ACTIVITY, BxzjStockDetailActivity.class, "/stock/detail_bxzj", "stock", new HashMap<String, Integer>() {{put("stockName", 8); put("stockId", 8); }}, -1, -2147483648));
    atlas.put("/stock/detail_zltj", RouteMeta.build(RouteType.ACTIVITY, ZLTJDetailActivity.class, "/stock/detail_zltj", "stock", new HashMap<String, Integer>() {{put("stockName", 8); put("stockId", 8); }}, -1, -2147483648));
    atlas.put("/stock/diagnose", RouteMeta.build(RouteType.ACTIVITY, StockDiagnoseActivity.class, "/stock/diagnose", "stock", null, -1, -2147483648));
    atlas.put("/stock/diagnose-result", RouteMeta.build(RouteType.ACTIVITY, DiagnoseResultActivity.class, "/stock/diagnose-result", "stock", new HashMap<String, Integer>() {{put("stockName", 8); put("stockId", 8); }}, -1, -2147483648));
    atlas.put("/stock/diagnose-search", RouteMeta.build(RouteType.ACTIVITY, DiagnoseStockSearchActivity.class, "/stock/diagnose-search", "stock", null, -1, -2147483648));
    // curGroup is the only extra the edit screen declares, with the same code 8 used for the
    // string-like ids elsewhere in this group.
    atlas.put("/stock/edit", RouteMeta.build(RouteType.ACTIVITY, StockEditActivity.class, "/stock/edit", "stock", new HashMap<String, Integer>() {{put("curGroup", 8); }}, -1, -2147483648));
    // toolId with code 8 is declared both here and on /stock/tool-web, so the same extra name and
    // code reach two different activities.
    atlas.put("/stock/f10", RouteMeta.build(RouteType.ACTIVITY, F10Activity.class, "/stock/f10", "stock", new HashMap<String, Integer>() {{put("toolId", 8); }}, -1, -2147483648));
    atlas.put("/stock/f10-detail", RouteMeta.build(RouteType.ACTIVITY, F10DetailActivity.class, "/stock/f10-detail", "stock", new HashMap<String, Integer>() {{put("stockName", 8); put("stockId", 8); put("type", 8); }}, -1, -2147483648));
    atlas.put("/stock/fundin_history", RouteMeta.build(RouteType.ACTIVITY, BxzjHistoryFundinActivity.class, "/stock/fundin_history", "stock", null, -1, -2147483648));
    // Here "data" has code 4, unlike the code 9 given to "data" on bxzj_organization and
    // detail-landscape.
    atlas.put("/stock/fundin_stock", RouteMeta.build(RouteType.ACTIVITY, MoreFundInStockActivity.class, "/stock/fundin_stock", "stock", new HashMap<String, Integer>() {{put("data", 4); }}, -1, -2147483648));
    atlas.put("/stock/fxsyzx", RouteMeta.build(RouteType.ACTIVITY, FxsyzxActivity.class, "/stock/fxsyzx", "stock", null, -1, -2147483648));
    atlas.put("/stock/ggcg_detail", RouteMeta.build(RouteType.ACTIVITY, GGCGDetailActivity.class, "/stock/ggcg_detail", "stock", new HashMap<String, Integer>() {{put("type", 8); }}, -1, -2147483648));
    atlas.put("/stock/ggrzrq_detail", RouteMeta.build(RouteType.ACTIVITY, GGRZRQDetailActivity.class, "/stock/ggrzrq_detail", "stock", new HashMap<String, Integer>() {{put("code", 8); put("name", 8); }}, -1, -2147483648));
    atlas.put("/stock/ggzjc", RouteMeta.build(RouteType.ACTIVITY, GGZJCActivity.class, "/stock/ggzjc", "stock", null, -1, -2147483648));
    // Two extras with different codes: isZc with 0 and position with 3. position keeps code 3
    // again on /stock/zlqcb-detail.
    atlas.put("/stock/ggzjc-all", RouteMeta.build(RouteType.ACTIVITY, GGZJCAllDataActivity.class, "/stock/ggzjc-all", "stock", new HashMap<String, Integer>() {{put("isZc", 0); put("position", 3); }}, -1, -2147483648));
    atlas.put("/stock/ggzjc-detail", RouteMeta.build(RouteType.ACTIVITY, GGZJCDetailActivity.class, "/stock/ggzjc-detail", "stock", new HashMap<String, Integer>() {{put("stockName", 8); put("executivesName", 8); put("stockId", 8); }}, -1, -2147483648));
    atlas.put("/stock/gmqxb", RouteMeta.build(RouteType.ACTIVITY, GMQXBActivity.class, "/stock/gmqxb", "stock", new HashMap<String, Integer>() {{put("selectTab", 8); put("showAll", 0); }}, -1, -2147483648));
    atlas.put("/stock/gmqxb_detail", RouteMeta.build(RouteType.ACTIVITY, GMQXBDetailActivity.class, "/stock/gmqxb_detail", "stock", null, -1, -2147483648));
    atlas.put("/stock/help", RouteMeta.build(RouteType.ACTIVITY, HelpExplainActivity.class, "/stock/help", "stock", null, -1, -2147483648));
    atlas.put("/stock/hold-detail", RouteMeta.build(RouteType.ACTIVITY, MainHoldDetailActivity.class, "/stock/hold-detail", "stock", new HashMap<String, Integer>() {{put("stockId", 8); put("type", 8); }}, -1, -2147483648));
    atlas.put("/stock/jbmxg", RouteMeta.build(RouteType.ACTIVITY, JBMXGActivity.class, "/stock/jbmxg", "stock", null, -1, -2147483648));
    // This map uses "bkid" in lower case, while /stock/jgzc-bk uses "bkId". Map keys are
    // case-sensitive strings, so the two routes declare different extra names.
    atlas.put("/stock/jgdx-detail", RouteMeta.build(RouteType.ACTIVITY, JGDXDetailActivity.class, "/stock/jgdx-detail", "stock", new HashMap<String, Integer>() {{put("isOrg", 0); put("name", 8); put("season", 4); put("bkid", 8); put("type", 8); }}, -1, -2147483648));
    atlas.put("/stock/jgdy", RouteMeta.build(RouteType.ACTIVITY, JGDYActivity.class, "/stock/jgdy", "stock", null, -1, -2147483648));
    // "/stock/jgzc" opens JGDXActivity, while jgzc-bk and jgzc-stock open classes whose names
    // begin with JGZC; each route follows only its class argument.
    atlas.put("/stock/jgzc", RouteMeta.build(RouteType.ACTIVITY, JGDXActivity.class, "/stock/jgzc", "stock", null, -1, -2147483648));
    atlas.put("/stock/jgzc-bk", RouteMeta.build(RouteType.ACTIVITY, JGZCBkDetailActivity.class, "/stock/jgzc-bk", "stock", new HashMap<String, Integer>() {{put("bkName", 8); put("bkId", 8); put("type", 8); }}, -1, -2147483648));
    // code, name and type all carry code 8, the same three names that /stock/ggrzrq_detail and
    // /stock/lhb_stock_detail partly reuse with their own codes.
    atlas.put("/stock/jgzc-stock", RouteMeta.build(RouteType.ACTIVITY, JGZCStockDetailActivity.class, "/stock/jgzc-stock", "stock", new HashMap<String, Integer>() {{put("code", 8); put("name", 8); put("type", 8); }}, -1, -2147483648));
    atlas.put("/stock/jgzf", RouteMeta.build(RouteType.ACTIVITY, JgzfActivity.class, "/stock/jgzf", "stock", null, -1, -2147483648));
    atlas.put("/stock/jhqxg", RouteMeta.build(RouteType.ACTIVITY, JHQXGActivity.class, "/stock/jhqxg", "stock", null, -1, -2147483648));
    atlas.put("/stock/jsmxg", RouteMeta.build(RouteType.ACTIVITY, JSMXGActivity.class, "/stock/jsmxg", "stock", null, -1, -2147483648));
    atlas.put("/stock/ldzf", RouteMeta.build(RouteType.ACTIVITY, LdzfActivity.class, "/stock/ldzf", "stock", null, -1, -2147483648));
    atlas.put("/stock/lhb", RouteMeta.build(RouteType.ACTIVITY, LHBActivity.class, "/stock/lhb", "stock", null, -1, -2147483648));
    // Mixes three codes: code and name with 8, upListType with 3 and tradeDay with 4. The same
    // code 4 appears on the time fields of /stock/zjdx-detail.
    atlas.put("/stock/lhb_stock_detail", RouteMeta.build(RouteType.ACTIVITY, LHBStockDetailActivity.class, "/stock/lhb_stock_detail", "stock", new HashMap<String, Integer>() {{put("code", 8); put("upListType", 3); put("name", 8); put("tradeDay", 4); }}, -1, -2147483648));
    // One of four routes in this group typed FRAGMENT, with /stock/optional, /stock/self-select
    // and /stock/stock_in_block; every other entry is ACTIVITY. Code that opens a route from this
    // table has to read the meta's type rather than assume an activity.
    atlas.put("/stock/list", RouteMeta.build(RouteType.FRAGMENT, QuoteListFragment.class, "/stock/list", "stock", new HashMap<String, Integer>() {{put("type", 3); }}, -1, -2147483648));
    atlas.put("/stock/lrggsj", RouteMeta.build(RouteType.ACTIVITY, LRGGSJActivity.class, "/stock/lrggsj", "stock", null, -1, -2147483648));
    atlas.put("/stock/lrhysj", RouteMeta.build(RouteType.ACTIVITY, LRHYSJActivity.class, "/stock/lrhysj", "stock", null, -1, -2147483648));
    // "/stock/lrsj" opens RZRQActivity, whereas the neighbouring lrggsj and lrhysj paths open
    // classes named after their own segments.
    atlas.put("/stock/lrsj", RouteMeta.build(RouteType.ACTIVITY, RZRQActivity.class, "/stock/lrsj", "stock", null, -1, -2147483648));
    atlas.put("/stock/ltjk", RouteMeta.build(RouteType.ACTIVITY, LtjkActivity.class, "/stock/ltjk", "stock", null, -1, -2147483648));
    atlas.put("/stock/ltxw_detail", RouteMeta.build(RouteType.ACTIVITY, LtxwDetailActivity.class, "/stock/ltxw_detail", "stock", new HashMap<String, Integer>() {{put("name", 8); put("tag", 8); }}, -1, -2147483648));
    // endDate and stockId, both code 8; the same two names plus startDate appear on secury-trade
    // and stock-holder.
    atlas.put("/stock/main-hold", RouteMeta.build(RouteType.ACTIVITY, MainHoldActivity.class, "/stock/main-hold", "stock", new HashMap<String, Integer>() {{put("endDate", 8); put("stockId", 8); }}, -1, -2147483648));
    atlas.put("/stock/minute-detail", RouteMeta.build(RouteType.ACTIVITY, MinuteDealDetailActivity.class, "/stock/minute-detail", "stock", new HashMap<String, Integer>() {{put("stockId", 8); }}, -1, -2147483648));
    // A fragment route with null parameters, so no extra names are recorded for it.
    atlas.put("/stock/optional", RouteMeta.build(RouteType.FRAGMENT, NewOptionalFragmentV2.class, "/stock/optional", "stock", null, -1, -2147483648));
    atlas.put("/stock/poll", RouteMeta.build(RouteType.ACTIVITY, StockPollActivity.class, "/stock/poll", "stock", null, -1, -2147483648));
    // orgName with code 8 and isPublic with code 0. Code 0 is also used by showGuide, isOrg,
    // isStar, isZc and showAll, all of which have boolean-style names.
    atlas.put("/stock/pp-org", RouteMeta.build(RouteType.ACTIVITY, GmOrSmOrgDetailActivity.class, "/stock/pp-org", "stock", new HashMap<String, Integer>() {{put("orgName", 8); put("isPublic", 0); }}, -1, -2147483648));
    // A three-segment path. The group is passed explicitly as "stock", so the extra "qlzs" level
    // does not form a group of its own.
    atlas.put("/stock/qlzs/monitor", RouteMeta.build(RouteType.ACTIVITY, ZlqlMonitorActivity.class, "/stock/qlzs/monitor", "stock", null, -1, -2147483648));
    // Both extras, rankType and type, use code 3.
    atlas.put("/stock/rank", RouteMeta.build(RouteType.ACTIVITY, StockRankActivity.class, "/stock/rank", "stock", new HashMap<String, Integer>() {{put("rankType", 3); put("type", 3); }}, -1, -2147483648));
    atlas.put("/stock/rotation_detail", RouteMeta.build(RouteType.ACTIVITY, RotationDetailActivity.class, "/stock/rotation_detail", "stock", new HashMap<String, Integer>() {{put("type", 8); }}, -1, -2147483648));
    atlas.put("/stock/search", RouteMeta.build(RouteType.ACTIVITY, StockSearchActivity.class, "/stock/search", "stock", null, -1, -2147483648));
    // "/stock/search_bxzj" opens SearchActivity and is a separate key from "/stock/search", which
    // opens StockSearchActivity.
    atlas.put("/stock/search_bxzj", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/stock/search_bxzj", "stock", new HashMap<String, Integer>() {{put("isStar", 0); put("type", 3); }}, -1, -2147483648));
    atlas.put("/stock/search_ggcg", RouteMeta.build(RouteType.ACTIVITY, GGCGSearchActivity.class, "/stock/search_ggcg", "stock", new HashMap<String, Integer>() {{put("type", 3); }}, -1, -2147483648));
    atlas.put("/stock/search_result_ggcg", RouteMeta.build(RouteType.ACTIVITY, GGCGSearchResultActivity.class, "/stock/search_result_ggcg", "stock", new HashMap<String, Integer>() {{put("executivesName", 8); put("companyName", 8); }}, -1, -2147483648));
    // The three extras here, endDate, stockId and startDate, all use code 8 and match those of
    // /stock/stock-holder exactly.
    atlas.put("/stock/secury-trade", RouteMeta.build(RouteType.ACTIVITY, SecuryTradeActivity.class, "/stock/secury-trade", "stock", new HashMap<String, Integer>() {{put("endDate", 8); put("stockId", 8); put("startDate", 8); }}, -1, -2147483648));
    atlas.put("/stock/self-select", RouteMeta.build(RouteType.FRAGMENT, StockSelfSelectFragment.class, "/stock/self-select", "stock", null, -1, -2147483648));
    atlas.put("/stock/sjfc", RouteMeta.build(RouteType.ACTIVITY, SJFCActivity.class, "/stock/sjfc", "stock", null, -1, -2147483648));
    atlas.put("/stock/smdt_detail", RouteMeta.build(RouteType.ACTIVITY, SMDTDetailActivity.class, "/stock/smdt_detail", "stock", null, -1, -2147483648));
    atlas.put("/stock/smlyb", RouteMeta.build(RouteType.ACTIVITY, NewSMLYBActivity.class, "/stock/smlyb", "stock", null, -1, -2147483648));
    // This entry and the next differ only by '-' versus '_' and open two different classes with
    // the same simple name. The unqualified name here resolves to the index-package class through
    // the import.
    atlas.put("/stock/smlyb-detail", RouteMeta.build(RouteType.ACTIVITY, SMLYBDetailActivity.class, "/stock/smlyb-detail", "stock", new HashMap<String, Integer>() {{put("endDate", 8); put("currentTab", 8); }}, -1, -2147483648));
    // The full package name is required because the simple name SMLYBDetailActivity is already
    // bound by import to the index-package class. This route declares no extras, while the hyphen
    // route declares endDate and currentTab.
    atlas.put("/stock/smlyb_detail", RouteMeta.build(RouteType.ACTIVITY, com.zenvora.qmx.quote.activity.SMLYBDetailActivity.class, "/stock/smlyb_detail", "stock", null, -1, -2147483648));
    atlas.put("/stock/stock-holder", RouteMeta.build(RouteType.ACTIVITY, StocksHolderActivity.class, "/stock/stock-holder", "stock", new HashMap<String, Integer>() {{put("endDate", 8); put("stockId", 8); put("startDate", 8); }}, -1, -2147483648));
    // The last FRAGMENT entry. Like /stock/optional and /stock/self-select it passes null, so
    // /stock/list is the only fragment with a declared extra.
    atlas.put("/stock/stock_in_block", RouteMeta.build(RouteType.FRAGMENT, StockInBlockFragment.class, "/stock/stock_in_block", "stock", null, -1, -2147483648));
    atlas.put("/stock/study_center", RouteMeta.build(RouteType.ACTIVITY, StudyCenterActivity.class, "/stock/study_center", "stock", null, -1, -2147483648));
    // Extends the start/end date trio of /stock/stock-holder with timeRange, which takes code 3
    // while the three dates keep code 8.
    atlas.put("/stock/survey-detail", RouteMeta.build(RouteType.ACTIVITY, SurveyDetailActivity.class, "/stock/survey-detail", "stock", new HashMap<String, Integer>() {{put("endDate", 8); put("stockId", 8); put("startDate", 8); put("timeRange", 3); }}, -1, -2147483648));
    // eventId and stockId, both with code 8.
    atlas.put("/stock/survey-organ", RouteMeta.build(RouteType.ACTIVITY, SurveyOrganizationsActivity.class, "/stock/survey-organ", "stock", new HashMap<String, Integer>() {{put("eventId", 8); put("stockId", 8); }}, -1, -2147483648));
    atlas.put("/stock/sykt", RouteMeta.build(RouteType.ACTIVITY, SYKTActivity.class, "/stock/sykt", "stock", null, -1, -2147483648));
    atlas.put("/stock/thousand-level", RouteMeta.build(RouteType.ACTIVITY, ThousandLevelDetailActivity.class, "/stock/thousand-level", "stock", null, -1, -2147483648));
    // Same toolId name and code as /stock/f10, though the destination is a different activity.
    atlas.put("/stock/tool-web", RouteMeta.build(RouteType.ACTIVITY, ToolWebActivity.class, "/stock/tool-web", "stock", new HashMap<String, Integer>() {{put("toolId", 8); }}, -1, -2147483648));
    atlas.put("/stock/xwjk", RouteMeta.build(RouteType.ACTIVITY, XiweiActivity.class, "/stock/xwjk", "stock", null, -1, -2147483648));
    atlas.put("/stock/zjdx", RouteMeta.build(RouteType.ACTIVITY, ZjdxActivity.class, "/stock/zjdx", "stock", null, -1, -2147483648));
    // Five extras: name and bkid with code 8, startTime and endTime with code 4, timeCheckPosition
    // with code 3. Like /stock/jgdx-detail it spells the id "bkid" in lower case.
    atlas.put("/stock/zjdx-detail", RouteMeta.build(RouteType.ACTIVITY, ZjdxDetailActivity.class, "/stock/zjdx-detail", "stock", new HashMap<String, Integer>() {{put("timeCheckPosition", 3); put("name", 8); put("bkid", 8); put("startTime", 4); put("endTime", 4); }}, -1, -2147483648));
    atlas.put("/stock/zlcm", RouteMeta.build(RouteType.ACTIVITY, NewZLCMActivity.class, "/stock/zlcm", "stock", null, -1, -2147483648));
    atlas.put("/stock/zlqcb", RouteMeta.build(RouteType.ACTIVITY, ZlqcbActivity.class, "/stock/zlqcb", "stock", null, -1, -2147483648));
    // The single extra "position" keeps code 3, matching its use on /stock/ggzjc-all.
    atlas.put("/stock/zlqcb-detail", RouteMeta.build(RouteType.ACTIVITY, ZlqcbDetailActivity.class, "/stock/zlqcb-detail", "stock", new HashMap<String, Integer>() {{put("position", 3); }}, -1, -2147483648));
    atlas.put("/stock/zlql", RouteMeta.build(RouteType.ACTIVITY, ZlqlActivity.class, "/stock/zlql", "stock", null, -1, -2147483648));
    // Another nested path under the same explicit group "stock", so it sits beside "/stock/zlql"
    // as a separate key rather than below it.
    atlas.put("/stock/zlql/pzlt", RouteMeta.build(RouteType.ACTIVITY, PZLTActivity.class, "/stock/zlql/pzlt", "stock", null, -1, -2147483648));
    atlas.put("/stock/zltj", RouteMeta.build(RouteType.ACTIVITY, ZLTJActivity.class, "/stock/zltj", "stock", null, -1, -2147483648));
    // The final put; the method returns nothing, so writing these entries into the caller's map is
    // its whole effect.
    atlas.put("/stock/zszf", RouteMeta.build(RouteType.ACTIVITY, ZszfActivity.class, "/stock/zszf", "stock", null, -1, -2147483648));
  }
}
