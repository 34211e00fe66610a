/*
 * Models one frame of the socket protocol: a fixed 20-byte binary header followed by UTF-8 text
 * content. build reads a frame from a stream into a new or reused packet, while outgoing packets
 * are filled by callers, and toBytes computes the header checksum before writing header and
 * content. wLen counts the 20 header bytes plus the content bytes, and wSeq doubles as the packet
 * id. A static counter shared by all packets hands out sequence numbers, and heartbeat or internal
 * packets skip the base send and dispatch callbacks.
 */
package com.zenvora.socket.internal;

import bizsocket.tcp.Packet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

public class QmxPacket extends Packet {

    public static final byte START_FLAG        = (byte) -1;
    public static final byte HEARTBEAT_SEQ     = (byte) 127;
    /**
     * An empty JSON object, used as the body when a request has none.
     */
    public static final String EMPTY_CONTENT = "{}";// 发送空内容

    public final Header header = new Header();
    public QmxCmd cmd;
    public String content;
    /**
     * 是否是内部包请求
     */
    public boolean internal;


    /**
     * Shared by every packet and changed only inside the synchronized nextSequence.
     */
    private static short currentSequence = 1;

    /**
     * Returns the current value and advances it; after 32766 (Short.MAX_VALUE - 1) is handed out
     * the counter restarts at 1, so values stay in 1..32766 and never go negative.
     */
    static synchronized short nextSequence() {
        short seq = currentSequence++;
        if (seq == Short.MAX_VALUE - 1) {
            currentSequence = 1;
        }
        return seq;
    }

    /**
     * packetPool is reused only when it is a QmxPacket; null or any other type gives a new
     * instance, whose header is then overwritten field by field.
     */
    public static QmxPacket build(Packet packetPool, BufferedSource source) throws IOException {
        QmxPacket qmxPacket;
        if (packetPool == null || !(packetPool instanceof QmxPacket)) {
            qmxPacket = new QmxPacket();
        } else {
            qmxPacket = (QmxPacket) packetPool;
        }

        Header.build(qmxPacket.header, source);
        // A length under 20 cannot cover the header itself, and wLen - 20 would be negative for
        // readString.
        if (qmxPacket.header.wLen < 20) {
            throw new IOException("Invalid packet length: " + qmxPacket.header.wLen);
        }
        // Example: wLen 52 gives 32 content bytes, decoded as UTF-8; no decompression happens
        // here.
        qmxPacket.content = source.readString(qmxPacket.header.wLen - 20, Charset.forName("utf-8"));
        qmxPacket.cmd = QmxCmdKt.valueOf(qmxPacket.header.wCmd);

        return qmxPacket;
    }

    /**
     * Unsigned 16- and 32-bit wire values are kept in int and long so they stay non-negative after
     * masking.
     */
    public static class Header {
        public int wLen;
        public int wCmd;
        public int wSeq;

        public byte bStartFlag;
        public byte bVer;
        public byte bEncryptFlag;
        public byte bFrag;
        public int wCrc;

        public long dwSID;
        public int wTotal;
        public int wCurSeq;

        /**
         * Reads the 20 bytes in wire order using Okio's big-endian readShort and readInt; the
         * masks make values unsigned, so a short of -1 becomes 65535.
         */
        public static Header build(Header header, BufferedSource source) throws IOException {
            header.bStartFlag = source.readByte();
            header.bVer = source.readByte();
            header.bEncryptFlag = source.readByte();
            header.bFrag = source.readByte();
            header.wLen = source.readShort() & 0xFFFF;
            header.wCmd = source.readShort() & 0xFFFF;
            header.wSeq = source.readShort() & 0xFFFF;
            header.wCrc = source.readShort() & 0xFFFF;
            header.dwSID = source.readInt() & 0xFFFFFFFFL;
            header.wTotal = source.readShort() & 0xFFFF;
            header.wCurSeq = source.readShort() & 0xFFFF;
            return header;
        }


        /**
         * Writes the fields in the same order build reads them; the casts keep only the low 16 or
         * 32 bits.
         */
        private void writeHeader(BufferedSink sink) throws IOException {
            sink.writeByte(bStartFlag);
            sink.writeByte(bVer);
            sink.writeByte(bEncryptFlag);
            sink.writeByte(bFrag);
            sink.writeShort((short) wLen);
            sink.writeShort((short) wCmd);
            sink.writeShort((short) wSeq);
            sink.writeShort((short) wCrc);
            sink.writeInt((int) dwSID);
            sink.writeShort((short) wTotal);
            sink.writeShort((short) wCurSeq);
        }

