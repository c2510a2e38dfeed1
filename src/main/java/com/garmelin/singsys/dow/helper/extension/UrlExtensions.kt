package com.garmelin.singsys.dow.helper.extension

/** Whether this address points at a PDF document (its path ends in .pdf, whatever the case). */
fun String.isPDFUrl(): Boolean = substringBefore('?').substringBefore('#').endsWith(".pdf", ignoreCase = true)
