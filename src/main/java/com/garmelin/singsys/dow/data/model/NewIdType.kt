package com.garmelin.singsys.dow.data.model

import com.rcPatient.R

/**
 * List of identification types.
 *
 * @property value  String value of the type
 * @property resourceId Resource id for showing the UI
 */
enum class NewIdType(val value: String) {
    /**
     * Passport type
     * */
    PASSPORT("Passport"),

    /**
     * NRIC type
     * */
    NRIC("NRIC"),

    /**
     * FIN type
     * */
    FIN("FIN");

    /**
     * Gets the string resource id of the type.
     * */
    val resourceId: Int
        get() = when (this) {
            // The when covers every constant, so a new type will not compile until it gets a
            // string resource.
            PASSPORT -> R.string.id_type_passport
            NRIC -> R.string.id_type_nric
            FIN -> R.string.id_type_fin
        }
}
