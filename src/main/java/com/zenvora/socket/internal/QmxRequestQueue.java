/*
 * Queues socket requests so that after each connect only the login command may go out until a
 * successful login response is dispatched, and then sends the queued requests. It also tells the
 * framework how fragmented replies are recognised, grouped, ordered and joined using header
 * fields, and rewrites each reply's ret and msg JSON before dispatch. receiveLoginPacket is the
 * shared state: cleared in connected, set by a successful login dispatch, and read by sendRequest
 * and sendPacket.
 */
package com.zenvora.socket.internal;

import android.util.Log;

import bizsocket.core.AbstractBizSocket;
import bizsocket.core.AbstractFragmentRequestQueue;
import bizsocket.core.RequestContext;
import bizsocket.tcp.Packet;
import bizsocket.tcp.SocketConnection;

import com.blankj.utilcode.util.LogUtils;
import com.zenvora.socket.util.ProtocolUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class QmxRequestQueue extends AbstractFragmentRequestQueue {
    private static final String TAG = QmxRequestQueue.class.getSimpleName();
    /**
     * Gate for outgoing traffic: false from connect until a successful login response is
     * dispatched.
     */
    private boolean receiveLoginPacket = false;
    /**
     * Used only to time-stamp the connect log line.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    public QmxRequestQueue(AbstractBizSocket abstractBizSocket) {
        super(abstractBizSocket);
    }

    /**
     * Joins the contents in list order into the first packet and marks it whole (bFrag 0, wTotal
     * 1), so getFragmentCount then returns 1 for it.
     */
    @Override
    public Packet mergeFragment(FragmentInfo fragmentInfo) {
        List<Packet> packets = fragmentInfo.getPackets();
        QmxPacket firstPacket = (QmxPacket) packets.get(0);

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < packets.size(); i++) {
            sb.append(((QmxPacket) packets.get(i)).getContent());
        }
        firstPacket.content = sb.toString();
        firstPacket.header.bFrag = 0;
        firstPacket.header.wTotal = 1;
        firstPacket.header.wLen = (short) sb.length();

        return firstPacket;
    }

    /**
     * A missing header or bFrag 0 means a single packet; otherwise wTotal is the expected count,
     * e.g. bFrag 1 with wTotal 3 means three fragments.
     */
    @Override
    public int getFragmentCount(Packet packet) {
        QmxPacket qmxPacket = (QmxPacket) packet;
        if (qmxPacket == null || qmxPacket.header == null ||
                qmxPacket.header.bFrag == 0) {
            return 1;
        }

        return qmxPacket.header.wTotal;
    }

    @Override
    public boolean isFragment(Packet packet) {
        QmxPacket qmxPacket = (QmxPacket) packet;

        // A packet is a fragment only when more than one piece is expected.
        boolean isFragmentPacket = getFragmentCount(qmxPacket) > 1;
        if(isFragmentPacket) {
            LogUtils.d("发现分片的数据包: " + qmxPacket.getDescription());
        }

        return isFragmentPacket;
    }

    /**
     * Fragments of one reply share wSeq, which groups them; a null packet or header gives 0.
     */
    @Override
    public int getSequence(Packet packet) {
        QmxPacket qmxPacket = (QmxPacket) packet;
        if (qmxPacket == null || qmxPacket.header == null) {
            return 0;
        }

        return qmxPacket.header.wSeq;
    }

    /**
     * wCurSeq gives the fragment's position within its group; a null packet or header gives 0.
     */
    @Override
    public int getFragmentIndex(Packet packet) {
        QmxPacket qmxPacket = (QmxPacket) packet;
        if (qmxPacket == null || qmxPacket.header == null) {
            return 0;
        }

        return qmxPacket.header.wCurSeq;
    }

    @Override
    public void sendRequest(RequestContext requestContext) {
        // Once logged in, a repeated login request is taken out of the queue instead of being
        // sent.
        if (requestContext.getRequestCommand() == QmxCmd.LOGIN.getValue() && receiveLoginPacket) {
            removeRequestContext(requestContext);// 登录成功后移出登录的请求
        } else {
            super.sendRequest(requestContext);
        }
    }

    @Override
    public boolean sendPacket(Packet packet) {
        // Before login succeeds, every non-login packet is refused with false and stays unsent;
        // login itself passes.
        if(!receiveLoginPacket) {
            if(packet.getCommand() != QmxCmd.LOGIN.getValue()) {
                return false;
            }
        }

        return super.sendPacket(packet);
    }

    @Override
    public boolean prepareDispatchPacket(Packet packet) {
        try {
            if (packet != null) {
                QmxPacket qmxPacket = (QmxPacket) packet;
                // Example: ret 99999 becomes the string "0"; ret -3 sets msg to a network-error
                // text ending in -3. Content that is not JSON makes this throw, and it is then
                // left unchanged; otherwise it is reserialised and wLen recomputed even when
                // nothing changed.
                JSONObject jsonObject = new JSONObject(packet.getContent());
                int ret = jsonObject.optInt("ret");
                if (ret == 99999) {
                    jsonObject.put("ret", "0");
                } else if (ret < 0) {
                    jsonObject.put("msg", "网络错误，错误码：" + ret);
                }
                qmxPacket.setContent(jsonObject.toString());
            }
        } catch (Exception e) {
            // nothing to do
        }

        return super.prepareDispatchPacket(packet);
    }

    @Override
    public void dispatchPacket(Packet packet) {
        // The base dispatch runs before the flag is set and the queue is flushed.
        super.dispatchPacket(packet);

        if(packet.getCommand() == QmxCmd.LOGIN.getValue() && ProtocolUtil.isSuccessResponse(packet)) {
            // Set before the flush so that sendPacket lets the queued requests through.
            receiveLoginPacket = true;// 收到登陆成功包

            executeAllRequestContext();// 把请求队列的请求发送
        }
    }

    @Override
    public void connected(SocketConnection socketConnection) {
        // Each new connection needs a fresh login before any other packet is sent.
        receiveLoginPacket = false;
        Log.d(TAG, "connected " + dateFormat.format(new Date()));
    }
}
