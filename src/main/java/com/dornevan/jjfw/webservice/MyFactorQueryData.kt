/*
 * Holds a tree of query nodes, each with type, logic and factor strings and an optional list of
 * child nodes, and carries it across Android components as a Parcel. writeToParcel and
 * createFromParcel must handle the fields in the same order, recursing into children depth first,
 * so any change to one must be mirrored in the other.
 */
package com.dornevan.jjfw.webservice

import android.os.Parcel
import android.os.Parcelable

data class MyFactorQueryData(val type: String?, val logic: String?, val factor: String?,
                             val rules: List<MyFactorQueryData>?) : Parcelable
{
  companion object {
    const val TYPE_RULES = "rules"
    const val TYPE_RULE = "rule"
    const val LOGIC_AND = "and"
    const val LOGIC_OR = "or"
    @JvmField
    val CREATOR: Parcelable.Creator<MyFactorQueryData> = object : Parcelable.Creator<MyFactorQueryData>
    {
      override fun createFromParcel(source: Parcel): MyFactorQueryData {
        val type = source.readString()
        val logic = source.readString()
        val factor = source.readString()
        // A leading 0 marks a null rule list, otherwise the size and the rules follow
        val rules: ArrayList<MyFactorQueryData>?
        if (source.readInt() == 0) {
          rules = null
        } else {
          val size = source.readInt()
          rules = ArrayList(size)
          for (i in 0 until size) {
            // Each child is read recursively from the current parcel position, which matches the
            // depth-first order that writeToParcel uses.
            rules.add(createFromParcel(source))
          }
        }
        return MyFactorQueryData(type, logic, factor, rules)
      }
      override fun newArray(size: Int): Array<MyFactorQueryData?> = arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(this.type)
    parcel.writeString(this.logic)
    parcel.writeString(this.factor)
    val rules = this.rules
    if (rules == null) {
      parcel.writeInt(0)
    } else {
      // An empty list writes 1 and then 0, so it reads back as an empty list rather than null.
      parcel.writeInt(1)
      parcel.writeInt(rules.size)
      rules.forEach { it.writeToParcel(parcel, flags) }
    }
  }
}
