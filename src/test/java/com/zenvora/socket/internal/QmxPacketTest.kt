/*
 * Checks two parts of the packet layer on their own. QmxPacket.nextSequence must never return the
 * same number twice in a row, including across the point where its counter wraps. A
 * QmxResponseHandler typed for a list must turn a successful reply that has no info field into an
 * empty list and not into a failure.
 */
package com.zenvora.socket.internal

import okio.ByteString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Request sequence numbers and replies whose info is empty. */
@RunWith(RobolectricTestRunner::class)
class QmxPacketTest {

    @Test
    fun noTwoRequestsInARowShareASequenceNumberAcrossTheWrap() {
        var last = QmxPacket.nextSequence()
        // Enough numbers to pass the wrap at least twice.
        repeat(70_000) {
            val seq = QmxPacket.nextSequence()
            assertNotEquals(last, seq)
            last = seq
        }
    }

    @Test
    fun aListReplyWithoutInfoGivesAnEmptyList() {
        var result: ArrayList<String>? = null
        var error: Throwable? = null
        val handler = object : QmxResponseHandler<ArrayList<String>>() {
            override fun onSuccess(command: Int, model: ArrayList<String>) { result = model }
            override fun onFailure(command: Int, error0: Throwable) { error = error0 }
        }
        // The body carries only ret, so there is no info field for the handler to convert.
        val packet = QmxPacket().apply { content = """{"ret":"0"}""" }

        handler.sendSuccessMessage(1002, ByteString.EMPTY, packet)

        assertEquals(null, error)
        assertEquals(emptyList<String>(), result)
    }
}
