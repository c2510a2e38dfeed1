/*
 * Shows a form for adding a new clinic visit or editing one passed in the launching intent, and
 * returns the saved visit to the caller. initView reads the optional visit, hands it to
 * ClinicVisitViewModel and binds its clinicVisitData to the layout, then wires the dropdowns, the
 * date and time pickers, the attachment list and the save button. The date and time fields share
 * one Calendar. Saving runs validateInput, shows a progress dialog and calls submit; the
 * saveResultData observer hides the dialog and, once the user confirms, finishes with RESULT_OK.
 */
package com.garmelin.singsys.dow.module.clinic_visit.add

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.ClinicVisit
import com.garmelin.singsys.dow.databinding.ActivityBinding
import com.garmelin.singsys.dow.api.model.Attachment
import com.garmelin.singsys.dow.module.health_record.clinic_visits.ClinicVisitViewModel
import com.garmelin.singsys.dow.utils.CountryPicker2
import com.garmelin.singsys.dow.utils.FileUtils
import com.garmelin.singsys.dow.utils.date.DateFormatter
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.garmelin.singsys.dow.utils.extensions.ViewUtils
import com.garmelin.singsys.dow.module.doctor.search.SpecialityArrayAdapter
import com.garmelin.singsys.dow.view.AutocompleteDropDown
import com.garmelin.singsys.dow.view.InputAutoCompleteContainer
import com.garmelin.singsys.dow.view.InputContainer
import com.rcPatient.R
import java.io.File
import java.util.Calendar

class AddClinicVisitActivity : BaseActivity<ActivityBinding>() {

    /**
     * Renames the JVM getter of this delegated property so it does not clash with the public
     * getViewModel() declared below.
     */
    @get:JvmName("viewModelLazy")
    private val viewModel by lazy {
        // ViewModelProvider gives back the same view model instance for this activity while it is
        // retained, so the form state survives configuration changes.
        ViewModelProvider(this, viewModelFactory)[ClinicVisitViewModel::class.java]
    }

    /**
     * Assigned only in setupImageList; refreshAttachments throws if it runs before that.
     */
    lateinit var adapter: AttachmentAdapter

    override fun getSetViewModel(): BaseViewModel {
        return getViewModel()
    }

    override fun initView() {
        // The extra is null when the screen is opened to add a visit, and the view model is
        // initialized with null in that case.
        val item = with(intent) {
            extras?.getParcelable<ClinicVisit>(
                "INTENT_CLINICVISITS_ITEM")
        }
        viewModel.initialize(item)
        binding.clinicVisitData = viewModel.clinicVisitData

        viewModel.fetchSpecialities()
        setupButtons()
        bindViewModel()
        setupImageList()
        setupSpinners()
        setupDatePicker()
        setupTimePicker()

        findViewById<ImageButton>(R.id.btnBack)?.setOnClickListener { finish() }

        // A non-null clinicVisit after initialize means edit mode, which picks the title here and
        // the save button label in setupButtons.
        if (null != viewModel.clinicVisit) {
            setScreenTitle(R.string.edit_clinic_visit)
        } else {
            setScreenTitle(R.string.add_clinic_visit)
        }
    }

    private fun bindViewModel() {
        // Each emission rebuilds the speciality adapter from viewModel.specialities() rather than
        // from the emitted value, replacing the list set in setupSpinners.
        viewModel.specialitiesData().observe(this, Observer {
            findViewById<InputAutoCompleteContainer>(R.id.edtSpeciality)!!
                .let { container ->
                    (container.findCachedView(R.id.edt_content) as AutocompleteDropDown)
                    .setAdapter(
                        SpecialityArrayAdapter(this,
                            dropdownLayout,
                            android.R.id.text1,
                            viewModel.specialities().map { it.name }))
            }
        })

        viewModel.attachmentsData().observe(this, Observer {
            refreshAttachments()
        })

        // The emitted value is the saved visit; after the success dialog is confirmed it goes back
        // under the same key the input was read from, but stored as Serializable.
        viewModel.saveResultData().observe(this, Observer {
            dismissProgressDialog()
            DialogUtils
                .createDialogWithTitle(this,
                    getString(R.string.success)) {
                    onConfirm {
                        val resultIntent = Intent()
                        val bundle = Bundle()
                        bundle.putSerializable("INTENT_CLINICVISITS_ITEM", it)
                        resultIntent.putExtras(bundle)
                        setResult(Activity.RESULT_OK, resultIntent)
                        finish()
                    }
                }.show()
        })
    }

