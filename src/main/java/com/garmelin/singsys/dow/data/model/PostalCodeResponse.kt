/*
 * Holds the nullable list of addresses returned for a postal code.
 */
package com.garmelin.singsys.dow.data.model

import java.util.ArrayList

data class PostalCodeResponse(
    val results: ArrayList<AddressByPostalCode>?
)
