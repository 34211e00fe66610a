/*
 * Wraps a Protocol with mutable selected and read flags. Equality and hashing use only the
 * protocol, so changing either flag leaves hash-based lookups intact.
 */
package com.dornevan.order.signature

import com.dornevan.order.webservice.Protocol

data class  TitleWrapperData(var selected: Boolean,
                        var read: Boolean,
                        val protocol: Protocol) {

    override fun hashCode(): Int {
        return protocol.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (other is TitleWrapperData) {
            return this.protocol == other.protocol
        }
        // A non-wrapper falls back to the inherited identity comparison.
        return super.equals(other)
    }

    override fun toString(): String {
        return "TitleWrapperData(selected=$selected, read=$read, protocol=$protocol)"
    }


}
