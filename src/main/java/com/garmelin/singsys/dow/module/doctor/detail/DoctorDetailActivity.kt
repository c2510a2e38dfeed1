/*
 * Shows one doctor's profile, received from the launching intent, and lets the patient favorite
 * the doctor, request a teleconsultation or clinic visit, or enter a queue. initView seeds the
 * view model's doctorData from the intent, asks for fresh details, binds the views, wires the
 * buttons and then starts observing, so every later doctorData change redraws the whole screen.
 * Session requests pass through startSession, which checks the patient session and push settings
 * before its dialog hands a type and dates to createAppointment. The queue path first stores a
 * device location, or clears it, before opening the queue screen. On finish the current doctor,
 * including any favorite change, goes back to the caller as the result.
 */
package com.garmelin.singsys.dow.module.doctor.detail

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.Education
import com.garmelin.singsys.dow.data.model.SessionType
import com.garmelin.singsys.dow.data.request.FavorDoctorRequest
import com.garmelin.singsys.dow.data.request.LogAction
import com.garmelin.singsys.dow.data.request.SessionRequest
import com.garmelin.singsys.dow.databinding.DoctorDetailBinding
import com.garmelin.singsys.dow.module.queue_management.QueueRequestActivity
import com.garmelin.singsys.dow.ui.adapter.EducationAdapter
import com.garmelin.singsys.dow.utils.AgeCalculator
import com.garmelin.singsys.dow.util.CountryResolver
import com.garmelin.singsys.dow.utils.PermissionSettings
import com.garmelin.singsys.dow.utils.extensions.NotificationUtils
import com.garmelin.singsys.dow.util.extensions.showConfirmDialog
import com.garmelin.singsys.dow.util.extensions.showMessageDialog
import com.garmelin.singsys.dow.util.extensions.showSessionRequestDialog
import com.garmelin.singsys.dow.util.extensions.showSuccessDialog
import com.garmelin.singsys.dow.util.location.AppLocationHelper
import com.rcPatient.R

import java.util.Calendar

import javax.inject.Inject

class DoctorDetailActivity : BaseActivity<DoctorDetailBinding>(){
    override fun getLayoutId(): Int = R.layout.activity_doctor_profile

    override fun getSetViewModel(): BaseViewModel = doctorViewModel

    override fun setDataBinding(): Boolean = false

    /**
     * Created lazily on first access through viewModelFactory, so that factory must be set before
     * getSetViewModel or initView touches this property.
     */
    val doctorViewModel: DoctorViewModel by lazy { ViewModelProvider(this, viewModelFactory).get(DoctorViewModel::class.java) }

    /**
     * Remembers the label last passed to startSession so the userData observer can re-run the same
     * request; initView replaces this default with the localized teleconsultation label.
     */
    var selectedSessionType = "Teleconsultation"

    lateinit var adapter: EducationAdapter

    @Inject lateinit var appLocationHelper: AppLocationHelper

    override fun initView() {
        showToolbar()
        // The doctor travels as a parcelable under "INTENT_DOCTOR_ITEM", the same key finish uses
        // to return it, and setting it synchronously lets the first bind run before the fetch
        // answers.
        doctorViewModel.doctorData.value = intent.getParcelableExtra("INTENT_DOCTOR_ITEM")
        doctorViewModel.fetchDoctorDetails()
        bindDoctorDetails()
        findViewById<ImageButton>(R.id.image_right_button).setOnClickListener {
            // Both `!!` throw if the doctor or its _id is null; the icon itself changes only after
            // favoriteUpdated fires.
            doctorViewModel.toggleFavorite(FavorDoctorRequest(doctorViewModel.doctorData.value?._id!!))
        }
        findViewById<Button>(R.id.btnRequestCliniciVist).setOnClickListener {
            // Doctors of this organization group are requested directly, all others go through the queue flow
            if (doctorViewModel.doctorData.value?.organizationGroup?._id != "5b55a2c8be99b0d2ca8a0982") {
                requestDeviceLocation()
                return@setOnClickListener
            }
            startSession(getString(SessionType.CLINICVISIT.displayRes))
        }
        findViewById<Button>(R.id.btnRequestTele).setOnClickListener { startSession(getString(SessionType.ECONSULT.displayRes)) }
        // Observers are attached after the first bind, and doctorData's observer binds again once
        // the activity starts and receives the current value.
        observeViewModel()

        // Set after the listeners are wired, so a userData emission before any button press
        // replays a teleconsultation request.
        selectedSessionType = getString(SessionType.ECONSULT.displayRes)

    }

