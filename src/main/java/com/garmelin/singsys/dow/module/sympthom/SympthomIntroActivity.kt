/*
 * Collects age, gender and at least one symptom before the questionnaire starts. Typed symptom
 * text is debounced and sent to the view model's search. The results arrive through the
 * symptomSuggestions LiveData and refill the autocomplete dropdown, and picking one adds that
 * Symptom to symptomData. The chip list holds copies of the symptom collection, so every add or
 * remove changes the view model first and is then pushed to the adapter by refreshSymptomList.
 * Continue validates the inputs and sends them to SympthomCheckerActivity under the extras keys
 * that activity reads.
 */
package com.garmelin.singsys.dow.module.sympthom

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.Symptom
import com.garmelin.singsys.dow.databinding.ActivitySymthomCheckerIntroBinding
import com.garmelin.singsys.dow.utils.DialogHelper
import com.garmelin.singsys.dow.module.sympthom.adapter.SymptomAdapter2
import com.garmelin.singsys.dow.view.AutocompleteDropDown
import com.garmelin.singsys.dow.view.InputAutoCompleteContainer
import com.garmelin.singsys.dow.view.InputContainer
import com.garmelin.singsys.dow.view.dialog.DialogBuilder2
import com.google.android.flexbox.FlexboxLayoutManager
import com.rcPatient.R
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.util.concurrent.TimeUnit

class SympthomIntroActivity : BaseActivity<ActivitySymthomCheckerIntroBinding>() {

  val viewModel: SympthomViewModel2 by lazy {
    ViewModelProvider(this, viewModelFactory).get(SympthomViewModel2::class.java)
  }

  private val dropdownLayoutId: Int = android.R.layout.simple_dropdown_item_1line
  /**
   * Assigned in setupSymptomList; refreshSymptomList must not run before that.
   */
  lateinit var symptomAdapter: SymptomAdapter2

  private object EmptyDialogConfig : (DialogBuilder2) -> Unit {
    override fun invoke(dialog: DialogBuilder2) {
    }
  }

  override fun getLayoutId(): Int = R.layout.activity_symthom_checker_intro


  override fun setDataBinding(): Boolean = true

  override fun getSetViewModel(): BaseViewModel = viewModel


  override fun initView() {

    // Binds the form to the same symptomData that validation and the extras read.
    binding.viewmodel = viewModel.symptomData

    setupSubmitButton()
    observeSymptoms()
    setupSymptomList()
    setupAutocomplete()
    setScreenTitle(R.string.title_symptom_checker)
  }

  private fun setupSubmitButton() {
    findViewById<Button>(R.id.btnContinue).setOnClickListener(
      object : android.view.View.OnClickListener {
        override fun onClick(v: android.view.View): Unit {
          if (validateInput()) {
            // These keys must match the ones SympthomCheckerActivity reads. The symptoms are
            // copied into an ArrayList because the bundle stores parcelable lists.
            val intent = Bundle().apply {
              putString("INTENT_AGE", viewModel.symptomData.age.get())
              putString("INTENT_GENDER", viewModel.symptomData.gender.get())
              putParcelableArrayList(
                "INTENT_SYMPTOMS",
                ArrayList(viewModel.symptomData.symptoms.get()?.toList() ?: mutableListOf<Symptom>())
              )
            }
            startActivity(SympthomCheckerActivity::class.java, intent)
          }
        }
      }
    )
  }

  /**
   * Checks gender, then age, then symptoms, and stops at the first failure, so only one error
   * shows at a time. The text fields get an inline required message; an empty symptom selection
   * gets the warning dialog.
   */
  private fun validateInput(): Boolean {
    if (findViewById<InputAutoCompleteContainer>(
        R.id.edtGender
      ).text.length == 0
    ) {
      findViewById<InputAutoCompleteContainer>(R.id.edtGender)
        .setErrorState(getString(R.string.required))
      return false
    }
    if (findViewById<InputContainer>(R.id.edtAge).text.length == 0) {
      findViewById<InputContainer>(R.id.edtAge)
        .setErrorState(getString(R.string.required))
      return false
    }
    if (viewModel.symptomData.symptoms.get()?.isEmpty()!!) {
      showErrorDialog(getString(R.string.warn_symptoms))
      return false
    }
    return true
  }

