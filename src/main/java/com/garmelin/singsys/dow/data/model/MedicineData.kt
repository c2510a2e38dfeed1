/*
 * Holds one medicine entry as observable fields for data binding, plus helpers that turn those
 * values into display text or server values. Weekday text is mapped to server values through the
 * day map built by ReminderMedicine. Description, quantity and dosage each get a localized label
 * prefix, and the full text is passed to DateFormatter2 along with the value part. The reminder
 * frequency label comes from the size of the frequencies list, which init fills with an empty list
 * when it holds none.
 */
package com.garmelin.singsys.dow.data.model

import android.content.Context
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.garmelin.singsys.dow.api.model.Attachment
import com.garmelin.singsys.dow.utils.extensions.DateFormatter2
import com.rcPatient.R

data class MedicineData(
    var fileName: ObservableField<String>? = ObservableField(),
    var des: ObservableField<String>? = ObservableField(),
    var date: ObservableField<String>? = ObservableField(),
    var quantity: ObservableField<String>? = ObservableField(),
    var dosage: ObservableField<String>? = ObservableField(),
    var attatchments: ObservableField<MutableList<Attachment>>? = ObservableField(),
    var hasReminder : ObservableBoolean = ObservableBoolean(false),
    var isContinuous: ObservableField<Boolean> = ObservableField(true),
    var startDate: ObservableField<String>? = ObservableField(),
    var endDate: ObservableField<String>? = ObservableField(),
    var numberDays: ObservableField<String>? = ObservableField(),
    var numberReminderFrequencies: ObservableField<Int> = ObservableField(0),
    var weekdays: ObservableField<String>? = ObservableField(),
    var frequencies: ObservableField<MutableList<FrequencyMedicine>>? = ObservableField(),
) {
    init {
        // Sets an empty frequencies list when the field holds none; a null
        // field stays null.
        if (frequencies?.get() == null) frequencies?.set(ArrayList())
    }

    /**
     * Map display value to requirement value to call api
     */
    fun convertWeekdaysDisplayToServer(context: Context): MutableList<String> {
        val result = mutableListOf<String>()

        val fullDays = ReminderMedicine.buildMapDays(context)
        // A null or blank weekdays value returns an empty list.
        if (!weekdays?.get().isNullOrBlank()) {
            // The every-day label takes every value in the day map instead of parsing names.
            if (weekdays?.get() == context.getString(R.string.every_day)) {
                result.addAll(fullDays.values)
            } else {
                // Otherwise the text is split on comma plus space, so "A, B" gives two names; each
                // name found as a key in the day map adds its value, and unknown names are
                // skipped.
                weekdays?.get()?.split(", ")?.forEach {
                    if (fullDays.containsKey(it)) {
                        result.add(fullDays[it]!!)
                    }
                }
            }
        }
        return result
    }

    fun getDesData(context: Context, des: String?): CharSequence {
        // An empty or null description yields the bare label, with no formatting call.
        return if (des.isNullOrEmpty()) {
            context.getString(R.string.description)
        } else {
            val text = context.getString(R.string.description) + " " + des
            DateFormatter2.format(text, context, des)
        }
    }

    fun getQuantityData(context: Context, quantity: String?): CharSequence {
        // A null or empty quantity is shown as "-", so the label always has a value after it.
        val data = quantity?.takeIf { it.isNotEmpty() }
            ?: "-"

        val text = context.getString(R.string.quantity) + " " + data
        return DateFormatter2.format(text, context, data)
    }

    fun getDosageData(context: Context, dosage: String?): CharSequence {
        // Same fallback as quantity: a missing dosage becomes "-".
        val data = dosage?.takeIf { it.isNotEmpty() }
            ?: "-"
        val text = context.getString(R.string.dosage) + " " + data
        return DateFormatter2.format(text, context, data)
    }


    // "Once a day" for a single frequency, "N times a day" for more, empty for none
    fun getReminderFrequencies(context: Context): String {
        return if (frequencies?.get()?.size == 1) {
            context.getString(R.string.once_a_day)

        } else if (frequencies?.get()?.size!! > 1) {
            context.getString(R.string._times_a_day, frequencies?.get()?.size)
        } else {
            ""
        }
    }

}
