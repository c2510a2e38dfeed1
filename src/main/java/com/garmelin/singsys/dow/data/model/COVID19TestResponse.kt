/*
 * Wraps exactly one non-null Covid19Test in its data field.
 */
package com.garmelin.singsys.dow.data.model

data class COVID19TestResponse(
    var data: Covid19Test
)
