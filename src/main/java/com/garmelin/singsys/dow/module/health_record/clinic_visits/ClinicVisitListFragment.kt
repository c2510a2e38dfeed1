/*
 * Shows one source's clinic visits from the activity-scoped ClinicVisitViewModel as RecordRowItem
 * cells. The base class observes the LiveData for its source and requests the list again on each
 * onResume. showVisits rebuilds every cell from the current value, passing it through shown and
 * sending taps to open. ViaDrWordFragment hides the add button. OthersFragment adds creation, a
 * date filter and a detail screen.
 */
package com.garmelin.singsys.dow.module.health_record.clinic_visits

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseFragment
import com.garmelin.singsys.dow.data.model.ClinicVisit
import com.garmelin.singsys.dow.module.clinic_visit.add.AddClinicVisitActivity
import com.garmelin.singsys.dow.module.clinic_visit.detail.DetailClinicVisitActivity
import com.garmelin.singsys.dow.ui.cell.RecordRowItem
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.jaychang.srv.SimpleRecyclerView
import com.rcPatient.R

/** A list of the user's clinic visits from one source, latest first, loaded again each time it shows. */
abstract class ClinicVisitListFragment(private val source: String) : BaseFragment<ViewDataBinding>() {

    /**
     * Activity scope means both pages share one instance, including the date that OthersFragment
     * filters by.
     */
    protected val viewModel by lazy { ViewModelProvider(requireActivity(), viewModelFactory)[ClinicVisitViewModel::class.java] }

    override fun getLayoutId() = R.layout.fragment_clinic_visit_list

    override fun getSetViewModel() = viewModel

    override fun initView() {
        // getValue throws if source is not a key of visits. APP and OTHERS are the only keys.
        viewModel.visits.getValue(source).observe(viewLifecycleOwner) { showVisits() }
    }

    override fun onResume() {
        super.onResume()
        // Loading on each resume picks up visits added or changed on the screens started from this
        // list.
        viewModel.loadVisits(source)
    }

    /** The visits the list shows, of those loaded. */
    protected open fun shown(visits: List<ClinicVisit>) = visits

    /** What a tap on a visit does. */
    protected open fun open(visit: ClinicVisit) {}

    protected fun showVisits() {
        val view = view ?: return
        // All cells are removed before the value is checked, so a null value leaves the list blank
        // and the empty group unchanged.
        val list = view.findViewById<SimpleRecyclerView>(R.id.rv_clinic_visits).apply { removeAllCells(false) }
        val visits = shown(viewModel.visits.getValue(source).value ?: return)
        view.findViewById<Group>(R.id.group_empty).visibility = if (visits.isEmpty()) View.VISIBLE else View.GONE
        visits.forEach { visit ->
            list.addCell(RecordRowItem(visit) { it, context ->
                listOf(it.clinic, "${it.getProviderName(context)}, ${it.getSessionType(context)}", "${it.dateVisitData} ${it.timeVisitData}")
            }.apply { setOnCellClickListener { open(it) } })
        }
    }
}

/** The visits made through the app: its consultations with their doctors. */
class ViaDrWordFragment : ClinicVisitListFragment(ClinicVisitViewModel.APP) {

    override fun initView() {
        super.initView()
        requireView().findViewById<Button>(R.id.btnAdd).visibility = View.GONE
    }

    companion object {
        fun newInstance() = ViaDrWordFragment()
    }
}

/** The other visits the user keeps: added, opened, and picked by date with the screen's filter button. */
class OthersFragment : ClinicVisitListFragment(ClinicVisitViewModel.OTHERS) {

    override fun initView() {
        super.initView()
        requireView().findViewById<Button>(R.id.btnAdd).setOnClickListener {
            baseActivity.startActivity(AddClinicVisitActivity::class.java)
        }
        requireActivity().findViewById<ImageButton>(R.id.image_right_button).setOnClickListener {
            // The dialog opens on the current filter date, which is an empty string while none is
            // set. Picking a date replaces the filter.
            DialogUtils.createDateDialog(requireContext(), viewModel.date.value!!, getString(R.string.visit_date)) {
                setOnSelectedCallback { viewModel.date.value = it }
            }.show()
        }
        // Each date change shows or hides the filter tag and filters the shown list again without
        // a new request.
        viewModel.date.observe(viewLifecycleOwner) { date ->
            requireView().findViewById<View>(R.id.lnFilter).visibility = if (date.isNullOrEmpty()) View.GONE else View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvTagName).text = date
            showVisits()
        }
    }

    /**
     * With a date picked, only visits whose dateVisitData equals that exact string pass. With an
     * empty or null date, every visit passes.
     */
    override fun shown(visits: List<ClinicVisit>) = visits.filter { viewModel.date.value.isNullOrEmpty() || it.dateVisitData == viewModel.date.value }

    override fun open(visit: ClinicVisit) {
        baseActivity.startActivity(DetailClinicVisitActivity::class.java, Bundle().apply { putSerializable("INTENT_CLINICVISITS_ITEM", visit) })
    }

    companion object {
        fun newInstance() = OthersFragment()
    }
}