    /**
     * The consultation type offers two fixed strings. The speciality list uses whatever
     * specialities the view model holds at this point, and the observer replaces it when fetched
     * data arrives.
     */
    private fun setupSpinners() {
        // Set clinic/teleconsultation type spinner values
        findViewById<InputAutoCompleteContainer>(R.id.edtTypeConsultation)!!
            .let { container ->
                (container.findCachedView(R.id.edt_content) as AutocompleteDropDown)
                .setAdapter(ArrayAdapter(this,
                    dropdownLayout,
                    listOf(getString(R.string.teleconsultation), getString(R.string.clinic_visit))))
        }

        // Get specialities and set them to dropdown
        findViewById<InputAutoCompleteContainer>(R.id.edtSpeciality)!!
            .let { container ->
                (container.findCachedView(R.id.edt_content) as AutocompleteDropDown)
                .setAdapter(
                    SpecialityArrayAdapter(this,
                        dropdownLayout,
                        android.R.id.text1,
                        viewModel.specialities().map { it.name }))
        }
    }

    // region DatePicker
    var myCalendar: Calendar = Calendar.getInstance()

    /**
     * The picker opens on the date currently held in myCalendar, which starts as the current date
     * and time. Choosing 5 March 2024 delivers month 2, because Calendar months count from zero,
     * and that value is stored as is. The hour and minute are left unchanged.
     */
    private fun setupDatePicker() {
        val datePickerListener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
            myCalendar.set(Calendar.YEAR, year)
            myCalendar.set(Calendar.MONTH, month)
            myCalendar.set(Calendar.DAY_OF_MONTH, day)
            setDateText()
        }

        // Set readonly field
        findViewById<InputContainer>(R.id.edtDate)!!.setReadOnly(null)
        findViewById<InputContainer>(R.id.edtDate)!!.setOnClickListener {
            ViewUtils.hideKeyboard(it)

            DatePickerDialog(
                this,
                R.style.AppAlertDialogStyle,
                datePickerListener,
                myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
    }

    private fun setDateText() {
        findViewById<InputContainer>(R.id.edtDate)!!
            .setText(DateFormatter.formatDate(myCalendar.time))
    }

    /**
     * Uses a 24-hour dial. Choosing 14:30 sets HOUR_OF_DAY to 14 and MINUTE to 30 on the same
     * Calendar the date picker uses, so the date part stays as previously picked.
     */
    private fun setupTimePicker() {
        val timePickerListener =
            TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                myCalendar.set(Calendar.MINUTE, minute)
                setTimeText()
            }

        findViewById<InputContainer>(R.id.edtTime)!!.setReadOnly(null)
        findViewById<InputContainer>(R.id.edtTime)!!.setOnClickListener {
            ViewUtils.hideKeyboard(it)

            TimePickerDialog(
                this,
                R.style.AppAlertDialogStyle,
                timePickerListener,
                myCalendar.get(Calendar.HOUR_OF_DAY),
                myCalendar.get(Calendar.MINUTE),
                true,
            ).show()
        }
    }

    private fun setTimeText() {
        findViewById<InputContainer>(R.id.edtTime)!!
            .setText(DateFormatter.formatTime(myCalendar.time))
    }
    // endregion

    // region Attachments
    private fun setupImageList() {
        // The horizontal list shows the attachments held in clinicVisitData. The !! throws if that
        // list or its holder is null.
        findViewById<RecyclerView>(R.id.recyclerViewImage)!!.let {
            it.setHasFixedSize(true)
            it.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            adapter = AttachmentAdapter(this, viewModel
                .clinicVisitData.attatchments?.get()!!, object : AttachmentAdapter.AttachmentListener {
                // Removing an item updates the view model first, then reloads the adapter from it,
                // so the list shown always mirrors the view model.
                override fun onItemAction(item: Attachment, position: Int) {
                    viewModel.removeAttachment(item)
                    refreshAttachments()
                }
            })
            it.adapter = adapter
            it.isNestedScrollingEnabled = false
        }
    }

    fun refreshAttachments() {
        adapter.updateItems(viewModel.clinicVisitData.attatchments?.get()!!)
    }

