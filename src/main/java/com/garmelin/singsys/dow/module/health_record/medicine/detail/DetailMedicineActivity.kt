/*
 * Shows one medicine record in detail and lets the user edit or delete it. initView takes the
 * MedicineRecords passed under the INTENT_MEDICINE_ITEM extra and hands it to
 * MedicineDetailViewModel. It then binds the view model's data to the layout, asks it to load
 * frequencies, and wires the buttons, the observers and the two lists. When the attachment
 * LiveData changes, both lists are refreshed from the view model, and a finished delete sends a
 * local UPDATE_REMINDER broadcast and closes the screen. An edited record comes back through
 * onActivityResult, which repeats the setup steps that depend on the record.
 */
package com.garmelin.singsys.dow.module.health_record.medicine.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import android.widget.ViewSwitcher
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.component.media.ViewMediaSider
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.FrequencyMedicine
import com.garmelin.singsys.dow.data.model.MedicineRecords
import com.garmelin.singsys.dow.databinding.MedicineDetailBinding
import com.garmelin.singsys.dow.api.model.Attachment
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.garmelin.singsys.dow.module.clinic_visit.detail.AttachmentAdapter
import com.garmelin.singsys.dow.module.health_record.medicine.MedicineDosageAdapter
import com.garmelin.singsys.dow.module.health_record.medicine.MedicineDetailViewModel
import com.garmelin.singsys.dow.module.health_record.medicine.add.AddMedicineActivity
import okhttp3.ResponseBody
import com.rcPatient.R
import java.util.ArrayList

class DetailMedicineActivity : BaseActivity<MedicineDetailBinding>() {

    lateinit var adapter: AttachmentAdapter

    private lateinit var adapterMedicineDosage: MedicineDosageAdapter

