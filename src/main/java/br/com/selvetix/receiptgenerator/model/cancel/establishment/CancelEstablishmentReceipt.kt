package br.com.selvetix.receiptgenerator.model.cancel.establishment

import android.graphics.Bitmap
import br.com.selvetix.receiptgenerator.model.common.Card
import br.com.selvetix.receiptgenerator.model.common.EstablishmentCompany
import br.com.calnolio.selvetix.receiptmanager.print.model.common.Device
import java.util.Date

/**
 * Modelo de dados específico para recibos de cancelamento - Via do Estabelecimento
 * Contém todos os dados técnicos e específicos da via do estabelecimento
 */
data class CancelEstablishmentReceipt(
    val card: Card,
    val company: EstablishmentCompany,
    val transaction: CancelEstablishmentTransaction,
    val device: Device,
    val date: Date = Date(),
    val logo: Bitmap? = null,
    val applicationIdentifier: String?,
    val authorizationResponseCryptogram: String?
)
