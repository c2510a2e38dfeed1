/*
 * Edits the user's profile: it wires the form's dropdowns, pickers and listeners, checks the
 * fields, and sends the update through UpdateProfileViewModel. initView does all the setup and
 * calls bindViewModel last. Dropdown picks write enum values into profileViewModel.profileData,
 * and the pickers write text into their fields. The update button runs validateFields, which stops
 * at the first failing field, and only then calls updateProfile. Postal code lookups fill the
 * address and block fields. When updateProfileResponse emits, a success dialog appears, and
 * confirming it ends the screen with RESULT_OK. myCalendar is shared by the date picker and the
 * date of birth field, so the picker reopens on the last chosen date.
 */
package com.garmelin.singsys.dow.module.update_profile

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.analytics.events.AnalyticsEvent
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.enums.Gender
import com.garmelin.singsys.dow.common.enums.InsuredRelationship
import com.garmelin.singsys.dow.data.model.Country
import com.garmelin.singsys.dow.data.model.NewIdType
import com.garmelin.singsys.dow.databinding.UpdateProfileBinding
import com.garmelin.singsys.dow.utils.date.DateFormatter
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.garmelin.singsys.dow.utils.extensions.IdValidator
import com.garmelin.singsys.dow.util.ui.ThemeUtils
import com.garmelin.singsys.dow.utils.extensions.ViewUtils
import com.garmelin.singsys.dow.view.AutocompleteDropDown
import com.garmelin.singsys.dow.view.InputAutoCompleteContainer
import com.garmelin.singsys.dow.view.InputContainer
import com.garmelin.singsys.dow.view.dialog.country.CountryPicker
import com.garmelin.singsys.dow.view.dialog.country.OnCountryPickerListener
import com.rcPatient.R
import java.util.Calendar
import java.util.Date

/**
 * Layout, data binding flag and view model come from the BaseActivity overrides at the end of the
 * class; the screen itself is built in initView.
 */
class UpdateProfileActivity : BaseActivity<UpdateProfileBinding>() {

    /**
     * The view model is only created on the first read of profileViewModel, so viewModelFactory is
     * not touched while the activity is being constructed; every later read returns the same
     * instance.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(this, viewModelFactory).get(UpdateProfileViewModel::class.java)
    }

    val profileViewModel: UpdateProfileViewModel
        get() = viewModelLazy.value

    /**
     * Starts at the current date, so the first date picker opens on today; each pick overwrites
     * it, so later pickers open on the previous choice.
     */
    private val myCalendar = Calendar.getInstance()

    override fun getSetViewModel(): BaseViewModel = profileViewModel

    /**
     * bindViewModel runs after all the listeners and adapters are set, so the phone prefix is
     * fixed before the binding pushes profile data into the views.
     */
    override fun initView() {
        setupDropdowns()
        setupPostalListeners()
        setupDatePicker()
        observeUpdateResponse()
        findViewById<ImageButton>(R.id.ib_back_nav)?.setOnClickListener { finish() }
        setScreenTitle(getString(R.string.personal_info))
        setupTextListeners()
        bindViewModel()
    }

    private fun bindViewModel() {
        // Make sure the phone number carries a leading "+"
        if (profileViewModel.profileData.phone?.get().toString().contains("+").not()) {
            // For example, a stored "6591234567" becomes "+6591234567". An observable holding null
            // reads as the text "null", so it becomes "+". If phone itself is null, the safe call
            // skips the set.
            profileViewModel.profileData.phone?.set("+${profileViewModel.profileData.phone?.get().orEmpty()}")
        }
        // The binding is given the view model and the profile data only after the phone has been
        // normalised, so the field shows the prefixed value.
        binding.setViewModel(profileViewModel)
        binding.setProfileData(profileViewModel.profileData)
    }

