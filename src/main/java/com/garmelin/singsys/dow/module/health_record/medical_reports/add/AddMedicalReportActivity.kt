/*
 * Runs a form screen that creates a new medical report or edits the one passed in the launching
 * intent. The shared MedicalReportViewModel holds the report data that the layout binds to, along
 * with the attachment list. initView must seed the view model with the incoming record before
 * anything else reads it, because the button text, the screen title and the bound data all depend
 * on whether a record exists. On submit the form is checked, a progress dialog is shown and the
 * view model saves; its medicalReport LiveData then reports success, and the saved item goes back
 * to the caller as the activity result.
 */
package com.garmelin.singsys.dow.module.health_record.medical_reports.add

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.MedicineRecords
import com.garmelin.singsys.dow.databinding.ActivityMedicalreportAddBinding
import com.garmelin.singsys.dow.module.clinic_visit.add.AttachmentAdapter
import com.garmelin.singsys.dow.module.clinic_visit.add.AttachmentAdapter.AttachmentListener
import com.garmelin.singsys.dow.module.health_record.medical_reports.MedicalReportViewModel
import com.garmelin.singsys.dow.api.model.Attachment
import com.garmelin.singsys.dow.utils.FileUtils
import com.garmelin.singsys.dow.utils.ProgressDialogs
import com.garmelin.singsys.dow.utils.extensions.errorDialog
import com.garmelin.singsys.dow.utils.extensions.hideKeyboard
import com.garmelin.singsys.dow.utils.extensions.messageDialog
import com.garmelin.singsys.dow.utils.extensions.successDialog
import com.garmelin.singsys.dow.utils.extensions.toDisplayDate
import com.garmelin.singsys.dow.view.InputContainer
import com.rcPatient.R
import java.io.File
import java.util.Calendar

class AddMedicalReportActivity : BaseActivity<ActivityMedicalreportAddBinding>() {


    /**
     * Built lazily through the inherited viewModelFactory, so the instance is created on first
     * access and scoped to this activity.
     */
    val viewModel by lazy {
        ViewModelProvider(
            this,
            viewModelFactory
        ).get(MedicalReportViewModel::class.java)
    }
    /**
     * Assigned only in setupRecyclerView, so refreshAttachments must not run before that call.
     */
    lateinit var adapter: AttachmentAdapter
    /**
     * Holds the chosen report date; it starts at the current time and is also where the date
     * picker opens.
     */
    private var calendar: Calendar = Calendar.getInstance()

    override fun getLayoutId(): Int = R.layout.activity_medicalreport_add
    override fun getSetViewModel(): BaseViewModel = viewModel
    override fun setDataBinding(): Boolean = true
    override fun showLoading() {}
    override fun hideLoading() {}
    override fun initView() {
        // A non-null record puts the screen in edit mode, and null means create mode; every later
        // getmedicalReport check depends on this call running first.
        viewModel.setmedicalReport(if (intent.extras != null) intent.getParcelableExtra<MedicineRecords>(
            "INTENT_MEDICALREPORT_ITEM"
        ) else null)
        binding.medicalReporttViewModel = viewModel.medicalReportData
        viewModel.initViewState()
        setOnClickListener()
        observeViewModel()
        setupRecyclerView()
        setupDatePicker()
        findViewById<ImageButton>(R.id.ib_back_btn)?.setOnClickListener {
            finish()
        }
        // The title follows the same null check as the submit button label.
        if (viewModel.getmedicalReport() != null)
            setScreenTitle(R.string.edit_medical_report)
        else
            setScreenTitle(R.string.create_medical_report)
    }
    /**
     * Set click events on views.
     */
    private fun setOnClickListener() {
        findViewById<LinearLayout>(R.id.layoutAddAttachment).setOnClickListener { showImagePicker() }
        if (viewModel.getmedicalReport() == null) {
            findViewById<Button>(R.id.submitButton).setText(R.string.create)
        } else {
            findViewById<Button>(R.id.submitButton).setText(R.string.update)
        }
        findViewById<Button>(R.id.submitButton).setOnClickListener {
            // The progress dialog stays up until the medicalReport observer or showErrorDialog
            // hides it.
            if (validateForm()) {
                showProgressDialog()
                viewModel.saveMedicalReport()
            }
        }

    }

    /**
     * Validate medicalreport form.
     */
    private fun validateForm(): Boolean {
        // Only the first empty field, in title, details, date order, gets the error state; for
        // example, with an empty title and an empty date, only the title is marked and false is
        // returned.
        when {
            findViewById<InputContainer>(R.id.reportTitleInput).text.isEmpty() ->
                findViewById<InputContainer>(R.id.reportTitleInput).setErrorState(getString(R.string.required))
            findViewById<InputContainer>(R.id.reportDetailsInput).text.isEmpty() ->
                findViewById<InputContainer>(R.id.reportDetailsInput).setErrorState(getString(R.string.required))
            findViewById<InputContainer>(R.id.reportDateInput).text.isEmpty() ->
                findViewById<InputContainer>(R.id.reportDateInput).setErrorState(getString(R.string.required))

            else -> return true
        }
        return false
    }

