package com.dornevan.base.data

/**
 * A payload paired with a mutable selection flag.
 */
data class SelectedData<T>(
    var selected: Boolean,
    val payload: T
) {

    override fun hashCode(): Int {
        return payload?.hashCode() ?: 0
    }

    /**
     * Equality and hash use only payload, so toggling selected never moves an item within hash
     * sets or maps. Any other type compares false.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is SelectedData<*>) {
            payload == other.payload
        } else {
            super.equals(other)
        }
    }
}