    /**
     * Checks run in a fixed order, and the first failure marks only that field and returns false;
     * later fields are not checked until it is corrected. The result is true only when every check
     * passes.
     */
    private fun validateFields(): Boolean {
        val edtName = findViewById<InputContainer>(R.id.edtName)
        if (edtName.text.isEmpty()) {
            edtName.setErrorState(getString(R.string.please_input_field_, edtName.hintText))
            return false
        }
        val edtDob = findViewById<InputContainer>(R.id.edtDob)
        if (edtDob.text.isEmpty()) {
            edtDob.setErrorState(getString(R.string.please_input_field_, edtDob.hintText))
            return false
        }
        val edtGender = findViewById<InputAutoCompleteContainer>(R.id.edtGender)
        if (edtGender.text.isEmpty()) {
            edtGender.setErrorState(getString(R.string.please_input_field_, edtGender.hintText))
            return false
        }
        val edtPostalCode = findViewById<InputContainer>(R.id.edtPostalCode)
        if (edtPostalCode.text.isEmpty()) {
            edtPostalCode.setErrorState(
                getString(
                    R.string.please_input_field_,
                    edtPostalCode.hintText
                )
            )
            return false
        }
        val edtAddress = findViewById<InputContainer>(R.id.edtAddress)
        if (edtAddress.text.isEmpty()) {
            edtAddress.setErrorState(getString(R.string.please_input_field_, edtAddress.hintText))
            return false
        }

        val edtCountry = findViewById<InputContainer>(R.id.edtCountry)
        if (edtCountry.text.isEmpty()) {
            edtCountry.setErrorState(getString(R.string.please_input_field_, edtCountry.hintText))
            return false
        }

        val edtIdType = findViewById<InputAutoCompleteContainer>(R.id.edtIdType)
        if (edtIdType.text.isEmpty()) {
            edtIdType.setErrorState(getString(R.string.please_input_field_, edtIdType.hintText))
            return false
        }

        // Non-passport ID numbers must pass validation; any ID number must be non-blank
        val edtIdNumber = findViewById<InputContainer>(R.id.edtIdNumber)
        val idNum = edtIdNumber.text.trim()
        // With the passport type, any non-blank number passes. With any other type, the number
        // must also pass IdValidator. The trim means "  " is treated as empty and rejected even
        // for a passport.
        if ((edtIdType.text == getString(R.string.id_type_passport) || IdValidator.isValidIdNumber(idNum)).not() || idNum.isEmpty()) {
            edtIdNumber.setErrorState(getString(R.string.id_num_invalid))
            return false
        }

        val edtCitizen = findViewById<InputContainer>(R.id.edtCitizen)
        if (edtCitizen.text.isEmpty()) {
            edtCitizen.setErrorState(getString(R.string.please_input_field_, edtCitizen.hintText))
            return false
        }

        val edtGuardianName = findViewById<InputContainer>(R.id.edtGuardianName)
        val edtRelationship = findViewById<InputAutoCompleteContainer>(R.id.edtRelationship)

        // Guardian name and relationship must be both filled or both empty; whichever one is
        // missing gets the error.
        if (edtGuardianName.text.isNotEmpty() && edtRelationship.text.isEmpty()) {
            edtRelationship.setErrorState(getString(R.string.please_input_field_, edtRelationship.hintText))
            return false
        }

        if (edtRelationship.text.isNotEmpty() && edtGuardianName.text.isEmpty()) {
            edtGuardianName.setErrorState(getString(R.string.please_input_field_, edtGuardianName.hintText))
            return false
        }

        return true
    }

    /**
     * Runs only when focus leaves the field. Codes of five characters or fewer are rejected
     * without a lookup, so "12345" shows the error and "123456" goes on to lookupAddress. The text
     * is not trimmed, so spaces count toward the length.
     */
    private fun validatePostalCode(hasFocus: Boolean) {
        if (hasFocus.not()) {
            val edtPostalCode = findViewById<InputContainer>(R.id.edtPostalCode)
            val postalCode = edtPostalCode.text

            if (postalCode.length <= 5) {
                edtPostalCode.setErrorState(getString(R.string.postal_code_not_found))
                return
            }

            lookupAddress(postalCode)
        }
    }

    private fun setupDropdowns() {
        // Assigns the lateinit genders array. The list position is later used directly as an index
        // into Gender.values(), so the resource order must match the enum order.
        genders = resources.getStringArray(R.array.gender)
        val adapterGender = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, genders)
        (findViewById<InputAutoCompleteContainer>(R.id.edtGender).findCachedView(R.id.edt_content) as AutocompleteDropDown)
                .setAdapter(adapterGender)
        (findViewById<InputAutoCompleteContainer>(R.id.edtGender).findCachedView(R.id.edt_content) as AutocompleteDropDown)
                .setOnItemClickListener { parent, view, position, id ->
                    val typePos = Gender.values()[position]
                    // An array with more items than Gender has constants would make a click on an
                    // extra item throw an index error before this set.
                    profileViewModel.profileData.gender.set(typePos)
                }