    /**
     * Tapping the attachment row opens the picker, and the save button's label follows add or edit
     * mode.
     */
    private fun setupButtons() {
        findViewById<LinearLayout>(R.id.layoutAddAttachment)!!.setOnClickListener {
            openImagePicker()
        }

        // Button to save clinicvisit
        if (null == viewModel.clinicVisit) {
            findViewById<Button>(R.id.btnSave)!!.setText(R.string.create)
        } else {
            findViewById<Button>(R.id.btnSave)!!.setText(R.string.update)
        }
        findViewById<Button>(R.id.btnSave)!!.setOnClickListener {
            // The progress dialog opened here is closed either by the saveResultData observer or
            // by showErrorDialog.
            if (validateInput()) {
                showProgressDialog()
                viewModel.submit()
            }
        }
    }

    private fun openImagePicker() {
        val options = g.i.a.g.a()
        options.D(getString(R.string.lb_cancel))
        options.A(getString(R.string.camera_profile))
        options.G(getString(R.string.gallery_profile))
        options.N(getString(R.string.choose_file))
        g.i.a.h.b
            .v(options)
            .y(object : g.i.a.l.c {
                // When the callback carries no error, its path is used if it is non-empty.
                // Otherwise the path is resolved from the other value through
                // FileUtils.getPathFromUri. If the result is null, nothing is added.
                override fun a(result: g.i.a.f.a?) {
                    val error = result?.a()
                    if (error == null) {
                        // Use the picked path, or resolve it from the uri when none is given
                        val uri = result?.b().let { path ->
                            if (path.isNullOrEmpty()) {
                                FileUtils.getPathFromUri(this@AddClinicVisitActivity, result!!.c())
                            } else {
                                path
                            }
                        }
                        uri?.let {
                            // The attachment is stored with the file's absolute path and name,
                            // marked as a LOCAL source, and the list is refreshed right away.
                            val file = File(uri)
                            viewModel.addAttachment(Attachment(file.absolutePath,
                                file.name,
                                Attachment.AttachmentSource.LOCAL))
                            refreshAttachments()
                        }
                    } else {
                        // Falls back to the generic pick-image text when the error has no message.
                        DialogUtils.createDialog(this@AddClinicVisitActivity,
                            error.message ?: getString(R.string.error_pick_image)) { }.show()
                    }
                }
            })
            .z(this)
    }

    // endregion

    private fun validateInput(): Boolean {
        // The fields are checked in order: clinic name, doctor name, consultation type, date. Only
        // the first empty one gets the required error, and true is returned only when all four are
        // filled. Speciality and time are not checked.
        if (findViewById<InputContainer>(R.id.edtClinicName)!!.text
            .isEmpty()
        ) {
            findViewById<InputContainer>(R.id.edtClinicName)!!.setErrorState(getString(R.string.required))
        } else if (findViewById<InputContainer>(R.id.edtDoctorName)!!.text.isEmpty()) {
            findViewById<InputContainer>(R.id.edtDoctorName)!!.setErrorState(getString(R.string.required))
        } else if (findViewById<InputAutoCompleteContainer>(R.id.edtTypeConsultation)!!.text.isEmpty()) {
            findViewById<InputAutoCompleteContainer>(R.id.edtTypeConsultation)!!.setErrorState(getString(R.string.required))
        } else if (findViewById<InputContainer>(R.id.edtDate)!!.text
            .isEmpty()
        ) {
            findViewById<InputContainer>(R.id.edtDate)!!.setErrorState(getString(R.string.required))
        } else {
            return true
        }

        return false
    }

    private fun showProgressDialog() {
        // Created once and reused, and show is skipped if the dialog is already visible.
        if (progressDialog == null) {
            progressDialog = CountryPicker2.createProgressDialog(this)
        }
        val dialog = progressDialog
        if (dialog != null && !dialog.isShowing) {
            progressDialog?.show()
        }
    }

    /**
     * Closes any open progress dialog before showing the error, so a failed submit does not leave
     * the spinner up.
     */
    override fun showErrorDialog(message: String) {
        dismissProgressDialog()
        DialogUtils.createDialog(this, message) { }.show()
    }

    private fun dismissProgressDialog() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog?.dismiss()
        }
    }

    /**
     * Set when the activity is constructed, so it is already available when initView builds the
     * dropdown adapters.
     */
    private val dropdownLayout = android.R.layout.simple_dropdown_item_1line

    /**
     * Does nothing; this screen shows its progress through showProgressDialog and
     * dismissProgressDialog instead.
     */
    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun getLayoutId(): Int = R.layout.activity_clinicvisit_add

    override fun setDataBinding(): Boolean = true

    /**
     * Returns the same lazily created instance that getSetViewModel hands to the base class.
     */
    fun getViewModel() = viewModel
}
