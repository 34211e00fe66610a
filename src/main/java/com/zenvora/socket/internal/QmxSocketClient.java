/*
 * Keeps a long-lived socket connection logged in with an account and keeps the session alive. The
 * two public connect methods and doReconnect all build on the private connect(String, boolean).
 * That method opens the connection, sends a LOGIN request and reports the reply through an Rx
 * Observable. The socket connection's reconnect callback leads back into doReconnect, which
 * repeats the same login with fromReconnect set. Progress is tracked as bits in mFlags through
 * updateFlags, and a heartbeat watchdog on mHandler fails the connection when a sent heartbeat
 * gets no reply within a minute.
 */
package com.zenvora.socket.internal;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import bizsocket.android.AndroidBizSocket;
import bizsocket.core.AbstractBizSocket;
import bizsocket.core.RequestContext;
import bizsocket.core.RequestQueue;
import bizsocket.core.ResponseHandler;
import bizsocket.tcp.Packet;
import bizsocket.tcp.PacketFactory;
import bizsocket.tcp.PacketListener;
import bizsocket.tcp.Request;
import bizsocket.tcp.SocketConnection;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.zenvora.socket.ApiException;
import com.zenvora.socket.util.ProtocolUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BooleanSupplier;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketException;
import java.util.concurrent.TimeUnit;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 长连接客户端主类
 */
public class QmxSocketClient extends AndroidBizSocket{
    private static final String TAG = QmxSocketClient.class.getSimpleName();

    /**
     * Application context stored by setContext; it stays null until setContext is called.
     */
    private Context mContext;
    // 位标志：1 重连中，2 已登录，4 连接中
    private volatile int mFlags;
    /**
     * Account of the latest connect attempt, set on every subscription before connecting.
     * doReconnect logs in again with it, and the watch loop compares against it to decide when to
     * stop retrying.
     */
    private String mLoginacc;
    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * the client, and that thread must have one. It runs the heartbeat watchdog and is passed to
     * every request context.
     */
    private final Handler mHandler = new Handler();
    /**
     * True when the last successful login came from the reconnect or watch path; a later plain
     * connect then unbinds the reconnection manager before connecting.
     */
    private boolean mFromReconnect;

    public QmxSocketClient() {
        // Heartbeat watchdog: each sent heartbeat schedules mHeartBeatTraceRunnable 60 s ahead,
        // and any incoming heartbeat packet cancels every pending post of it. A heartbeat sent at
        // t=0 with no reply by t=60 s makes the runnable fail the connection.
        getSocketConnection().addPacketListener(new PacketListener() {
            @Override
            public void onSendSuccessful(Packet packet) {
                if (packet.getCommand() == QmxCmd.HEARTBEAT.getValue()) {
                    mHandler.postDelayed(mHeartBeatTraceRunnable, HEART_BEAT_TRACE_DELAYED);
                }
            }

            @Override
            public void processPacket(Packet packet) {
                if (packet.getCommand() == QmxCmd.HEARTBEAT.getValue()) {
                    mHandler.removeCallbacks(mHeartBeatTraceRunnable);
                }
            }
        });
        QmxPacketValidator qmxPacketValidator = new QmxPacketValidator();
        getOne2ManyNotifyRouter().addStickyCmd(QmxCmd.NOTIS_SNAPSHOOT.getValue(), qmxPacketValidator);
    }

    @Override
    public SocketConnection createSocketConnection(final PacketFactory packetFactory) {
        // Uses the given packet factory and routes the connection's reconnect callback to this
        // client's doReconnect, so each automatic reconnect repeats the full connect and login.
        return new SocketConnection() {
            @Override
            public void bindReconnectionManager() {
                super.bindReconnectionManager();
            }

            @Override
            protected PacketFactory createPacketFactory() {
                return packetFactory;
            }

            @Override
            public void doReconnect(SocketConnection socketConnection) {
                QmxSocketClient.this.doReconnect();
            }
        };
    }

    @Override
    protected PacketFactory createPacketFactory() {
        return new QmxPacketFactory();
    }

    @Override
    public RequestQueue createRequestQueue(AbstractBizSocket socket) {
        return new QmxRequestQueue(socket);
    }

    public void setContext(Context context){
        // Only the application context is kept, so an Activity passed in is not held by the
        // client.
        this.mContext = context.getApplicationContext();
    }

