/*
 * Groups a form's title, description and optional flag with its nullable field list.
 */
package com.garmelin.singsys.dow.data.model

import java.util.ArrayList

data class Covid19Form(
    val title: String?,
    val description: String?,
    val optional: Boolean?,
    val fields: ArrayList<Covid19FormField>?
)
