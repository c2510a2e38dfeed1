/*
 * SessionDetail holds one consultation session and turns its dates, type and status into display
 * strings and visibility flags. It also writes itself to a Parcel and reads itself back, so it can
 * be passed between Android components. The Parcel constructor must read values in exactly the
 * order that writeToParcel writes them. Adding, removing or reordering a field therefore means
 * changing both in step. The CREATOR companion rebuilds instances from that stream.
 */
package com.garmelin.singsys.dow.data.model

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.garmelin.singsys.dow.data.request.Address
import com.garmelin.singsys.dow.utils.date.DateFormatter
import java.util.Date

/**
 * organization has no default value, so every caller must pass it explicitly, even when it is
 * null.
 */
data class SessionDetail(
    val _id: String = "",
    val twilioToken: String? = null,
    var status: String = "",
    val address: Address? = null,
    val type: String = "",
    val date: Date? = null,
    val timeStart: Date? = null,
    val timeEnd: Date? = null,
    var preferredDate: List<Date?> = ArrayList(),
    val alias: String = "",
    val additionalInfo: String? = "",
    val provider: Doctor? = null,
    val rated: Boolean = false,
    val organization: Organization?,
    val chronicIllnessType: String? = null,
    val teleconsultationType: String? = null,
    val speciality: String? = null,
    val agoraPatientToken: String? = null,
    val isCallAnytime: Boolean? = null,
) : Parcelable {

    @SuppressLint("DefaultLocale")
    fun getPreferedDay(): MutableList<PreferedDay> {
        // The result keeps one entry per preferredDate position. For example, [a date, null] gives
        // two PreferedDay items, the second built with its defaults.
        val preferedDay = mutableListOf<PreferedDay>()
        preferredDate.forEach {
            if(it != null) {
                preferedDay.add(PreferedDay(DateFormatter.getDayOfWeek(it).capitalize(), DateFormatter.getDateOfMonthWithSuffix(it).capitalize(), DateFormatter.getMonthForDate(it).capitalize()))
            } else{
                // An empty PreferedDay is added for a null date so that later entries keep their
                // indexes.
                preferedDay.add(PreferedDay())
            }
        }
        return preferedDay
    }

    fun getSessionType(context: Context): String {

        // Any type other than the ECONSULT or CLINICVISIT values, including an empty string, falls
        // back to the RMG label.
        return when (type) {
            SessionType.ECONSULT.value -> {
                context.getString(SessionType.ECONSULT.displayRes)
            }
            SessionType.CLINICVISIT.value ->{
                context.getString(SessionType.CLINICVISIT.displayRes)
            }
            else -> {
                context.getString(SessionType.RMG.displayRes)
            }
        }
    }

    // Nullable parcelables and the Boolean are preceded by a presence flag
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else Address.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?,
        mutableListOf<Date?>().apply {
            // The count is the list size written before the entries in writeToParcel. Null entries
            // take one serializable slot each, so the size is preserved.
            repeat(parcel.readInt()) {
                add(parcel.readSerializable() as Date?)
            }
        },
        parcel.readString()!!,
        parcel.readString(),
        if (parcel.readInt() == 0) null else Doctor.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else Organization.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    fun getTimeStamp(): String {
        // For non-RMG types, all of date, timeStart and timeEnd must be present, otherwise the
        // result is an empty string.
        val d = if (type != SessionType.RMG.value) {
            if (date != null && timeStart != null && timeEnd != null)
                "${DateFormatter.getDate(date)} ${DateFormatter.getFormattedTime(timeStart)} - ${DateFormatter.getFormattedTime(timeEnd)}"
            else ""
        }
        else "${timeStart?.let { DateFormatter.getDate(it) } ?: ""} ${timeStart?.let { DateFormatter.getFormattedTime(it) } ?: ""} - ${timeEnd?.let { DateFormatter.getFormattedTime(it) } ?: ""}"

        return d
    }

    fun isNoDoctor(): Boolean {
        return provider == null
    }

    fun isShowWaitingDoctor(): Boolean {
        // The status values are compared as literal strings, so any other spelling counts as not
        // cancelled.
        return isNoDoctor() && status != "cancelled" && status != "cancelled-remark"
                && type != SessionType.CLINICVISIT.value
    }

    val showProviderProfile: Boolean
        get() {
            // This is true when either a provider or an organization is attached.
            return if (provider != null) true
            else organization != null
        }

    val showPreferedDay: Boolean
        get() {
            // This is true whenever the list has entries, even if every entry is null.
            return !preferredDate.isNullOrEmpty()
        }
    val showRemarks: Boolean
        get() {
            return !additionalInfo.isNullOrEmpty()
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeString(twilioToken)
        parcel.writeString(status)
        if (address != null) {
            parcel.writeInt(1)
            address.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(type)
        parcel.writeSerializable(date)
        parcel.writeSerializable(timeStart)
        parcel.writeSerializable(timeEnd)
        // The size is written first so that the reader knows how many serializable dates follow.
        parcel.writeInt(preferredDate.size)
        for (date in preferredDate) {
            parcel.writeSerializable(date)
        }
        parcel.writeString(alias)
        parcel.writeString(additionalInfo)
        if (provider != null) {
            parcel.writeInt(1)
            provider.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // The non-null Boolean rated is stored as 1 or 0 with no presence flag, which matches the
        // readInt() != 0 in the constructor.
        parcel.writeInt(if (rated) 1 else 0)
        if (organization != null) {
            parcel.writeInt(1)
            organization.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(chronicIllnessType)
        parcel.writeString(teleconsultationType)
        parcel.writeString(speciality)
        parcel.writeString(agoraPatientToken)
        // This gives three encodings: 0 for null, 1 then 1 for true, and 1 then 0 for false.
        if (isCallAnytime != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isCallAnytime) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that Android's Parcelable machinery finds it as the static
     * CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<SessionDetail> {
        override fun createFromParcel(parcel: Parcel): SessionDetail {
            return SessionDetail(parcel)
        }

        override fun newArray(size: Int): Array<SessionDetail?> {
            // The array's slots start as null and are filled by the caller.
            return arrayOfNulls(size)
        }
    }
}
