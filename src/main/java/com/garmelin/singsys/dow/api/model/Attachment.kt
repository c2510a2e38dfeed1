package com.garmelin.singsys.dow.api.model

/**
 * A file attached to a health record: a local file picked by the user or one stored on the server.
 */
data class Attachment(
    val path: String? = null,
    val name: String? = null,
    val source: AttachmentSource = AttachmentSource.SERVER,
    val url: String? = null
) {
    enum class AttachmentSource { LOCAL, SERVER }
}
