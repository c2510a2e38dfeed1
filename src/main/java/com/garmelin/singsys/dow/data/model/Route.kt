/*
 * Maps each route constant to the string value it carries.
 */
package com.garmelin.singsys.dow.data.model

enum class Route(val value: String) {
    COVID19TESTRESULT("covidTestResult"),
    STP("pageSingaporeTravelPass")
}
