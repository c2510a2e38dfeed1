/*
 * Shows the user's medicine records in a list with an optional prescription-date filter, and
 * reschedules medicine reminders when asked to. initView sets up the screen, attaches the
 * view-model observers, starts the first load and registers a local receiver for
 * "UPDATE_REMINDER". When medicineRecords changes, the list is rebuilt from recordItems. If the
 * reminder flag is set, the flag is cleared and ReminderManager gets the records that qualify. A
 * new date value clears the cells, rebuilds the list and shows or hides the filter tag. onRestart
 * clears the cells and the view-model data and reloads, so the list is fresh after returning from
 * the add or detail screens.
 */
package com.garmelin.singsys.dow.module.health_record.medicine

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.component.reminder.ReminderManager
import com.garmelin.singsys.dow.data.model.MedicineRecords
import com.garmelin.singsys.dow.module.health_record.medicine.add.AddMedicineActivity
import com.garmelin.singsys.dow.module.health_record.medicine.detail.DetailMedicineActivity
import com.garmelin.singsys.dow.ui.cell.medicine.MedicineRecordItem
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.jaychang.srv.OnLoadMoreListener
import com.jaychang.srv.SimpleRecyclerView
import com.rcPatient.R

class MedicineListActivity:BaseActivity<ViewDataBinding >(){


    /**
     * Built on first access with the activity's factory, so every use in this class goes through
     * the one MedicineViewModel the provider keeps for this activity.
     */
    val viewModelLazy:MedicineViewModel by lazy {
        ViewModelProvider(this,viewModelFactory).get(MedicineViewModel::class.java)
    }

    override fun getSetViewModel(): BaseViewModel = viewModelLazy

    override fun getLayoutId(): Int = R.layout.activity_medicine

    /**
     * Returning false means views are reached through findViewById rather than a binding object.
     */
    override fun setDataBinding(): Boolean =false

    override fun initView() {
        setScreenTitle(getString(R.string.medicine))
        setupRecyclerView()
        observeViewModel()
        findViewById<ImageButton>(R.id.image_right_button).apply {
            visibility=View.VISIBLE
            setImageResource(R.drawable.ic_chat_calendar)
        }
        findViewById<Button>(R.id.btnAdd).setOnClickListener {
            startActivity(AddMedicineActivity::class.java,null)
        }
        // The view model's date must already hold a non-null value when the calendar button is
        // tapped, because it is read with !! to seed the picker.
        findViewById<ImageButton>(R.id.image_right_button).setOnClickListener { DialogUtils.createDatePickerDialog(this@MedicineListActivity,
        viewModelLazy.date.value!!,getString(R.string.date_of_prescription)){
            setListener {
                // Writing the picked date to the LiveData triggers the date observer below, which
                // clears and rebuilds the list.
                viewModelLazy.date.value = it
            }
        }.show()
        }
        viewModelLazy.loadMedicineRecords()
        // This registration pairs with the unregister in detachView. The flag the receiver sets is
        // read and cleared by the medicineRecords observer.
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, IntentFilter().apply {
            addAction("UPDATE_REMINDER")
        })

    }

    // Flags the reminders for rescheduling on the next list update
    private val updateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "UPDATE_REMINDER" -> {
                    viewModelLazy.setShouldUpdateReminder(true)
                }
            }

        }
    }

    override fun hideLoading() {
        super.hideLoading()
        findViewById<ProgressBar>(R.id.progressBar)?.visibility=View.GONE
    }

    override fun detachView() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver)
    }

    override fun showLoading() {
        // The progress bar replaces the list only on the first load, so later loads leave the list
        // visible.
        if (viewModelLazy.isFirstLoad()){
            findViewById<SimpleRecyclerView>(R.id.rv_clinic_visits).visibility=View.GONE
            findViewById<ProgressBar>(R.id.progressBar).apply {
                visibility=View.VISIBLE
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Cells are removed before the data is reset because refreshRecordList only adds cells and
        // never clears them.
        findViewById<SimpleRecyclerView>(R.id.rv_clinic_visits).removeAllCells(false)
        viewModelLazy.resetData()
        viewModelLazy.loadMedicineRecords()
    }

    override fun showErrorDialog(message: String) {
        DialogUtils.createMessageDialog(this,message){

        }.show()
    }

    private fun setupRecyclerView(){
        findViewById<SimpleRecyclerView>(R.id.rv_clinic_visits).apply {
            setAutoLoadMoreThreshold(10)

        }

        findViewById<SimpleRecyclerView>(R.id.rv_clinic_visits).setOnLoadMoreListener(object :OnLoadMoreListener{
            override fun onLoadMore() {

            }

            // Returning false tells the list not to ask for more pages, so the empty onLoadMore
            // has nothing to do.
            override fun shouldLoadMore(): Boolean {

                return  false

            }

        })
    }


    fun observeViewModel(){
      viewModelLazy.medicineRecords.observe(this, Observer {
          refreshRecordList()
          // The flag is cleared before the update, so one broadcast leads to one reminder update.
          if (viewModelLazy.shouldUpdateReminder()){
              viewModelLazy.setShouldUpdateReminder(false)
              // The list keeps records whose isHidden is not true (null counts as shown) and whose
              // hasReminder is set. Example: A(null, true), B(true, true) and C(false, false)
              // yield [A]. With no records, an empty list is passed.
              ReminderManager.updateReminders(this,if (viewModelLazy.medicineRecords.value!=null){
                  viewModelLazy.medicineRecords.value
                      ?.filter { it.isHidden != true && it.hasReminder }?.toMutableList() as ArrayList<MedicineRecords>?
              }else{
                  ArrayList<MedicineRecords>()
              })
          }


      })
        viewModelLazy.date.observe(this, Observer {
          // The cells are cleared first, since refreshRecordList appends to whatever cells are
          // already there.
          findViewById<SimpleRecyclerView>(R.id.rv_clinic_visits).removeAllCells(false)
            refreshRecordList()
            // A null or empty date hides the filter bar. Otherwise the bar shows the date as its
            // tag text.
            if (!viewModelLazy.date.value.isNullOrEmpty()){
                findViewById<LinearLayout>(R.id.lnFilter).apply {
                    visibility=View.VISIBLE
                    (this@MedicineListActivity.findViewById<TextView>(R.id.tvTagName)).text=viewModelLazy.date.value
                }
            }else{
                findViewById<LinearLayout>(R.id.lnFilter).visibility=View.GONE
            }
        })
        }

    private fun refreshRecordList(){
        // An empty recordItems shows the empty-state group in place of the list.
        if (viewModelLazy.recordItems.isEmpty()){
          findViewById<SimpleRecyclerView>(R.id.rv_clinic_visits).visibility=View.GONE
            findViewById<Group>(R.id.group_empty).visibility=View.VISIBLE
        }else{
            findViewById<SimpleRecyclerView>(R.id.rv_clinic_visits).visibility=View.VISIBLE
            findViewById<Group>(R.id.group_empty).visibility=View.GONE
            viewModelLazy.recordItems.forEach { recordItem ->
                val item =MedicineRecordItem(recordItem)
                findViewById<SimpleRecyclerView>(R.id.rv_clinic_visits).addCell(item)
                // Each cell opens the detail screen with its record serialized under
                // "INTENT_MEDICINE_ITEM".
                item.setOnCellClickListener { record ->
                    startActivity(DetailMedicineActivity::class.java, Bundle().apply {
                        putSerializable("INTENT_MEDICINE_ITEM",record)
                    })
                }
            }
        }
    }



}
