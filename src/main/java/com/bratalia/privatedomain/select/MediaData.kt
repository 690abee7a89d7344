/*
 * Parcelable record of one picked image or video. writeToParcel and CREATOR must keep the same
 * field order, with isSelected carried as 1 or 0.
 */
package com.bratalia.privatedomain.select

import android.os.Parcel
import android.os.Parcelable

/**
 * desc   : 媒体库中的一张图片或一段视频
 */
class MediaData(
    val id: Long,
    // content:// 地址，用于加载缩略图
    val path: String?,
    // 文件的真实路径
    val realPath: String,
    val mimeType: String?,
    val name: String?,
    // 视频时长（毫秒）
    val duration: Long,
    var isSelected: Boolean = false
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(path)
        dest.writeString(realPath)
        dest.writeString(mimeType)
        dest.writeString(name)
        dest.writeLong(duration)
        dest.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MediaData> {
            // realPath is non-null, so the value written for it reads back non-null; a parcel
            // holding null in that slot throws here.
            override fun createFromParcel(source: Parcel) = MediaData(
                source.readLong(), source.readString(), source.readString()!!, source.readString(),
                source.readString(), source.readLong(), source.readInt() == 1
            )

            override fun newArray(size: Int) = arrayOfNulls<MediaData>(size)
        }
    }
}
