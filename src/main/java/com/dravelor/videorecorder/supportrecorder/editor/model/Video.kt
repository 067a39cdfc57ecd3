/*
 * A value type for one recording, flattened into a Parcel by hand. Equality covers all five
 * fields, so a copy read back compares equal to the one written.
 */
package com.dravelor.videorecorder.supportrecorder.editor.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * A recording in the media store; size is in bytes and duration in milliseconds. Parcelable so it
 * can travel in intents and bundles.
 */
data class Video(
    val id: Long = 0,
    val name: String? = null,
    val uri: Uri? = null,
    val size: Long = 0,
    val duration: Long = 0,
) : Parcelable {

    /**
     * Write order is id, name, uri, size, duration, and createFromParcel reads in the same order,
     * so adding a field means changing both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        // The static Uri form writes the uri as a nested value that Uri.CREATOR reads back below.
        Uri.writeToParcel(parcel, uri)
        parcel.writeLong(size)
        parcel.writeLong(duration)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Video> {
            override fun createFromParcel(parcel: Parcel): Video = Video(
                parcel.readLong(),
                parcel.readString(),
                Uri.CREATOR.createFromParcel(parcel),
                parcel.readLong(),
                parcel.readLong(),
            )

            override fun newArray(size: Int): Array<Video?> = arrayOfNulls(size)
        }
    }
}
