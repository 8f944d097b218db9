/*
 * Holds card details; name may be null, number and brand are required.
 */
package br.com.selvetix.receiptgenerator.model.common

open class Card(
    val name: String?,
    val number: String,
    val brand: String
)
