package com.zenvora.qmx.quote

import android.app.Application
import com.norroro.stock.RouterReset
import com.norroro.stock.awaitMain
import com.zenvora.base.BaseModule
import com.zenvora.socket.QuoteProvider
import android.os.Looper
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The quote feed: SocketModule logs in at the quote server that env-config.json names. */
@RunWith(RobolectricTestRunner::class)
class QuoteSocketTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    // env-config.json: "quote_socket": "127.0.0.1:19011"
    private val server = ServerSocket(19011, 4, InetAddress.getByName("127.0.0.1")).apply { soTimeout = 15000 }

    private class QmxPacket(val cmd: Int, val seq: Int, val encrypt: Int, val body: String)

    /** 20-byte big-endian header (start flag, version, encrypt flag, fragment, length, command, sequence, ...), then the body. */
    private fun read(input: DataInputStream): QmxPacket {
        val start = input.readByte()
        assertEquals(-1, start.toInt())
        input.readByte()
        val encrypt = input.readByte().toInt()
        input.readByte()
        val len = input.readShort().toInt() and 0xFFFF
        val cmd = input.readShort().toInt() and 0xFFFF
        val seq = input.readShort().toInt() and 0xFFFF
        input.skipBytes(10)
        val body = ByteArray(len - 20).also { input.readFully(it) }
        return QmxPacket(cmd, seq, encrypt, String(body))
    }

    private fun reply(output: DataOutputStream, cmd: Int, seq: Int, body: String) {
        val bytes = body.toByteArray()
        output.writeByte(-1); output.writeByte(1); output.writeByte(0); output.writeByte(0)
        output.writeShort(bytes.size + 20); output.writeShort(cmd); output.writeShort(seq)
        output.writeShort(0); output.writeInt(0); output.writeShort(0); output.writeShort(0)
        output.write(bytes)
        output.flush()
    }

    private val logins = CopyOnWriteArrayList<QmxPacket>()
    private val sockets = CopyOnWriteArrayList<Socket>()

    /**
     * Answers every login on every connection, as the server does: the feed is one object for the
     * whole run, login attempts that earlier tests left retrying reach this server too, and each
     * connect closes the one before, so the app goes online on whichever connection comes last.
     */
    private fun answerLogins() = thread(isDaemon = true) {
        while (true) {
            val socket = try { server.accept() } catch (e: IOException) { return@thread }
            sockets.add(socket)
            thread(isDaemon = true) {
                val input = DataInputStream(socket.getInputStream())
                val output = DataOutputStream(socket.getOutputStream())
                while (true) {
                    // A connection that its client dropped ends here.
                    val packet = try { read(input) } catch (e: IOException) { return@thread }
                    if (packet.cmd != 8888) continue
                    logins.add(packet)
                    reply(output, 8888, packet.seq, """{"ret":"0","msg":"ok"}""")
                }
            }
        }
    }

    private fun awaitFlag(bit: Int, set: Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while ((QuoteProvider.getInstance().flags and bit != 0) != set) {
            // Replies are handed over on the main thread.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue("login flag never became $set", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
        }
    }

    @Before
    fun setUp() {
        RouterReset.reset()
        BaseModule.install(app, "release")
        SocketModule.installDefault(app)
    }

    @After
    fun tearDown() {
        QuoteProvider.getInstance().disconnect()
        server.close()
        sockets.forEach { it.close() }
    }

    @Test
    fun logsInAtTheConfiguredServerAndGoesOnline() {
        answerLogins()
        // No user is signed in: the app's login carries an empty user id and the app version (logins
        // that leftover attempts send come too, some from before this test's app was up).
        awaitMain("the app's login") {
            logins.any { JSONObject(it.body).run { getString("userId") == "" && getString("version") == "android_1.0.0" } }
        }
        awaitFlag(2, true)
    }
}
