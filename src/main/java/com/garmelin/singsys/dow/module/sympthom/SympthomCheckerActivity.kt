/*
 * Runs the symptom questionnaire in one activity by swapping fragments to match the view model's
 * current screen. It reads age, gender and chosen symptoms from the launching intent and starts on
 * the symptom group screen at index 0. Each later move asks showCurrentScreen which fragment fits
 * the screen value or the stored question response. The flow ends either by finishing from the
 * risk factor screen or by handing the answers to the results activity.
 */
package com.garmelin.singsys.dow.module.sympthom

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageButton
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseFragment2
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.Symptom
import com.garmelin.singsys.dow.data.model.SymptomQuestionType
import com.garmelin.singsys.dow.data.model.SymptomScreenType
import com.garmelin.singsys.dow.utils.DialogHelper
import com.garmelin.singsys.dow.view.dialog.DialogBuilder2
import com.rcPatient.R

class SympthomCheckerActivity : BaseActivity<ViewDataBinding>() {

 val viewModel: SympthomViewModel2 by lazy {
  ViewModelProvider(this, viewModelFactory).get(SympthomViewModel2::class.java)
 }

 private object EmptyDialogConfig : (DialogBuilder2) -> Unit {
  override fun invoke(dialog: DialogBuilder2) {
  }

 }

 override fun getLayoutId(): Int = R.layout.activity_blank


 override fun getSetViewModel(): BaseViewModel = viewModel

 @SuppressLint("DefaultLocale")
 override fun initView() {

  // Extras are optional; without them symptomData keeps its current values. Age and gender are
  // lowercased with the default locale, which the lint suppression accepts, and the symptoms
  // become a HashSet, so equal entries collapse to one.
  intent.extras?.let { bundle ->
   viewModel.symptomData.age.set(bundle.getString("INTENT_AGE")?.toLowerCase())
   viewModel.symptomData.gender.set(bundle.getString("INTENT_GENDER")?.toLowerCase())
   viewModel.symptomData.symptoms.set(
     bundle.getParcelableArrayList<Symptom>(
      "INTENT_SYMPTOMS"
     )?.toHashSet()
   )
  }


  // Must run before any showCurrentScreen call, because it sets the screen index that navigation
  // reads.
  addStartFragment()
  findViewById<ImageButton>(R.id.btnBack)?.setOnClickListener(
    object : android.view.View.OnClickListener {
     override fun onClick(v: android.view.View): Unit {
      onBackPressed()
     }
    }
  )

  applyScreenTitle()
 }

 /**
  * The risk factor screen counts as the first step, so back there leaves the activity. Anywhere
  * else the view model steps back one screen and the matching fragment is shown with animation.
  */
 override fun onBackPressed() {
  if (viewModel.currentScreen == SymptomScreenType.RISKFACTOR.value) {
   finish()
  } else {
   viewModel.previousScreen()
   showCurrentScreen(true)
  }
 }

 private fun addStartFragment() {
  viewModel.setScreenIndex(0)
  // Added rather than replaced because no fragment is on screen yet.
  addFragment(
    null,
    SymptomGroupFragment.newInstance(false) as BaseFragment2<ViewDataBinding>
  )
 }

 private fun replaceWithSuggestFragment(animate: Boolean) {
  replaceFragment(null, SuggestSymptomFragment.newInstance(animate) as BaseFragment2<ViewDataBinding>)
 }

 private fun replaceWithGroupFragment(animate: Boolean) {
  replaceFragment(null, SymptomGroupFragment.newInstance(animate) as BaseFragment2<ViewDataBinding>)
 }

 private fun replaceWithQuestionFragment(animate: Boolean) {
  replaceFragment(null, RiskFactorFragment.newInstance(animate) as BaseFragment2<ViewDataBinding>)
 }

 /**
  * The two fixed screen values map straight to a fragment; any other value is treated as a key
  * into the question responses.
  */
 fun showCurrentScreen(animate: Boolean = false) {

  val scrType = viewModel.currentScreen
  if (scrType == SymptomScreenType.RISKFACTOR.value) {
   replaceWithGroupFragment(animate)
  } else if (scrType == SymptomScreenType.SUGGESTSYMPTOM.value) {
   replaceWithSuggestFragment(animate)
  } else {
   navigateByQuestion(animate)
  }

 }


 private fun navigateByQuestion(animate: Boolean) {

  // Does nothing when no response is stored for this screen.
  if (viewModel
      .questionResponses[viewModel.currentScreen] != null
  ) {
   val data = viewModel.questionResponses[viewModel.currentScreen]
   val type = data?.value?.question?.type
   // No further question or the flow asks to stop: show the results
   if (type == null || data?.value?.should_stop!!) {
    val bundle = Bundle()
    val list = viewModel.symptomData.symptoms.get()?.toList() ?: mutableListOf<Symptom>()
    bundle.putParcelableArrayList("INTENT_SYMPTOM_LIST", ArrayList(list))
    bundle.putParcelable("INTENT_REQUEST", viewModel.request)
    bundle.putParcelable("INTENT_QUESTION_RESPONSE", data?.value)
    startActivity(SympthomResultsActivity::class.java, bundle)
    // Finishing keeps back from returning into the finished questionnaire.
    finish()
   } else if (data?.value?.question?.type == SymptomQuestionType.SINGLE.value) {
    replaceWithQuestionFragment(animate)
   } else if (data?.value?.question?.type == SymptomQuestionType.GROUP_SINGLE.value) {
    replaceWithSuggestFragment(animate)
   } else if (data?.value?.question?.type == SymptomQuestionType.GROUP_MULTIPLE.value) {
    replaceWithGroupFragment(animate)
   } else if (data?.value?.question?.type == SymptomQuestionType.SCALE.value) {
    replaceWithGroupFragment(animate)
   } else {
    replaceWithQuestionFragment(animate)
   }
  }
 }

 override fun setDataBinding(): Boolean = false

 override fun showErrorDialog(message: String) {
  // Empty messages are ignored, so no blank alert appears.
  if (message.isNotEmpty()) {
   DialogHelper.createAlertDialog(this, message, EmptyDialogConfig).show()
  }
 }

 private fun applyScreenTitle() {
  setScreenTitle(getString(R.string.title_symptom_checker))
 }
}
