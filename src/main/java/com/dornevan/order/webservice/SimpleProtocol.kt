/*
 * Carries a protocol's id, name, sign type and sign flag across Android Parcels: writeToParcel
 * writes the fields in a fixed order, and CREATOR rebuilds an instance through the Parcel
 * constructor, which must read them back in that same order.
 */
package com.dornevan.order.webservice

import android.os.Parcel
import android.os.Parcelable

data class SimpleProtocol(val id: Int?, val name: String, val signType: String?, val isSignProtocol: Boolean = false) : Parcelable {
    /**
     * Reads the presence flag first, and reads a second int as the id only when that flag is
     * nonzero, mirroring the 0 or 1 prefix written by writeToParcel.
     */
    constructor(source: Parcel) : this(
            if (source.readInt() == 0) null else source.readInt(),
            source.readString()!!,
            source.readString(),
            source.readInt() != 0
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // A leading 0 marks a missing id, a leading 1 is followed by the id itself
        if (id == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(id)
        }
        writeString(name)
        writeString(signType)
        writeInt((if (isSignProtocol) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SimpleProtocol> = object : Parcelable.Creator<SimpleProtocol> {
            override fun createFromParcel(source: Parcel): SimpleProtocol = SimpleProtocol(source)
            override fun newArray(size: Int): Array<SimpleProtocol?> = arrayOfNulls(size)
        }
    }
}
