/*
 * Each app type constant carries a string in type.
 */
package com.garmelin.singsys.dow.data.model

enum class AppType(val type:String){
   DW("DrWorld"),
   RC("IxlaTra")

}
