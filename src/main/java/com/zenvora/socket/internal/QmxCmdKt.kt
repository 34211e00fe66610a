/*
 * Returns the first matching command, so 1002 yields UNSUBSCRIBE_SNAPSHOOT; unknown codes throw.
 */
@file:JvmName("QmxCmdKt")

package com.zenvora.socket.internal

fun valueOf(value: Int): QmxCmd {
    for (cmd in QmxCmd.values()) {
        if (cmd.value == value) {
            return cmd
        }
    }
    throw RuntimeException("Cmd not found: $value")
}
