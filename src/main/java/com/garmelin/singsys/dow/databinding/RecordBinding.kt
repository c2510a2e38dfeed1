package com.garmelin.singsys.dow.databinding

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.databinding.DataBindingComponent
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import com.garmelin.singsys.dow.data.model.ClinicVisit
import com.garmelin.singsys.dow.data.model.ClinicVisitData
import com.garmelin.singsys.dow.data.model.MedicineData
import com.garmelin.singsys.dow.data.model.MedicineRecords
import com.garmelin.singsys.dow.module.health_record.clinic_visits.ClinicVisitViewModel
import com.garmelin.singsys.dow.utils.date.DateFormatter
import com.garmelin.singsys.dow.view.InputAutoCompleteContainer
import com.garmelin.singsys.dow.view.InputContainer
import com.rcPatient.R

/**
 * The base of the health records' bindings (medicines, medical reports, clinic visits): a record
 * is shown as soon as it is set; a form's inputs and its observable fields follow each other.
 */
abstract class RecordBinding(root: View) : ViewsBinding(null, root) {

    init {
        setRootTag(root)
    }

    /** The record's title and its details, one line each (lines without text left out). */
    protected fun show(title: CharSequence?, vararg details: CharSequence?) {
        root.findViewById<TextView>(R.id.tvTitle).text = title
        root.findViewById<TextView>(R.id.tvDetails).text = SpannableStringBuilder().apply {
            details.filter { !it.isNullOrBlank() }.forEach { if (isNotEmpty()) append('\n'); append(it) }
        }
    }

    /** The text field of the input [id] (an InputContainer or InputAutoCompleteContainer). */
    protected fun input(id: Int): TextView = root.findViewById<View>(id).let {
        if (it is InputContainer) it.edtContent else (it as InputAutoCompleteContainer).findViewById<TextView>(R.id.edt_content)
    }

    /** Runs [show] now and whenever [field] changes. */
    protected fun follow(field: Observable?, show: () -> Unit) {
        field?.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) = show()
        })
        show()
    }

    /** The input [id] shows [field], and what is typed into it goes into [field]. */
    protected fun bindInput(id: Int, field: ObservableField<String>?) {
        val view = input(id)
        follow(field) { if (view.text.toString() != field?.get().orEmpty()) view.text = field?.get() }
        view.doAfterTextChanged { if (field?.get().orEmpty() != it.toString()) field?.set(it.toString()) }
    }

    /** Each input (its id to its field) shows its field, as [bindInput] does. */
    protected fun bindInputs(vararg inputs: Pair<Int, ObservableField<String>?>) =
        inputs.forEach { (id, field) -> bindInput(id, field) }

    /** The button [id] is checked while [checked] says so, and checking it sets [field]. */
    protected fun bindCheck(id: Int, field: Observable, checked: () -> Boolean, set: (Boolean) -> Unit) {
        val view = root.findViewById<CompoundButton>(id)
        follow(field) { view.isChecked = checked() }
        view.setOnCheckedChangeListener { _, isChecked -> if (isChecked != checked()) set(isChecked) }
    }

    /** The view [id] shows while [shown] says so, as [field] changes. */
    protected fun showWhile(id: Int, field: Observable, shown: () -> Boolean) {
        val view = root.findViewById<View>(id)
        follow(field) { view.visibility = if (shown()) View.VISIBLE else View.GONE }
    }
}

/** Binding of activity_medicine_add: the medicine form and its reminder schedule, with its MedicineData. */
abstract class ActivityMedicineAddBinding(root: View) : RecordBinding(root) {
    var medicineData: MedicineData? = null
        set(data) {
            field = data ?: return
            bindInputs(R.id.edt_medicine_name to data.fileName, R.id.edt_medicine_type to data.dosage,
                R.id.edt_dob to data.date, R.id.edt_quantity to data.quantity, R.id.edt_description to data.des)
            bindCheck(R.id.ckb_reminder, data.hasReminder, { data.hasReminder.get() }, { data.hasReminder.set(it) })
            showWhile(R.id.layoutReminder, data.hasReminder) { data.hasReminder.get() }
            bindInputs(R.id.edt_start_date to data.startDate, R.id.edt_weekdays to data.weekdays)
            input(R.id.edt_reminder_frequency).text = data.getReminderFrequencies(root.context)
            bindCheck(R.id.rbContinuous, data.isContinuous, { data.isContinuous.get() == true }, { data.isContinuous.set(it) })
            bindCheck(R.id.rbDuration, data.isContinuous, { data.isContinuous.get() != true }, { data.isContinuous.set(!it) })
            showWhile(R.id.layoutDuration, data.isContinuous) { data.isContinuous.get() != true }
            bindInputs(R.id.edt_reminder_date to data.numberDays, R.id.edt_end_date to data.endDate)
        }
}

