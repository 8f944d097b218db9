/*
 * Reverts through ReversionApi against a fresh StandInAcquirer, naming the payment by its
 * initiator transaction key rather than the acquirer key. The payment is made with
 * StandIn.approvedPayment under the same initiator id, and for the same 3000 that revert sends.
 */
package br.com.calnolio.sdk.android.auth.revert;

import static org.junit.Assert.assertEquals;

import acquirer.StandInAcquirer;
import br.com.calnolio.sdk.android.StandIn;
import br.com.calnolio.sdk.android.auth.payment.domain.model.response.AuthTransactionStatus;
import br.com.calnolio.sdk.android.auth.revert.domain.model.request.ApiReversionRequest;
import br.com.calnolio.sdk.android.auth.revert.domain.model.response.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReversionApiTest {
    private StandInAcquirer acquirer;

    @Before
    public void setUp() throws Exception {
        acquirer = StandIn.start();
    }

    @After
    public void tearDown() {
        acquirer.stop();
    }

    private Object revert(String initiatorId) {
        ApiReversionRequest request = new ApiReversionRequest() {
            public String getInitiatorTransactionKey() {
                return initiatorId;
            }

            public String getAmount() {
                return "3000";
            }

            public String getCurrency() {
                return "986";
            }
        };
        StandIn.Answer<Result> answer = new StandIn.Answer<>();
        ReversionApi.Companion.get(false).revert(request, answer.complete, answer.error, answer.abort);
        return answer.take();
    }

    @Test
    public void revertsATransactionOnce() {
        // The initiator id given here is the one that revert sends.
        StandIn.approvedPayment("3000", true, "INITR-1");

        assertEquals(new Result.Success(AuthTransactionStatus.APPROVED, ""), revert("INITR-1"));
        // Reverting the same id a second time is still a Success, but DECLINED with
        // ALREADY_REVERTED; the first reversion has an empty reason.
        assertEquals(new Result.Success(AuthTransactionStatus.DECLINED, "ALREADY_REVERTED"), revert("INITR-1"));
    }
}
