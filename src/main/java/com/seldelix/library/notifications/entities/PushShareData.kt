/*
 * Parcelable holder of a push notification's share URL, share message and notification id, written
 * to and read back from a Parcel.
 */
package com.seldelix.library.notifications.entities

import android.os.Parcel
import android.os.Parcelable

data class PushShareData(val shareUrl: String, val shareMessage: String, val notificationId: Int) :
    Parcelable {

  override fun describeContents(): Int = 0

  override fun writeToParcel(
      parcel: Parcel,
      flags: Int
  ) {
    parcel.writeString(shareUrl)
    parcel.writeString(shareMessage)
    parcel.writeInt(notificationId)
  }


  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<PushShareData> = ShareDataCreator()
  }

  class ShareDataCreator:  Parcelable.Creator<PushShareData> {

    /**
     * Must read in the order writeToParcel writes: the two strings, then the int. Both strings
     * must be non-null.
     */
    override fun createFromParcel(`in`: Parcel): PushShareData =
        PushShareData(`in`.readString()!!, `in`.readString()!!, `in`.readInt())

    override fun newArray(size: Int): Array<PushShareData?> = arrayOfNulls(size)

  }
}
