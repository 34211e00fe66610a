/*
 * Fills a caller-supplied map with the thirty routes of the "me" group, all activities, each keyed
 * by the path string also passed to RouteMeta.build and tagged with group "me". Thirteen entries
 * declare parameter maps that mix codes 8, 0 and 9. A route with no parameters passes null instead
 * of an empty map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvora.profile.activity.AboutCopyrightActivity;
import com.zenvora.profile.activity.AboutProtocalsActivity;
import com.zenvora.profile.activity.AboutQmxActivity;
import com.zenvora.profile.activity.AboutUsActivity;
import com.zenvora.profile.activity.AccountActivity;
import com.zenvora.profile.activity.CancelAccountActivity;
import com.zenvora.profile.activity.CancelAccountResultActivity;
import com.zenvora.profile.activity.DiscountTicketActivity;
import com.zenvora.profile.activity.HotActivityActivity;
import com.zenvora.profile.activity.IdentifyActivity;
import com.zenvora.profile.activity.InfoCollectionActivity;
import com.zenvora.profile.activity.InstructionActivity;
import com.zenvora.profile.activity.IntroduceActivity;
import com.zenvora.profile.activity.InvestmentAdviserActivity;
import com.zenvora.profile.activity.MeActivity;
import com.zenvora.profile.activity.MessageCenterActivity;
import com.zenvora.profile.activity.MessageDetailActivity;
import com.zenvora.profile.activity.MySubscribeActivity;
import com.zenvora.profile.activity.PaySuccessActivity;
import com.zenvora.profile.activity.ProductIntroduceActivity;
import com.zenvora.profile.activity.ProductTryActivity;
import com.zenvora.profile.activity.ProtocalActivity;
import com.zenvora.profile.activity.PurchaseActivity;
import com.zenvora.profile.activity.RiskConfirmActivity;
import com.zenvora.profile.activity.RiskEvaluationActivity;
import com.zenvora.profile.activity.UserInfoActivity;
import com.zenvora.profile.activity.VipActivity;
import com.zenvora.profile.activity.VipApplyActivity;
import com.zenvora.profile.feedback.FeedbackActivity;
import com.zenvora.profile.order.NewMyOrderActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$me implements IRouteGroup {
  /**
   * Entries are put in alphabetical order of path, but the order has no effect because every key
   * is distinct; a repeated key would replace the earlier entry.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/me/about", RouteMeta.build(RouteType.ACTIVITY, AboutUsActivity.class, "/me/about", "me", null, -1, -2147483648));
    atlas.put("/me/about-copyright", RouteMeta.build(RouteType.ACTIVITY, AboutCopyrightActivity.class, "/me/about-copyright", "me", null, -1, -2147483648));
    atlas.put("/me/about-protocal", RouteMeta.build(RouteType.ACTIVITY, AboutProtocalsActivity.class, "/me/about-protocal", "me", null, -1, -2147483648));
    atlas.put("/me/about-qmx", RouteMeta.build(RouteType.ACTIVITY, AboutQmxActivity.class, "/me/about-qmx", "me", null, -1, -2147483648));
    atlas.put("/me/account", RouteMeta.build(RouteType.ACTIVITY, AccountActivity.class, "/me/account", "me", null, -1, -2147483648));
    // The path "/me/activity" leads to HotActivityActivity; "activity" here is part of the route
    // name, not the RouteType.
    atlas.put("/me/activity", RouteMeta.build(RouteType.ACTIVITY, HotActivityActivity.class, "/me/activity", "me", null, -1, -2147483648));
    atlas.put("/me/adviser", RouteMeta.build(RouteType.ACTIVITY, InvestmentAdviserActivity.class, "/me/adviser", "me", null, -1, -2147483648));
    atlas.put("/me/cancel-account", RouteMeta.build(RouteType.ACTIVITY, CancelAccountActivity.class, "/me/cancel-account", "me", null, -1, -2147483648));
    atlas.put("/me/cancel-account-result", RouteMeta.build(RouteType.ACTIVITY, CancelAccountResultActivity.class, "/me/cancel-account-result", "me", null, -1, -2147483648));
    // id with code 8 also appears on the identify, info-collection, message-detail, pay-success
    // and risk routes; productName appears only here.
    atlas.put("/me/confirm", RouteMeta.build(RouteType.ACTIVITY, RiskConfirmActivity.class, "/me/confirm", "me", new HashMap<String, Integer>() {{put("id", 8); put("productName", 8); }}, -1, -2147483648));
    atlas.put("/me/discount-ticket", RouteMeta.build(RouteType.ACTIVITY, DiscountTicketActivity.class, "/me/discount-ticket", "me", null, -1, -2147483648));
    atlas.put("/me/feedback", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/me/feedback", "me", null, -1, -2147483648));
    // "/me/home" is an activity route, while "/home/home" in the home group is a fragment route;
    // the two keys do not collide.
    atlas.put("/me/home", RouteMeta.build(RouteType.ACTIVITY, MeActivity.class, "/me/home", "me", null, -1, -2147483648));
    atlas.put("/me/identify", RouteMeta.build(RouteType.ACTIVITY, IdentifyActivity.class, "/me/identify", "me", new HashMap<String, Integer>() {{put("id", 8); }}, -1, -2147483648));
    atlas.put("/me/info-collection", RouteMeta.build(RouteType.ACTIVITY, InfoCollectionActivity.class, "/me/info-collection", "me", new HashMap<String, Integer>() {{put("name", 8); put("identity", 8); put("id", 8); }}, -1, -2147483648));
    atlas.put("/me/instruction", RouteMeta.build(RouteType.ACTIVITY, InstructionActivity.class, "/me/instruction", "me", null, -1, -2147483648));
    atlas.put("/me/introduce", RouteMeta.build(RouteType.ACTIVITY, IntroduceActivity.class, "/me/introduce", "me", new HashMap<String, Integer>() {{put("title", 8); put("type", 8); put("url", 8); }}, -1, -2147483648));
    atlas.put("/me/message", RouteMeta.build(RouteType.ACTIVITY, MessageCenterActivity.class, "/me/message", "me", new HashMap<String, Integer>() {{put("type", 8); }}, -1, -2147483648));
    atlas.put("/me/message-detail", RouteMeta.build(RouteType.ACTIVITY, MessageDetailActivity.class, "/me/message-detail", "me", new HashMap<String, Integer>() {{put("id", 8); }}, -1, -2147483648));
    // The class comes from the order package rather than the activity package that holds most
    // classes in this group; the key holds only the path.
    atlas.put("/me/order", RouteMeta.build(RouteType.ACTIVITY, NewMyOrderActivity.class, "/me/order", "me", null, -1, -2147483648));
    // Three codes appear in one map: id uses 8, isFromOrderList uses 0 and productInfo uses 9.
    // Code 0 also marks isReNew on the next line and immediatelyFinish on product-try.
    atlas.put("/me/pay-success", RouteMeta.build(RouteType.ACTIVITY, PaySuccessActivity.class, "/me/pay-success", "me", new HashMap<String, Integer>() {{put("id", 8); put("isFromOrderList", 0); put("productInfo", 9); }}, -1, -2147483648));
    atlas.put("/me/product", RouteMeta.build(RouteType.ACTIVITY, ProductIntroduceActivity.class, "/me/product", "me", new HashMap<String, Integer>() {{put("isReNew", 0); }}, -1, -2147483648));
    // The largest parameter map in this group, with six names: five use code 8 and
    // immediatelyFinish uses 0.
    atlas.put("/me/product-try", RouteMeta.build(RouteType.ACTIVITY, ProductTryActivity.class, "/me/product-try", "me", new HashMap<String, Integer>() {{put("toolId", 8); put("productId", 8); put("data", 8); put("immediatelyFinish", 0); put("url", 8); put("scene", 8); }}, -1, -2147483648));
    // protocal, like productInfo and vipApply, is registered with code 9 rather than 8.
    atlas.put("/me/protocal", RouteMeta.build(RouteType.ACTIVITY, ProtocalActivity.class, "/me/protocal", "me", new HashMap<String, Integer>() {{put("protocal", 9); }}, -1, -2147483648));
    // productId uses code 8 here and on product-try, so both routes register it with the same
    // code.
    atlas.put("/me/purchase", RouteMeta.build(RouteType.ACTIVITY, PurchaseActivity.class, "/me/purchase", "me", new HashMap<String, Integer>() {{put("productId", 8); put("roomId", 8); }}, -1, -2147483648));
    // This entry and pay-success both pair id (8) with productInfo (9).
    atlas.put("/me/risk", RouteMeta.build(RouteType.ACTIVITY, RiskEvaluationActivity.class, "/me/risk", "me", new HashMap<String, Integer>() {{put("id", 8); put("productInfo", 9); }}, -1, -2147483648));
    atlas.put("/me/subscribe", RouteMeta.build(RouteType.ACTIVITY, MySubscribeActivity.class, "/me/subscribe", "me", null, -1, -2147483648));
    atlas.put("/me/user", RouteMeta.build(RouteType.ACTIVITY, UserInfoActivity.class, "/me/user", "me", null, -1, -2147483648));
    atlas.put("/me/vip", RouteMeta.build(RouteType.ACTIVITY, VipActivity.class, "/me/vip", "me", null, -1, -2147483648));
    // vipApply, with code 9, is the sole parameter of the last entry, which like every entry here
    // ends with -1 and Integer.MIN_VALUE.
    atlas.put("/me/vip-apply", RouteMeta.build(RouteType.ACTIVITY, VipApplyActivity.class, "/me/vip-apply", "me", new HashMap<String, Integer>() {{put("vipApply", 9); }}, -1, -2147483648));
  }
}
