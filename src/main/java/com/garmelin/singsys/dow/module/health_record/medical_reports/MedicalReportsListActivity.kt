/*
 * Shows a paged list of medical reports from MedicalReportsViewModel, with a date filter and an
 * add button. initView registers the observers before the first fetchData, so loaded records reach
 * updateListVisibility. The load-more listener requests further pages while the view model reports
 * more data and is idle. Choosing a date in the dialog writes to viewModel.date, whose observer
 * rebuilds the list and shows or hides the filter row. onRestart resets paging to the first page
 * and fetches again, so the list reloads after returning from another screen.
 */
package com.garmelin.singsys.dow.module.health_record.medical_reports

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.cell.health.report.MedicalReportItem
import com.garmelin.singsys.dow.module.health_record.medical_reports.add.AddMedicalReportActivity
import com.garmelin.singsys.dow.module.health_record.medical_reports.detail.DetailMedicalReportActivity
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.jaychang.srv.SimpleRecyclerView
import com.rcPatient.R

class MedicalReportsListActivity: BaseActivity<ViewDataBinding>() {

    val viewModel: MedicalReportsViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(MedicalReportsViewModel::class.java)
    }


    override fun setDataBinding() = false

    override fun getSetViewModel(): BaseViewModel = viewModel

    override fun getLayoutId(): Int = R.layout.activity_medical_reports

    override fun initView() {
        setScreenTitle(getString(R.string.medical_reports))
        setupLoadMore()
        observeViewModel()

        // Unlike the clinic-visits screen, the button is always visible here because it opens the
        // date filter.
        findViewById<ImageButton>(R.id.image_right_button).visibility = View.VISIBLE
        // drawable resource id
        findViewById<ImageButton>(R.id.image_right_button).setImageResource(R.drawable.ic_chat_calendar)
        findViewById<Button>(R.id.btnAdd).setOnClickListener {
            startActivity(AddMedicalReportActivity::class.java, null)

        }

        findViewById<ImageButton>(R.id.image_right_button).setOnClickListener {
            // The !! throws if viewModel.date holds null, so the view model must give it a value
            // first. The chosen date is written back to viewModel.date, which triggers the
            // observer in observeViewModel.
            DialogUtils.createDateDialog(this, viewModel.date.value!!, getString(R.string.date_of_report)) {
                setOnSelectedCallback {
                    viewModel.date.value = it
                }
            }.show()
        }

        // Runs after observeViewModel, so the first result already reaches updateListVisibility.
        viewModel.fetchData()


    }

    private fun setupLoadMore() = findViewById<SimpleRecyclerView>(R.id.rv_clinic_visits).run {
        setAutoLoadMoreThreshold(10)
        setOnLoadMoreListener(object: com.jaychang.srv.c{

            // Returns false if isBusy holds null, because null == false is false; more data is
            // requested only when hasNext() is true and isBusy is exactly false.
            override fun a(): Boolean {
                return viewModel.hasNext() && viewModel.isBusy.value==false
            }

            override fun b() {
                viewModel.fetchNextPage()
            }
        })
    }

    /**
     * Shows either the empty view or the list based on the presence of data, adding an item for
     * each record.
     */
    private fun updateListVisibility() {
        // An empty record list hides the recycler view and shows group_empty instead.
        if (viewModel.getMedicalReportRecords().isEmpty()) {
            findViewById<SimpleRecyclerView>(R.id.rv_clinic_visits).run { visibility = View.GONE }
            findViewById<Group>(R.id.group_empty).run { visibility = View.VISIBLE }
        } else {
            findViewById<SimpleRecyclerView>(R.id.rv_clinic_visits).run { visibility = View.VISIBLE }
            findViewById<Group>(R.id.group_empty).run { visibility = View.GONE }
            // Wraps every current record in a MedicalReportItem.
            for (medicineRecord in viewModel.getMedicalReportRecords()) {
                MedicalReportItem(medicineRecord).apply {
                    findViewById<SimpleRecyclerView>(R.id.rv_clinic_visits).h(this)
                    l {
                        // The lambda stores its argument under INTENT_MEDICALREPORT_ITEM and
                        // starts DetailMedicalReportActivity with that bundle.
                        val bundle = Bundle()
                        bundle.putSerializable("INTENT_MEDICALREPORT_ITEM", it)
                        startActivity(DetailMedicalReportActivity::class.java, bundle)
                    }
                }

            }

        }

    }

    fun observeViewModel() {
        viewModel.medicalReportRecord.observe(this, Observer {
            updateListVisibility()

        })



        // A date change does not fetch here; it rebuilds the list from the records the view model
        // already holds.
        viewModel.date.observe(this, Observer {
            findViewById<SimpleRecyclerView>(R.id.rv_clinic_visits).u(false)
            updateListVisibility()
            // A null or empty date hides the filter row; any other value is shown in tvTagName.
            if(viewModel.date.value.isNullOrEmpty()){
                findViewById<LinearLayout>(R.id.lnFilter).visibility = View.GONE
            }else{
                findViewById<LinearLayout>(R.id.lnFilter).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvTagName).setText(viewModel.date.value)
            }
        })

    }

    override fun showLoading() {
        // Only the first load hides the list behind the progress bar, so later page loads keep the
        // list on screen.
        if (viewModel.isFirstTime) {
            findViewById<SimpleRecyclerView>(R.id.rv_clinic_visits).run { visibility = View.GONE }
            findViewById<ProgressBar>(R.id.progressBar).run { visibility = View.VISIBLE }
        }
    }

    override fun hideLoading() {
        super.hideLoading()
        // The safe call skips the update if the progress bar cannot be found.
        findViewById<ProgressBar>(R.id.progressBar)?.run { visibility = View.GONE }
    }


    override fun showErrorDialog(message: String) {
        DialogUtils.createErrorDialog(this, message) {}.show()
    }

    override fun onRestart() {
        super.onRestart()
        findViewById<SimpleRecyclerView>(R.id.rv_clinic_visits).u(false)
        // Paging restarts at the first page before fetching, so the list is loaded again from the
        // start.
        viewModel.firstPage()
        viewModel.fetchData()
    }

}