        // The country and citizenship pickers are only built when the config has defaultCountries;
        // otherwise neither field gets a picker, a read-only state or a click listener.
        val defaultCountries = preferencesHelper.getConfig()?.defaultCountries
        if (defaultCountries != null) {
            // Two separate picker instances are built, so each one writes its choice back only to
            // its own field: country here, citizenship below.
            val countryPicker = CountryPicker.Builder().with(this)
                .showPhoneCode(false)
                .listener(object : OnCountryPickerListener {
                    override fun onSelectCountry(country: Country) {
                        findViewById<InputContainer>(R.id.edtCountry).setText(
                            country.name.orEmpty()
                        )
                    }
                })
                .build()

            val nationalityPicker = CountryPicker.Builder().with(this)
                .showPhoneCode(false)
                .listener(object : OnCountryPickerListener {
                    override fun onSelectCountry(country: Country) {
                        findViewById<InputContainer>(R.id.edtCitizen).setText(
                            country.name.orEmpty()
                        )
                    }
                })
                .build()

            // Both pickers offer the same configured list of countries.
            countryPicker.setCountries(defaultCountries)
            nationalityPicker.setCountries(defaultCountries)

            // Makes both fields read-only with a dropdown arrow drawable, so values can only come
            // from the picker dialogs.
            findViewById<InputContainer>(R.id.edtCountry).setReadOnly(
                ThemeUtils.getAttrDrawable(
                    R.attr.ic_arrow_down,
                    this
                )
            )
            findViewById<InputContainer>(R.id.edtCitizen).setReadOnly(
                ThemeUtils.getAttrDrawable(
                    R.attr.ic_arrow_down,
                    this
                )
            )

            findViewById<InputContainer>(R.id.edtCountry).setOnClickListener {
                countryPicker.showDialog(supportFragmentManager)
            }
            findViewById<InputContainer>(R.id.edtCitizen).setOnClickListener {
                nationalityPicker.showDialog(supportFragmentManager)
            }
        }