    /**
     * Checks run in order: a logged-out user goes to the landing page; an unsupported region
     * clears the stored location and opens the queue; granted permission fetches a location
     * asynchronously and opens the queue in its callback; otherwise permission is requested and
     * onRequestPermissionsResult continues the flow.
     */
    private fun requestDeviceLocation() {
        if (!doctorViewModel.isLoggedIn) {
            startLandingPage()
            return
        }
        if (!CountryResolver.isSupportedRegion(this)) {
            preferencesHelper.saveDeviceLocation(null)
            openQueueScreen()
            return
        }
        if (hasLocationPermission()) {
            appLocationHelper.requestLocation { location ->
                preferencesHelper.saveDeviceLocation(location)
                openQueueScreen()
            }
            return
        }
        requestLocationPermission()
    }

    /**
     * Both fine and coarse permission must be granted; with only coarse granted this returns false
     * and the request dialog appears again.
     */
    private fun hasLocationPermission(): Boolean =
        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED &&
        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED

    @SuppressLint("SetTextI18n")
    private fun bindDoctorDetails() {
        // With no doctor the block is skipped and the views keep their state; inside run, `this`
        // is the doctor, hence the qualified activity reference for context.
        doctorViewModel.doctorData.value?.run {
        findViewById<ImageButton>(R.id.image_right_button).apply { visibility = View.VISIBLE }
        if (this.isFav){
            findViewById<ImageButton>(R.id.image_right_button).setImageResource(R.drawable.ic_heart_liked)
        }else{
            findViewById<ImageButton>(R.id.image_right_button).setImageResource(R.drawable.ic_heart)
        }

        findViewById<TextView>(R.id.tvUserName).text = getName(this@DoctorDetailActivity)
        // Null specialities become empty strings, so [Cardiology, null] shows "Cardiology, ".
        findViewById<TextView>(R.id.tvOrganizationType).text = this.specialities?.joinToString(separator = ", ") { it?.name ?: "" }
        findViewById<TextView>(R.id.tvOrganizationName).text = this.organization?.name ?: ""
        findViewById<TextView>(R.id.tvClinicTitle).text = this.organization?.name ?: ""
        this.organization?.address?.let {
            // For description "12 Main Road", country "Norway" and postal "0150" the text reads
            // "12 Main Road, Norway 0150".
            findViewById<TextView>(R.id.tvClinicContent).text =
                it.description + ", " + it.country + " " + it.postal
        }
        // Visibility is set apart from the text so a missing address hides any text left from an
        // earlier bind.
        findViewById<TextView>(R.id.tvClinicContent).visibility = if (this.organization?.address == null) View.GONE else View.VISIBLE

        educations?.let {
            showEducations(this.educations)
        }
        Glide.with(this@DoctorDetailActivity)
            .load(avatar)
            .placeholder(R.drawable.avatar_default)
            .error(R.drawable.avatar_default)
            .apply(RequestOptions().circleCrop())
            .into(findViewById<AppCompatImageView>(R.id.imgAvatar))
        // An unverified doctor shows the warning card and a call button and hides both request
        // buttons; the call button dials the organization's first contact number or, with none,
        // shows a warning dialog.
        if(!emailActivated){
            findViewById<CardView>(R.id.lnDoctorNoVerify).visibility = View.VISIBLE
            findViewById<Button>(R.id.btnCallClinic).visibility = View.VISIBLE
            findViewById<Button>(R.id.btnRequestCliniciVist).visibility = View.GONE
            findViewById<Button>(R.id.btnRequestTele).visibility = View.GONE
            findViewById<Button>(R.id.btnCallClinic).setOnClickListener {
                val phones = this.organization?.contact
                if(phones != null && phones.isNotEmpty()){
                    PermissionSettings.dialPhone(this@DoctorDetailActivity, phones[0])
                } else{
                    val content: String = getString(R.string.clinic_warning_call)
                    this@DoctorDetailActivity.showMessageDialog(content) { onOkClick { } }.show()
                }
            }
        }else {
            findViewById<CardView>(R.id.lnDoctorNoVerify).visibility = View.GONE
            findViewById<Button>(R.id.btnCallClinic).visibility = View.GONE
            // Clinic visits are offered to every verified doctor, while the teleconsultation
            // button depends on eConsultation.
            findViewById<Button>(R.id.btnRequestCliniciVist).apply {
                visibility = View.VISIBLE
            }
            if (eConsultation) {
                findViewById<Button>(R.id.btnRequestTele).apply {
                    visibility = View.VISIBLE
                }
            } else {
                findViewById<Button>(R.id.btnRequestTele).visibility = View.GONE
            }
        }
        }
    }

