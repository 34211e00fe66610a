package com.zenvora.socket

import android.app.Application
import com.norroro.stock.awaitMain
import com.zenvora.base.BaseModule
import com.zenvora.common.service.QuoteService
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.GGQuote
import com.zenvora.http.bean.Quote
import com.zenvora.socket.cache.QuoteCache
import com.zenvora.socket.internal.QmxSocketClient
import com.zenvora.socket.quote.OnQuoteListener
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPOutputStream
import kotlin.concurrent.thread
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The quote feed over a local TCP server that speaks the packet format: a 20-byte big-endian
 * header (flags, length, command, sequence, CRC, session, fragment count and index), a plain JSON
 * request body and gzip reply bodies (encrypt flag 0x31).
 */
@RunWith(RobolectricTestRunner::class)
class QuoteSocketTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val serverSocket = ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))
    private val received = LinkedBlockingQueue<Pair<Int, JSONObject>>()
    private val sockets = CopyOnWriteArrayList<Socket>()

    /** What the server answers to a command: one reply body per request, in turn. */
    private val replies = mutableMapOf<Int, MutableList<String>>()

    class Header(val cmd: Int, val seq: Int, val crc: Int, val flags: Int, val sid: Int, val total: Int, val cur: Int)

    /** The header check word: the header's 32-bit words XOR-ed with the CRC field at 0, folded to 16 bits. */
    private fun crc(h: Header, len: Int): Int {
        fun pair(x: Int, y: Int) = ((x and 0xff) shl 24) or ((x ushr 8 and 0xff) shl 16) or ((y and 0xff) shl 8) or (y ushr 8 and 0xff)
        val flags = Integer.reverseBytes(h.flags)
        val word = flags xor pair(len, h.cmd) xor pair(h.seq, 0) xor h.sid xor pair(h.total, h.cur)
        return (word xor (word ushr 16)) and 0xffff
    }

    @Before
    fun setUp() {
        com.norroro.stock.RouterReset.reset()
        BaseModule.install(app, "release")
        thread(isDaemon = true) {
            while (true) {
                val socket = try { serverSocket.accept() } catch (e: IOException) { return@thread }
                sockets.add(socket)
                thread(isDaemon = true) { serve(socket) }
            }
        }
    }

    /**
     * Reads every connection, as the server does: the feed is one object for the whole run, and a
     * login attempt that an earlier test left retrying connects here too and closes the connection
     * before it, so later requests come on the newest connection. Its logins are answered too.
     */
    private fun serve(socket: Socket) {
        val input = DataInputStream(socket.getInputStream())
        val output = DataOutputStream(socket.getOutputStream())
        while (true) {
            // A connection that its client dropped ends here.
            val flags = try { input.readInt() } catch (e: IOException) { return }
            val len = input.readUnsignedShort()
            val header = Header(input.readUnsignedShort(), input.readUnsignedShort(), input.readUnsignedShort(),
                flags, input.readInt(), input.readUnsignedShort(), input.readUnsignedShort())
            val body = ByteArray(len - 20).also { input.readFully(it) }
            check(header.crc == crc(header, len)) { "bad CRC on command ${header.cmd}" }
            val json = JSONObject(String(body))
            if (!ours(header.cmd, json)) {
                if (header.cmd == 8888) write(output, 8888, header.seq, """{"ret":"0"}""")
                continue
            }
            received.put(header.cmd to json)
            val reply = replies[header.cmd]?.removeFirstOrNull() ?: continue
            write(output, header.cmd, header.seq, reply)
        }
    }

    /** The feed is one object for the whole run: subscriptions that earlier tests left retrying reach this server too. */
    private fun ours(cmd: Int, body: JSONObject) = when (cmd) {
        8888 -> body.optString("userId").startsWith("u-")
        15001 -> body.optJSONArray("info")?.toString() == "[\"SH.600000\"]"
        else -> body.optJSONObject("SubAry")?.optJSONArray("info")?.toString() == "[\"SZ.000001\"]"
    }

    private fun write(output: DataOutputStream, cmd: Int, seq: Int, json: String) {
        val gzip = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(json.toByteArray()) } }.toByteArray()
        val flags = (0xff shl 24) or 0x3100
        val header = Header(cmd, seq, 0, flags, 0, 1, 0)
        output.writeInt(flags)
        output.writeShort(gzip.size + 20)
        output.writeShort(cmd)
        output.writeShort(seq)
        output.writeShort(crc(header, gzip.size + 20))
        output.writeInt(0)
        output.writeShort(1)
        output.writeShort(0)
        output.write(gzip)
        output.flush()
    }

    @After
    fun tearDown() {
        serverSocket.close()
        sockets.forEach { it.close() }
    }

    private fun config() = SocketConfig.QuoteConfigBuilder().lifecycle(true).host("127.0.0.1").port(serverSocket.localPort)
        .readTimeout(TimeUnit.SECONDS, 10).heartbeat(60).build() as SocketConfig

    @Test
    fun logsInQueriesASnapshotAndRetriesARefusedSubscription() {
        replies[8888] = mutableListOf("""{"ret":"0"}""")
        replies[15001] = mutableListOf("""{"ret":"0","info":{"SH.600000":{"N":"Bank","LP":"10.50"}}}""")
        replies[1002] = mutableListOf("""{"ret":"1","msg":"busy"}""", """{"ret":"0","info":{"SZ.000001":{"N":"Ping","LP":"12.00"}}}""")
        val provider = QuoteProvider.getInstance()
        provider.init(app, config())

        val login = provider.connect("u-1").test()
        awaitMain("the socket login") { login.valueCount() == 1 }
        val (loginCmd, loginBody) = received.take()
        assertEquals(8888, loginCmd)
        assertEquals("u-1", loginBody.getString("userId"))
        assertEquals("android_1.0.0", loginBody.getString("version"))
        provider.subscribeQuote()

        val query = provider.querySnapshoot(this, Category("SH.600000")).test()
        awaitMain("the snapshot") { query.valueCount() == 1 }
        assertEquals("SH.600000", received.take().second.getJSONArray("info").getString(0))
        assertEquals("10.50", query.values()[0][Category("SH.600000")]!!.latestPx)

        // A refused subscription is sent again after RetryWithDelay's pause; then pushes reach the listener.
        val quotes = mutableListOf<Quote?>()
        provider.register(this, Category("SZ.000001"), object : OnQuoteListener {
            override fun onNewQuote(quote: Quote?) { quotes.add(quote) }
        })
        awaitMain("the subscription to be sent again", 8000) { received.size == 2 }
        val (first, retry) = listOf(received.take(), received.take())
        assertEquals(listOf(1002, 1002), listOf(first.first, retry.first))
        assertEquals("SZ.000001", retry.second.getJSONObject("SubAry").getJSONArray("info").getString(0))
        awaitMain("the subscribed quote") { quotes.isNotEmpty() }
        assertEquals("12.00", quotes.last()!!.latestPx)
        provider.destroy(this)
    }

    @Test
    fun aListThatGrewByALoadMoreRegistersItsNewRowsOnScroll() {
        QuoteProvider.getInstance().init(app, config())
        val listener = object : OnQuoteListener { override fun onNewQuote(quote: Quote?) {} }
        // A rank list keeps its own list: a loaded-more page is added to it without a new setCategories.
        val rows = arrayListOf(Category("SZ.000011"))
        QuoteService.setCategories(this, rows, listener)
        rows.add(Category("SZ.000012"))

        QuoteService.registerQuote(this, 1, 1, listener)
        QuoteService.destory(this)
    }

    @Test
    fun aStocksLaterQuoteRefreshesItsTurnoverMarketValueAndRiseSpeed() {
        val gson = com.google.gson.Gson()
        QuoteCache.getInstance().put(app, gson.fromJson("""{"id":"SZ.300001","DT":"1","TR":"0.01","MV":"100","CP5":"0.03"}""", GGQuote::class.java))
        QuoteCache.getInstance().put(app, gson.fromJson("""{"id":"SZ.300001","DT":"2","TR":"0.02","MV":"101","CP5":"0.04"}""", GGQuote::class.java))

        val quote = QuoteCache.getInstance().getQuoteById(app, "SZ.300001") as GGQuote
        assertEquals(listOf("0.02", "101", "0.04"), listOf(quote.hsl, quote.zsz, quote.fiveZs))
    }

    @Test
    fun refusedLoginFailsWithTheServersCodeAndMessage() {
        replies[8888] = mutableListOf("""{"ret":-3}""")
        val client = QmxSocketClient().apply { setContext(app); configuration = config() }

        val login = client.connect("u-2").test()
        awaitMain("the refused login") { login.errorCount() == 1 }

        val error = login.errors()[0] as ApiException
        assertEquals("-3", error.code)
        assertEquals("网络错误，错误码：-3", error.msg)
        assertEquals(0, client.flags and 2)
        client.disconnect()
    }

    @Test
    fun aWatchWhoseLoginIsRefusedLogsInAgainAfterAPause() {
        replies[8888] = mutableListOf("""{"ret":-3}""", """{"ret":"0"}""")
        val client = QmxSocketClient().apply { setContext(app); configuration = config() }

        val watch = client.connectAndStartWatch("u-3").test()
        // A second passes with the main looper running, where the refusal is handled.
        val second = System.currentTimeMillis() + 1000
        awaitMain("a second") { System.currentTimeMillis() > second }
        assertEquals(1, received.size)
        awaitMain("the second login", 8000) { watch.valueCount() == 1 }
        assertEquals(2, received.size)
        client.disconnect()
    }
}
