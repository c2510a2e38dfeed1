package com.garmelin.singsys.dow.module.login

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.AuthResponse
import com.garmelin.singsys.dow.data.model.FacebookAccInfo
import com.garmelin.singsys.dow.data.model.GoogleAccInfo
import com.garmelin.singsys.dow.data.model.OrganizationRC
import com.garmelin.singsys.dow.data.model.OrganizationRCListResponse
import com.garmelin.singsys.dow.data.request.FBLoginRequest
import com.garmelin.singsys.dow.data.request.GoogleLoginRequest
import com.garmelin.singsys.dow.data.request.LoginWithPasswordRequest
import com.garmelin.singsys.dow.network.error.HttpApiError
import com.garmelin.singsys.dow.repository.ApiRepository
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.rcPatient.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Signs the user in by e-mail and password, Facebook or Google. A sign-in keeps the token and the
 * user, loads the user's organisations into [organizations], then hands the answer to
 * [authResponse]. A Facebook token or Google account first goes to [facebookToken] /
 * [googleAccInfo] so that the screen can show the terms before signing in with it.
 */
class LoginViewModel @Inject constructor(
    private val context: Context,
    private val apiRepository: ApiRepository,
    private val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    val authResponse = MutableLiveData<AuthResponse>()
    val organizations = MutableLiveData<OrganizationRCListResponse>()
    val facebookToken = MutableLiveData<String>()
    val googleAccInfo = MutableLiveData<GoogleAccInfo>()

    /** Why a Facebook or Google sign-in failed, for the screen to show. */
    val loginError = MutableLiveData<Throwable>()

    val googleSignInClient: GoogleSignInClient by lazy {
        GoogleSignIn.getClient(
            context,
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(context.getString(R.string.default_web_client_id))
                .requestEmail()
                .build()
        )
    }

    /** Signs in with [email] and [password]; blocking, for BaseActivity.consumeResponse. */
    fun loginWithPassword(email: String, password: String): AuthResponse =
        signIn(apiRepository.loginWithPassword(LoginWithPasswordRequest(email, password)))

    /** Signs in with the Facebook access [token]; [onAccount] gets the account signed in. */
    fun loginWithFacebook(token: String, onAccount: (FacebookAccInfo) -> Unit) {
        signInInBackground(apiRepository.loginWithFacebook(FBLoginRequest(token))) {
            onAccount(FacebookAccInfo(token, it.data?.email, it.data?.name))
        }
    }

    /** Takes the account Google signed in; the screen shows the terms before [loginWithGoogle]. */
    fun signInWithGoogle(accInfo: GoogleAccInfo) {
        googleAccInfo.value = accInfo
    }

    /** Signs in with the Google account's ID token. */
    fun loginWithGoogle(accInfo: GoogleAccInfo) {
        signInInBackground(apiRepository.loginWithGoogle(GoogleLoginRequest(accInfo.idToken))) {}
    }

    /** Makes [organization] the one the user acts for. */
    fun selectOrganization(organization: OrganizationRC) {
        preferencesHelper.saveSelectedOrganization(organization)
    }

    private fun signIn(request: Observable<AuthResponse>): AuthResponse {
        val auth = request.await()
        val token = auth.token
        if (token.isNullOrEmpty()) throw IllegalStateException(context.getString(R.string.login_error_no_token))
        preferencesHelper.saveAuthToken(token)
        preferencesHelper.saveUser(auth.data)
        organizations.postValue(apiRepository.getOrganizations().await())
        authResponse.postValue(auth)
        return auth
    }

    /** The first answer; a server error comes out as itself, not wrapped as blockingFirst leaves it. */
    private fun <T> Observable<T>.await(): T = try {
        blockingFirst()
    } catch (e: RuntimeException) {
        throw e.cause as? HttpApiError ?: e
    }

    private fun signInInBackground(request: Observable<AuthResponse>, onSignedIn: (AuthResponse) -> Unit) {
        loading.value = true
        disposables.add(Observable.fromCallable { signIn(request) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { loading.value = false }
            .subscribe({ onSignedIn(it) }, { loginError.value = it }))
    }
}
