package com.garmelin.singsys.dow.view.dialog

import com.garmelin.singsys.dow.utils.dialog.DialogUtils

/** The builder a message dialog's caller sets the dialog's confirm action on. */
typealias DialogBuilder2 = DialogUtils.ConfirmBuilder
