/*
 * Hosts the COVID-19 vaccination screens in a blank activity, deciding from the launching intent
 * whether to open the add-vaccination form once the user's record loads. initView registers the
 * result launchers, stores any deep-link parameters in the view model, and starts the detail
 * fetch. Scanning follows a fixed chain: camera permission, then ScannerActivity, then a scan
 * request sent with the returned clinic code. The safe-cover data is fetched again on every
 * resume.
 */
package com.garmelin.singsys.dow.module.covid19.vaccine

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseFragment
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.ReferringParams
import com.garmelin.singsys.dow.module.scanner.ScannerActivity
import com.garmelin.singsys.dow.network.error.ErrorDetail
import com.garmelin.singsys.dow.network.error.HttpApiError
import com.garmelin.singsys.dow.utils.DialogHelper
import com.facebook.CallbackManager
import com.rcPatient.R

class Covid19VaccineDetailActivity : BaseActivity<ViewDataBinding>() {

    lateinit var callbackManager: CallbackManager

    /**
     * Created on first access; a ViewModelProvider scoped to this activity hands back the same
     * instance across configuration changes.
     */
    val viewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(Covid19VaccineDetailViewModel::class.java)
    }

    override fun initView() {
        callbackManager = CallbackManager.Factory.create()

        // Both launchers must be assigned before scan can run, because scan and the permission
        // callback use the lateinit fields.
        registerActivityResultLaunchers()
        val referringParams = intent.getSerializableExtra("INTENT_DEEP_LINKING_DATA")

        if (referringParams != null) {
            // The cast throws if the extra holds any other Serializable type.
            viewModel.setReferringParams(referringParams as ReferringParams)
        }

        // With no extras at all the result is false. Otherwise, the add-COVID-19 deep-link flag
        // gives true; a null or empty clinic code falls back to the VACCINATION_RECORD extra,
        // which defaults to false; any non-empty clinic code gives true.
        val openVaccinationRecord = intent.extras?.let {
            when {
                viewModel.referringParams()?.isAddingCovid19Vax() == true -> true
                viewModel.referringParams()?.clinicCode.isNullOrEmpty() -> {
                    intent.getBooleanExtra("VACCINATION_RECORD", false)
                }

                else -> true
            }
        } ?: false
        getMyVaccinationDetailData(openVaccinationRecord)
    }

    override fun getSetViewModel(): BaseViewModel? = viewModel

    private fun addVaccinationFragment() {
        addFragmentToStack(
                title = null,
                fragment = AddVaccinationFragment() as BaseFragment<ViewDataBinding>
        )
    }

    private fun showVaccinationDetailFragment() {
        addFragment(
                title = null,
                fragment = VaccinationDetailFragment.newInstance() as BaseFragment<ViewDataBinding>
        )
    }

    override fun getLayoutId() = R.layout.activity_blank

    override fun setDataBinding() = false

    /**
     * Only asks for the camera permission here; the scanner opens from the permission callback
     * once access is granted.
     */
    fun scan(v: View) {
        scanLauncherRequestPermission.launch(Manifest.permission.CAMERA)
    }

    lateinit var scannerLauncher: ActivityResultLauncher<Intent>

    private lateinit var scanLauncherRequestPermission: ActivityResultLauncher<String>

    private fun registerActivityResultLaunchers() {
        // A denied permission does nothing, so the scanner does not open and no message is shown.
        scanLauncherRequestPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                val scannerIntent = Intent(this, ScannerActivity::class.java)
                scannerLauncher.launch(scannerIntent)
            }
        }

        // A scan is submitted only when the result is RESULT_OK and carries a CLINIC_CODE extra;
        // QR_VERSION may be null.
        scannerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data

                val clinicCode = data?.getStringExtra("CLINIC_CODE")
                val version = data?.getStringExtra("QR_VERSION")

                if (clinicCode != null) {
                    scannerCovid19Vaccine(clinicCode, version)
                }
            }
        }
    }

    @SuppressLint("HardwareIds")
    private fun scannerCovid19Vaccine(clinicCode: String, v: String?) {
        // The device's ANDROID_ID is sent together with the clinic code. A non-null response opens
        // the detail fragment. The error code MUSTWAITNEXTDOSE gets its own dialog, and every
        // other failure goes to the generic error handler.
        consumeResponse(
                onNext = {
                    val deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
                    viewModel.scanVaccination(deviceId, clinicCode)
                },
                onReceived = {
                    if (it != null) {
                        showVaccinationDetailFragment()
                    }
                },
                errorBlock = {
                    val error = (it as? HttpApiError)?.errorDetail()

                    if (error is ErrorDetail && error.code() == "MUSTWAITNEXTDOSE")
                        showWaitNextDoseError()
                    else
                        onErrorRequest(it, true)
                },
                showLoading = false
        )
    }

    /**
     * The dialog's positive button leads to the add-vaccination form, so the user can enter the
     * dose by hand.
     */
    private fun showWaitNextDoseError() {
        DialogHelper.DialogUtils.showAlertDialog(
                this,
                getString(R.string.btn_vaccination_edit_record),
                getString(R.string.lb_vaccination_wait_next_dose_error),
                getString(R.string.lb_vaccination_wait_next_dose_error_message)
        ) {
            positiveButton {
                addVaccinationFragment()
            }
        }.show()
    }

    /**
     * The loading flag is cleared after both success and failure, so a failed fetch does not leave
     * the spinner showing.
     */
    private fun getMySafeCoverData() {
        consumeResponse(
                onNext = {
                    viewModel.fetchMySafeCover()
                },
                onReceived = {
                    viewModel.isLoading().value = false
                },
                errorBlock = {
                    viewModel.isLoading().value = false
                }
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first, so the safe-cover data is refreshed when the
        // user returns from the scanner or other screens.
        getMySafeCoverData()
    }

    /**
     * The detail fragment is always shown once data arrives. The add form is stacked on top only
     * when openScanScreen is true and the response has no detail.
     */
    private fun getMyVaccinationDetailData(openScanScreen: Boolean) =
            consumeResponse(
                    onNext = {
                        viewModel.fetchVaccinationDetail()
                    },
                    onReceived = {
                        showVaccinationDetailFragment()
                        if (openScanScreen) {
                            when {
                                // No record yet: open the add vaccination screen on top
                                it?.detail == null -> {
                                    addVaccinationFragment()
                                }
                            }
                        }
                    }
            )
}
