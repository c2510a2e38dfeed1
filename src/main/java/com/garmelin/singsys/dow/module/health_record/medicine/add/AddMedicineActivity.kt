/*
 * Lets the user create or edit a medicine record, with optional reminders, attachments and
 * per-dose times, and returns the saved record to the calling screen. initView loads any record
 * passed in the intent into MedicineDetailViewModel and binds its medicineData to the layout
 * before wiring listeners, observers, lists and date fields. The form is read through
 * findViewById, but chosen dosages, weekdays and attachments are written into medicineData, and
 * the adapters are then refreshed from it. Submitting first validates the form, then shows a
 * progress dialog; the medicineSaved observer finishes the flow by returning the record as the
 * activity result.
 */
package com.garmelin.singsys.dow.module.health_record.medicine.add

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.api.model.Attachment
import com.garmelin.singsys.dow.data.model.FrequencyMedicine
import com.garmelin.singsys.dow.data.model.MedicineRecords
import com.garmelin.singsys.dow.data.model.ReminderMedicine
import com.garmelin.singsys.dow.databinding.ActivityMedicineAddBinding
import com.garmelin.singsys.dow.utils.AgeCalculator
import com.garmelin.singsys.dow.utils.CountryPicker2
import com.garmelin.singsys.dow.utils.FileUtils
import com.garmelin.singsys.dow.utils.extensions.format
import com.garmelin.singsys.dow.utils.extensions.hideKeyboard
import com.garmelin.singsys.dow.utils.extensions.showConfirmDialog
import com.garmelin.singsys.dow.utils.extensions.showDosageDialog
import com.garmelin.singsys.dow.utils.extensions.showMessageDialog
import com.garmelin.singsys.dow.utils.extensions.showWeekdayDialog
import com.garmelin.singsys.dow.module.clinic_visit.add.AttachmentAdapter
import com.garmelin.singsys.dow.module.health_record.medicine.MedicineDetailViewModel
import com.garmelin.singsys.dow.module.health_record.medicine.MedicineDosageAdapter
import com.garmelin.singsys.dow.module.health_record.medicine.ReminderFrequencyAdapter
import com.garmelin.singsys.dow.view.AutocompleteDropDown
import com.garmelin.singsys.dow.view.InputAutoCompleteContainer
import com.garmelin.singsys.dow.view.InputContainer
import com.rcPatient.R

import java.io.File
import java.util.Calendar

class AddMedicineActivity: BaseActivity<ActivityMedicineAddBinding>() {

    /**
     * Assigned only in setupRecyclerViews; refreshAttachments throws if it runs before that.
     */
    lateinit var attachmentAdapter: AttachmentAdapter
    private lateinit var medicineDosageAdapter: MedicineDosageAdapter

