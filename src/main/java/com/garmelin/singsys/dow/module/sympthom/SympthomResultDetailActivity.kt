/*
 * Shows the details of one symptom-checker condition result. The request and the condition arrive
 * as intent extras and are stored in SympthomViewModel, which then fetches the condition info and
 * an explanation of the symptoms. Two LiveData observers drive the screen: the condition data
 * shows or hides a recommendation panel with its hint, and the explanation fills two lists of
 * evidence names, one supporting and one conflicting. Each list's panel is hidden when it has no
 * entries. The view model must get its inputs before the fetches start, and the adapters must
 * exist before explanation data is delivered.
 */
package com.garmelin.singsys.dow.module.sympthom

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.ConditionSymptom
import com.garmelin.singsys.dow.data.model.SymptomRequest
import com.garmelin.singsys.dow.databinding.ActivitySymthomCheckerResultDetailBinding
import com.garmelin.singsys.dow.module.sympthom.adapter.SymptomAdapter
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.rcPatient.R

class SympthomResultDetailActivity : BaseActivity<ActivitySymthomCheckerResultDetailBinding>() {

    val viewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(SympthomViewModel::class.java)
    }

    private lateinit var adapterSymptomReason: SymptomAdapter
    private lateinit var adapterSymptomReasonAgainst: SymptomAdapter

    override fun initView() {
        // Missing extras fall back to empty default objects, so the view model always gets a
        // non-null request and condition.
        val reqData = intent.getParcelableExtra<SymptomRequest>("INTENT_REQUEST")
        viewModel.setSymptomRequest(reqData ?: SymptomRequest())

        val conditionData = intent.getParcelableExtra<ConditionSymptom>("INTENT_CONDITION")
        viewModel.setConditionSymptom(conditionData ?: ConditionSymptom())

        // The observers and adapters are set up before the fetches below, because the explanation
        // observer writes into the lateinit adapters.
        onBeforeSetup()
        observeViewModel()
        setupRecyclerViews()

        // The condition's name must be non-null here, since the !! operator throws otherwise.
        setScreenTitle(viewModel.getConditionSymptom().name!!)
        viewModel.fetchConditionInfo()
        viewModel.fetchExplainSymptom()
    }

    override fun showErrorDialog(message: String) {
        DialogUtils.createMessageDialog(this, message) {  }.show()
    }

    override fun getSetViewModel(): BaseViewModel {
        return viewModel
    }

    override fun setDataBinding(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_symthom_checker_result_detail
    }

    private fun onBeforeSetup() {
        //Nothing implement
    }

    private fun observeViewModel() {
        // The panel is shown only for a non-blank hint, so a null condition, missing extras or a
        // whitespace-only hint all hide it.
        viewModel.getConditionSymptomData().observe(this, Observer {
            val hint = it?.extras?.hint
            findViewById<ConstraintLayout>(R.id.viewRecommendation).apply {
                if (hint.isNullOrBlank()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    this@SympthomResultDetailActivity.findViewById<TextView>(R.id.tvSymptom).text = it?.extras?.hint
                }
            }
        })

        // The emitted value is ignored, and both lists are rebuilt from the LiveData's current
        // value.
        viewModel.getExplainSymptomData().observe(this, Observer {
            ::onConflictingChanged.invoke()
            ::onSupportingChanged.invoke()
        })
    }

    private fun setupRecyclerViews() {
        findViewById<RecyclerView>(R.id.recyclerReason).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@SympthomResultDetailActivity, RecyclerView.VERTICAL, false)

            adapterSymptomReason = SymptomAdapter(this@SympthomResultDetailActivity,
                arrayListOf(), object : SymptomAdapter.ItemClickListener {
                    override fun onItemClick(item: String, position: Int) {}
                })

            adapter = adapterSymptomReason
            // With nested scrolling off, this list does not scroll on its own inside the screen's
            // layout.
            isNestedScrollingEnabled = false
        }

        findViewById<RecyclerView>(R.id.recyclerReasonAgainst).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@SympthomResultDetailActivity, RecyclerView.VERTICAL, false)

            adapterSymptomReasonAgainst = SymptomAdapter(this@SympthomResultDetailActivity,
                arrayListOf(), object : SymptomAdapter.ItemClickListener {
                    // Item clicks do nothing in either list.
                    override fun onItemClick(item: String, position: Int) {}
                })

            adapter = adapterSymptomReasonAgainst
            isNestedScrollingEnabled = false
        }
    }

    private fun onSupportingChanged() {
        // A null evidence list becomes an empty list, which clears the adapter; otherwise only
        // each entry's name is shown, so two entries give two rows.
        adapterSymptomReason.updateItems(
            if (viewModel.getExplainSymptomData().value?.supporting_evidence == null) arrayListOf()
            else viewModel.getExplainSymptomData().value?.supporting_evidence?.map { it.name } as MutableList<String>
        )
        // Null and empty evidence both hide the panel, so a panel is shown only when its list has
        // at least one row.
        if (!viewModel.getExplainSymptomData().value?.supporting_evidence.isNullOrEmpty()) {
            findViewById<ConstraintLayout>(R.id.viewResasonRecommendation).apply {
                visibility = View.VISIBLE
            }
        } else {
            findViewById<ConstraintLayout>(R.id.viewResasonRecommendation).apply {
                visibility = View.GONE
            }
        }
    }

    private fun onConflictingChanged() {
        // This mirrors onSupportingChanged but uses the conflicting evidence and the second
        // adapter and panel.
        adapterSymptomReasonAgainst.updateItems(
            if (viewModel.getExplainSymptomData().value?.conflicting_evidence == null) arrayListOf()
            else viewModel.getExplainSymptomData().value?.conflicting_evidence?.map { it.name } as MutableList<String>
        )
        if (!viewModel.getExplainSymptomData().value?.conflicting_evidence.isNullOrEmpty()) {
            findViewById<ConstraintLayout>(R.id.viewResasonAgainstRecommendation).apply {
                visibility = View.VISIBLE
            }
        } else {
            findViewById<ConstraintLayout>(R.id.viewResasonAgainstRecommendation).apply {
                visibility = View.GONE
            }
        }
    }
}
