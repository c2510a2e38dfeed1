package com.garmelin.singsys.dow.ui.clinic.adapter.listener

import com.garmelin.singsys.dow.data.model.ClinicGroup

/** Told which clinic group the patient picked in the clinic-group list. */
interface ClinicGroupCallback {
    fun onClinicGroupClick(item: ClinicGroup?, position: Int)
}