    /**
     * Built on first access from the inherited viewModelFactory, so every use in this activity
     * shares one MedicineDetailViewModel instance.
     */
    val viewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[MedicineDetailViewModel::class.java]
    }

    /**
     * Holds the id of the date field whose picker is open, so that setDateToField knows which
     * field gets the chosen date; setupDateFields starts it at the date-of-birth field.
     */
    private var pickedViewId = 0

    // Recomputes the end date once weekdays, start date and reminder duration are all filled in
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        // Runs after edits to weekdays, start date or reminder duration, since setupListeners
        // attaches it to those three fields. The end-date field is read-only and has no picker of
        // its own, so this is where it gets filled. If any of the three inputs is blank, the end
        // date is left as it was.
        override fun afterTextChanged(s: Editable?) {
            val weekdays = findViewById<InputContainer>(R.id.edt_weekdays)
            if (weekdays.text.isNotEmpty() &&
                findViewById<InputContainer>(R.id.edt_start_date).text.isNotEmpty() &&
                findViewById<InputContainer>(R.id.edt_reminder_date).text.isNotEmpty()
            ) {
                // AgeCalculator needs explicit day names, so the localized "every day" label is
                // expanded into all keys of ReminderMedicine.buildMapDays joined with ", ". Any
                // other text is already such a comma-separated list and is passed through
                // unchanged.
                val days = if (weekdays.text == getString(R.string.every_day)) {
                    ReminderMedicine.buildMapDays(this@AddMedicineActivity).keys.joinToString(", ")
                } else {
                    weekdays.text
                }
                findViewById<InputContainer>(R.id.edt_end_date).setText(
                    AgeCalculator.calculate(findViewById<InputContainer>(R.id.edt_start_date).text, findViewById<InputContainer>(
                        R.id.edt_reminder_date
                    ).text.trim(), days))
            }
        }

    }
    /**
     * The dialog is created once and then reused; it is shown only when not already visible, so a
     * second submit tap cannot stack another dialog.
     */
    private fun showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CountryPicker2.createProgressDialog(this)
        }
        if (progressDialog != null && !progressDialog?.isShowing!!) {
            progressDialog?.show()
        }
    }
    private fun hideProgressDialog() {
        if (progressDialog != null && progressDialog?.isShowing!!) {
            progressDialog?.dismiss()
        }
    }
    /**
     * One calendar is shared by every date picker, so each picker opens at the date last chosen in
     * any field, or at today before any choice.
     */
    private val myCalendar: Calendar = Calendar.getInstance()
    private fun setDateToField() {
        // The view-id comparison picks the field; if pickedViewId matches none of the three ids,
        // the chosen date is dropped.
        if (pickedViewId == findViewById<FrameLayout>(R.id.edt_dob).id) {
            findViewById<InputContainer>(R.id.edt_dob).setText(myCalendar.time.format())
        } else if (pickedViewId == findViewById<FrameLayout>(R.id.edt_start_date).id) {
            findViewById<InputContainer>(R.id.edt_start_date).setText(myCalendar.time.format())
        } else if (pickedViewId == findViewById<FrameLayout>(R.id.edt_end_date).id) {
            findViewById<InputContainer>(R.id.edt_end_date).setText(myCalendar.time.format())
        }
    }
    /**
     * The checks run in a fixed order and stop at the first failure, so only one field shows an
     * error at a time. For example, with an empty name and an empty type, only the name field is
     * marked. Reminder fields are checked only while the reminder checkbox is ticked.
     */
    private fun validateForm(): Boolean {
        when {
            findViewById<InputContainer>(R.id.edt_medicine_name).text.isEmpty() -> {
                findViewById<InputContainer>(R.id.edt_medicine_name).setErrorState(getString(R.string.required))
                return false
            }
            findViewById<InputContainer>(R.id.edt_medicine_type).text.isEmpty() -> {
                findViewById<InputContainer>(R.id.edt_medicine_type).setErrorState(getString(R.string.required))
                return false
            }
            findViewById<InputContainer>(R.id.edt_dob).text.isEmpty() -> {
                findViewById<InputContainer>(R.id.edt_dob).setErrorState(getString(R.string.required))
                return false
            }
            findViewById<CheckBox>(R.id.ckb_reminder).isChecked -> {
                when {
                    findViewById<InputContainer>(R.id.edt_start_date).text.isEmpty() -> {
                        findViewById<InputContainer>(R.id.edt_start_date).setErrorState(getString(R.string.required))
                        return false
                    }
                    findViewById<InputContainer>(R.id.edt_weekdays).text.isEmpty() -> {
                        findViewById<InputContainer>(R.id.edt_weekdays).setErrorState(getString(R.string.required))
                        return false
                    }
                    findViewById<InputAutoCompleteContainer>(R.id.edt_reminder_frequency).text.isEmpty() -> {
                        findViewById<InputAutoCompleteContainer>(R.id.edt_reminder_frequency).setErrorState(getString(
                            R.string.required))
                        return false
                    }
                    else-> {
                        // A dose time of "00:00" counts as not set, so a reminder at exactly
                        // midnight fails this check just like an empty dosage. An empty list fails
                        // too.
                        val frequencies = viewModel.medicineData.frequencies?.get()
                        val emptyDosageOrTime = frequencies?.find {
                            it.time == "00:00" || it.dosage.isEmpty()
                        }
                        if (emptyDosageOrTime != null || frequencies?.isEmpty()!!) {
                            showMessageDialog(getString(R.string.warning_input_reminder_time_dosage)){}.show()
                            return false
                        }
                        else {
                            // Continuous medicine has no end, so the reminder duration and end
                            // date are not required.
                            if (viewModel.medicineData.isContinuous.get()!!) {
                                return true
                            }
                            else {
                                when {
                                    findViewById<InputContainer>(R.id.edt_reminder_date).text.isEmpty() -> {
                                        findViewById<InputContainer>(R.id.edt_reminder_date).setErrorState(getString(R.string.required))
                                        return false
                                    }
                                    findViewById<InputContainer>(R.id.edt_end_date).text.isEmpty() -> {
                                        findViewById<InputContainer>(R.id.edt_end_date).setErrorState(getString(R.string.required))
                                        return false
                                    }
                                    else -> return true
                                }
                            }
                        }
                    }
                }
            }
            else-> return true
        }
    }

    private fun observeViewModel() {
        viewModel.attachmentsLiveData.observe(this, Observer {
            refreshAttachments()
        })
        // Fires when the view model reports a save. It hides the progress dialog and calls
        // notifySaved, and only once the user confirms does it return the emitted record under
        // "INTENT_MEDICINE_ITEM" with RESULT_OK and close the screen.
        viewModel.medicineSaved.observe(this, Observer {
            hideProgressDialog()
            viewModel.notifySaved(this)
            showConfirmDialog(getString(R.string.success)) {
                onPositive {

                    val returnIntent = Intent()
                    val bundle = Bundle()
                    bundle.putSerializable("INTENT_MEDICINE_ITEM", it)
                    returnIntent.putExtras(bundle)
                    setResult(RESULT_OK, returnIntent)
                    finish()
                }
            }.show()
        })
    }

    fun refreshAttachments() {
        // The adapter is given the list held in medicineData, so any change to that list is shown
        // only after this is called again.
        val attachments = viewModel.medicineData.attatchments?.get()!!
        attachmentAdapter.updateItems(attachments)
    }
    fun refreshDosages() {
        val dosages = viewModel.medicineData.frequencies?.get()!!
        medicineDosageAdapter.updateItems(dosages)
    }

    private fun setupRecyclerViews() {
        findViewById<RecyclerView>(R.id.recyclerViewImage).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerViewImage).layoutManager =
            LinearLayoutManager(this@AddMedicineActivity, LinearLayoutManager.HORIZONTAL, false)
        val attachments = viewModel.medicineData.attatchments?.get()!!
        // Removing an item changes the view model's list first and then refreshes the adapter,
        // because the adapter does not edit the data itself.
        val attachmentListener = object : AttachmentAdapter.AttachmentListener {
            override fun onItemAction(item: Attachment, position: Int) {
                viewModel.removeAttachment(item)
                refreshAttachments()

            }
        }

        attachmentAdapter = AttachmentAdapter(this, attachments, attachmentListener)
        findViewById<RecyclerView>(R.id.recyclerViewImage).adapter = attachmentAdapter
        findViewById<RecyclerView>(R.id.recyclerViewImage).isNestedScrollingEnabled = false


        findViewById<RecyclerView>(R.id.recyclerViewDosage).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerViewDosage).layoutManager = LinearLayoutManager(this)
        val dosages = viewModel.medicineData.frequencies?.get()!!
        val dosageListener = object : MedicineDosageAdapter.DosageItemListener {
            override fun onItemClick(item: FrequencyMedicine, position: Int) {
                this@AddMedicineActivity.showDosageDialog(item) {
                    // The edited time and dosage replace the entry at the tapped position, keeping
                    // the list length and order, then the list is redrawn.
                    onSave {  time, dosage ->
                        viewModel.medicineData.frequencies?.get()?.let { arr ->
                            arr[position] = FrequencyMedicine(time, dosage)
                        }
                        refreshDosages()
                    }
                }.show()
            }
        }

        medicineDosageAdapter = MedicineDosageAdapter(this, dosages, dosageListener)
        findViewById<RecyclerView>(R.id.recyclerViewDosage).adapter = medicineDosageAdapter
        findViewById<RecyclerView>(R.id.recyclerViewDosage).isNestedScrollingEnabled = false
    }

    /**
     * Builds a chooser with cancel, camera and gallery labels and a title, then shows it from this
     * activity. In the callback, a null a() on the result leads to the success branch; the path is
     * b(), or, when that is null or empty, the path FileUtils.toFilePath derives from c(). A
     * resolved path becomes a LOCAL attachment named after the file. Any other result shows the
     * message of a(), or a generic pick-image error.
     */
    private fun pickImage() {
        val builder = g.i.a.g.a()
        builder.D(this@AddMedicineActivity.getString(R.string.lb_cancel))
        builder.A(this@AddMedicineActivity.getString(R.string.camera_profile))
        builder.G(this@AddMedicineActivity.getString(R.string.gallery_profile))
        builder.N(getString(R.string.choose_file))
        g.i.a.h.b.v(builder).y {
            if (it?.a() == null) {
                val imageFilePath = if (it.b().isNullOrEmpty()) {
                    FileUtils.toFilePath(this, it.c())
                } else {
                    it.b()
                }
                // If no path can be resolved, nothing is added and no message is shown.
                imageFilePath?.let {
                    val f = File(it)
                    viewModel.addAttachment(Attachment(f.absolutePath, f.name, Attachment.AttachmentSource.LOCAL))
                    refreshAttachments()
                }
            } else {
                showMessageDialog(it?.a()?.message ?: getString(R.string.error_pick_image)){}.show()
            }
        }.z(this)
    }

    /**
     * Date fields are read-only, so dates come only from the picker. The end date gets no click
     * listener here and is filled by textWatcher instead.
     */
    private fun setupDateFields() {
        pickedViewId = findViewById<FrameLayout>(R.id.edt_dob).id
        findViewById<InputContainer>(R.id.edt_dob).setReadOnly(null)
        findViewById<InputContainer>(R.id.edt_dob).setOnClickListener {
            it.hideKeyboard()
            pickedViewId = it.id
            showDatePickerDialog()
        }

        findViewById<InputContainer>(R.id.edt_start_date).setReadOnly(null)
        findViewById<InputContainer>(R.id.edt_start_date).setOnClickListener {
            it.hideKeyboard()
            pickedViewId = it.id
            showDatePickerDialog()
        }

        findViewById<InputContainer>(R.id.edt_end_date).setReadOnly(null)
    }

    private fun setupListeners() {
        findViewById<LinearLayout>(R.id.layoutAddAttachment).setOnClickListener {
            pickImage()
        }

        // A null medicineRecord means create mode; this decides the submit button label, and
        // initView uses the same test for the screen title.
        if (viewModel.medicineRecord == null) {
            findViewById<Button>(R.id.btn_submit).text = getString(R.string.create)
        } else {
            findViewById<Button>(R.id.btn_submit).text = getString(R.string.update)
        }

        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            if (validateForm()) {
                showProgressDialog()
                viewModel.submit()
            }
        }


        // Builds five options: "once a day" followed by the 2 to 5 times-a-day labels. Position
        // plus one is therefore the number of reminders per day; for example, position 2 ("3 times
        // a day") sets numberReminderFrequencies to 3.
        val options = arrayListOf<String>().apply {
            add(getString(R.string.once_a_day))
            for (i in 2..5) {
                add(getString(R.string._times_a_day, i))
            }
        }
        val reminderFrequencyAdapter = ReminderFrequencyAdapter(this,
            R.layout.item_medicine_reminder_frequency, options, object: ReminderFrequencyAdapter.ItemClickListener {
                override fun onItemSelected(position: Int, item: String) {
                    findViewById<InputAutoCompleteContainer>(R.id.edt_reminder_frequency).setText(item)
                    findViewById<InputAutoCompleteContainer>(R.id.edt_reminder_frequency).findViewById<AutocompleteDropDown>(R.id.edt_content).dismissDropDown()
                    viewModel.medicineData.numberReminderFrequencies.set(position + 1)
                    // The view model rebuilds the reminder-time list for the new count, and
                    // refreshDosages then shows the rebuilt entries.
                    viewModel.updateReminderTimes()
                    refreshDosages()
                }
            })
        // A threshold of 0 together with disabled typing makes the field behave as a pure
        // dropdown: it opens without any typed text and accepts only listed options.
        findViewById<InputAutoCompleteContainer>(R.id.edt_reminder_frequency).findViewById<AutocompleteDropDown>(R.id.edt_content).threshold = 0
        findViewById<InputAutoCompleteContainer>(R.id.edt_reminder_frequency).findViewById<AutocompleteDropDown>(R.id.edt_content).canInputText = false
        findViewById<InputAutoCompleteContainer>(R.id.edt_reminder_frequency).findViewById<AutocompleteDropDown>(R.id.edt_content).setAdapter(reminderFrequencyAdapter)

        findViewById<InputContainer>(R.id.edt_weekdays).setReadOnly(null)
        findViewById<InputContainer>(R.id.edt_weekdays).setOnClickListener {
            // Pre-selects days for the dialog: all day keys when the field shows "every day",
            // otherwise the stored weekdays split on ", ". This split mirrors the joinToString(",
            // ") used when saving.
            val selectedItems = if (findViewById<InputContainer>(R.id.edt_weekdays).text == getString(R.string.every_day)) {
                ArrayList(ReminderMedicine.buildMapDays(this@AddMedicineActivity).keys)
            } else {
                viewModel.medicineData.weekdays?.get()?.split(", ")
            }
            this@AddMedicineActivity.showWeekdayDialog(selectedItems) {
                onSelected {
                    if (it.isNotEmpty()) {
                        // Picking all seven days is stored as the "every day" label instead of a
                        // list, and textWatcher expands that label back into day names. An empty
                        // selection is ignored, so the earlier value stays.
                        val weekdays = if (it.size == 7) {
                            getString(R.string.every_day)
                        } else {
                            it.joinToString(", ")
                        }
                        viewModel.medicineData.weekdays?.set(weekdays)
                    }
                }
            }.show()

        }

        // Attached after the listeners are set, so the end date is recomputed whenever any of
        // these three inputs changes.
        findViewById<InputContainer>(R.id.edt_weekdays).addTextWatcher(this.textWatcher)
        findViewById<InputContainer>(R.id.edt_start_date).addTextWatcher(this.textWatcher)
        findViewById<InputContainer>(R.id.edt_reminder_date).addTextWatcher(this.textWatcher)
    }

    private fun showDatePickerDialog() {
        // Calendar months are zero-based, and the picker uses the same scale, so the month is
        // stored without shifting.
        val date = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            myCalendar.set(Calendar.YEAR, year)
            myCalendar.set(Calendar.MONTH, month)
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            setDateToField()
        }
        DatePickerDialog(
            this@AddMedicineActivity, R.style.AppAlertDialogStyle, date, myCalendar
                .get(Calendar.YEAR),
            myCalendar.get(Calendar.MONTH),
            myCalendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_medicine_add
    }

    override fun initView() {

        // The record is read only when the intent carries extras; otherwise null is passed and the
        // screen opens in create mode.
        val intent = intent
        val record =
            if (intent.extras != null) intent.getParcelableExtra<MedicineRecords>("INTENT_MEDICINE_ITEM")
            else null
        // The record is loaded before medicineData is bound and before initData runs, so the bound
        // fields and the lists read later in setup reflect it.
        viewModel.loadMedicine(record)
        binding.medicineData = viewModel.medicineData
        viewModel.initData()

        setupListeners()
        observeViewModel()
        // Adapters are created here, after observeViewModel, so the attachment observer must not
        // call refreshAttachments before this line has run.
        setupRecyclerViews()
        setupDateFields()

        findViewById<ImageButton>(R.id.btn_back)?.setOnClickListener {
            finish()
        }

        if (viewModel.medicineRecord != null) {
            setScreenTitle(R.string.edit_medicine_record)
        }
        else {
            setScreenTitle(R.string.create_medicine_record)
        }
    }

    override fun setDataBinding(): Boolean {
        return true
    }

    override fun getSetViewModel(): BaseViewModel {
        return viewModel
    }

    /**
     * Any error also clears the submit progress dialog, so the form can be used again.
     */
    override fun showErrorDialog(message: String) {
        hideProgressDialog()
        showMessageDialog(message) {}.show()
    }

    /**
     * Left empty; the submit flow uses showProgressDialog and hideProgressDialog instead.
     */
    override fun showLoading() {

    }

    override fun hideLoading() {

    }

}
