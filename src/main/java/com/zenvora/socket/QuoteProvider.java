/*
 * Provides market quotes over a long-lived socket as a singleton client. Callers register
 * listeners for stock categories: ordinary categories are subscribed on the server, and those that
 * QuoteWebSocketCompat.isNewStock accepts are handed to QuoteWebSocketCompat. Server replies and
 * pushes are parsed into Quote objects, stored in QuoteCache and passed through onNewQuote to the
 * registered QuoteContext entries. Two shared collections link the methods: mQuoteContexts records
 * who listens to what, and subscribedCategorySet records what the server has subscribed, growing
 * on successful subscribe replies and shrinking on successful unsubscribe replies. init must run
 * before register or any query, or checkIsInit throws.
 */
package com.zenvora.socket;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import bizsocket.base.JSONRequestConverter;
import bizsocket.core.ResponseHandler;
import bizsocket.rx2.BizSocketRxSupport;
import bizsocket.tcp.Packet;

import com.blankj.utilcode.util.LogUtils;
import com.dornevan.websocket.quote.QuoteWebSocketCompat;
import com.zenvora.http.bean.Category;
import com.zenvora.http.bean.Quote;
import com.zenvora.socket.cache.CategoryCache;
import com.zenvora.socket.cache.QuoteCache;
import com.zenvora.socket.internal.QmxCmd;
import com.zenvora.socket.internal.QmxJSONResponseConvert;
import com.zenvora.socket.internal.QmxSocketClient;
import com.zenvora.socket.quote.OnQuoteListener;
import com.zenvora.socket.quote.QuoteContext;
import com.zenvora.socket.quote.SafeOnQuoteListener;
import com.zenvora.socket.util.BizException;
import com.zenvora.socket.util.CategoryUtils;
import com.zenvora.socket.util.NoneNullHashSet;
import com.zenvora.socket.util.ProtocolUtil;
import com.zenvora.socket.util.Response;
import com.zenvora.socket.util.RetryWithDelay;
import com.zenvora.socket.util.SchedulerInvocationHandler;
import com.zenvora.socket.util.Utils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <ol>
 * <li>行情数据统一提供类
 * <li>单例模式
 * </ol>
 */
public final class QuoteProvider extends QmxSocketClient implements OnQuoteListener {
    /**
     * Delay in milliseconds between passes of the unused-subscription sweep: 180000 ms is three
     * minutes.
     */
    private static final long GC_UNUSED_QUOTE_SUBSCRIBE_INTERVAL = 180000L;
    private static final String TAG = QuoteProvider.class.getSimpleName();
    /**
     * 当前已经订阅过的行情标的列表
     */
    private final Set<Category> subscribedCategorySet =
            Collections.synchronizedSet(new NoneNullHashSet<Category>());
    /**
     * 采用CopyOnWriteArrayList是考虑可以在内部回调处执行删除操作
     */
    private final List<QuoteContext> mQuoteContexts = new CopyOnWriteArrayList<>();

    /**
     * 行情数据路由分发处理，目前只处理行情数据
     */
    @SuppressWarnings("unchecked")
    private final ResponseHandler quoteRouterResponseHandler = new ResponseHandler() {

        // Runs for every packet whose command value was registered in subscribeQuote. The
        // sequenceNo is compared against those command values, so it works as the command here.
        @Override
        public void sendSuccessMessage(int sequenceNo, ByteString byteString,
                                       Packet metaPacket) {
            // A JSONException from malformed content is caught and logged, so one bad packet only
            // drops that packet and never reaches the socket layer.
            try {
                JSONObject rootObject =
                        new JSONObject(metaPacket.getContent());
                if (ProtocolUtil.isSuccessResponse(rootObject)) {
                    // Only NOTIS_SNAPSHOOT pushes use parseQuoteList with false. Query and
                    // subscribe replies go through parseQuoteList2 with true, the same parser that
                    // querySnapshootOrSubscribe uses for its own replies.
                    boolean clearOldData = sequenceNo == QmxCmd.NOTIS_SNAPSHOOT
                            .getValue();
                    List<Quote> quotes = clearOldData ? Utils.parseQuoteList(rootObject, false) : Utils.parseQuoteList2(rootObject, true);
                    // 缓存行情数据
                    QuoteCache.getInstance().put(getContext(), quotes);
                    // Each parsed quote is read back from the cache by id, so listeners receive
                    // the object QuoteCache returns for that id rather than the freshly parsed
                    // instance.
                    for (Quote simpleQuote : quotes) {
                        //回调SDK中注册过监听的代码点
                        Quote quote = QuoteCache.getInstance().getQuoteById(getContext(), simpleQuote.getId());
                        onNewQuote(quote);
                    }
                }
            } catch (JSONException e) {
                LogUtils.d(TAG,
                        "Parse quote data err: " + e.getMessage());
            }
        }

        // Failures on the quote route are ignored; listeners just receive nothing for that packet.
        @Override
        public void sendFailureMessage(int sequenceNo, Throwable throwable) {

        }

    };
    /**
     * 标记是否已经初始化过，防止init()被多次调用
     */
    private boolean initialized = false;

