/*
 * Home-care service categories, each carrying the fixed string value stored with it.
 */
package com.garmelin.singsys.dow.data.model

enum class HomeCareServiceCategory( val value: String) {
    AMBULANCE_CALL("ambulanceCall"),
    HOME_NURSING_CARE("homeNursingCare"),
    HOME_CALL("homeCall")
}
