package com.dornevan.base.data

/**
 * A selectable payload with a display name; it is not a data class.
 */
class SelectedTypeData<T>(
    var selected: Boolean,
    val showName: String,
    val payload: T
) {

  override fun hashCode(): Int {
    return payload?.hashCode() ?: 0
  }

  /**
   * Ignores selected and showName, so two items with the same payload are equal, which matches
   * hashCode.
   */
  override fun equals(other: Any?): Boolean {
    return if (other is SelectedTypeData<*>) {
      payload == other.payload
    } else {
      super.equals(other)
    }
  }
}
