package com.garmelin.singsys.dow.view.dialog

import com.garmelin.singsys.dow.utils.dialog.DialogUtils

/** What an error dialog's OK button does, as DialogUtils.showErrorDialog sets it up. */
typealias ErrorDialogBuilder = DialogUtils.DialogActions