    public Context getContext(){
        return mContext;
    }
    /**
     * 60 * 1000 = 60000 ms allowed between sending a heartbeat and failing the connection for lack
     * of a reply.
     */
    private static final long HEART_BEAT_TRACE_DELAYED = 60 * 1000;
    private Runnable mHeartBeatTraceRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.d(TAG,"1分钟没收到心跳包响应断开连接");
            // The missing reply is reported as a SocketException through the connection's
            // read/write error path.
            if (getSocketConnection() != null) {
                getSocketConnection().handleReadWriteError(new SocketException("not recevie HEARTBEAT"));
            }
        }
    };

    /**
     * Pause before a watch tries its connect and login again, as RetryWithDelay pauses.
     */
    private static final long WATCH_RETRY_DELAYED = 3000;

    /**--------------------------login---------------------------*/
    /**
     * 连接并登陆
     *
     * @param loginacc  登陆账号
     * @return     Rx可观察结果对象
     */
    public Observable<JSONObject> connect(final String loginacc) {
        // A single attempt with no retries; the result is delivered on the Android main thread.
        return connect(loginacc, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 连接并登陆，如果连接失败，异步自动进行重试
     *
     * @param loginacc   登陆账户
     * @return    Rx可观察结果对象
     */
    public Observable<JSONObject> connectAndStartWatch(final String loginacc) {
        // Every error resubscribes after WATCH_RETRY_DELAYED, and each resubscription runs a full
        // connect and login again. Retrying stops once mLoginacc is no longer this same String
        // object. The comparison is by reference, so another connect call, even with equal text,
        // ends the loop.
        return connect(loginacc, true)
                .onErrorResumeNext(new Function<Throwable, ObservableSource<JSONObject>>() {
                    @Override
                    public ObservableSource<JSONObject> apply(Throwable throwable) {
                        // Passing delayError as true holds back the error itself, so a failure at
                        // t=0 reaches retryUntil at about t=3000 ms.
                        return Observable.<JSONObject>error(throwable).delay(WATCH_RETRY_DELAYED, TimeUnit.MILLISECONDS, true);
                    }
                })
                .retryUntil(new BooleanSupplier() {
                    @Override
                    public boolean getAsBoolean() throws Exception {
                        return mLoginacc != loginacc;
                    }
                })
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Nothing runs until subscription, and each resubscription repeats the whole sequence.
     * fromReconnect decides whether the reconnection manager is bound before connecting, whether a
     * connect failure triggers another reconnect, and whether the cache survives a successful
     * login.
     */
    private Observable<JSONObject> connect(final String loginacc, final boolean fromReconnect) {
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(final ObservableEmitter<JSONObject> emitter) throws Exception {
                // Marks the client as connecting (4) and clears logged-in (2): flags 2 become 4,
                // and flags 1|2 become 1|4.
                updateFlags(4, 2);
                mLoginacc = loginacc;

                // Going from a session set up by the reconnect path back to a plain connect
                // unbinds the reconnection manager first; it is bound again only after connect()
                // succeeds.
                if (mFromReconnect && !fromReconnect) {
                    getSocketConnection().unbindReconnectionManager();
                }
                if (fromReconnect) {
                    getSocketConnection().bindReconnectionManager();
                }
                try {
                    // connect() runs synchronously on the subscribing io thread, and any exception
                    // ends this attempt before a login is sent.
                    connect();
                    getSocketConnection().bindReconnectionManager();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Attempts with fromReconnect set (doReconnect and connectAndStartWatch) also
                    // ask the connection to trigger a reconnect before the error is emitted.
                    if (fromReconnect) {
                        getSocketConnection().triggerReconnect();
                    }
                    emitter.onError(e);
                    return;
                }

                JSONObject params = new JSONObject();
                try {
                    // A null or empty account is sent as an empty userId, and the app version name
                    // is sent with an android_ prefix.
                    params.put("userId", TextUtils.isEmpty(loginacc) ? "" : loginacc);
                    params.put("version", "android_" + AppUtils.getAppVersionName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                getSocketConnection().clearWriteQuete();
                Request request = new Request.Builder()
                        .tag(QmxSocketClient.this)
                        .command(QmxCmd.LOGIN.getValue())
                        .utf8body(params.toString())
                        .build();

                request(request, new ResponseHandler() {
                    @Override
                    public void sendSuccessMessage(int statusCode, ByteString body, Packet packet) {
                        try {
                            JSONObject json = new JSONObject(packet.getContent());
                            // On success the flags move from connecting to logged-in: 4 becomes 2,
                            // and 1|4 becomes 1|2.
                            if (ProtocolUtil.isSuccessResponse(json)) {
                                updateFlags(2, 4);
                                // A plain login empties the cache manager; logins from the
                                // reconnect or watch path keep the cache.
                                if (!fromReconnect) {
                                    getCacheManager().removeAll();
                                }
                                mFromReconnect = fromReconnect;

                                getSocketConnection().startHeartBeat();
                                LogUtils.d(TAG, "Connect success....");
                                // onNext is emitted before onAuthSuccess runs, and completion
                                // comes after the hook.
                                emitter.onNext(json);
                                onAuthSuccess(json);
                                emitter.onComplete();
                            } else {
                                // A rejected login clears the connecting bit and reports the
                                // server's message and code as an ApiException.
                                updateFlags(0, 4);
                                emitter.onError(new ApiException(ProtocolUtil.getErrorMsg(json), ProtocolUtil.getResCode(json)));
                                emitter.onComplete();
                            }
                        } catch (JSONException e) {
                            // Unparseable content ends connecting and is reported to the emitter
                            // as an error.
                            updateFlags(0, 4);
                            emitter.onError(e);
                        }
                    }

                    @Override
                    public void sendFailureMessage(int statusCode, Throwable error) {
                        // A failed send clears the connecting bit and passes the transport error
                        // on unchanged.
                        updateFlags(0, 4);
                        LogUtils.e(TAG, "login sendFailureMessage: " + error.getMessage());
                        emitter.onError(error);
                        emitter.onComplete();
                    }
                });
            }
        }).observeOn(Schedulers.io()).subscribeOn(Schedulers.io());
    }

    @Override
    public void doReconnect() {
        // No reconnect is attempted until some connect call has recorded an account.
        if (mLoginacc == null)
            return;
        // Sets the reconnecting bit (1); both outcomes below clear it again.
        updateFlags(1, 0);
        connect(mLoginacc, true).observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final JSONObject jsonObject) {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                updateFlags(0, 1);
                                LogUtils.d(TAG, "reconnect success: " + jsonObject);
                            }
                        };
                        // Clearing the reconnecting bit is left to onReconnectSuccess, so it
                        // happens only when that hook runs the runnable.
                        onReconnectSuccess(runnable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        updateFlags(0, 1);
                        LogUtils.d(TAG, "reconnect fail");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runs the runnable at once; an override that delays it or never runs it leaves bit 1 set for
     * that long.
     */
    protected void onReconnectSuccess(Runnable runnable) {
        runnable.run();
    }

    /**
     * Empty hook, called after every successful login, plain or reconnect, between onNext and
     * onComplete.
     */
    protected void onAuthSuccess(JSONObject response){

    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Bit field with 1 for reconnecting, 2 for logged in and 4 for connecting; it is read without
     * a lock because the field is volatile.
     */
    public int getFlags() {
        return mFlags;
    }

    /**
     * Clears first and then sets, so a bit passed in both arguments ends up set. It is
     * synchronized so that concurrent updates do not lose each other's bits. Example: flags 1|4
     * with updateFlags(2, 4) give 1|2.
     */
    private synchronized void updateFlags(int set, int clear) {
        mFlags = (mFlags & ~clear) | set;
    }

    @Override
    protected RequestContext buildRequestContext(Request request, ResponseHandler responseHandler) {
        RequestContext requestContext = super.buildRequestContext(request, responseHandler);
        if (request.command() == QmxCmd.LOGIN.getValue()) {
            // Only login requests get 0x80 and 0x20 added to their context flags; all other
            // requests keep the base context as built.
            requestContext.setFlags(requestContext.getFlags() | 0x80 | 0x20);
        }
        return requestContext;
    }

    @Override
    protected RequestContext obtainRequestContext(Request originalRequest, Packet packet, ResponseHandler responseHandler) {
        // Every request context is a QmxAndroidBizSocket built with this client's handler.
        return new QmxAndroidBizSocket(originalRequest, packet, responseHandler, QmxSocketClient.this.mHandler);
    }
}
