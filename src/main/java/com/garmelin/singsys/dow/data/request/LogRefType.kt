/*
 * Two reference types; unlike the other log enums, their values are capitalised words.
 */
package com.garmelin.singsys.dow.data.request

enum class LogRefType(val value: String) {
    SESSION(value = "Session"),
    USER(value = "User")
}
