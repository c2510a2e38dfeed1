package com.garmelin.singsys.dow.base

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.api.model.Attachment
import com.garmelin.singsys.dow.repository.ApiRepository
import io.reactivex.Observable

/**
 * A view model of a health record with attachments (a medicine, a medical report, a clinic visit):
 * those stored with the record and those the user picks to add, which are uploaded on saving.
 */
abstract class RecordViewModel(protected val apiRepository: ApiRepository) : BaseViewModel() {

    /** The record's attachments as its form holds them. */
    protected abstract val attachmentsField: ObservableField<MutableList<Attachment>>?

    /** The attachments, each time they change. */
    val attachmentsData = MutableLiveData<List<Attachment>>()

    fun addAttachment(attachment: Attachment) {
        attachmentsField?.get()?.add(attachment)
        showAttachments()
    }

    fun removeAttachment(attachment: Attachment) {
        attachmentsField?.get()?.remove(attachment)
        showAttachments()
    }

    protected fun showAttachments() {
        attachmentsData.value = attachmentsField?.get().orEmpty().toList()
    }

    /** The form's attachments become those stored at [urls]. */
    protected fun showStoredAttachments(urls: List<String>?) {
        attachmentsField?.set(urls.orEmpty().map { Attachment(name = it.substringAfterLast('/'), url = it) }.toMutableList())
        showAttachments()
    }

    /**
     * Uploads the attachments picked on the device, then [save]s the record with the addresses of
     * all of them; what the server answers goes to [onSaved].
     */
    protected fun <T> saveWithAttachments(save: (List<String>) -> Observable<T>, onSaved: (T) -> Unit) =
        execute(apiRepository.uploadAttachments(attachmentsField?.get().orEmpty()).flatMap(save), onSaved)
}
