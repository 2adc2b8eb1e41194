package com.zenvevel.imageloader.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One picture or video found on the device: its MediaStore row id, display name, file path and,
 * when the MediaStore row gave one, its mime type (used to tell videos apart).
 */
data class Image(
    val id: Long,
    val name: String,
    val path: String,
    val mimeType: String? = null
) : Parcelable {

    /**
     * Reads in the order writeToParcel writes: id, name, path, mimeType. A null name or path
     * becomes an empty string, while mimeType stays null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order of these writes must match the private constructor's reads, or fields come
        // back shifted.
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(path)
        dest.writeString(mimeType)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Image> {
            override fun createFromParcel(parcel: Parcel): Image = Image(parcel)
            override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
        }
    }
}
