package com.garmelin.singsys.dow.module.clinic_visit.detail

import android.content.Context
import com.garmelin.singsys.dow.api.model.Attachment
import com.garmelin.singsys.dow.component.media.AttachmentItemsAdapter

/** The attachments of a record shown; a tap on one goes to the listener. */
class AttachmentAdapter(context: Context, items: List<Attachment>, listener: AttachmentClickListener) :
    AttachmentItemsAdapter(context, items, listener::onItemClick, null) {

    interface AttachmentClickListener {
        fun onItemClick(item: Attachment, position: Int)
    }
}