  private fun observeSymptoms() {

    // Each new suggestion list rebuilds the dropdown adapter and opens it. The clicked label is
    // matched in the latest suggestion value, so it must stay in step with the labels given to
    // the adapter.
    viewModel.symptomSuggestions.observe(this, object : Observer<List<Symptom>> {
      override fun onChanged(data: List<Symptom>?) {
        // Builds a fresh adapter from the suggestion labels on each change, so the dropdown always
        // lists the latest search result.
        val arrayAdapter = ArrayAdapter(
          this@SympthomIntroActivity,
          dropdownLayoutId,
          android.R.id.text1,
          viewModel.symptomSuggestions.value?.map { it.label } ?: mutableListOf()
        )

        findViewById<AutocompleteDropDown>(R.id.edtSymptomAutocomplete)
          .setAdapter(arrayAdapter)
        findViewById<AutocompleteDropDown>(R.id.edtSymptomAutocomplete)
          .showDropDown()
        findViewById<AutocompleteDropDown>(R.id.edtSymptomAutocomplete)
          .setOnItemClickListener(
            object : android.widget.AdapterView.OnItemClickListener {
              override fun onItemClick(
                parent: android.widget.AdapterView<*>?,
                view: android.view.View?,
                position: Int,
                id: Long
              ) {

                // Maps the clicked label back to a Symptom by taking the first suggestion with
                // that label, so of two suggestions sharing a label the earlier is added. Example:
                // with suggestions Headache and Fever, position 1 reads Fever from the adapter and
                // adds that Symptom.
                viewModel.symptomData.symptoms.get()!!.add(
                  viewModel.symptomSuggestions.value?.first { it.label == findViewById<AutocompleteDropDown>(R.id.edtSymptomAutocomplete).adapter.getItem(position) }!!
                )
                refreshSymptomList()
              }
            }
          )
      }
    })
  }

  @SuppressLint("CheckResult")
  private fun setupAutocomplete() {
    (findViewById<InputAutoCompleteContainer>(
      R.id.edtGender
    )
      .findViewById<android.view.View>(R.id.edt_content) as AutocompleteDropDown)
      .setAdapter(
        ArrayAdapter(
          this@SympthomIntroActivity,
          dropdownLayoutId,
          listOf(
            getString(R.string.male),
            getString(R.string.female)
          )
        )
      )

    // Allows typing and shows the dropdown with no minimum length. With convertSelectionToString
    // off, a pick does not replace the typed text. The empty adapter is replaced once the first
    // suggestions arrive.
    findViewById<AutocompleteDropDown>(R.id.edtSymptomAutocomplete)
      .canInputText = true

    findViewById<AutocompleteDropDown>(R.id.edtSymptomAutocomplete)
      .setThreshold(0)

    findViewById<AutocompleteDropDown>(
      R.id.edtSymptomAutocomplete
    ).convertSelectionToString = false
    findViewById<AutocompleteDropDown>(
      R.id.edtSymptomAutocomplete
    ).setAdapter(
      ArrayAdapter(
        this@SympthomIntroActivity,
        dropdownLayoutId,
        android.R.id.text1,
        mutableListOf<String>()
      )
    )
    findViewById<AutocompleteDropDown>(R.id.edtSymptomAutocomplete)
      .initClearButton(R.drawable.ic_clear_grey)
    // Search as the user types, once the input has settled
    findViewById<AutocompleteDropDown>(R.id.edtSymptomAutocomplete).textChanges()
      .debounce(
        500,
        TimeUnit.MILLISECONDS
      )
      .filter(
        object : Predicate<String> {
          override fun test(t: String): Boolean = t.isNotEmpty()
        }
      )
      .distinctUntilChanged()
      .switchMap(
        object : Function<String, ObservableSource<out String>> {
          override fun apply(t: String): ObservableSource<out String> {
            // Called only for its side effect; the text is re-emitted unchanged, so the subscriber
            // ignores values and only prints errors, while results come back through
            // observeSymptoms.
            viewModel.searchSymptoms(t)
            return Observable.just(t)
          }
        }
      )
      .subscribeOn(io.reactivex.schedulers.Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        object : Consumer<String> {
          override fun accept(t: String) {}
        }, object : Consumer<Throwable> {
          override fun accept(t: Throwable) {
            t.printStackTrace()
          }
        }
      )
  }

  private fun setupSymptomList() {
    findViewById<RecyclerView>(
      R.id.recyclerView
    ).setHasFixedSize(true)

    val layoutmanager = FlexboxLayoutManager(this@SympthomIntroActivity).apply {
      setFlexDirection(0)
      setJustifyContent(0)
    }
    findViewById<RecyclerView>(
      R.id.recyclerView
    ).setLayoutManager(layoutmanager)

    // The adapter gets a copy of the symptoms, so it sees no later change until refreshSymptomList
    // passes a new copy. Symptoms must be non-null here.
    symptomAdapter = SymptomAdapter2(
      this@SympthomIntroActivity,
      viewModel.symptomData.symptoms.get()!!.toMutableList(),
      object : 
          SymptomAdapter2.OnRemoveListener {
        override fun onRemove(item: Symptom, position: Int) {
          // Removing from the view model first keeps validation and the outgoing extras in step
          // with the chips.
          viewModel.symptomData.symptoms.get()?.remove(item)
          refreshSymptomList()
        }
      }
    )

    findViewById<RecyclerView>(
      R.id.recyclerView
    ).setAdapter(symptomAdapter)

    findViewById<RecyclerView>(
      R.id.recyclerView
    ).setNestedScrollingEnabled(false)
  }

  /**
   * Replaces the adapter's items with a fresh copy of the current symptoms; runs after each add
   * and remove.
   */
  fun refreshSymptomList() = symptomAdapter
    .updateItems(viewModel.symptomData.symptoms.get()!!.toMutableList())

  override fun showErrorDialog(message: String) {
    // Shows the alert for any message, empty ones included.
    DialogHelper.createAlertDialog(
      this@SympthomIntroActivity, 
      message,
      EmptyDialogConfig
    ).show()
  }

}
