/*
 * Authorises through PaymentApi against a fresh StandInAcquirer with requests from
 * StandIn.paymentRequest. It covers an approval, two declines with their reasons and a rejected
 * merchant. Declines come back as a Success whose PaymentData carries DECLINED and a reason, while
 * an unknown merchant comes back as Result.Error. authorize returns whichever callback fired
 * first, so each test casts it or compares it.
 */
package br.com.calnolio.sdk.android.auth.payment.domain;

import static br.com.calnolio.sdk.android.StandIn.KNOWN_SAK;
import static br.com.calnolio.sdk.android.StandIn.paymentRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import acquirer.StandInAcquirer;
import br.com.calnolio.sdk.android.StandIn;
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiTransaction;
import br.com.calnolio.sdk.android.auth.payment.domain.model.response.AuthTransactionStatus;
import br.com.calnolio.sdk.android.auth.payment.domain.model.response.PaymentData;
import br.com.calnolio.sdk.android.auth.payment.domain.model.response.Result;

import stone.providers.model.auth.payment.PaymentApiRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentApiTest {
    private StandInAcquirer acquirer;

    @Before
    public void setUp() throws Exception {
        acquirer = StandIn.start();
    }

    @After
    public void tearDown() {
        acquirer.stop();
    }

    private Object authorize(String merchantId, String amount, boolean capture) {
        StandIn.Answer<Result> answer = new StandIn.Answer<>();
        PaymentApi.Companion.get(true).authorize(paymentRequest(merchantId, amount, capture, null),
                answer.complete, answer.error, answer.abort);
        return answer.take();
    }

    @Test
    public void approvalCarriesItsAuthorizationCode() {
        // Authorised with capture false.
        PaymentData data = ((Result.Success) authorize(KNOWN_SAK, "1500", false)).getPaymentData();
        assertEquals(AuthTransactionStatus.APPROVED, data.getAuthTransactionStatus());
        // Exactly six digits, nothing else.
        assertTrue(data.getAuthorizationCode().matches("\\d{6}"));
        assertFalse(data.getAcquirerTransactionKey().isEmpty());
        assertEquals("1500", data.getAmount());
        assertEquals("VISA", data.getCardBrandName());
        // Authorising with capture false yields delayedCapture true.
        assertTrue(data.getDelayedCapture());
        assertEquals("Transacao aprovada", data.getMessage());
    }

    @Test
    public void amountOverTheLimitAndARequestWithoutCardAreDeclinedWithTheirReason() {
        // An amount of 100001 is declined with no authorization code and the reason AMOUNT_LIMIT.
        PaymentData data = ((Result.Success) authorize(KNOWN_SAK, "100001", true)).getPaymentData();
        assertEquals(AuthTransactionStatus.DECLINED, data.getAuthTransactionStatus());
        assertNull(data.getAuthorizationCode());
        assertEquals("AMOUNT_LIMIT", data.getReason());

        StandIn.Answer<Result> answer = new StandIn.Answer<>();
        // Built directly, not through paymentRequest, so that the PAN and track 2 can be null
        // while the expiry stays set.
        PaymentApi.Companion.get(true).authorize(new PaymentApiRequest(null, KNOWN_SAK, new ApiTransaction("1500", true,
                        null, "VISA", "ICC", null, "986", null, null, "2912", null, null), null),
                answer.complete, answer.error, answer.abort);
        PaymentData noCard = ((Result.Success) answer.take()).getPaymentData();
        assertEquals(AuthTransactionStatus.DECLINED, noCard.getAuthTransactionStatus());
        assertEquals("NO_CARD_DATA", noCard.getReason());
    }

    @Test
    public void unknownMerchantIsRejectedWithItsReason() {
        // The merchant id is not known to the acquirer, and the Result.Error is compared by value.
        assertEquals(new Result.Error("UNPR", "Unknown merchant"), authorize("000000000000", "1500", true));
    }
}