    /**
     * Reschedules itself on every run, so once onAuthSuccess posts it, it repeats every
     * GC_UNUSED_QUOTE_SUBSCRIBE_INTERVAL.
     */
    private final Runnable unsubscribeUnusedQuoteRunnable = new Runnable() {

        @Override
        public void run() {
            // The sweep runs only while the socket reports connected and the bit with value 2 is
            // set in getFlags(). When either fails, this pass is skipped but the next one is still
            // scheduled.
            if (getSocketConnection().isConnected() && (getFlags() & 2) != 0)
                unsubscribeUnusedQuote();
            // Removing pending copies before posting keeps at most one run queued, even if
            // onAuthSuccess posted one as well.
            getHandler().removeCallbacks(
                    unsubscribeUnusedQuoteRunnable);
            getHandler().postDelayed(unsubscribeUnusedQuoteRunnable,
                    GC_UNUSED_QUOTE_SUBSCRIBE_INTERVAL);
        }
    };

    /**
     * Proxy over the BizSocket-generated SocketService. Every call goes through
     * SchedulerInvocationHandler before it reaches the real implementation.
     */
    private final SocketService api;

    /**
     * Private, so the only instance is the one QuoteProviderHolder creates. The API is bound to
     * this client, so its requests travel over this provider's socket.
     */
    private QuoteProvider() {
        //初始化请求方式，行情只有使用长连接
        SocketService api = new BizSocketRxSupport.Builder().bizSocket(this).requestConverter(new JSONRequestConverter()).responseConverter(new QmxJSONResponseConvert()).build().create(SocketService.class);
        //通过动态代理的方式来对SocketService进行切换线程的操作
        this.api = (SocketService) Proxy.newProxyInstance(
                SocketService.class.getClassLoader(),
                new Class[]{SocketService.class}, new SchedulerInvocationHandler(api));
    }

    /**
     * Static shortcut to the singleton's proxied service. Calling it creates the singleton if it
     * does not exist yet.
     */
    public static SocketService getApi() {
        return QuoteProvider.getInstance().api;
    }

    public static QuoteProvider getInstance() {
        return QuoteProviderHolder.INSTANCE;
    }

    /**
     * 初始化行情提供类，需要提供上下文对象以及socket环境配置
     *
     * @param context 上下文对象
     * @param config  socket环境配置
     */
    public void init(Context context, SocketConfig config) {
        // Later calls are ignored even when they pass a different context or config; the first
        // configuration stays in effect.
        if (initialized)
            return;
        initialized = true;
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // on to an Activity.
        setContext(context.getApplicationContext());
        setConfiguration(config);
        // 标的数据缓存过期时清除
        if (CategoryCache.getInstance().isExpire()) {
            CategoryCache.getInstance().clearAll(context);
        }
    }

    /**
     * Binds the quote router handler to three commands: query replies, subscribe replies and
     * NOTIS_SNAPSHOOT pushes. Without this call, server quotes never reach QuoteCache or the
     * listeners through the router.
     */
    public void subscribeQuote() {
        subscribe(this, QmxCmd.QUERY_SNAPSHOOT.getValue(), quoteRouterResponseHandler);
        subscribe(this, QmxCmd.SUBSCRIBE_SNAPSHOOT.getValue(), quoteRouterResponseHandler);
        subscribe(this, QmxCmd.NOTIS_SNAPSHOOT.getValue(), quoteRouterResponseHandler);
    }

