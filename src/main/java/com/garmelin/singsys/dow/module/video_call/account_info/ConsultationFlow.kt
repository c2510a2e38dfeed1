package com.garmelin.singsys.dow.module.video_call.account_info

import android.os.Bundle
import com.garmelin.singsys.dow.base.BaseActivity

/**
 * Opens the next page of the pages filled before a teleconsult ([next]), with what this page was
 * given; PAGE_COUNT (the pages left) counts this page off. This page closes.
 */
internal fun BaseActivity<*>.openNextConsultationPage(next: Class<*>) {
    val extras = Bundle(intent.extras ?: Bundle())
    extras.putInt("PAGE_COUNT", (extras.getInt("PAGE_COUNT", 1) - 1).coerceAtLeast(1))
    startActivity(next, extras)
    finish()
}
