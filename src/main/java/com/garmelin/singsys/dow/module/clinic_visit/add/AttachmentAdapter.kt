package com.garmelin.singsys.dow.module.clinic_visit.add

import android.content.Context
import com.garmelin.singsys.dow.api.model.Attachment
import com.garmelin.singsys.dow.component.media.AttachmentItemsAdapter

/** The attachments of a record being written; each can be taken off. */
class AttachmentAdapter(context: Context, items: List<Attachment>, listener: AttachmentListener) :
    AttachmentItemsAdapter(context, items, null, listener::onItemAction) {

    interface AttachmentListener {
        /** The attachment at [position] is to be taken off. */
        fun onItemAction(item: Attachment, position: Int)
    }
}
