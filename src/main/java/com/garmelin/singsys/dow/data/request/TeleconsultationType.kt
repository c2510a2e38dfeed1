/*
 * Names the two teleconsultation kinds: chronic illness and specialist.
 */
package com.garmelin.singsys.dow.data.request

enum class TeleconsultationType {
    CHRONIC_ILLNESS, SPECIALIST
}
