/*
 * Pairs a device id and clinic code with a Covid19VaxDetail.Patient in one request.
 */
package com.garmelin.singsys.dow.data.request

import com.garmelin.singsys.dow.data.model.Covid19VaxDetail

data class ScannerCovid19Request (val deviceId:String,
                                   val clinicCode:String,
                                   val patient: Covid19VaxDetail.Patient)
