/*
 * Immutable holder of one non-null encryptionKey string, compared by value.
 */
package com.garmelin.singsys.dow.data.model

data class EncryptionKey(
        val encryptionKey: String
) {
}
