/*
 * Creates packets for the socket framework: outgoing requests, heartbeats, and frames read from
 * the connection. A request packet gets the start flag, the gzip flag value, its command, a
 * sequence number and a non-empty body with a matching wLen; the checksum is set later by
 * QmxPacket.toBytes. An incoming frame is read header first, then its body bytes, which are
 * gunzipped when the encrypt flag holds the gzip value before becoming text.
 */
package com.zenvora.socket.internal;

import android.text.TextUtils;

import bizsocket.tcp.Packet;
import bizsocket.tcp.PacketFactory;
import bizsocket.tcp.Request;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import okio.BufferedSource;
import okio.ByteString;

public class QmxPacketFactory extends PacketFactory {
    /**
     * Value of bEncryptFlag that marks a gzip-compressed body.
     */
    private static final int GZIP_FLAG = 0x31;

    @Override
    public Packet getRequestPacket(Packet packetPool, Request request) {
        // A new packet is created each time; packetPool is not used.
        QmxPacket packet = new QmxPacket();
        packet.header.bStartFlag = QmxPacket.START_FLAG;
        packet.header.bEncryptFlag = GZIP_FLAG;
        packet.setCommand(request.command());
        // Heartbeats use the fixed HEARTBEAT_SEQ and do not take a value from the shared counter.
        if (request.command() != QmxCmd.HEARTBEAT.getValue()) {
            packet.header.wSeq = QmxPacket.nextSequence();
        } else {
            packet.header.wSeq = QmxPacket.HEARTBEAT_SEQ;
        }

        String content = null;
        if (request.body() != null) {
            content = request.body().utf8();
        }
        // A null or empty body becomes "{}", so request packets always have a wLen of at least 22.
        if (TextUtils.isEmpty(content)) {// 没有内容补空字符
            content = QmxPacket.EMPTY_CONTENT;
        }

        packet.header.wLen = ByteString.encodeUtf8(content).size() + 20;
        packet.content = content;

        // Any non-null "internal" attachment marks the packet internal, whatever its value.
        if(request.getFromAttach("internal") != null) {
            packet.internal = true;
        }
        return packet;
    }

    @Override
    public Packet getHeartBeatPacket(Packet packetPool) {
        // Goes through getRequestPacket, so heartbeats get the same header defaults as other
        // requests.
        return getRequestPacket(packetPool, new Request.Builder().command(QmxCmd.HEARTBEAT.getValue()).utf8body(QmxPacket.EMPTY_CONTENT).build());
    }

    @Override
    public Packet getRemotePacket(Packet packetPool, BufferedSource bufferedSource) throws IOException {
        // Reads the same 20-byte layout as QmxPacket.Header.build; packetPool is not used.
        QmxPacket qmxPacket = new QmxPacket();
        qmxPacket.header.bStartFlag = bufferedSource.readByte();
        qmxPacket.header.bVer = bufferedSource.readByte();
        qmxPacket.header.bEncryptFlag = bufferedSource.readByte();
        qmxPacket.header.bFrag = bufferedSource.readByte();
        qmxPacket.header.wLen = bufferedSource.readShort() & 0xFFFF;
        qmxPacket.header.wCmd = bufferedSource.readShort() & 0xFFFF;
        qmxPacket.header.wSeq = bufferedSource.readShort() & 0xFFFF;
        qmxPacket.header.wCrc = bufferedSource.readShort() & 0xFFFF;
        qmxPacket.header.dwSID = bufferedSource.readInt() & 0xFFFFFFFFL;
        qmxPacket.header.wTotal = bufferedSource.readShort() & 0xFFFF;
        qmxPacket.header.wCurSeq = bufferedSource.readShort() & 0xFFFF;

        if (qmxPacket.header.wLen < 20) {
            throw new IOException("Invalid packet length: " + qmxPacket.header.wLen);
        }
        // Exactly wLen - 20 bytes are read; for a gzip body these are the compressed bytes, so the
        // text can be longer than wLen suggests.
        byte[] content = bufferedSource.readByteArray(qmxPacket.header.wLen - 20);
        if (qmxPacket.header.bEncryptFlag == GZIP_FLAG) {
            content = decompressForGzip(content);
        }
        // new String(byte[]) decodes with the platform default charset.
        qmxPacket.content = new String(content);
        // Fills cmd and the base class command from the header's wCmd.
        qmxPacket.setCommand(qmxPacket.header.wCmd);
        return qmxPacket;
    }

    /**
     * Null or empty input is returned as it is; otherwise the stream is read in 1024-byte chunks
     * until end, and bad gzip data throws an IOException.
     */
    private static byte[] decompressForGzip(byte[] gzipedLog) throws IOException {
        byte[] result = gzipedLog;
        if ((gzipedLog != null) && (gzipedLog.length != 0)) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ByteArrayInputStream bais = new ByteArrayInputStream(gzipedLog);
            GZIPInputStream gzip = new GZIPInputStream(bais);
            try {
                byte[] buf = new byte[1024];
                while (true) {
                    int num = gzip.read(buf);
                    if (num == -1) { break; }
                    baos.write(buf, 0, num);
                }
            } finally {
                // Closing the gzip stream also closes the wrapped byte input stream.
                gzip.close();
            }
            result = baos.toByteArray();
        }

        return result;
    }
}
