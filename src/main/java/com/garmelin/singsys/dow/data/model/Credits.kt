/*
 * Four credit balances as doubles, plus a nullable usage flag.
 */
package com.garmelin.singsys.dow.data.model

data class Credits(
    val onHold: Double,
    val current: Double,
    val withdrawn: Double,
    val pending: Double,
    val isUsedBefore: Boolean?,
)
