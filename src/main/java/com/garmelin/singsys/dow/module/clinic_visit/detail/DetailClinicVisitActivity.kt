/*
 * Shows one clinic visit passed in through the intent, binding its data through
 * ClinicVisitViewModel and listing its attachments in a horizontal RecyclerView inside a
 * ViewSwitcher. initView hands the item to the view model, binds the layout, starts loading, then
 * wires the buttons, the observers and the image list. Edit opens AddClinicVisitActivity with
 * request code 1001, and a returned visit is rebound and reloaded. A delete result closes the
 * screen.
 */
package com.garmelin.singsys.dow.module.clinic_visit.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import android.widget.ViewSwitcher
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.component.media.ViewMediaSider
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.ClinicVisit
import com.garmelin.singsys.dow.databinding.ClinicVisitDetailBinding
import com.garmelin.singsys.dow.api.model.Attachment
import com.garmelin.singsys.dow.module.health_record.clinic_visits.ClinicVisitViewModel
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.garmelin.singsys.dow.module.clinic_visit.add.AddClinicVisitActivity
import com.rcPatient.R

class DetailClinicVisitActivity : BaseActivity<ClinicVisitDetailBinding>() {

    /**
     * Created lazily on first use so the viewModelFactory supplied by BaseActivity is available,
     * and scoped to this activity.
     */
    val viewModel by lazy { ViewModelProvider(this, viewModelFactory).get(ClinicVisitViewModel::class.java) }

    /**
     * Assigned in setupImageList; refreshImageSwitcher calls updateItems on it, so attachment
     * updates must not be handled before that assignment.
     */
    lateinit var adapter: AttachmentAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_clinicvisit_detail
    }

    override fun setDataBinding(): Boolean {
        return true
    }

    override fun getSetViewModel(): BaseViewModel {
        return viewModel
    }

    override fun initView() {
        // The item is null only when the intent has no extras at all; updateClinicVisit receives
        // it either way.
        val item =
            if (intent.extras != null)
                intent.getSerializableExtra("INTENT_CLINICVISITS_ITEM") as ClinicVisit
            else null

        // Runs before both bind calls so clinicVisitData and clinicVisit already reflect the
        // passed item when the layout reads them.
        viewModel.updateClinicVisit(item)
        binding.bindClinicVisitData(viewModel.clinicVisitData)
        binding.bindClinicVisit(viewModel.clinicVisit)

        viewModel.loadData()

        setupButtons()
        observeViewModel()

        setupImageList()

        findViewById<ImageButton>(R.id.btnBack)?.setOnClickListener {
            finish()
        }
    }

    private fun observeViewModel() {
        viewModel.attachmentsLiveData.observe(this,  Observer{
            refreshImageSwitcher()
        })

        viewModel.deleteResult.observe(this, Observer{
            finish()
        })
    }

    private fun setupImageList() {
        val recyclerImg = findViewById<RecyclerView>(R.id.recyclerViewImage)
        recyclerImg.setHasFixedSize(true)
        recyclerImg.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // The adapter starts with the list held at this moment; later attachment changes reach it
        // through updateItems in refreshImageSwitcher.
        val listImgThumb: List<Attachment> = viewModel.clinicVisitData.attatchments?.get()!!

        adapter = AttachmentAdapter(this, listImgThumb, object : AttachmentAdapter.AttachmentClickListener {
            override fun onItemClick(item: Attachment, position: Int) {
                val params = Bundle()
                // URLs are rebuilt from the current attachments on each click, so the clicked
                // position indexes the same list the adapter is showing after an update.
                val listUrl = viewModel.clinicVisitData.attatchments?.get()!!.map { attachment -> attachment.url } as ArrayList<String>
                params.putStringArrayList(ViewMediaSider.IMAGE_LIST_EXTRA, listUrl)
                params.putInt(ViewMediaSider.POSITION_EXTRA, position)
                startActivity(ViewMediaSider::class.java, params)
            }

        })

        recyclerImg.adapter = adapter
        recyclerImg.isNestedScrollingEnabled = false
    }

    private fun setupButtons() {
        val btnEdit = findViewById<Button>(R.id.btn_Edit)
        btnEdit.setOnClickListener {
            val params = Bundle()
            params.putSerializable("INTENT_CLINICVISITS_ITEM", viewModel.clinicVisit)
            // Request code 1001 is the value onActivityResult checks before rebinding.
            startActivityForResult(AddClinicVisitActivity::class.java, params, 1001)
        }

        val btnDelete = findViewById<Button>(R.id.btn_Delete)
        btnDelete.setOnClickListener {
            // Confirming calls deleteClinicVisit, whose deleteResult observer finishes the
            // activity; cancelling does nothing.
            DialogUtils.showConfirmDialog(
                this,
                getString(R.string.warning_delete_record),
                getString(R.string.yes),
                getString(R.string.back),
                { setOnConfirm { viewModel.deleteClinicVisit() } },
                { setOnCancel { } }).show()
        }
    }

    // Shows the image list when there are attachments, otherwise the empty view
    fun refreshImageSwitcher() {
        val listImage = viewModel.clinicVisitData.attatchments?.get()!!
        if(listImage.isNotEmpty()){
            adapter.updateItems(listImage)
            val viewSwitcher = findViewById<ViewSwitcher>(R.id.switcher)
            // nextView is the child not on screen. If the empty view is showing, nextView is the
            // recycler and showNext reveals it; if the recycler already shows, nextView is lnEmpty
            // and nothing changes.
            val currentId = viewSwitcher.nextView.id
            if (R.id.recyclerViewImage == currentId) {
                viewSwitcher.showNext()
            }
        }else{
            val viewSwitcher = findViewById<ViewSwitcher>(R.id.switcher)
            val currentId = viewSwitcher.nextView.id
            // The mirror case: the switch happens only when the empty view is hidden, so repeated
            // calls with an empty list keep it shown.
            if (R.id.lnEmpty == currentId) {
                viewSwitcher.showNext()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an edit that ends with RESULT_OK and returns a visit under the same key is rebound.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {

            data?.let {
                if (it.getSerializableExtra("INTENT_CLINICVISITS_ITEM") != null) {
                    val clinicVisit = it.getSerializableExtra("INTENT_CLINICVISITS_ITEM") as ClinicVisit
                    viewModel.updateClinicVisit(clinicVisit)
                    binding.bindClinicVisitData(viewModel.clinicVisitData)
                    binding.bindClinicVisit(viewModel.clinicVisit)

                    // Runs after rebinding so the reload starts from the edited visit.
                    viewModel.reloadClinicVisit()
                }
            }
        }
    }

    override fun showErrorDialog(message: String) {
        // The empty lambda means dismissing the message has no further effect.
        DialogUtils.showMessageDialog(this, message) {}.show()
    }
}
