/*
 * Extends the shared Company with a stoneId, an activation address and brand names, passing name
 * and tax number up.
 */
package br.com.selvetix.receiptgenerator.model.activation.client

import br.com.selvetix.receiptgenerator.model.common.Company

class ActivationEstablishmentCompany(
    name: String,
    taxIdentificationNumber: String,
    val stoneId: String,
    val address: ActivationAddress,
    val brandNames: List<String>
) : Company(name, taxIdentificationNumber)
