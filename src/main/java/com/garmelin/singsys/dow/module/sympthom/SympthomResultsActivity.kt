/*
 * Shows the outcome of a symptom check: the entered symptoms, the conditions split into a likely
 * list and a less likely list by probability, and a triage header whose color, icon and titles
 * follow the triage level. initView copies the request, the question response and the symptom list
 * from the intent extras into the view model, then wires the buttons, the observers and three list
 * adapters before filling the lists and calling loadData. The view model is the shared state: the
 * update methods and openConditionDetail read back what initView stored. Tapping a condition in
 * either list opens a detail screen with the stored request and that condition.
 */
package com.garmelin.singsys.dow.module.sympthom

import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.ConditionSymptom
import com.garmelin.singsys.dow.data.model.ExplainSymptomResponse
import com.garmelin.singsys.dow.data.model.QuestionSymptomResponse
import com.garmelin.singsys.dow.data.model.Symptom
import com.garmelin.singsys.dow.data.model.SymptomRequest
import com.garmelin.singsys.dow.data.model.TriageSymptom
import com.garmelin.singsys.dow.databinding.ActivitySymthomCheckerResultBinding
import com.garmelin.singsys.dow.module.doctor.search.SearchDoctorActivity
import com.garmelin.singsys.dow.module.main.MainActivity
import com.garmelin.singsys.dow.module.sympthom.adapter.PossibleCauseAdapter
import com.garmelin.singsys.dow.module.sympthom.adapter.SymptomAdapter
import com.garmelin.singsys.dow.module.video_call.select_preference_call.SelectPreferenceActivity
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.garmelin.singsys.dow.view.dialog.DialogBuilder2
import com.rcPatient.R
import kotlinx.android.synthetic.main.activity_symthom_checker_result.*

class SympthomResultsActivity : BaseActivity<ActivitySymthomCheckerResultBinding>() {

