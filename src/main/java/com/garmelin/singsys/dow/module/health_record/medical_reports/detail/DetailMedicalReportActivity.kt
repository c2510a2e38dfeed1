/*
 * Shows one medical report passed in as a serialized MedicineRecords extra, with its attachments
 * in a horizontal list and buttons to edit or delete it. initView stores the item on the shared
 * MedicalReportViewModel, binds medicalReportData and the item to the layout, then asks the view
 * model for attachments. Each attachmentList update rebuilds the adapter contents and flips the
 * switcher between the list and an empty view. Editing opens AddMedicalReportActivity under
 * request code 1001 and reloads from its result; deleting goes through a confirm dialog, and any
 * emission of updating closes the screen.
 */
package com.garmelin.singsys.dow.module.health_record.medical_reports.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.component.media.ViewMediaSider
import com.garmelin.singsys.dow.data.model.MedicineRecords
import com.garmelin.singsys.dow.databinding.MedicalReportDetailBinding
import com.garmelin.singsys.dow.api.model.Attachment
import com.garmelin.singsys.dow.module.clinic_visit.detail.AttachmentAdapter
import com.garmelin.singsys.dow.module.health_record.medical_reports.MedicalReportViewModel
import com.garmelin.singsys.dow.module.health_record.medical_reports.add.AddMedicalReportActivity
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.rcPatient.R
import kotlinx.android.synthetic.main.activity_medicalreport_detail.*

class DetailMedicalReportActivity : BaseActivity<MedicalReportDetailBinding>() {

    // Built lazily on first access with the factory from getViewModelFactory, and handed to the
    // base class through getSetViewModel.
    val viewModel: MedicalReportViewModel by lazy {
        ViewModelProvider(this, getViewModelFactory())
            .get(MedicalReportViewModel::class.java)
    }
    // Assigned in setupImageList; refreshAttachments depends on it being set by then.
    lateinit var adapter: AttachmentAdapter

    override fun setDataBinding() = true

    override fun getSetViewModel(): BaseViewModel {
        return viewModel
    }

    override fun getLayoutId() = R.layout.activity_medicalreport_detail

    override fun initView() {
        // Stays null when the intent has no extras at all; otherwise the extra is cast to
        // MedicineRecords.
        viewModel.item = intent.extras?.let {
            intent.getSerializableExtra("INTENT_MEDICALREPORT_ITEM") as MedicineRecords
        }
        binding.viewModel = viewModel.medicalReportData
        binding.item = viewModel.item
        viewModel.getAttachments()

        setupButtons()
        observeViewModel()
        setupImageList()

        findViewById<ImageButton?>(R.id.iBtn_left_back)?.setOnClickListener {
            finish()
        }
    }

    private fun observeViewModel() {
        // The emitted value is ignored; refreshAttachments re-reads medicalReportData.attatchments
        // instead.
        viewModel.attachmentList.observe(this, Observer {
            refreshAttachments()
        })

        // Any value posted here finishes the activity, such as after deleteMedicineResponse.
        viewModel.updating.observe(this, Observer {
            finish()
        })
    }

    fun refreshAttachments() {
        // The switcher has the list and lnEmpty as its two views, and showNext runs only when the
        // wanted view is the next one, so repeat calls never toggle back. Example: list showing
        // and an empty result arrives, next is lnEmpty, so it switches; a second empty result
        // finds recyclerViewImage next and does nothing.
        if (!viewModel.medicalReportData.attatchments?.get()!!.isEmpty()) {
            adapter.updateItems(viewModel.medicalReportData.attatchments?.get()!!)
            if (R.id.recyclerViewImage == switcher.nextView.id) {
                switcher.showNext()
            }
        } else {
            if (R.id.lnEmpty == switcher.nextView.id) {
                switcher.showNext()
            }
        }
    }

    private fun setupButtons() {
        // Request code 1001 is the one onActivityResult checks before reloading.
        btn_Edit.setOnClickListener {
            startActivityForResult(
                AddMedicalReportActivity::class.java,
                Bundle().apply {
                    putSerializable("INTENT_MEDICALREPORT_ITEM", viewModel.item)
                },
                1001
            )
        }

        btn_Delete.setOnClickListener {
            // Yes starts the delete, back only dismisses; the screen closes later through the
            // updating observer.
            DialogUtils.createConfirmDialog(
                this,
                getString(R.string.warning_delete_report),
                getString(R.string.yes),
                getString(R.string.back),
                { onPositiveClick {
                    viewModel.deleteMedicineResponse() } },
                { onNegativeClick { } }
            ).show()
        }
    }

    private fun setupImageList() {
        recyclerViewImage.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(
                this@DetailMedicalReportActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        }

        // Seeded with the current attachment list; later refreshes go through updateItems.
        adapter =
            AttachmentAdapter(
                this@DetailMedicalReportActivity,
                viewModel.medicalReportData.attatchments?.get()!!,
                object : AttachmentAdapter.AttachmentClickListener {
                    // Passes every attachment URL, not just the tapped one, plus the tapped
                    // position so the viewer opens on it.
                    override fun onItemClick(item: Attachment, position: Int) {
                        startActivity(
                            ViewMediaSider::class.java, Bundle().apply {
                                putStringArrayList(
                                    ViewMediaSider.IMAGE_LIST_EXTRA,
                                    ArrayList(viewModel.medicalReportData.attatchments?.get()!!.map { it.url })
                                )
                                putInt(ViewMediaSider.POSITION_EXTRA, position)
                            }
                        )
                    }
                }
            )

        recyclerViewImage.adapter = adapter
        // The list scrolls on its own instead of passing scroll events to the enclosing layout.
        recyclerViewImage.isNestedScrollingEnabled = false
    }

    /**
    * after update / edit the report
    * */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only for request 1001 with RESULT_OK and a returned item, rebinding it and
        // refetching attachments the same way initView does.
        if (requestCode == 1001) {
            if (resultCode ==
                Activity.RESULT_OK) {
                if (data?.getSerializableExtra("INTENT_MEDICALREPORT_ITEM") != null) {
                    viewModel.item = data.getSerializableExtra("INTENT_MEDICALREPORT_ITEM") as MedicineRecords
                    binding.viewModel = viewModel.medicalReportData
                    binding.item = viewModel.item
                    viewModel.getAttachments()
                }
            }
        }
    }

    // The dialog's callback is empty, so closing it leaves the screen as it was.
    override fun showErrorDialog(message: String) {
        DialogUtils.createErrorDialog(
            this, message, {}
        ).show()
    }
}
