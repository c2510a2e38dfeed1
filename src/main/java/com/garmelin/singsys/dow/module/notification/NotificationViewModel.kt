package com.garmelin.singsys.dow.module.notification

import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.Notification
import com.garmelin.singsys.dow.data.model.QueueNumber
import com.garmelin.singsys.dow.data.request.NotificationMarkAsReadResponse
import com.garmelin.singsys.dow.data.request.NotificationRequest
import com.garmelin.singsys.dow.repository.ApiRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The notification list: the signed-in user's notifications, newest first, loaded a page at a
 * time; marking one read; the queue number a notification is about.
 */
class NotificationViewModel @Inject constructor(private val apiRepository: ApiRepository) : BaseViewModel() {

    /** The notifications of the pages loaded so far. */
    val notifications = mutableListOf<Notification>()

    /** Tells the screen that [notifications] has changed. */
    val notificationsLiveData = MutableLiveData<List<Notification>>()

    /** True while a page is loading. */
    val pages = MutableLiveData(false)

    val markAsReadLiveData = MutableLiveData<NotificationMarkAsReadResponse?>()

    val queueNumberLiveData = MutableLiveData<QueueNumber?>()

    private var more = true

    private var pageRequest: Disposable? = null

    /** Whether the last page loaded was full, so that another may follow. */
    fun hasMore(): Boolean = more

    fun loadFirstPage() {
        pageRequest?.dispose()
        pages.value = false
        loadPage(0)
    }

    fun refresh() = loadFirstPage()

    fun loadNextPage() {
        if (pages.value != true) loadPage(notifications.size)
    }

    private fun loadPage(skip: Int) {
        pages.value = true
        loading.value = true
        pageRequest = apiRepository.getNotifications(skip, PAGE_SIZE)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                pages.value = false
                loading.value = false
            }
            .subscribe({ page ->
                if (skip == 0) notifications.clear()
                notifications.addAll(page.data)
                more = page.data.size == PAGE_SIZE
                notificationsLiveData.value = notifications
            }, { requestError.value = it })
            .also { disposables.add(it) }
    }

    fun markAsRead(request: NotificationRequest) =
        execute(apiRepository.markNotificationAsRead(request)) { markAsReadLiveData.value = it }

    /** Puts the notification as the server now holds it in place of the one with its id. */
    fun onMarkedAsRead(notification: Notification) {
        val index = notifications.indexOfFirst { it._id == notification._id }
        if (index >= 0) notifications[index] = notification
    }

    fun fetchQueueNumber(id: String) =
        execute(apiRepository.getQueueNumber(id)) { queueNumberLiveData.value = it.data }

    companion object {
        const val PAGE_SIZE = 20
    }
}
