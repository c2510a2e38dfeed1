/*
 * Wraps a single non-null Credits value.
 */
package com.garmelin.singsys.dow.data.model

data class DataHandler(val credits: Credits
 )