    /**
     * Built on first access through viewModelFactory; lazy keeps one instance for every read in
     * this activity.
     */
    val viewModel: MedicineDetailViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(MedicineDetailViewModel::class.java)
    }
    private fun observeViewModel() {
        viewModel.attachmentsData.observe(this, object : Observer<List<Attachment>> {
            override fun onChanged(result: List<Attachment>) {
                refreshAdapters()
            }
        })

        // Any delete response counts as done here, whatever its body: the broadcast reaches
        // receivers in this app only, and the activity then finishes.
        viewModel.deleteResult.observe(this, object : Observer<ResponseBody> {
            override fun onChanged(result: ResponseBody) {
                val intent = Intent()
                intent.action = "UPDATE_REMINDER"
                LocalBroadcastManager.getInstance(baseContext).sendBroadcast(intent)
                finish()
            }
        })
    }
    private fun setupRecyclerViews() {
        // Ảnh
        val rvImage = findViewById<RecyclerView>(R.id.recyclerViewImage)
        rvImage.setHasFixedSize(true)
        rvImage.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Both adapters start from the lists already held in medicineData, so this must run after
        // setRecords in initView; the !! throws if either list holder is null.
        adapter = AttachmentAdapter(
            this,
            viewModel.medicineData.attatchments?.get()!!,
            object : AttachmentAdapter.AttachmentClickListener{
            // The viewer gets every attachment URL plus the tapped position. For example, tapping
            // the third of five images opens the viewer at index 2 of a five-URL list.
            override fun onItemClick(item: Attachment, position: Int) {
                startActivity(
                    ViewMediaSider::class.java,
                    Bundle().apply {
                        putStringArrayList(
                            ViewMediaSider.IMAGE_LIST_EXTRA,
                            ArrayList(viewModel.medicineData.attatchments?.get()!!.map { it.url })
                        )
                        putInt(ViewMediaSider.POSITION_EXTRA, position)
                    }
                )
            }

        })

        rvImage.adapter = adapter
        rvImage.isNestedScrollingEnabled = false

        // Lịch sử uống thuốc
        val rvDosage = findViewById<RecyclerView>(R.id.recyclerViewDosage)
        rvDosage.setHasFixedSize(true)
        rvDosage.layoutManager = LinearLayoutManager(this)
        adapterMedicineDosage = MedicineDosageAdapter(
            this,
            viewModel.medicineData.frequencies?.get()!!,
            object : MedicineDosageAdapter.DosageItemListener{
                override fun onItemClick(item: FrequencyMedicine, position: Int) {

                }

            }
        )
        rvDosage.adapter = adapterMedicineDosage
        rvDosage.isNestedScrollingEnabled = false
    }

    private fun setupButtons() {
        // Sửa thuốc
        findViewById<Button>(R.id.btn_Edit).setOnClickListener {
            // onActivityResult matches request code 1001 to know that the edited record came back
            // from this screen.
            startActivityForResult(
                AddMedicineActivity::class.java,
                Bundle().apply {
                    putSerializable(
                        "INTENT_MEDICINE_ITEM",
                        viewModel.records
                    )
                },
                1001
            )
        }

        // Xóa thuốc
        findViewById<Button>(R.id.btn_Delete).setOnClickListener {
            // Deletion starts only from the right-hand button; the left-hand handler does nothing.
            DialogUtils.buildConfirmDialog(
                this,
                getString(R.string.warning_delete_record),
                getString(R.string.yes),
                getString(R.string.back),
                onRightClick = {
                    this.onPositiveClick {
                        viewModel.deleteMedicine()
                    }
                },
                onLeftClick = {
                    this.onNegativeClick{
                    }
                }
            ).show()
        }
    }
    override fun getSetViewModel(): BaseViewModel {
        return viewModel
    }

    override fun getLayoutId(): Int = R.layout.activity_medicine_detail


    override fun setDataBinding(): Boolean = true

    override fun initView() {
        // A missing extra passes null to setRecords; the cast throws if the extra holds another
        // type.
        viewModel.setRecords(
            if (intent.getSerializableExtra("INTENT_MEDICINE_ITEM") != null)
                intent.getSerializableExtra("INTENT_MEDICINE_ITEM") as MedicineRecords
            else null
        )
        binding.medicineData = viewModel.medicineData
        binding.records = viewModel.records
        viewModel.loadFrequencies()

        setupButtons()

        observeViewModel()

        // refreshAdapters, which the attachment observer calls, reads the lateinit adapters
        // created here, and any call before this method has run throws
        // UninitializedPropertyAccessException.
        setupRecyclerViews()

        findViewById<ImageButton>(R.id.btnBack)?.setOnClickListener {
            finish()
        }
    }

    fun refreshAdapters(){
        // The ViewSwitcher holds the image list and the empty placeholder, and showNext runs only
        // when the wanted view is the next one, so repeated refreshes never toggle away from it.
        // With two attachments while the placeholder is shown, nextView is recyclerViewImage and
        // the list appears; a second refresh finds nextView is lnEmpty and does nothing.
        if (viewModel.medicineData.attatchments?.get()!!.isNotEmpty()){
            adapter.updateItems(viewModel.medicineData.attatchments?.get()!!)
            findViewById<ViewSwitcher>(R.id.switcher).let { viewSwitcher ->
                if (R.id.recyclerViewImage == viewSwitcher.nextView.id) {
                    viewSwitcher.showNext()
                }
            }
        }else{
            findViewById<ViewSwitcher>(R.id.switcher).let { viewSwitcher ->
                if (R.id.lnEmpty == viewSwitcher.nextView.id) {
                    viewSwitcher.showNext()
                }
            }
        }

        // The dosage list is refreshed whether or not there are attachments.
        adapterMedicineDosage.updateItems(viewModel.medicineData.frequencies?.get()!!)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled edit, another request code or a result without the record leaves the screen
        // unchanged.
        if (requestCode == 1001 &&
            resultCode == Activity.RESULT_OK &&
            data?.getSerializableExtra("INTENT_MEDICINE_ITEM") != null
        ) {
            // As in initView, the binding is handed the view model's properties again after
            // setRecords, and refreshAdapters then pushes the new lists into the existing
            // adapters.
            viewModel.setRecords(data.getSerializableExtra("INTENT_MEDICINE_ITEM") as MedicineRecords)
            binding.medicineData = viewModel.medicineData
            binding.records = viewModel.records
            viewModel.loadFrequencies()
            refreshAdapters()

        }
    }

    /**
     * Shows the message in an error dialog whose trailing callback does nothing.
     */
    override fun showErrorDialog(message: String) {
        DialogUtils
            .buildErrorDialog(
                this,
                message
            ) {
            }
            .show()
    }
}
