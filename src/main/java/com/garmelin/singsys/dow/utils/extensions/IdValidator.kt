package com.garmelin.singsys.dow.utils.extensions

/** Checks Singapore identity numbers (NRIC and FIN). */
object IdValidator {

    private val WEIGHTS = intArrayOf(2, 7, 6, 5, 4, 3, 2)
    private const val ST_LETTERS = "JZIHGFEDCBA"
    private const val FG_LETTERS = "XWUTRQPNMLK"
    private const val M_LETTERS = "KLJNPQRTUWX"

    /**
     * True when [idNumber] is an NRIC or FIN: a prefix letter (S, T, F, G or M), seven digits and
     * the check letter those give; case is ignored.
     */
    fun isValidIdNumber(idNumber: String): Boolean {
        val id = idNumber.trim().uppercase()
        if (!Regex("^[STFGM]\\d{7}[A-Z]$").matches(id)) return false
        var sum = (0 until 7).sumOf { (id[it + 1] - '0') * WEIGHTS[it] }
        val prefix = id[0]
        if (prefix == 'T' || prefix == 'G') sum += 4
        if (prefix == 'M') sum += 3
        val letters = when (prefix) {
            'S', 'T' -> ST_LETTERS
            'F', 'G' -> FG_LETTERS
            else -> M_LETTERS
        }
        val index = if (prefix == 'M') 10 - sum % 11 else sum % 11
        return letters[index] == id[8]
    }
}
