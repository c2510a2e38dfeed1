/*
 * Defines an article record that can travel in an Android Parcel. writeToParcel writes the fields
 * in a fixed sequence, and CREATOR.createFromParcel reads them back in exactly that sequence, so
 * any change to one side must be mirrored on the other. Nullable booleans are stored as a flag int
 * followed by the value. The topic list is stored as a count followed by each topic's own parcel
 * data.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor for this class.
 */
data class HealthArticles(
    var _id: String = "",
    var title: String? = "",
    var description: String? = "",
    var thumbnail: String? = "",
    var html: String? = "",
    var url: String? = "",
    var isHidden: Boolean? = false,
    var isRecommended: Boolean? = false,
    var healthtopics: MutableList<HealthTopic> = mutableListOf()
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(thumbnail)
        parcel.writeString(html)
        parcel.writeString(url)
        // Nullable booleans: a presence flag followed by the value
        val hidden = isHidden
        // For example, true writes 1 then 1, false writes 1 then 0, and null writes a single 0;
        // the reader consumes the second int only when the flag is non-zero.
        if (hidden != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (hidden) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        val recommended = isRecommended
        if (recommended != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (recommended) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        // The size goes first so the reader knows how many topic records follow; two topics give
        // 2, then each topic's data in list order.
        parcel.writeInt(healthtopics.size)
        for (topic in healthtopics) {
            // Each topic writes itself inline with flags 0 and no class name, so the reader must
            // already know the element type.
            topic.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HealthArticles> {
        override fun createFromParcel(parcel: Parcel): HealthArticles {
            // The first string is the id; !! throws NullPointerException if it reads back as null.
            val id = parcel.readString()!!
            val title = parcel.readString()
            val description = parcel.readString()
            val thumbnail = parcel.readString()
            val html = parcel.readString()
            val url = parcel.readString()
            val hidden = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val recommended = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val count = parcel.readInt()
            // The list is presized to the count read just before it.
            val topics = ArrayList<HealthTopic>(count)
            repeat(count) {
                // The HealthTopic creator is fetched by reflection through its static CREATOR
                // field on every iteration; getField throws NoSuchFieldException if HealthTopic
                // has no public field of that name.
                topics.add((HealthTopic::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>).createFromParcel(parcel) as HealthTopic)
            }
            return HealthArticles(
                id,
                title,
                description,
                thumbnail,
                html,
                url,
                hidden,
                recommended,
                topics
            )
        }

        /**
         * Returns an all-null array of the requested size, as Parcel expects when reading typed
         * arrays.
         */
        override fun newArray(size: Int): Array<HealthArticles?> {
            return arrayOfNulls(size)
        }
    }

}
