/*
 * Marks a report's time span by its initial and final Date.
 */
package br.com.selvetix.receiptgenerator.model.report

import java.util.Date

data class Period(
    val initial : Date,
    val final: Date,
)
