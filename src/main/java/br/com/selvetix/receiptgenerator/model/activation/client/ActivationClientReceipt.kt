/*
 * Groups the company, device and date for a client activation receipt, with a logo that defaults
 * to null.
 */
package br.com.selvetix.receiptgenerator.model.activation.client

import android.graphics.Bitmap

import java.util.Date

data class ActivationClientReceipt (
    val company: ActivationEstablishmentCompany,
    val activationDevice: ActivationDevice,
    val date: Date,
    val logo: Bitmap? = null
)
