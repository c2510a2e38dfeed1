package com.garmelin.singsys.dow.ui.cell.medicine

import com.garmelin.singsys.dow.data.model.MedicineRecords
import com.garmelin.singsys.dow.ui.cell.RecordRowItem
import com.garmelin.singsys.dow.utils.date.DateFormatter

/** A medicine in the list: its name, its type and its date of prescription. */
class MedicineRecordItem(record: MedicineRecords) :
    RecordRowItem<MedicineRecords>(record, { it, _ -> listOf(it.fileName, it.dosage, DateFormatter.formatDate(it.date)) })