    /**
     * 查询单个行情快照
     *
     * @param tag      调用对象
     * @param category 股票对象
     */
    public Observable<Map<Category, Quote>> querySnapshoot(Object tag,
                                                           final Category category) {
        // Wraps the single category in a one-element list and delegates to the collection
        // overload, which only queries and does not force a fresh request.
        return querySnapshoot(tag, new ArrayList<Category>() {
            private static final long serialVersionUID = 1L;

            {
                add(category);
            }
        });
    }

    /**
     * 查询多个行情快照
     *
     * @param tag                调用对象
     * @param categoryCollection 股票列表
     */
    public Observable<Map<Category, Quote>> querySnapshoot(Object tag,
                                                           Collection<Category> categoryCollection) {
        // subscribe=false means subscribedCategorySet is never extended. forceQuerySnapshoot=false
        // means cached quotes may be returned without any request.
        return querySnapshootOrSubscribe(tag, categoryCollection, false, false);
    }

    /**
     * 获取某股票的快照行情
     *
     * @param quoteId 行情id
     * @return 行情对象
     */
    public Quote getQuoteSnapshot(String quoteId) {
        // Reads only QuoteCache and sends nothing, so a category that was never queried or pushed
        // gives whatever the cache returns for an unknown id.
        return QuoteCache.getInstance().getQuoteById(getContext(), quoteId);
    }

    /**
     * 监听某些通知
     *
     * @param tag     调用对象
     * @param qmxCmd  通知类型
     * @param handler 通知监听回调对象
     */
    public void registerNotify(Object tag, QmxCmd qmxCmd, ResponseHandler handler) {
        // Forwards the command's numeric value to the base client's subscribe, so the handler is
        // keyed by the caller's tag and can be released with that tag.
        subscribe(tag, qmxCmd.getValue(), handler);
    }

    /**
     * 注册监听单个标的行情数据推送
     *
     * @param tag      调用对象，标识该方法的调用者，用于后面取消注册时使用
     * @param category 证券标的
     */
    public void register(Object tag, final Category category, OnQuoteListener listener) {
        register(tag, new ArrayList<Category>() {
            private static final long serialVersionUID = 1L;

            {
                add(category);
            }
        }, listener);
    }

