package com.garmelin.singsys.dow.cell.health.report

import com.garmelin.singsys.dow.data.model.MedicineRecords
import com.garmelin.singsys.dow.ui.cell.RecordRowItem
import com.garmelin.singsys.dow.utils.date.DateFormatter

/** A medical report in the list: its title, its details and the date of the report. */
class MedicalReportItem(record: MedicineRecords) :
    RecordRowItem<MedicineRecords>(record, { it, _ -> listOf(it.fileName, it.description, DateFormatter.formatDate(it.dateOfReport)) })
