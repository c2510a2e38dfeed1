/*
 * Carries an optional QuestionSymptom, an optional list of ConditionSymptom and a stop flag, and
 * moves them through an Android Parcel. Each nullable part is preceded by a 1 or 0 presence flag,
 * and the list also carries its size.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcel
import android.os.Parcelable

data class QuestionSymptomResponse(
    var question: QuestionSymptom? = null,
    var conditions: List<ConditionSymptom>? = null,
    var should_stop: Boolean = false
) : Parcelable {
    /**
     * Reads in write order: the question flag and record, then the list flag, size and conditions,
     * then the stop flag.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) QuestionSymptom.CREATOR.createFromParcel(parcel) else null,
        // presence flag, then size and the conditions themselves
        if (parcel.readInt() != 0) {
            List(parcel.readInt()) { ConditionSymptom.CREATOR.createFromParcel(parcel) }
        } else {
            null
        },
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The local copy allows a smart cast of the mutable property.
        val question = question
        if (question != null) {
            // The flag comes before the record so the reader knows whether to parse a
            // QuestionSymptom or yield null.
            parcel.writeInt(1)
            question.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        val conditions = conditions
        if (conditions != null) {
            parcel.writeInt(1)
            parcel.writeInt(conditions.size)
            for (condition in conditions) {
                condition.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        // The flag is stored as an int, so true writes 1 and reads back as true because 1 != 0.
        parcel.writeInt(if (should_stop) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuestionSymptomResponse> {
        override fun createFromParcel(parcel: Parcel): QuestionSymptomResponse {
            return QuestionSymptomResponse(parcel)
        }

        override fun newArray(size: Int): Array<QuestionSymptomResponse?> {
            return arrayOfNulls(size)
        }
    }
}