    // The lazy delegate defers the lookup until first use, when the activity and its factory
    // exist. ViewModelProvider hands back the same instance to this activity across configuration
    // changes.
    val viewModel: SympthomViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(SympthomViewModel::class.java)
    }

    /*
     * View Binding Override
     */
    override fun getLayoutId(): Int = R.layout.activity_symthom_checker_result
    override fun setDataBinding() = true
    override fun getSetViewModel(): BaseViewModel? = viewModel

    /*
     * UI Component
     */
    private lateinit var adapterSymptom: SymptomAdapter
    private lateinit var adapterPossibleCause: PossibleCauseAdapter
    private lateinit var adapterRareCause: PossibleCauseAdapter

    override fun initView() {
        // Each extra may be missing, so each falls back to an empty object or list. The view model
        // never stores null, and the update methods can read it without null checks.
        intent.getParcelableExtra<SymptomRequest>("INTENT_REQUEST").let {
            viewModel.setSymptomRequest(it ?: SymptomRequest())
        }
        intent.getParcelableExtra<QuestionSymptomResponse>("INTENT_QUESTION_RESPONSE").let {
            viewModel.setQuestionResponse(it ?: QuestionSymptomResponse())
        }
        intent.getParcelableArrayListExtra<Symptom>("INTENT_SYMPTOM_LIST").let {
            viewModel.setSymptomList(it ?: arrayListOf())
        }

        // setupRecyclerViews must run before the three update calls, because those use the
        // lateinit adapters and would throw UninitializedPropertyAccessException if the adapters
        // were not yet assigned.
        setupButtons()
        observeViewModel()
        setupRecyclerViews()

        setScreenTitle(R.string.title_result)
        updateSymptomList()
        updatePossibleCauses()
        updateRareCauses()
        // The lists are first filled only from the intent data. loadData runs last, and what it
        // produces reaches the screen through the LiveData observers registered above.
        viewModel.loadData()
    }

    private fun observeViewModel() {
        viewModel.conditionLiveData().observe(this, ConditionObserver)
        viewModel.explainLiveData().observe(this, ExplainObserver)
        // The triage observer drives the whole header: it sets the label text, the background
        // color, the icon and the title together from a single triage level string.
        viewModel.triageLiveData().observe(this, object : Observer<TriageSymptom> {
            override fun onChanged(symptomDetermination: TriageSymptom?) {
                val data =
                    HashMap<String, String>()

                // Maps each triage level key to its localized label. A null level or a level not
                // in the map makes get return null, which leaves tvTriage with empty text.
                data["self_care"] = getString(R.string.self_care)
                data["consultation"] = getString(R.string.consultation)
                data["emergency"] = getString(R.string.emergency)

                tvTriage.text = data.get(symptomDetermination?.triage_level)
                // For example, "consultation" picks triage_color_3 and the consultation icon,
                // while "emergency" uses triage_color_2. Any other value matches no branch, so the
                // header keeps its current color, icon and title.
                when (symptomDetermination?.triage_level) {
                    "self_care" -> {
                        ll_header_triage.setBackgroundColor(
                            ContextCompat.getColor(
                                this@SympthomResultsActivity,
                                R.color.triage_color_1
                            )
                        )
                        im_triage.setImageDrawable(
                            ContextCompat.getDrawable(
                                this@SympthomResultsActivity,
                                R.drawable.ic_triage_self_care
                            )
                        )
                        tvTriageTitle.text = getString(R.string.self_care_title)
                    }
                    "consultation" -> {
                        ll_header_triage.setBackgroundColor(
                            ContextCompat.getColor(
                                this@SympthomResultsActivity,
                                R.color.triage_color_3
                            )
                        )
                        im_triage.setImageDrawable(
                            ContextCompat.getDrawable(
                                this@SympthomResultsActivity,
                                R.drawable.ic_triage_consultation
                            )
                        )
                        tvTriageTitle.text = getString(R.string.consultation_title)
                    }
                    "emergency" -> {
                        ll_header_triage.setBackgroundColor(
                            ContextCompat.getColor(
                                this@SympthomResultsActivity,
                                R.color.triage_color_2
                            )
                        )
                        im_triage.setImageDrawable(
                            ContextCompat.getDrawable(
                                this@SympthomResultsActivity,
                                R.drawable.ic_triage_emergency
                            )
                        )
                        tvTriageTitle.text = getString(R.string.emergency_title)
                    }
                }
            }
        })
    }

    // A no-op action handed to the message dialog. Whenever the dialog invokes it, nothing happens
    // beyond the dialog's own handling.
    private object EmptyDialogAction : (DialogBuilder2) -> Unit {
        override fun invoke(p1: DialogBuilder2) {
            /* ignore */
        }
    }

    private fun setupRecyclerViews() {
        // All three lists share the same setup: a vertical linear layout, a fixed size, and nested
        // scrolling turned off so the list does not take scroll gestures for itself.
        recyclerViewSympthom.setHasFixedSize(true)
        recyclerViewSympthom.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The adapter starts empty; updateSymptomList later fills it with symptom labels.
        adapterSymptom = SymptomAdapter(this, arrayListOf(), SymptomClickListener())
        recyclerViewSympthom.adapter = adapterSymptom
        recyclerViewSympthom.isNestedScrollingEnabled = false

        recyclerViewCause.setHasFixedSize(true)
        recyclerViewCause.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapterPossibleCause = PossibleCauseAdapter(
            this,
            arrayListOf(),
            object : PossibleCauseAdapter.CauseClickListener {
                override fun onItemClick(item: ConditionSymptom, position: Int) {
                    openConditionDetail(item, position)
                }
            })
        recyclerViewCause.adapter = adapterPossibleCause
        recyclerViewCause.isNestedScrollingEnabled = false

        recyclerViewRareCause.setHasFixedSize(true)
        recyclerViewRareCause.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The rare-cause adapter gets an extra trailing false that the likely-cause adapter does
        // not pass. Clicks in both lists still go to openConditionDetail.
        adapterRareCause = PossibleCauseAdapter(
            this,
            arrayListOf(),
            object : PossibleCauseAdapter.CauseClickListener {
                override fun onItemClick(item: ConditionSymptom, position: Int) {
                    openConditionDetail(item, position)
                }
            }, false
        )
        recyclerViewRareCause.adapter = adapterRareCause
        recyclerViewRareCause.isNestedScrollingEnabled = false
    }

    /*
     * Click Observers
     */
    private fun setupButtons() {
        btn_consultation_by.setOnClickListener {
            startActivity(SelectPreferenceActivity::class.java)
        }
        btn_find_doctor.setOnClickListener {
            startActivity(SearchDoctorActivity::class.java)
        }
    }

    private class SymptomClickListener : SymptomAdapter.ItemClickListener {
        override fun onItemClick(item: String, position: Int) {
            /* ignore */
        }
    }


    /*
     * Observers
     */
    private object ConditionObserver : Observer<ConditionSymptom> {
        override fun onChanged(p1: ConditionSymptom?) {
            /* ignore */
        }
    }

    private object ExplainObserver : Observer<ExplainSymptomResponse> {
        override fun onChanged(p1: ExplainSymptomResponse?) {
            /* ignore */
        }
    }

    /*
     * Event Handlers
     */
    fun openConditionDetail(item: ConditionSymptom, position: Int) {
        // The detail screen receives the request that initView stored in the view model under
        // "INTENT_REQUEST", and the tapped condition under "INTENT_CONDITION".
        val bundle = Bundle()
        bundle.putParcelable("INTENT_REQUEST", viewModel.symptomRequest())
        bundle.putParcelable("INTENT_CONDITION", item)
        startActivity(SympthomResultDetailActivity::class.java, bundle)
    }

    // This runs on every destroy and, unless the configuration is changing, starts MainActivity
    // before the superclass call. CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity instance
    // through onNewIntent instead of creating a new one, and removes the activities above it.
    override fun onDestroy() {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        if (!isChangingConfigurations) startActivity(intent)
        super.onDestroy()
    }

    /*
     * UI Updates
     */
    fun updatePossibleCauses() {
        // Only conditions with a probability strictly above 0.5 go here. For example, 0.51 is
        // listed, while exactly 0.5 goes to the rare list. If conditions is null, the adapter gets
        // an empty list. Every condition must carry a probability, because the !! throws on null.
        adapterPossibleCause.updateItems(
            viewModel.questionResponse()
                .conditions?.filter { it.probability!! > 0.5 }?.toMutableList() ?: mutableListOf()
        )
    }

    fun updateRareCauses() {
        // This is the complement of updatePossibleCauses: probabilities of 0.5 or less, such as
        // 0.5 or 0.2. Between the two filters, every condition lands in exactly one list.
        adapterRareCause.updateItems(
            viewModel.questionResponse()
                .conditions?.filter { it.probability!! <= 0.5 }?.toMutableList() ?: mutableListOf()
        )
    }

    fun updateSymptomList() {
        // Only each symptom's label is shown, so the adapter holds strings, not Symptom objects.
        // An empty symptom list gives an empty adapter.
        adapterSymptom.updateItems(viewModel.symptomList().map { it.label }.toMutableList())
    }

    override fun showErrorDialog(message: String) {
        // Error messages appear in a plain message dialog whose action is the no-op
        // EmptyDialogAction.
        DialogUtils.createMessageDialog(this, message, EmptyDialogAction).show()
    }

}
