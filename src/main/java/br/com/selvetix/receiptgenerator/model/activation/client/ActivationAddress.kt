/*
 * Extends the shared Address with neighborhood and CEP, passing street, number, state and city to
 * it.
 */
package br.com.selvetix.receiptgenerator.model.activation.client

import br.com.selvetix.receiptgenerator.model.common.Address

class ActivationAddress(
    street: String,
    number: String,
    state: String,
    city: String,
    val neighborhood: String,
    val cep: String
) : Address(street, number, state, city)
