/*
 * Parcelable observable bean that holds an image path and two integer values, top and bottom.
 * writeToParcel writes path, top and bottom in that order, and the Parcel constructor reads them
 * back in the same order, so both sides must change together.
 */
package com.bratalia.privatedomain.bean

import android.os.Parcel
import android.os.Parcelable

import com.bratalia.privatedomain.base.BaseObservableBean

class StitchBitmapData(path: String, top: Int = 0, bottom: Int = 0) : BaseObservableBean(), Parcelable {
    var path: String = path
    var top: Int = top
    var bottom: Int = bottom

    /**
     * readString()!! throws if the parcel holds a null string at that point.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeInt(top)
        parcel.writeInt(bottom)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Parcelable framework looks up this companion, named CREATOR, to rebuild instances and
     * arrays.
     */
    companion object CREATOR : Parcelable.Creator<StitchBitmapData> {
        override fun createFromParcel(parcel: Parcel): StitchBitmapData {
            return StitchBitmapData(parcel)
        }

        override fun newArray(size: Int): Array<StitchBitmapData?> {
            return arrayOfNulls(size)
        }
    }
}