        /**
         * Packs four bytes with res[0] as the lowest byte, so {1, 2, 3, 4} gives 0x04030201.
         */
        public static int byte2int(byte[] res) {
            int targets = (res[0] & 0xff) | ((res[1] << 8) & 0xff00) | ((res[2] << 24) >>> 8)
                    | (res[3] << 24);
            return targets;
        }

        /**
         * Puts x in the upper half and y in the lower half with each short's two bytes swapped: x
         * = 0x1234, y = 0x5678 gives 0x34127856.
         */
        public static int htons(short x, short y) {
            byte[] dwMD5d = new byte[4];
            dwMD5d[3] = (byte) (x & 0xFF);
            dwMD5d[2] = (byte) ((x >> 8) & 0xFF);
            dwMD5d[1] = (byte) (y & 0xFF);
            dwMD5d[0] = (byte) ((y >> 8) & 0xFF);
            return byte2int(dwMD5d);
        }

        @SuppressWarnings("PointlessBitwiseExpression")
        public void calcCrc() throws IOException {
            // Zeroed first so the checksum field adds nothing to its own calculation.
            wCrc = 0;
            int lens = (int) (
                    byte2int(new byte[]{bStartFlag, bVer, bEncryptFlag, bFrag})
                            ^ htons((short) wLen, (short) wCmd)//4字节
                            ^ htons((short) wSeq, (short) wCrc)  //4字节
                            ^ dwSID
                            ^ htons((short) wTotal, (short) wCurSeq));
            wCrc = (0xFFFF & lens) ^ (lens >> 16);
        }

        @Override
        public String toString() {
            return "Header{" +
                    "bStartFlag=" + bStartFlag +
                    ", bVer=" + bVer +
                    ", bEncryptFlag=" + bEncryptFlag +
                    ", bFrag=" + bFrag +
                    ", wLen=" + wLen +
                    ", wCmd=" + wCmd +
                    ", wSeq=" + wSeq +
                    ", wCrc=" + wCrc +
                    ", dwSID=" + dwSID +
                    ", wTotal=" + wTotal +
                    ", wCurSeq=" + wCurSeq +
                    '}';
        }
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getPacketID() {
        return String.valueOf(header.wSeq);
    }

    @Override
    public void setPacketID(String packetID) {
        // A non-numeric or null id makes valueOf throw, which is ignored and leaves wSeq
        // unchanged.
        try {
            header.wSeq = Integer.valueOf(packetID);
        } catch (Throwable ignored) {
        }
    }

    public void setContent(String content) {
        this.content = content;
        if (header != null) {
            // Keeps wLen equal to the UTF-8 byte count plus 20, so "{}" gives 22 and a multi-byte
            // character counts by its bytes.
            header.wLen = ByteString.encodeUtf8(content).size() + 20;
        }
    }

    @Override
    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BufferedSink bufferedSink = Okio.buffer(Okio.sink(out));

        try {
            // The checksum is refreshed from the current header just before writing; if it throws,
            // the bytes are still produced.
            header.calcCrc();
        } catch (Throwable e) {
        }
        try {
            header.writeHeader(bufferedSink);
            // With null content only the 20-byte header is written.
            if (content != null) {
                bufferedSink.write(ByteString.encodeUtf8(content));
            }
            bufferedSink.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    @Override
    public void setCommand(int cmd) {
        // Keeps the enum value, the header's wCmd and the base class command in step.
        this.cmd = QmxCmdKt.valueOf(cmd);
        this.header.wCmd = cmd;
        super.setCommand(cmd);
    }

    @Override
    public String getDescription() {
        if (cmd != null) {
            return cmd.getDesc();
        } else {
            return super.getDescription();
        }
    }

    @Override
    public void onSendSuccessful() {
        // Heartbeats and internal packets do not reach the base send callback.
        if (getCommand() != QmxCmd.HEARTBEAT.getValue() && !this.internal) {
            super.onSendSuccessful();
        }
    }

    @Override
    public void onDispatch() {
        // Dispatch is also skipped for NOTIS_SNAPSHOOT, besides heartbeats and internal packets.
        if (getCommand() != QmxCmd.HEARTBEAT.getValue() && getCommand() != QmxCmd.NOTIS_SNAPSHOOT.getValue() && !this.internal) {
            super.onDispatch();
        }
    }

    /**
     * The recycle hooks do nothing; build overwrites header, content and cmd when a packet is
     * reused.
     */
    @Override
    public void onRecycle() {
    }

    @Override
    public void onPrepareReuse() {
    }

    @Override
    public String toString() {
        return "TradePacket "
                + getDescription()
                + " {"
                + "header=" + header
                + ", content='" + content + '\''
                + '}';
    }
}
