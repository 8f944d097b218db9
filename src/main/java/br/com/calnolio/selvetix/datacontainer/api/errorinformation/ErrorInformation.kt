package br.com.calnolio.selvetix.datacontainer.api.errorinformation

import java.util.Date

/**
 * Model for Error Information.
 */
data class ErrorInformation(
        val code: String,
        val transactionId: Long,
        val message: String,
        val dateTime: Date)
