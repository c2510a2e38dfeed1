/*
 * Each theme constant carries a string code in theme.
 */
package com.garmelin.singsys.dow.data.model

enum class AppTheme(val theme:String) {
    DW("DW"),
    DBS("DBSE#"),
    RC("RMG#"),
    UOB("UOB#"),
    SEAGATE("214")
}
