/*
 * Two item kinds: a normal item or an appointment.
 */
package com.garmelin.singsys.dow.data.model

enum class ItemType {
    NORMAL,
    APPOINTMENT
}
