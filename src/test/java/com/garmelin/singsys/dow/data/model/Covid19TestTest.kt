/*
 * Pins derived values of the Covid-19 test model: the result type parsed from text, price strings
 * built from the order, the return-trip clinic switch, and how TimeElapsed splits a duration. The
 * order helper writes named amounts into an Order in one currency with a fixed unit price.
 */
package com.garmelin.singsys.dow.data.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class Covid19TestTest {

    private fun order(vararg amounts: Pair<String, String>) = OrderItem(
        order = Order(currency = "SGD").apply {
            amounts.forEach { (field, value) ->
                when (field) {
                    "amount" -> amount = value
                    "discount" -> discount = value
                    "final" -> finalAmount = value
                }
            }
        },
        unitPrice = "25.00"
    )

    @Test
    fun resultStatesIgnoreCaseAndPositiveWins() {
        // Case is ignored when parsing. A null result maps to PENDING, yet isPending stays false
        // for it.
        assertEquals(Covid19TestResultType.POSITIVE, Covid19Test(testResult = "positive").testResultType)
        assertEquals(Covid19TestResultType.UPCOMING, Covid19Test(testResult = "Upcoming").testResultType)
        assertEquals(Covid19TestResultType.NEGATIVE, Covid19Test(testResult = "NEGATIVE").testResultType)
        assertEquals(Covid19TestResultType.PENDING, Covid19Test(testResult = null).testResultType)
        assertFalse(Covid19Test(testResult = null).isPending)
    }

    @Test
    fun priceStringsCarryTheOrderCurrencyAndDefaultMissingAmountsToZero() {
        val test = Covid19Test(orderItem = order("amount" to "100", "discount" to "10", "final" to "90"))
        assertEquals("SGD 100", test.subTotal)
        assertEquals("- SGD 10", test.discount)
        assertEquals("SGD 90", test.total)
        assertEquals("SGD 0", test.deliveryFee)
        assertEquals("SGD 25.00", test.displayItemPrice)
        // Without an order there is no currency, so the total is only a space followed by the
        // zero.
        assertEquals(" 0", Covid19Test().total)
    }

    @Test
    fun returnTripClinicsShowOnlyForHongKongWithClinics() {
        assertTrue(Covid19Test(testCountry = "HK", bookingClinics = listOf(Facility(name = "A"))).showReturnTripClinics)
        assertFalse(Covid19Test(testCountry = "HK", bookingClinics = emptyList()).showReturnTripClinics)
        // The country code is matched case-sensitively, and an empty clinic list turns the switch
        // off.
        assertFalse(Covid19Test(testCountry = "hk", bookingClinics = listOf(Facility(name = "A"))).showReturnTripClinics)
    }

    @Test
    fun timeElapsedSplitsTheDurationIntoRemainders() {
        val day = 24L * 60 * 60 * 1000
        // 400 days, 3 hours and 5 minutes, split from the year down, come out as one year, one
        // month, ten days, three hours, five minutes and no seconds.
        val elapsed = TimeElapsed(400 * day + 3 * 60 * 60 * 1000 + 5 * 60 * 1000).apply { startFromYear() }
        assertEquals(listOf(1, 1, 10, 3, 5, 0),
            listOf(elapsed.year, elapsed.month, elapsed.day, elapsed.hour, elapsed.min, elapsed.sec))
    }
}
