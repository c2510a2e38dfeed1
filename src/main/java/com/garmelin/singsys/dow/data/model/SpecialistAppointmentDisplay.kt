/*
 * Holds the booking form's state as observable fields, so data-binding layouts can read and write
 * each value and get notified of changes.
 */
package com.garmelin.singsys.dow.data.model

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.garmelin.singsys.dow.common.enums.Gender
import java.util.Date

/**
 * Every field except isBookingYourself starts with a null value. Because the fields are var, a
 * whole observable can be replaced, not just its value.
 */
data class SpecialistAppointmentDisplay(
    var date : ObservableField<Date> = ObservableField(),

    //default should return true
    var isBookingYourself : ObservableBoolean = ObservableBoolean(true),

    /* Patient details */
    var fullName : ObservableField<String> = ObservableField(),
    var phone : ObservableField<String> = ObservableField(),
    var identity : ObservableField<NewIdType> = ObservableField(),
    var idNumber : ObservableField<String> = ObservableField(),

    var nationality : ObservableField<String> = ObservableField(),
    var gender : ObservableField<Gender> = ObservableField(),
    var dob : ObservableField<Date> = ObservableField(),
    var email : ObservableField<String> = ObservableField()
)
