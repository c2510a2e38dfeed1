/*
 * Holds one ordered item's fields, all nullable and mutable, serializable by both kotlinx
 * serialization and Java serialization, with a computed server-format creation time.
 */
package com.garmelin.singsys.dow.data.model

import com.garmelin.singsys.dow.utils.AgeCalculator
import kotlinx.serialization.Serializable
import java.io.Serializable as JavaSerializable

@Serializable
data class OrderItem(
        var createdAt: String? = null,
        var id: String? = null,
        var itemName: String? = null,
        var order: Order? = null,
        var orderId: String? = null,
        var qrCode: String? = null,
        var unitPrice: String? = null
): JavaSerializable {
    /**
     * Recomputed from createdAt on every read.
     */
    val createdAtServerFormat: String?
        get() = AgeCalculator.toServerFormat(createdAt)
}
