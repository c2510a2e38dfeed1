/*
 * Enumerates the four result states a test can be given.
 */
package com.garmelin.singsys.dow.data.model

enum class Covid19TestResultType {
    UPCOMING,
    NEGATIVE,
    POSITIVE,
    PENDING
}