    private fun observeViewModel() {
        // The local isFav flag is flipped instead of reloading the doctor, then the screen is
        // re-bound to swap the heart icon; `!!` throws if no doctor is loaded.
        doctorViewModel.favoriteUpdated.observe(this, Observer {
            doctorViewModel.doctorData.value
                ?.apply { isFav = doctorViewModel.doctorData.value?.isFav!!.not() }
            bindDoctorDetails()
        })
        doctorViewModel.appointmentCreated.observe(this, Observer {
            val content: String = getString(R.string.create_appointment_success)
            showSuccessDialog(content) { onClose { } }.show()
        })

        doctorViewModel.doctorData.observe(this, Observer {
            bindDoctorDetails()
        })

        // Each user update re-enters the session flow with the remembered type instead of waiting
        // for another button press.
        doctorViewModel.userData.observe(this, Observer {
            startSession(selectedSessionType)
        })

        // The dialog appears only for a non-null error, but every emission is logged as a failed
        // appointment creation, with the message used for both text fields.
        doctorViewModel.errorData.observe(this, Observer {
            it?.let {
                onErrorRequest(it)
            }
            doctorViewModel.logAppointmentResult(false, it?.message, LogAction.PATIENT_CREATE_APPOINTMENT, it?.message)
        })
    }

    private fun showEducations(educations: List<Education>?) {
        findViewById<RecyclerView>(R.id.recyclerViewAction).apply {
            this.setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@DoctorDetailActivity)
            val itemListener = object : EducationAdapter.EducationItemListener {
                override fun onItemClick(item: Education, position: Int) {
                    // Education entries have no click action
                }
            }
            // Each bind builds a new adapter and replaces the stored one; `!!` holds because the
            // only caller runs inside educations?.let.
            this@DoctorDetailActivity.adapter =
                EducationAdapter(this@DoctorDetailActivity, educations!!, itemListener)
            setAdapter(this@DoctorDetailActivity.adapter)
            // Nested scrolling is off so the list scrolls with the enclosing layout rather than on
            // its own.
            isNestedScrollingEnabled = false
        }
    }

    /**
     * Dates are formatted one by one through AgeCalculator.formatDate, status is always
     * "requested", and `!!` throws if no doctor is loaded.
     */
    private fun submitSessionRequest(type: String, dates: List<Calendar>) {
        val dateRequest = dates.map { AgeCalculator.formatDate(it) }
        val userId = doctorViewModel.currentUser._id
        val doctorId = doctorViewModel.doctorData.value?._id
        doctorViewModel.createAppointment(
            SessionRequest(
                client = userId, status = "requested",
                type = type, preferredDate = dateRequest,
                provider = doctorId!!
            )
        )
    }

    private fun startSession(sessionType: String) {
        // Stored before the session check, so a user sent to the landing page can have the same
        // type replayed when userData later emits.
        selectedSessionType = sessionType
        if (!doctorViewModel.hasPatientSession) {
            startLandingPage()
            return
        }
        // Only teleconsultation requests need push notifications; with them off the user is
        // offered app settings and no request dialog opens.
        if (!NotificationUtils.isPushEnabled(this) && (sessionType == getString(SessionType.ECONSULT.displayRes))) {
            val notification = getString(R.string.warning_enable_push_permission)
            val settings = getString(R.string.go_settings)
            val cancel = getString(R.string.later)
            showConfirmDialog(notification, settings, cancel) {
                onSettings { PermissionSettings.openAppSettings(this@DoctorDetailActivity) }
            }.show()
        } else {
            showSessionRequestDialog(getString(R.string.submit), sessionType) {
                onSubmit { type, dates ->
                    val selectedType = if (type == getString(SessionType.ECONSULT.displayRes))
                        SessionType.ECONSULT.value else SessionType.CLINICVISIT.value
                    submitSessionRequest(selectedType, dates)
                }
            }.show()
        }
    }

    private fun requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 1000 must match the check in onRequestPermissionsResult.
            requestPermissions(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                ),
                1000,
            )
        }
    }

    private fun openQueueScreen() {
        startActivity(QueueRequestActivity::class.java)
    }

    /**
     * The result is always RESULT_OK, back navigation included, and carries the doctor so the
     * caller sees favorite changes.
     */
    override fun finish() {
        val intent = Intent()
        intent.putExtra("INTENT_DOCTOR_ITEM", doctorViewModel.doctorData.value)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        if (requestCode == 1000) {
            // Only the first entry, fine location by request order, decides; on denial the stored
            // location is cleared and the queue still opens.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                appLocationHelper.requestLocation { location ->
                    preferencesHelper.saveDeviceLocation(location)
                    openQueueScreen()
                }
            } else {
                preferencesHelper.saveDeviceLocation(null)
                openQueueScreen()
            }
        }
    }


    /**
     * Errors from the base class are shown as a plain message dialog whose OK button only closes
     * it.
     */
    override fun showErrorDialog(message: String) {
        showMessageDialog(message) {
            onOkClick { }
        }.show()
    }
}
