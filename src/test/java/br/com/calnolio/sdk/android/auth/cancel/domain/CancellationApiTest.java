/*
 * Cancels through CancellationApi against a fresh StandInAcquirer, after authorising payments with
 * StandIn.approvedPayment. cancel builds the request from a transaction key and an amount, and
 * returns the CancellationData of a Success result. The test checks the first cancellation and
 * that repeating it with the same key is declined.
 */
package br.com.calnolio.sdk.android.auth.cancel.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import acquirer.StandInAcquirer;
import br.com.calnolio.sdk.android.StandIn;
import br.com.calnolio.sdk.android.auth.cancel.domain.model.request.ApiCancellationRequest;
import br.com.calnolio.sdk.android.auth.cancel.domain.model.response.CancelTransactionStatus;
import br.com.calnolio.sdk.android.auth.cancel.domain.model.response.CancellationData;
import br.com.calnolio.sdk.android.auth.cancel.domain.model.response.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CancellationApiTest {
    private StandInAcquirer acquirer;

    @Before
    public void setUp() throws Exception {
        acquirer = StandIn.start();
    }

    @After
    public void tearDown() {
        acquirer.stop();
    }

    /**
     * The cast throws when the result is not a Success, such as an error or ABORTED.
     */
    private CancellationData cancel(String key, String amount) {
        ApiCancellationRequest request = new ApiCancellationRequest() {
            public String getTransactionKey() {
                return key;
            }

            public String getAmount() {
                return amount;
            }

            public String getCurrency() {
                return "986";
            }
        };
        StandIn.Answer<Result> answer = new StandIn.Answer<>();
        CancellationApi.Companion.get(true).cancel(request, answer.complete, answer.error, answer.abort);
        return ((Result.Success) answer.take()).getCancellationData();
    }

    @Test
    public void cancelsOnceWithDateAndBalance() {
        // A second approved payment that stays uncancelled, so the balance has something left in
        // it.
        StandIn.approvedPayment("2500", true, null);
        // Only this payment's key is cancelled.
        String key = StandIn.approvedPayment("1500", true, null).getAcquirerTransactionKey();

        CancellationData cancelled = cancel(key, "1500");
        assertEquals(CancelTransactionStatus.APPROVED, cancelled.getCancellationTransactionStatus());
        assertNotNull(cancelled.getTransactionDateTime());
        // Of the 4000 approved, 1500 is cancelled, leaving the other payment's 2500 as the
        // balance.
        assertEquals("2500", cancelled.getAccountBalance());

        // The same key again still comes as a Success, but DECLINED with ALREADY_CANCELLED, so the
        // acquirer remembers cancelled keys for as long as it runs.
        CancellationData again = cancel(key, "1500");
        assertEquals(CancelTransactionStatus.DECLINED, again.getCancellationTransactionStatus());
        assertEquals("ALREADY_CANCELLED", again.getResponseReason());
    }
}