    /**
     * 注册监听多个标的行情数据推送
     *
     * @param tag                  调用对象，标识该方法的调用者，用于后面取消注册时使用
     * @param categoryCollection：证券标的集合
     */
    public void register(Object tag,
                         Collection<Category> categoryCollection,
                         OnQuoteListener listener) {
        // Throws IllegalStateException before any work if init has not supplied a context and a
        // config.
        checkIsInit();
        if (categoryCollection == null) {
            return;
        }
        //只收录有效且不为空的Category信息
        final Set<Category> newCategorySet =
                new NoneNullHashSet<>();

        List<Category> newStockList = new ArrayList<>();
        List<Category> unstockList = new ArrayList<>();

        // Splits the input: new stocks go to QuoteWebSocketCompat, while all other categories are
        // kept both as a list for server subscription and as a set for this provider's context.
        for (Category category : categoryCollection) {
            if (category == null || !(category instanceof Category)) {
                continue;
            }
            if (QuoteWebSocketCompat.isNewStock(category)) {
                newStockList.add(category);
            } else {
                unstockList.add(category);
                newCategorySet.add(category);
            }
        }

        //次新股交由QuoteWebSocketCompat注册
        if (!newStockList.isEmpty()) {
            // New stocks are handed off before the tag and listener null checks, so a call that
            // lists only new stocks never throws here, even with a null tag.
            QuoteWebSocketCompat.register(tag, newStockList, listener);
        }
        //不存在任何老股，直接结束
        if (unstockList.isEmpty()) {
            return;
        }

        // These checks run only when at least one ordinary stock is present.
        if (tag == null) {
            throw new IllegalArgumentException("tag con not be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("quote listener con not be null");
        }
        // The three branches only choose a log message; they do not change registration.
        if (tag instanceof Activity) {
            if (!getConfiguration().isLifecycle())
                LogUtils.v(TAG,
                        "Tag is activity,please call QuoteProvider.getInstance().unregister(Antivity tag) when the activity is destroyed");
        } else if (isFragment(tag)) {
            LogUtils.v(TAG,
                    "Tag is fragment,please call QuoteProvider.getInstance().unregister(Fragment tag) when the fragment is destroyed");
        } else {
            LogUtils.v(TAG,
                    "Please call QuoteProvider.getInstance().unregister(Object tag) when the current context is destroyed");
        }

        boolean existSameQuoteContext = false;
        boolean existSameSize = false;
        QuoteContext quoteContext = null;
        // A context matches only when both tag and listener are the same objects (==). The same
        // tag with a different listener creates a separate context.
        for (QuoteContext tempContext : mQuoteContexts) {
            if (tag == tempContext.tag &&
                    listener == tempContext.listener) {
                existSameQuoteContext = true;
                int oldSize = tempContext.categorySet.size();
                tempContext.categorySet.addAll(newCategorySet);
                // existSameSize is true only when the merge added at least one category. Example:
                // a context holding {A}, re-registered with {A}, stays at size 1, so the cached
                // quotes are replayed and the call returns with no request.
                existSameSize = tempContext.categorySet.size() > oldSize;
                quoteContext = tempContext;
                break;
            }
        }

        //已注册且没有新增标的，回调缓存后直接返回
        if (existSameQuoteContext && !existSameSize) {
            quoteContext.callback(QuoteCache.getInstance()
                    .getQuoteCacheMap());
            return;
        }

        if (!existSameQuoteContext) {
            quoteContext =
                    new QuoteContext(tag, newCategorySet, listener);
            mQuoteContexts.add(quoteContext);
        }

        // Replays the whole cache map to the context straight away, so the listener can show known
        // prices before any server reply.
        quoteContext.callback(QuoteCache.getInstance()
                .getQuoteCacheMap());

        //已经订阅过的Category
        Set<Category> subscribedCategorySet = getSubscribedCategorySet();
        //需要新进行订阅的Category
        Set<Category> needSubscribeSet = new HashSet<>();
        // Compares against the full unstockList, not only the categories just added. Categories
        // already subscribed on behalf of other contexts are therefore not requested again.
        for (Category newCategory : unstockList) {
            if (!subscribedCategorySet.contains(newCategory))
                needSubscribeSet.add(newCategory);
        }

        //没有需要新订阅的证券标的，直接回调缓存数据
        if (needSubscribeSet.isEmpty()) {
            quoteContext.callback(QuoteCache.getInstance().getQuoteCacheMap());
            return;
        }

        //实际订阅行情
        subscribe(this, needSubscribeSet).retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Map<Category, Quote>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(Map<Category, Quote> map) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached only after RetryWithDelay stops retrying; the failure is just
                        // logged.
                        LogUtils.d(TAG, "subscribe fail : " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Tests for the androidx Fragment type only.
     */
    private boolean isFragment(Object tag) {
        return tag instanceof Fragment;
    }

    /**
     * 恢复行情回调的接收，可以放在类似Activity/Fragment的onResume()中
     *
     * @param tag 调用对象
     */
    public void resume(Object tag) {
        if (tag == null)
            return;

        // New-stock registrations are resumed through QuoteWebSocketCompat before this provider's
        // own contexts.
        QuoteWebSocketCompat.resume(tag);
        for (QuoteContext quoteContext : mQuoteContexts) {
            // The object passed in may be either the tag or the listener. A match on either sets
            // both flags, and pause clears only the flag for the side that matched.
            if (quoteContext.tag == tag || quoteContext.listener == tag) {
                quoteContext.resume = true;
                quoteContext.listenerResume = true;
                // 立刻回调缓存的行情数据
                quoteContext
                        .callback(QuoteCache.getInstance().getQuoteCacheMap());
                if (quoteContext.tag == tag)
                    LogUtils.d(TAG,
                            "Resume quote callback by tag: " + tag);
                else
                    LogUtils.d(TAG,
                            "Resume quote callback by listener: " + tag);

            }
        }
    }

    /**
     * 停止行情回调的接收，可以放在类似Activity/Fragment的onPause()中
     *
     * @param tag 调用对象
     */
    public void pause(Object tag) {
        // A null tag is ignored, as in resume, unregister and destroy.
        if (tag == null)
            return;

        QuoteWebSocketCompat.pause(tag);

        for (QuoteContext quoteContext : mQuoteContexts) {
            // When the object is the tag, only resume is cleared; when it is the listener of
            // another context, only listenerResume is cleared. The else-if means one context never
            // has both flags cleared by a single call.
            if (quoteContext.tag == tag) {
                quoteContext.resume = false;
                LogUtils.d(TAG,
                        "Stop quote callback by tag: " + tag);
            } else if (quoteContext.listener == tag) {
                quoteContext.listenerResume = false;
                LogUtils.d(TAG,
                        "Stop quote callback by listener: " + tag);
            }
        }
    }

    /**
     * 取消监听某标的行情
     *
     * @param tag      调用对象
     * @param category 股票对象
     */
    public void unregister(Object tag, final Category category) {
        // Wraps the single category in a one-element list for the collection overload.
        unregister(tag, new ArrayList<Category>() {
            private static final long serialVersionUID = 1L;

            {
                add(category);
            }
        });
    }

    /**
     * 取消监听多个标的行情
     *
     * @param tag                调用对象
     * @param categoryCollection 股票列表
     */
    public void unregister(Object tag,
                           Collection<Category> categoryCollection) {
        // A null tag or an empty or null collection returns with no request at all.
        if (tag == null || categoryCollection == null
                || categoryCollection.isEmpty()) {
            return;
        }

        List<Category> newStockList = new ArrayList<>();
        List<Category> unstockList = new ArrayList<>();
        // Only the first context whose tag is the same object is changed, because of the break. If
        // no context has this tag, both lists stay empty, no new stock is forwarded, and the
        // unsubscribe below ends in the logged error path.
        for (QuoteContext quoteContext : mQuoteContexts) {
            if (quoteContext.tag == tag) {
                for (Category category : categoryCollection) {
                    if (QuoteWebSocketCompat.isNewStock(category)) {
                        newStockList.add(category);
                    } else {
                        unstockList.add(category);
                    }

                    quoteContext.categorySet.remove(category);
                }
                break;
            }
        }

        if (!newStockList.isEmpty()) {
            QuoteWebSocketCompat.unregister(tag, newStockList);
        }
        // Ordinary stocks that another context still lists stay subscribed.
        for (QuoteContext quoteContext : mQuoteContexts) {
            // Example: A is listed by contexts X and Y. unregister(X, A) removes A from X, Y still
            // holds A, so A is dropped from the list and stays subscribed.
            unstockList.removeAll(quoteContext.categorySet);
        }
        // The server unsubscribe is sent for every remaining ordinary stock. Errors are only logged.
        unsubscribe(tag, unstockList)
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(Response<String> response) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(TAG, "unsubscribe fail : " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 取消当前tag的所有行情回调以及订阅
     *
     * @param tag 调用对象
     */
    public void destroy(Object tag) {
        // A null tag returns before anything is released.
        if (tag == null) {
            return;
        }
        // New-stock registrations for this tag are released through QuoteWebSocketCompat first.
        QuoteWebSocketCompat.destroy(tag);
        // Matches are collected and removed in one call after the loop. Over a
        // CopyOnWriteArrayList this removes them all together and copies the backing array only
        // once.
        Set<QuoteContext> contextSet = new HashSet<>();
        for (QuoteContext quoteContext : mQuoteContexts) {
            OnQuoteListener listener = quoteContext.listener;
            if (quoteContext.tag == tag || listener == tag) {
                contextSet.add(quoteContext);

                if (quoteContext.tag == tag)
                    LogUtils.d(TAG,
                            "Destroy quote callback by tag: " + tag);
                else
                    LogUtils.d(TAG,
                            "Destroy quote callback by listener: " + tag);
            }

            // SafeOnQuoteListener持有的对象已被释放时，同样移除该回调
            if (listener instanceof SafeOnQuoteListener
                    && ((SafeOnQuoteListener) listener).getObject() == null) {
                // Any destroy call also sweeps contexts whose SafeOnQuoteListener no longer holds
                // its object, whatever tag they have.
                contextSet.add(quoteContext);
                LogUtils.d(TAG, "Destroy quote callback");
            }
        }
        // No server unsubscribe is sent for the categories these contexts listed; the periodic
        // sweep in unsubscribeUnusedQuote can drop the ones no context still needs.
        mQuoteContexts.removeAll(contextSet);
        cancel(tag);
        unsubscribe(tag);
    }

    /**
     * Narrows the base configuration to SocketConfig, which is the type init passes to
     * setConfiguration.
     */
    @Override
    public SocketConfig getConfiguration() {
        return (SocketConfig) super.getConfiguration();
    }

    /**
     * Returns the live shared set, not a copy, so callers that add or remove items change what the
     * provider treats as subscribed.
     */
    public Set<Category> getSubscribedCategorySet() {
        return subscribedCategorySet;
    }

    @Override
    public void onNewQuote(Quote quote) {
        // Null or invalid quotes are dropped before any listener sees them.
        if (quote == null || !quote.isValid())
            return;
        // Every context receives every valid quote; the CopyOnWriteArrayList lets a callback
        // remove contexts without breaking this loop.
        for (QuoteContext quoteContext : mQuoteContexts)
            quoteContext.callback(quote);
    }

    /**
     * Called at the start of register and of every request builder, so using the provider before
     * init fails fast with IllegalStateException.
     */
    public void checkIsInit() {
        if (getContext() == null || getConfiguration() == null) {
            throw new IllegalStateException("context == null || config == null");
        }
    }

    @Override
    protected void onReconnectSuccess(final Runnable afterReconnectProcess) {
        // The base handling runs first. afterReconnectProcess is run exactly once, either here or
        // in one of the observer callbacks below.
        super.onReconnectSuccess(afterReconnectProcess);
        Set<Category> categorySet = getSubscribedCategorySet();
        if (categorySet == null || categorySet.isEmpty()) {
            afterReconnectProcess.run();
            return;
        }
        // reconnection=true forces every subscribed category to be requested again, skipping the
        // cache shortcut in querySnapshootOrSubscribe.
        subscribe(this, categorySet, true)
                .retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Map<Category, Quote>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Map<Category, Quote> value) {
                        // The continuation runs after the first successful resubscribe reply.
                        afterReconnectProcess.run();
                        LogUtils.d(TAG, "Resubscribe quote when reconnect success....");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The continuation also runs once retries are exhausted, so reconnect
                        // processing is not blocked by a failed resubscribe.
                        afterReconnectProcess.run();
                        LogUtils.d(TAG, "Resubscribe quote when reconnect fail....");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * A null category gives an error Observable instead of throwing; otherwise it becomes a
     * one-element set.
     */
    private Observable<Response<String>> unsubscribe(Object tag,
                                                     Category category) {
        if (category == null) {
            return Observable.error(new BizException("category can not be null!!!"));
        }

        checkIsInit();
        Set<Category> categorySet = new HashSet<>();
        categorySet.add(category);

        return unsubscribe(tag, categorySet);
    }

    private Observable<Response<String>> unsubscribe(Object tag,
                                                     Collection<Category> categoryCollection) {
        // Returns an error Observable for a null or empty collection, so nothing is sent and the
        // caller's onError receives a BizException.
        if (categoryCollection == null || categoryCollection.isEmpty()) {
            return Observable.error(new BizException("CategorySet can not be null or epmty!!!"));
        }

        checkIsInit();
        // The input is copied to a set, so duplicate categories are sent once and later changes to
        // the caller's collection do not affect this request.
        final Set<Category> categorySet = new HashSet<>();
        categorySet.addAll(categoryCollection);
        return getApi().unsubscribeSnapshoot(tag,
                CategoryUtils.getUnsubscribeRequestParams(categorySet))
                .doOnNext(new Consumer<Response<String>>() {

                    @Override
                    public void accept(Response<String> responseData)
                            throws Exception {
                        // Categories leave the shared subscribed set only when the server confirms
                        // success. On failure they stay listed and can be picked up by a later
                        // sweep.
                        if (isSuccessResponse(responseData)) {
                            Collection<Category> _categorySet =
                                    getSubscribedCategorySet();
                            for (Category category : categorySet) {
                                _categorySet.remove(category);
                            }
                        }
                    }
                });
    }

    /**
     * 清除已经没有在使用的标的
     */
    private void unsubscribeUnusedQuote() {
        // Works on a copy of the subscribed set, so removeAll below does not touch the shared set;
        // that set changes only on a successful reply.
        @SuppressWarnings("unchecked")
        ArrayList<Category> removeableCategoryList =
                new ArrayList<>(getSubscribedCategorySet());
        if (removeableCategoryList.isEmpty()) {
            return;
        }
        List<Category> coreCategoryList = new ArrayList<>();
        for (QuoteContext quoteContext : mQuoteContexts) {
            for (Category category : quoteContext.categorySet) {
                coreCategoryList.add(category);
            }
        }
        //过滤在使用的证券标的
        removeableCategoryList.removeAll(coreCategoryList);
        if (removeableCategoryList.isEmpty()) {
            LogUtils.d(TAG,
                    "Skip unsubscribeUnusedQuote...");
            return;
        }
        LogUtils.d(TAG, "GC unsubscribe unused quote...");
        // Sent under the provider's own tag; replies and errors are ignored, and the next sweep
        // tries again for anything still listed.
        unsubscribe(this, removeableCategoryList).subscribe(new Observer<Response<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<String> value) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Each successful authentication restarts the sweep timer, so the first sweep comes three
     * minutes after the latest authentication.
     */
    @Override
    protected void onAuthSuccess(JSONObject rootObject) {
        getHandler().removeCallbacks(unsubscribeUnusedQuoteRunnable);
        getHandler().postDelayed(
                unsubscribeUnusedQuoteRunnable,
                GC_UNUSED_QUOTE_SUBSCRIBE_INTERVAL);
    }

    /**
     * Rejects only a null array; the varargs are copied into a set, so duplicates collapse before
     * the request is built.
     */
    private Observable<Map<Category, Quote>> subscribe(Object tag,
                                                       Category... categoryCollection) {
        if (categoryCollection == null) {
            return Observable.error(new BizException("Category can not be null!!!"));
        }

        checkIsInit();
        Set<Category> categorySet = new HashSet<>();
        Collections.addAll(categorySet, categoryCollection);

        return subscribe(tag, categorySet);
    }

    /**
     * Subscribes without forcing a fresh snapshot, so categories that are already subscribed and
     * cached can be answered from the cache.
     */
    private Observable<Map<Category, Quote>> subscribe(Object tag,
                                                       Collection<Category> categoryCollection) {
        return subscribe(tag, categoryCollection, false);
    }

    /**
     * subscribe=true means a successful reply adds the requested categories to
     * subscribedCategorySet.
     */
    private Observable<Map<Category, Quote>> subscribe(Object tag,
                                                       final Collection<Category> categoryCollection, boolean reconnection) {
        return querySnapshootOrSubscribe(tag, categoryCollection, true, reconnection);
    }

    /**
     * Public variant that only queries snapshots and never extends subscribedCategorySet, while
     * still letting the caller force a fresh request.
     */
    public Observable<Map<Category, Quote>> subscribeSnap(Object tag,
                                                          final Collection<Category> categoryCollection, boolean reconnection) {
        return querySnapshootOrSubscribe(tag, categoryCollection, false, reconnection);
    }

    private Observable<Map<Category, Quote>> querySnapshootOrSubscribe(Object tag,
                                                                       Collection<Category> categoryCollection, final boolean subscribe,
                                                                       boolean forceQuerySnapshoot) {
        // Returns an error Observable for a null or empty collection, so nothing is sent.
        if (categoryCollection == null || categoryCollection.isEmpty()) {
            return Observable.error(new BizException("CategorySet can not be null or epmty!!!"));
        }

        final Set<Category> categorySet = new HashSet<>();
        categorySet.addAll(categoryCollection);
        checkIsInit();
        final Set<Category> needQuerySnapshootCategorySet = new HashSet<>();
        // Without forcing, the request carries only categories not yet subscribed. When all of
        // them are subscribed and the cache holds a quote for each, the cached map is returned at
        // once and no request is sent.
        if (!forceQuerySnapshoot) {
            for (Category category : categorySet) {
                //过滤已经订阅过的内容
                if (!getSubscribedCategorySet().contains(category)) {
                    needQuerySnapshootCategorySet.add(category);
                }
            }
            // 查询当前请求的标的是否已经存在行情快照
            Map<Category, Quote> partialQuotes =
                    QuoteCache.getInstance()
                            .getQuoteMapByCategorySet(getContext(), categorySet);
            if (needQuerySnapshootCategorySet.isEmpty()
                    && partialQuotes.size() == categorySet.size()) {
                LogUtils.d(TAG,
                        "already query_snapshoot, just ignore!!");
                return Observable.just(partialQuotes);
            }
        } else {
            // When forced, every requested category is sent, whatever is subscribed or cached.
            needQuerySnapshootCategorySet.addAll(categorySet);
        }

        LogUtils.d(TAG,
                "Resubscribe quote when reconnect");

        for (Category category : needQuerySnapshootCategorySet) {
            LogUtils.d(TAG,
                    "prepare query_snapshoot: " + category.toString());
        }

        // The request lists only needQuerySnapshootCategorySet, but the reply is mapped over the
        // full categorySet, so quotes for categories that were left out come from the cache.
        return (subscribe ? getApi().subscribeQuote(tag,
                CategoryUtils.getSubscribeRequestParams(needQuerySnapshootCategorySet, true))
                : getApi().querySnapshoot(tag,
                CategoryUtils.getQuerySnapshootRequestParams(
                        needQuerySnapshootCategorySet, true))).map(new Function<Response<String>, Map<Category, Quote>>() {

            @Override
            public Map<Category, Quote> apply(Response<String> responseData)
                    throws Exception {
                JSONObject rootObject = null;
                try {
                    // A JSONException is only printed, leaving rootObject null, and the result
                    // then depends on how ProtocolUtil.isSuccessResponse treats null.
                    rootObject =
                            new JSONObject(responseData.getResponseString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 判断数据的有效性
                if (ProtocolUtil.isSuccessResponse(rootObject)) {
                    //存储缓存订阅的快照列表
                    CategoryCache.getInstance().put(getContext(), needQuerySnapshootCategorySet);
                    // 缓存行情
                    List<Quote> quotes =
                            Utils.parseQuoteList2(rootObject, true);
                    QuoteCache.getInstance().put(getContext(),
                            quotes);

                    // 缓存订阅过的标的
                    if (subscribe) {
                        // The full requested set is marked subscribed, not only the subset that
                        // was sent.
                        getSubscribedCategorySet().addAll(categorySet);
                    }

                    // 从缓存中重新取一下请求标的的行情数据
                    return QuoteCache.getInstance().getQuoteMapByCategorySet(
                            getContext(),
                            categorySet);
                } else {
                    // A failed reply becomes an error in the stream; callers that chain
                    // retryWhen(new RetryWithDelay()) retry on it.
                    throw new RuntimeException(ProtocolUtil.getErrorMsg(rootObject));
                }
            }
        });
    }

    /**
     * Decides success in three steps: if the body is not JSON, ProtocolUtil decides; if "ret" is
     * the string "0", it is a success; otherwise ProtocolUtil decides. Example: {"ret":"0"} gives
     * true, while {} reads "ret" as the default "1" and falls through to ProtocolUtil.
     */
    private static boolean isSuccessResponse(Response<String> responseData) {
        JSONObject rootObject = null;
        String responseStr = responseData.getResponseString();
        boolean isSuccess = false;
        try {
            rootObject = new JSONObject(responseStr);
        } catch (JSONException e) {
            return ProtocolUtil.isSuccessResponse(responseData);
        }
        isSuccess = "0".equals(rootObject.optString("ret", "1"));
        return isSuccess ? true : ProtocolUtil
                .isSuccessResponse(responseData);
    }

    private boolean stockIsYuanIndex(Category category) {
        if (category == null) {
            return false;
        }
        return category.getStockType() == 1 &&
                category.getId().startsWith("QI");

    }

    /**
     * 行情数据提供器的实例静态单例类
     */
    private static class QuoteProviderHolder {
        /**
         * The JVM initialises this holder class once, on the first getInstance call, so the
         * singleton is created lazily and only once.
         */
        private static final QuoteProvider INSTANCE = new QuoteProvider();
    }

}
