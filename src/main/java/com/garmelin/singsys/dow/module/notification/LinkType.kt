package com.garmelin.singsys.dow.module.notification

/** What a notification's link names, where it names no session: "stp" for the COVID-19 tests' landing. */
enum class LinkType(val value: String) {
    STP("stp")
}
