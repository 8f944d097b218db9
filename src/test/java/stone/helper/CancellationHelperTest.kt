/*
 * Drives CancellationHelper two ways. The first builds the advice XML from a TransactionObject and
 * maps hand-made answers to a status and message. The second runs a full round trip against the
 * acquirer server that StandIn.start() launches, which is stopped in finally whether or not the
 * asserts pass.
 */
package stone.helper

import br.com.calnolio.sdk.android.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stone.application.xml.classes.AcceptorCancellationAdviceResponse
import stone.application.xml.enums.ResponseCodeEnum
import stone.database.transaction.TransactionObject
import stone.environment.Environment
import stone.utils.XmlUtils

/**
 * The legacy XML cancellation: the advice written from a transaction, and the answer read back
 * into the user's texts and status.
 */
@RunWith(RobolectricTestRunner::class)
class CancellationHelperTest {

    /**
     * Parses a minimal response that holds only the response code and reason, through
     * XmlUtils.deserializeXml; the cast expects that exact class back.
     */
    private fun answer(code: String, reason: String): AcceptorCancellationAdviceResponse = XmlUtils.deserializeXml(
        arrayOf(AcceptorCancellationAdviceResponse::class.java),
        "<Document><AccptrCxlAdvcRspn><CxlAdvcRspn><TxRspn><AuthstnRslt><RspnToAuthstn><Rspn>$code</Rspn>" +
            "<RspnRsn>$reason</RspnRsn></RspnToAuthstn></AuthstnRslt></TxRspn></CxlAdvcRspn></AccptrCxlAdvcRspn></Document>"
    ) as AcceptorCancellationAdviceResponse

    @Test
    fun writesTheAdviceAndReadsApprovalsAndRefusals() {
        val xml = CancellationHelper().buildCancellationRequestXml(TransactionObject().apply {
            initiatorTransactionKey = "ITK1"
            acquirerTransactionKey = "ATK1"
            amount = "1500"
        })
        // The ATK must appear as RcptTxId and the amount unchanged in cents as TtlAmt; xml is the
        // assert message, so a failure prints it.
        assertTrue(xml, xml.contains("<RcptTxId>ATK1</RcptTxId>") && xml.contains("<TtlAmt>1500</TtlAmt>"))

        val helper = CancellationHelper()
        // APPR with reason 0 maps to Approved.
        assertEquals(ResponseCodeEnum.Approved, helper.getCancellationData(answer("APPR", "0")).status)
        // With DECL, the reason picks the outcome: 1007 gives Declined with the issuer message,
        // while 9102 gives TechnicalError.
        val refused = helper.getCancellationData(answer("DECL", "1007"))
        assertEquals(ResponseCodeEnum.Declined to "Cancelamento negado - Consulte o emissor do cartão", refused.status to refused.authorizerMessage)
        assertEquals(ResponseCodeEnum.TechnicalError, helper.getCancellationData(answer("DECL", "9102")).status)
    }

    @Test
    fun cancelsAKnownTransactionAtTheAcquirerAndRefusesAnUnknownOne() {
        val acquirer = StandIn.start()
        try {
            val helper = CancellationHelper()
            val known = TransactionObject().apply {
                saleAffiliationKey = StandIn.KNOWN_SAK
                // The ATK comes from a payment the acquirer approved with capture (second argument
                // true), and the sale affiliation key is one the acquirer knows.
                acquirerTransactionKey = StandIn.approvedPayment("1500", true, null).acquirerTransactionKey
                amount = "1500"
            }
            assertEquals(ResponseCodeEnum.Approved, helper.getCancellationData(helper.cancelTransaction(Environment.PRODUCTION, known)).status)

            // An ATK the acquirer never issued comes back Declined with the generic refusal text.
            val unknown = helper.getCancellationData(helper.cancelTransaction(Environment.PRODUCTION,
                TransactionObject().apply { acquirerTransactionKey = "ATK-DESCONHECIDA"; amount = "1500" }))
            assertEquals(ResponseCodeEnum.Declined to "O cancelamento não pode ser realizado.", unknown.status to unknown.authorizerMessage)
        } finally {
            acquirer.stop()
        }
    }
}
