package com.garmelin.singsys.dow.module.covid19.order

import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.AppointmentSlot
import com.garmelin.singsys.dow.data.model.Covid19Clinic
import com.garmelin.singsys.dow.data.model.Covid19OrderResponse
import com.garmelin.singsys.dow.data.model.Covid19TestPrice
import com.garmelin.singsys.dow.data.model.Covid19TestType
import com.garmelin.singsys.dow.data.model.Covid19TrackData
import com.garmelin.singsys.dow.data.model.PlaceCovid19OrderRequest
import com.garmelin.singsys.dow.data.request.PlaceReferralCodeOrderRequest
import com.garmelin.singsys.dow.repository.ApiRepository
import javax.inject.Inject

/**
 * Ordering a COVID-19 test, step by step: the test type (non-travel, pre-departure or a referral
 * code) decides the steps; each step's choice is kept here until the order is placed. The fetch
 * and submit calls block and are made off the main thread by the screens.
 */
class CovidTestViewModel @Inject constructor(
    private val apiRepository: ApiRepository,
    private val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    /** The steps of an order, each shown by its own fragment under its key. */
    enum class FlowStep {
        SELECT_CLINIC,
        APPOINTMENT,
        FLIGHT_ITINERARY,
        SELECT_TYPE,
        PERSONAL_INFO,
        PURCHASE;

        fun key(): String = name.lowercase()
    }

    /** The details of the person tested, as the personal-info step fills them in. */
    data class PersonalInfo(
        val name: String,
        val idNum: String,
        val email: String,
        val contact: String,
        val dob: String,
        val gender: String,
        val nationality: String
    )

    private var testType = ""
    private var referralCode = ""
    private var currentStep = ""

    private val backStep = MutableLiveData<String>()
    private val nextStep = MutableLiveData<String>()

    var clinic: Covid19Clinic? = null
    var slot: AppointmentSlot? = null
    var flightNumber: String = ""
    var departureDate: String = ""
    var test: Covid19TestPrice? = null
    var personalInfo: PersonalInfo? = null

    fun testType(): String = testType

    fun updateTestType(type: String) {
        testType = type
    }

    fun referralCode(): String = referralCode

    fun updateReferralCode(code: String) {
        referralCode = code
    }

    private fun steps(): List<FlowStep> = when (testType) {
        Covid19TestType.TYPE_REFERRAL_CODE -> listOf(FlowStep.PERSONAL_INFO, FlowStep.PURCHASE)
        Covid19TestType.TYPE_PRE_DEPARTURE -> listOf(
            FlowStep.SELECT_CLINIC, FlowStep.APPOINTMENT, FlowStep.FLIGHT_ITINERARY,
            FlowStep.SELECT_TYPE, FlowStep.PERSONAL_INFO, FlowStep.PURCHASE
        )
        else -> listOf(
            FlowStep.SELECT_CLINIC, FlowStep.APPOINTMENT, FlowStep.SELECT_TYPE,
            FlowStep.PERSONAL_INFO, FlowStep.PURCHASE
        )
    }

    fun fragmentKeys(): List<String> = steps().map { it.key() }

    fun firstStep(): String = fragmentKeys().first()

    fun lastStep(): String = fragmentKeys().last()

    fun currentStep(): String = currentStep

    fun updateCurrentStep(key: String) {
        currentStep = key
    }

    /** The step after [key]; the last step has none after it and gives itself. */
    fun nextStepOf(key: String): String {
        val keys = fragmentKeys()
        return keys.getOrNull(keys.indexOf(key) + 1) ?: keys.last()
    }

    /** The step before [key]; the first step gives itself. */
    fun previousStepOf(key: String): String {
        val keys = fragmentKeys()
        return keys.getOrNull(keys.indexOf(key) - 1) ?: keys.first()
    }

    /** Gets the step being left backwards. */
    fun backStepEvent(): MutableLiveData<String> = backStep

    /** Gets the step whose choice is made, to go on from. */
    fun nextStepEvent(): MutableLiveData<String> = nextStep

    /** The current step is done: go on to the next one (or place the order after the last). */
    fun goNext() {
        nextStep.value = currentStep
    }

    /** Leaves the current step backwards. */
    fun goBack() {
        backStep.value = currentStep
    }

    fun fetchClinics(): List<Covid19Clinic> =
        apiRepository.getCovid19Clinics(testType).blockingFirst().data ?: emptyList()

    fun fetchSlots(): List<AppointmentSlot> =
        apiRepository.getCovid19AppointmentSlots(clinicId()).blockingFirst().data?.availableSlot
            ?.filter { it.availability } ?: emptyList()

    fun fetchTests(): List<Covid19TestPrice> =
        apiRepository.getCovid19TestPrices(clinicId(), testType).blockingFirst().data ?: emptyList()

    private fun clinicId(): String = clinic?.id?.toLong()?.toString() ?: ""

    /** The signed-in user's details, to start the personal-info step from. */
    fun defaultPersonalInfo(): PersonalInfo = personalInfo ?: preferencesHelper.getUser().let {
        PersonalInfo(it.name ?: "", it.idNum, it.email, it.contact, it.dob ?: "", it.gender ?: "", it.nationality ?: "")
    }

    /** A referral code's test is paid for already. */
    fun needsPayment(): Boolean = testType != Covid19TestType.TYPE_REFERRAL_CODE

    /** Places the order with the choices made; the server's order with its total. */
    fun submitOrder(): Covid19OrderResponse? {
        val info = personalInfo ?: return null
        return if (testType == Covid19TestType.TYPE_REFERRAL_CODE) {
            val customer = PlaceReferralCodeOrderRequest.Customer(
                info.name, info.idNum, preferencesHelper.getUser().idType ?: "", info.gender,
                info.nationality, info.dob, info.contact, info.email
            )
            apiRepository.placeReferralCodeOrder(PlaceReferralCodeOrderRequest(referralCode, customer, false))
                .blockingFirst().data
        } else {
            val request = PlaceCovid19OrderRequest(test?.currency ?: clinic?.currency ?: "", "COVID19_TEST", listOf(orderDescription()))
            apiRepository.placeCovid19Order(request).blockingFirst().data
        }
    }

    /** What is ordered, as one record: the clinic, slot, flight, test and the person tested. */
    fun orderDescription(): Covid19TrackData = Covid19TrackData(
        dob = personalInfo?.dob,
        name = personalInfo?.name,
        email = personalInfo?.email,
        phoneNumber = personalInfo?.contact,
        gender = personalInfo?.gender,
        nationality = personalInfo?.nationality,
        testType = test?.code,
        clinic = clinic?.id?.toLong()?.toString(),
        appointmentTimeSlot = slot?.slotId,
        selectedAppointmentDate = slot?.date,
        flightNumber = flightNumber.takeIf { it.isNotEmpty() },
        timestamp = departureDate.takeIf { it.isNotEmpty() },
        redemptionCode = referralCode.takeIf { it.isNotEmpty() }
    )
}
