/*
 * Holds three resource ids for one what's-new page, the title text, the description text and the
 * image, and makes them Parcelable so a page can travel in a Bundle. Writing and reading use the
 * same int order, so changing one side needs the other.
 */
package com.quaterex.investing.adapters

import android.os.Parcel
import android.os.Parcelable

data class WhatsNewData(val title: Int,
                        val description: Int,
                        val imageDescription: Int) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(title)
        parcel.writeInt(description)
        parcel.writeInt(imageDescription)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the Android framework finds it when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<WhatsNewData> {
        override fun createFromParcel(parcel: Parcel): WhatsNewData {
            return WhatsNewData(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<WhatsNewData?> {
            return arrayOfNulls(size)
        }
    }
}
