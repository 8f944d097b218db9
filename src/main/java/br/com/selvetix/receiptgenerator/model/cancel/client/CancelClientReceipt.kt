package br.com.selvetix.receiptgenerator.model.cancel.client

import android.graphics.Bitmap
import br.com.selvetix.receiptgenerator.model.common.ClientCard
import br.com.selvetix.receiptgenerator.model.common.ClientCompany
import br.com.selvetix.receiptgenerator.model.common.Transaction
import br.com.calnolio.selvetix.receiptmanager.print.model.common.Device
import java.util.Date

/**
 * Modelo de dados específico para recibos de cancelamento - Via do Cliente
 * Contém apenas informações essenciais para a via do cliente
 */
data class CancelClientReceipt(
    val card: ClientCard,
    val company: ClientCompany,
    val transaction: Transaction,
    val device: Device,
    val date: Date = Date(),
    val logo: Bitmap? = null
)