        idTypes = resources.getStringArray(R.array.new_id_types)
        val adapterId = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, idTypes)
        (findViewById<InputAutoCompleteContainer>(R.id.edtIdType).findCachedView(R.id.edt_content) as AutocompleteDropDown)
                .setAdapter(adapterId)
        (findViewById<InputAutoCompleteContainer>(R.id.edtIdType).findCachedView(R.id.edt_content) as AutocompleteDropDown)
                .setOnItemClickListener { parent, view, position, id ->
                    val typePos = NewIdType.values()[position]
                    // The picked position indexes NewIdType.values(), so the new_id_types array
                    // must list the types in the enum's order.
                    profileViewModel.profileData.idType?.set(typePos)
                }

        relationships = resources.getStringArray(R.array.relationship)
        val adapterRelationship =
                ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, relationships)
        (findViewById<InputAutoCompleteContainer>(R.id.edtRelationship).findCachedView(R.id.edt_content) as AutocompleteDropDown)
                .setAdapter(adapterRelationship)
        (findViewById<InputAutoCompleteContainer>(R.id.edtRelationship).findCachedView(R.id.edt_content) as AutocompleteDropDown)
                .setOnItemClickListener { parent, view, position, id ->
                    val value = InsuredRelationship.values()[position]
                    // Same position-to-enum mapping as above: the relationship array must follow
                    // InsuredRelationship's order.
                    profileViewModel.profileData.relationship?.set(value)
                }
    }

    private fun setupTextListeners() {
        // Fires on both gaining and losing focus and removes every space from the ID number, so
        // "S123 4567A" becomes "S1234567A". validateFields only trims the ends.
        findViewById<InputContainer>(R.id.edtIdNumber).edtContent
                .setOnFocusChangeListener { _, _ ->
                    findViewById<InputContainer>(R.id.edtIdNumber).setText(
                        findViewById<InputContainer>(R.id.edtIdNumber).text.replace(
                            " ",
                            ""
                        )
                    )
                }

        findViewById<InputContainer>(R.id.edtPhone).addTextWatcher(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Keep the "+" prefix when the field is cleared
                if (s.toString().isEmpty()) {
                    // Calling setText inside afterTextChanged calls this watcher again, but the
                    // text is then "+", which is not empty, so it does not loop.
                    findViewById<InputContainer>(R.id.edtPhone).setText("+")
                    // Moves the cursor after the "+" so that typing continues behind the prefix.
                    findViewById<InputContainer>(R.id.edtPhone).edtContent
                            .setSelection(findViewById<InputContainer>(R.id.edtPhone).text.length)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    private fun setupDatePicker() {
        val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
            myCalendar[Calendar.YEAR] = year
            // DatePicker months are zero-based, like Calendar.MONTH, so the value is stored
            // unchanged.
            myCalendar[Calendar.MONTH] = month
            myCalendar[Calendar.DAY_OF_MONTH] = day
            updateDobField()
        }

        findViewById<InputContainer>(R.id.edtDob).setReadOnly(null)
        findViewById<InputContainer>(R.id.edtDob).setOnClickListener {
            ViewUtils.ripple(it)

            val dobPicker = DatePickerDialog(
                this@UpdateProfileActivity,
                R.style.AppAlertDialogStyle,
                dateSetListener,
                myCalendar[Calendar.YEAR],
                myCalendar[Calendar.MONTH],
                myCalendar[Calendar.DAY_OF_MONTH]
            )

            val picker = dobPicker.datePicker
            // Capped at the current moment, so a date of birth in the future cannot be chosen.
            picker.maxDate = Date().time
            dobPicker.show()
        }
    }

    private fun updateDobField() {
        // Turns the date in myCalendar into text for the field; the field text is what
        // validateFields checks.
        findViewById<InputContainer>(R.id.edtDob).setText(DateFormatter.formatDate(myCalendar.time))
    }

    @SuppressLint("DefaultLocale")
    private fun setupPostalListeners() {
        // The analytics event is tracked as soon as the update request starts, not when a response
        // arrives.
        findViewById<Button>(R.id.btnUpdate).setOnClickListener {
            if (validateFields()) {
                profileViewModel.updateProfile()
                trackWithUserInfo(AnalyticsEvent.ACCOUNT_PROFILE_UPDATE)
            }
        }

        findViewById<InputContainer>(R.id.edtPostalCode).edtContent.setOnFocusChangeListener { _, hasFocus ->
            validatePostalCode(hasFocus)
        }
        // The keyboard's Next action runs the same check as losing focus. Returning false leaves
        // the default handling of the action in place.
        findViewById<InputContainer>(R.id.edtPostalCode).edtContent.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                validatePostalCode(false)
            }
            false
        }
    }

    private fun lookupAddress(postalCode: String) {
        // The request runs without a loading indicator. A failed call goes to errorBlock and shows
        // the same message as an empty result.
        consumeResponse(
                { profileViewModel.getAddressByPostalCode(postalCode) },
                {
                    // Only the first result counts, and it must have both a non-empty street and a
                    // non-empty block. A null response, an empty list or a missing part takes the
                    // else branch and marks the postal code as not found.
                    if (it?.results?.firstOrNull()?.street.isNullOrEmpty().not() && it?.results?.firstOrNull()?.block.isNullOrEmpty().not()) {
                        findViewById<InputContainer>(R.id.edtAddress).setText(
                            it?.results?.firstOrNull()?.street.orEmpty()
                        )
                        findViewById<InputContainer>(R.id.edtBlock).setText(
                            it?.results?.firstOrNull()?.block.orEmpty()
                        )
                    } else {
                        findViewById<InputContainer>(R.id.edtPostalCode).setErrorState(
                            getString(
                                R.string.postal_code_not_found
                            )
                        )
                    }
                },
                errorBlock = {
                    findViewById<InputContainer>(R.id.edtPostalCode).setErrorState(
                        getString(
                            R.string.postal_code_not_found
                        )
                    )
                },
                showLoading = false)
    }

    private fun observeUpdateResponse() {
        // Each emission shows a new success dialog. The profile is only confirmed by pressing the
        // dialog's positive button, which returns RESULT_OK to the caller and closes the screen.
        profileViewModel.updateProfileResponse.observe(this, Observer {
            DialogUtils.showMessageDialog(
                this,
                getString(R.string.update_profile_successful)
            ) {
                setPositiveListener {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }.show()
        })
    }

    override fun showErrorDialog(message: String) {
        // The error dialog gets an empty configuration block, so it shows the message with no
        // extra listener.
        DialogUtils.showErrorDialog(this, message) {}.show()
    }

    /**
     * Assigned in setupDropdowns during initView; reading any of these arrays before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var genders: Array<String>
    private lateinit var idTypes: Array<String>
    private lateinit var relationships: Array<String>

    override fun getLayoutId(): Int = R.layout.activity_update_profile

    override fun setDataBinding(): Boolean = true
}
