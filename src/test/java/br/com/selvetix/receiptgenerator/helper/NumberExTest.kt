/*
 * Checks cent-to-money formatting, which uses a comma before the cents and dots every three
 * digits: 123456789 cents gives "1.234.567,89". Also checks the "R$ " prefix of parseCentsToReal
 * and the receipt date pattern, where Calendar.MARCH prints as month 03.
 */
package br.com.selvetix.receiptgenerator.helper

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar

class NumberExTest {
    @Test
    fun centsAreWrittenAsBrazilianMoney() {
        assertEquals("1,75", 175L.parseCentsToCurrency())
        assertEquals("0,05", 5.parseCentsToCurrency())
        assertEquals("1.234.567,89", 123456789L.parseCentsToCurrency())
        assertEquals("R$ 1,75", 175L.parseCentsToReal())
    }

    @Test
    fun datesFollowTheReceiptPatterns() {
        val date = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 5, 14, 30) }.time
        assertEquals("05/03/2024 • 14:30", DateHelper.formatDateToString(date, DateHelper.PATTERN_DATE_DDMMYYYYHHMM))
    }
}
