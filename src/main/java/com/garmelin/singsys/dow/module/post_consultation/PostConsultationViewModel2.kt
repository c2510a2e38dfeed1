package com.garmelin.singsys.dow.module.post_consultation

import android.content.Context
import android.os.Environment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.BrainTreeClientTokenResponse
import com.garmelin.singsys.dow.data.model.BrainTreePaymentResponse
import com.garmelin.singsys.dow.data.model.SessionAppointment
import com.garmelin.singsys.dow.data.request.AddCreditCardRequest
import com.garmelin.singsys.dow.data.request.Address
import com.garmelin.singsys.dow.data.request.CheckoutSessionRequest
import com.garmelin.singsys.dow.data.request.PaySessionRequest
import com.garmelin.singsys.dow.data.request.PaymentRequest
import com.garmelin.singsys.dow.repository.ApiRepository
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import javax.inject.Inject

/**
 * The summary and checkout of a consultation: loads the session, sets its delivery address and
 * promo code, pays it (wallet first, then the card behind a Braintree nonce), saves a card, closes
 * a session with nothing to pay and downloads its documents. Results arrive as LiveData; a failure
 * goes to [requestError].
 */
class PostConsultationViewModel2 @Inject constructor(
    private val apiRepository: ApiRepository,
    private val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    private val sessionDetail = MutableLiveData<SessionAppointment>()
    private val paymentSuccess = MutableLiveData<BrainTreePaymentResponse>()
    private val reloadSession = MutableLiveData<Boolean>()
    private val completeSession = MutableLiveData<Boolean>()
    private val clientToken = MutableLiveData<BrainTreeClientTokenResponse>()
    private val downloadedFile = MutableLiveData<String>()

    /** The address the medicine goes to: the user's choice, else the loaded session's. */
    private var deliveryAddress: Address? = null

    /** The nonce of the card saved on this screen, which pays without opening Drop-in again. */
    private var paymentMethodNonce: String? = null

    fun getSessionDetailLiveData(): LiveData<SessionAppointment> = sessionDetail

    fun getPaymentSuccessLiveData(): LiveData<BrainTreePaymentResponse> = paymentSuccess

    fun getReloadSessionLiveData(): LiveData<Boolean> = reloadSession

    fun getCompleteSessionLiveData(): LiveData<Boolean> = completeSession

    fun getClientTokenLiveData(): LiveData<BrainTreeClientTokenResponse> = clientToken

    fun getDownloadedFileLiveData(): LiveData<String> = downloadedFile

    fun getDeliveryAddress(): Address? = deliveryAddress

    fun setDeliveryAddress(address: Address) {
        deliveryAddress = address
    }

    fun getPaymentMethodNonce(): String? = paymentMethodNonce

    /** The user's saved card, masked but for its last four digits; "" without one. */
    fun getUserCardNumber(): String =
        preferencesHelper.getUser().stripeCard?.last4?.takeIf { it.isNotBlank() }?.let { "**** **** **** $it" } ?: ""

    /** The credits in the user's wallet. */
    fun getUserWallet(): Double = preferencesHelper.getUser().credits?.current ?: 0.0

    /** Loads the session [sessionId], with the user's wallet and card as the server has them now. */
    fun getSessionDetail(sessionId: String) {
        request(apiRepository.getSessionAppointment(sessionId).flatMap { response ->
            refreshUser().map { response.data }
        }) { session ->
            if (deliveryAddress == null) deliveryAddress = session.deliveryAddress
            sessionDetail.postValue(session)
        }
    }

    /** Asks for a client token to open Drop-in with; [requestCode] tells what the payment method is for. */
    fun requestClientToken(requestCode: Int) {
        request(apiRepository.getClientToken()) { clientToken.postValue(it.copy(requestCode = requestCode)) }
    }

    /**
     * Sets the session's delivery [address] and [promoCode], then pays [totalBill]: from the wallet
     * first when [isUseWallet], the rest with the payment method of [request].
     */
    fun makePayment(
        sessionId: String,
        address: Address,
        consultationPrice: Double,
        medicinePrice: Double,
        totalBill: Double,
        paymentMethod: String,
        isUseWallet: Boolean?,
        promoCode: String?,
        request: PaymentRequest?
    ) {
        val checkout = CheckoutSessionRequest(
            deliveryAddress = address,
            totalPrescription = medicinePrice,
            consultation = consultationPrice,
            showDiagnosis = null,
            promoCode = promoCode
        )
        val payment = PaySessionRequest(
            user = preferencesHelper.getUser()._id,
            mode = if (isUseWallet == true) MODE_WALLET else paymentMethod,
            value = totalBill,
            payment = request,
            sessions = arrayListOf(sessionId)
        )
        request(apiRepository.checkoutSession(sessionId, checkout)
            .flatMap { apiRepository.paySession(payment) }
            .flatMap { result ->
                if (result.isSuccess()) refreshUser().map { result }
                else Observable.error(IllegalStateException(result.status ?: "Payment failed"))
            }) { paymentSuccess.postValue(it) }
    }

    /** Saves the card behind [nonce]; the session is reloaded to show it. */
    fun addCard(nonce: String) {
        request(apiRepository.addCard(AddCreditCardRequest(nonce)).flatMap { refreshUser() }) {
            paymentMethodNonce = nonce
            reloadSession.postValue(true)
        }
    }

    /** Applies [promoCode] to the session together with the delivery [address]; the session is reloaded. */
    fun applyPromotionCode(
        sessionId: String,
        address: Address,
        consultationPrice: Double,
        medicinePrice: Double,
        isUseWallet: Boolean?,
        promoCode: String
    ) {
        val checkout = CheckoutSessionRequest(
            deliveryAddress = address,
            totalPrescription = medicinePrice,
            consultation = consultationPrice,
            showDiagnosis = null,
            promoCode = promoCode.trim()
        )
        request(apiRepository.checkoutSession(sessionId, checkout)) { reloadSession.postValue(true) }
    }

    /** Closes the session [sessionId], which has nothing left to pay. */
    fun completeSession(sessionId: String) {
        request(apiRepository.completeSession(sessionId)) {
            it.close()
            completeSession.postValue(true)
        }
    }

    fun downloadMedicalCertificate(context: Context, sessionId: String) =
        download(context, sessionId, "medical-certificate")

    fun downloadReceipt(context: Context, sessionId: String) = download(context, sessionId, "receipt")

    fun downloadReferralLetter(context: Context, sessionId: String) = download(context, sessionId, "referral-letter")

    /** Saves the session's document [kind] among the app's downloads; its file name is posted. */
    private fun download(context: Context, sessionId: String, kind: String) {
        val folder = context.applicationContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        request(apiRepository.downloadSessionDocument(sessionId, kind)) { body ->
            val name = "$kind-$sessionId.pdf"
            body.use { response -> File(folder, name).outputStream().use { response.byteStream().copyTo(it) } }
            downloadedFile.postValue(name)
        }
    }

    /** The user as the server has them now (wallet, saved card), kept in the preferences. */
    private fun refreshUser() = apiRepository.getUserInfo().map { preferencesHelper.saveUser(it.data) }

    private fun <T> request(call: Observable<T>, onResult: (T) -> Unit) {
        loading.value = true
        disposables.add(
            call.subscribeOn(Schedulers.io())
                .doFinally { loading.postValue(false) }
                .subscribe(onResult, { requestError.postValue(it) })
        )
    }

    companion object {
        /** The payment mode that takes the wallet's credits first. */
        const val MODE_WALLET = "wallet"
    }
}