    /**
     * Hides the save progress before showing the message, so a failed save does not leave the
     * spinner over the dialog.
     */
    override fun showErrorDialog(message: String) {
        hideProgressDialog()
        messageDialog(message) {
        }.show()
    }

    private fun observeViewModel() {
        // The adapter list is refreshed whenever the view model's attachment list changes.
        viewModel.attachments.observe(this, Observer {
            refreshAttachments()
        })
        // Each value emitted here is treated as a successful save, and the item is returned under
        // the same extra key that initView reads.
        viewModel.medicalReport.observe(this, Observer { medicalReportItem ->
            hideProgressDialog()
            successDialog(
                getString(R.string.success)
            ) {
                // Only confirming the success dialog sets RESULT_OK and closes the screen.
                onConfirm {
                    val intent = Intent()
                    val bundle = Bundle()
                    bundle.putSerializable("INTENT_MEDICALREPORT_ITEM", medicalReportItem)
                    intent.putExtras(bundle)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }

            }.show()

        })

    }

    private fun setupRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewImage)
        // A horizontal strip of attachment previews; nested scrolling is turned off so it does not
        // take scroll events from the enclosing form.
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager =
            LinearLayoutManager(this@AddMedicalReportActivity, RecyclerView.HORIZONTAL, false)

        // The adapter receives the list held in medicalReportData.attatchments, and the !! throws
        // if that container or its value is null.
        adapter = AttachmentAdapter(this@AddMedicalReportActivity,
            viewModel.medicalReportData.attatchments?.get()!!, object :
                AttachmentListener {
                // The item is removed in the view model and the list is then pushed back to the
                // adapter.
                override fun onItemAction(item: Attachment, position: Int) {
                    viewModel.removeAttachment(item)
                    refreshAttachments()
                }
            })
        recyclerView.adapter = adapter

        recyclerView.isNestedScrollingEnabled = false
    }

    private fun showImagePicker() {
        val config = g.i.a.g.a()
        config.D(getString(R.string.lb_cancel))
        config.A(getString(R.string.camera_profile))
        config.G(getString(R.string.gallery_profile))
        config.N(getString(R.string.choose_file))

        g.i.a.h.b.v(config)
            .y({ result ->
                var path: String? = null
                // When result.a() is null, the path comes from b() unless b() is null or empty, in
                // which case it is resolved from c() through FileUtils.getPath; otherwise the
                // message of a() is shown, or a default text if that message is null.
                if (result?.a() == null) {
                    if (result?.b().isNullOrEmpty()) {
                        path = FileUtils.getPath(this@AddMedicalReportActivity, result.c())
                    } else {
                        path = result.b()
                    }
                    // A file is added as a LOCAL attachment only when a path was found, using its
                    // absolute path and its name.
                    if (path != null) {
                        val file = File(path)
                        viewModel.addAttachment(Attachment(file.absolutePath, file.name, Attachment.AttachmentSource.LOCAL))
                        refreshAttachments()
                    }

                } else {
                    //display error
                    errorDialog(
                        result.a().message
                            ?: getString(R.string.error_pick_image)
                    ).show()
                }
            })
            .z(this@AddMedicalReportActivity)
    }

    /**
     * Date picker setup.
     */
    private fun setupDatePicker() {
        // Date picker dialog setup
        val dateSet = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            calendar[Calendar.YEAR] = year
            // The month is zero-based, as both DatePickerDialog and Calendar use it, so March
            // arrives here as 2 and is stored as 2.
            calendar[Calendar.MONTH] = month
            calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
            updateDateInput()
        }

        // Date field listener
        findViewById<InputContainer>(R.id.reportDateInput).apply {
            // The date field is read-only, so the only way to enter a date is the picker opened on
            // click.
            setReadOnly(null)
            setOnClickListener {
                // Hides the keyboard first so it does not stay open under the dialog.
                it.hideKeyboard()
                DatePickerDialog(
                    this@AddMedicalReportActivity,
                    R.style.AppAlertDialogStyle,
                    dateSet,
                    calendar[Calendar.YEAR],
                    calendar[Calendar.MONTH],
                    calendar[Calendar.DAY_OF_MONTH]
                ).show()
            }
        }
    }

    /**
     * Date input.
     */
    private fun updateDateInput() {
        // The field shows the calendar's date in display format, and validateForm checks this
        // text.
        findViewById<InputContainer>(R.id.reportDateInput).setText(
            calendar.time.toDisplayDate())
    }

    /**
     * Method to show progress dialog while the medical report is saved.
     */
    private fun showProgressDialog() {
        // The dialog is created once and reused, and it is shown only when it is not already
        // showing, so repeated submits do not stack dialogs.
        if (progressDialog == null)
            progressDialog = ProgressDialogs.create(this)
        progressDialog?.let {
            if (!it.isShowing) {
                it.show()
            }
        }
    }

    /**
     * Method to hide progress dialog.
     */
    private fun hideProgressDialog() {
        // Safe to call when no dialog was ever created or when it is already dismissed.
        progressDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }
    /**
     * Sends the view model's current attachment list to the adapter; called after each add and
     * remove, and on each attachment change.
     */
    fun refreshAttachments() {
        adapter.updateItems(viewModel.medicalReportData.attatchments?.get()!!)
    }
}
