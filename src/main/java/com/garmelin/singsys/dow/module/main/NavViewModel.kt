package com.garmelin.singsys.dow.module.main

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import javax.inject.Inject

/**
 * What the main screen's tabs tell the screen, shared by MainActivity and its tab fragments: a
 * screen to route to, a switch to the services tab, taps on the home and notification tabs, and
 * whether a user is signed in.
 */
class NavViewModel @Inject constructor(private val preferencesHelper: PreferencesHelper) : BaseViewModel() {

    /** A route of [com.garmelin.singsys.dow.data.model.RoutingScreen] with its subject. */
    data class Routing(val route: String?, val subjectId: String? = null)

    private val routingEvent = MutableLiveData<Routing>()
    private val servicesTabEvent = MutableLiveData<Unit>()
    private val homeTabEvent = MutableLiveData<Boolean>()
    private val notificationTabEvent = MutableLiveData<Boolean>()

    /** Follows the stored sign-in: true while a user is signed in. */
    private val loginStatus = object : LiveData<Boolean>(), SharedPreferences.OnSharedPreferenceChangeListener {
        override fun onActive() {
            preferencesHelper.registerListener(this)
            update()
        }

        override fun onInactive() = preferencesHelper.unregisterListener(this)

        override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) = update()

        private fun update() {
            val signedIn = preferencesHelper.getAuthToken() != null
            if (value != signedIn) value = signedIn
        }
    }

    fun getRoutingEvent(): LiveData<Routing> = routingEvent

    fun getServicesTabEvent(): LiveData<Unit> = servicesTabEvent

    fun getHomeTabEvent(): MutableLiveData<Boolean> = homeTabEvent

    fun getNotificationTabEvent(): MutableLiveData<Boolean> = notificationTabEvent

    fun getLoginStatus(): LiveData<Boolean> = loginStatus

    /** Asks the main screen to open [route]. */
    fun route(route: String, subjectId: String? = null) {
        routingEvent.value = Routing(route, subjectId)
    }

    fun showServicesTab() {
        servicesTabEvent.value = Unit
    }
}
