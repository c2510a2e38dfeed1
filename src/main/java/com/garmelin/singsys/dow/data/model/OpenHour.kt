/*
 * Holds one opening window whose from and to are time-of-day strings, and turns each into a Date
 * by putting the string from AgeCalculator.currentDate() in front of it and parsing the result
 * with the pattern d-MM-yyyy HH:mm:ssZ in AppLocale's locale. Any parse failure, including a null
 * from or to, yields the current moment instead of throwing. For Parcelable, writeToParcel and
 * CREATOR must keep the same order: id, from, to, then the flagged wait time.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcel
import android.os.Parcelable
import com.garmelin.singsys.dow.utils.AgeCalculator
import com.garmelin.singsys.dow.utils.AppLocale
import java.text.SimpleDateFormat
import java.util.Date

data class OpenHour(val _id: String, val from: String?, val to: String?, val estimatedWaitTime: Int?) : Parcelable {

    fun getDateTimeByFrom(): Date {
        return try {
            var sdf = "d-MM-yyyy HH:mm:ssZ"

            // For example, a from of 09:30:00+0000 becomes the date text, a space, then
            // 09:30:00+0000. A null from becomes the text null, which fails to parse, so the catch
            // returns now.
            SimpleDateFormat(sdf, AppLocale.locale()).parse(
                AgeCalculator.currentDate() + " " + from) ?: Date()

        } catch (e: Exception) {
            e.printStackTrace()
            Date()
        }

    }

    fun getDateTimeByTo(): Date {
        try {
            val sdf = "d-MM-yyyy HH:mm:ssZ"

            return SimpleDateFormat(sdf, AppLocale.locale()).parse(
                AgeCalculator.currentDate() + " " + to) ?: Date()

        } catch (e: Exception) {
            e.printStackTrace()
            return Date()
        }

    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(_id)
        parcel.writeString(from)
        parcel.writeString(to)
        // A leading 1 marks a present wait time; a lone 0 marks null
        if (estimatedWaitTime != null) {
            parcel.writeInt(1)
            parcel.writeInt(estimatedWaitTime)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField val CREATOR = creator()

        private fun creator(): Parcelable.Creator<OpenHour?> {
            return object : Parcelable.Creator<OpenHour?> {
                override fun createFromParcel(parcel: Parcel): OpenHour? {
                    return OpenHour(
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() != 0) parcel.readInt() else null)
                }

                override fun newArray(i: Int): Array<OpenHour?> {
                    return arrayOfNulls(i)
                }
            }
        }
    }
}
