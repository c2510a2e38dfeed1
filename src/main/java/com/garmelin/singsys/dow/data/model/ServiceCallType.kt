/*
 * Each constant carries a string value that differs from its own constant name.
 */
package com.garmelin.singsys.dow.data.model

enum class ServiceCallType(val value: String) {
    AMBULANCE("ambulance"),
    HOUSE("house_call"),
    HOME("nurse");
}
