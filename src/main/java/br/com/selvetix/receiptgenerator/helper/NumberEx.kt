/*
 * Converts an amount in cents to Brazilian currency text, with or without the R$ prefix; the Int
 * and prefixed variants both delegate to the Long one.
 */
package br.com.selvetix.receiptgenerator.helper

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale

// 175 -> 1,75
fun Long.parseCentsToCurrency(): String {
    val valueDecimal = BigDecimal(this)
    val oneHundredDecimal = BigDecimal(100)

    // Dividing by 100 always gives a finite decimal, so this divide without a scale cannot throw;
    // 175 becomes 1.75.
    val amount = valueDecimal.divide(oneHundredDecimal)

    return NumberFormat
        .getCurrencyInstance(Locale("pt", "BR"))
        .format(amount)
        .replace(regex = Regex("[R$]"), "")
        .trim()
}

fun Int.parseCentsToCurrency(): String {
    return this.toLong().parseCentsToCurrency()
}

fun Long.parseCentsToReal(): String {
    return "R$ ${this.parseCentsToCurrency()}"
}