class ActivityMedicineAddBindingImpl(component: DataBindingComponent?, root: View) : ActivityMedicineAddBinding(root)

/** Binding of activity_medicine_detail: the medicine, its quantity, dosage, description and reminder schedule. */
abstract class MedicineDetailBinding(root: View) : RecordBinding(root) {
    var medicineData: MedicineData? = null
        set(value) {
            field = value
            showRecord()
        }

    var records: MedicineRecords? = null
        set(value) {
            field = value
            showRecord()
        }

    private fun showRecord() {
        val data = medicineData ?: return
        val record = records ?: return
        val context = root.context
        val reminder = if (!record.hasReminder) context.getString(R.string.reminder_none) else listOf(
            data.weekdays?.get(), data.getReminderFrequencies(context),
            DateFormatter.formatDate(record.reminder?.startDate) + " - " +
                (record.reminder?.endDate?.let { DateFormatter.formatDate(it) } ?: context.getString(R.string.reminder_continuous))
        ).filter { !it.isNullOrEmpty() }.joinToString("\n")
        show(record.fileName, DateFormatter.formatDate(record.date), data.getQuantityData(context, record.quantity),
            data.getDosageData(context, record.dosage), data.getDesData(context, record.description), reminder)
    }
}

class ActivityMedicineDetailBindingImpl(component: DataBindingComponent?, root: View) : MedicineDetailBinding(root)

/** Binding of activity_medicalreport_add: the report form, with its MedicineData. */
abstract class ActivityMedicalreportAddBinding(root: View) : RecordBinding(root) {
    var medicalReporttViewModel: MedicineData? = null
        set(data) {
            field = data ?: return
            bindInputs(R.id.reportTitleInput to data.fileName, R.id.reportDetailsInput to data.des, R.id.reportDateInput to data.date)
        }
}

class ActivityMedicalreportAddBindingImpl(component: DataBindingComponent?, root: View) : ActivityMedicalreportAddBinding(root)

/** Binding of activity_medicalreport_detail: the report, its date and details. */
abstract class MedicalReportDetailBinding(root: View) : RecordBinding(root) {
    var viewModel: MedicineData? = null

    var item: MedicineRecords? = null
        set(value) {
            field = value
            show(value?.fileName, DateFormatter.formatDate(value?.dateOfReport), value?.description)
        }
}

class ActivityMedicalreportDetailBindingImpl(component: DataBindingComponent?, root: View) : MedicalReportDetailBinding(root)

/** Binding of activity_clinic_visit: holds the screen's view model. */
abstract class ClinicVisitBinding(root: View) : RecordBinding(root) {
    var viewModel: ClinicVisitViewModel? = null
}

class ActivityClinicVisitBindingImpl(component: DataBindingComponent?, root: View) : ClinicVisitBinding(root)

/** Binding of activity_clinicvisit_add: the clinic visit form, with its ClinicVisitData. */
abstract class ActivityBinding(root: View) : RecordBinding(root) {
    var clinicVisitData: ClinicVisitData? = null
        set(data) {
            field = data ?: return
            bindInputs(R.id.edtClinicName to data.clinic, R.id.edtDoctorName to data.provider,
                R.id.edtTypeConsultation to data.typeOfConsult, R.id.edtSpeciality to data.specialty,
                R.id.edtDate to data.date, R.id.edtTime to data.time, R.id.edtDiagnosis to data.diagnosis,
                R.id.edtDescription to data.description)
        }
}

class ActivityClinicvisitAddBindingImpl(component: DataBindingComponent?, root: View) : ActivityBinding(root)

/** Binding of activity_clinicvisit_detail: the visit, its doctor, type, speciality, time and diagnosis. */
abstract class ClinicVisitDetailBinding(root: View) : RecordBinding(root) {
    var clinicVisitData: ClinicVisitData? = null
        private set

    fun bindClinicVisitData(data: ClinicVisitData) {
        clinicVisitData = data
    }

    fun bindClinicVisit(visit: ClinicVisit?) {
        val context = root.context
        show(visit?.clinic, visit?.getProviderName(context), visit?.getSessionType(context), visit?.specialty,
            listOfNotNull(visit?.dateVisitData, visit?.timeVisitData).joinToString(" "), visit?.diagnosis, visit?.description)
    }
}

class ActivityClinicvisitDetailBindingImpl(component: DataBindingComponent?, root: View) : ClinicVisitDetailBinding(root)
