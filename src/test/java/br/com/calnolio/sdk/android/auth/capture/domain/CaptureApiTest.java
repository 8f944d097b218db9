/*
 * Captures through CaptureApi against a fresh StandInAcquirer. A payment authorised with capture
 * false is captured by its acquirer transaction key, and an unknown key is declined. capture
 * always asks for 2000 in currency 986.
 */
package br.com.calnolio.sdk.android.auth.capture.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import acquirer.StandInAcquirer;
import br.com.calnolio.sdk.android.StandIn;
import br.com.calnolio.sdk.android.auth.capture.domain.model.request.ApiCaptureRequest;
import br.com.calnolio.sdk.android.auth.capture.domain.model.request.ApiTransactionInfo;
import br.com.calnolio.sdk.android.auth.capture.domain.model.response.CaptureData;
import br.com.calnolio.sdk.android.auth.capture.domain.model.response.CaptureTransactionStatus;
import br.com.calnolio.sdk.android.auth.capture.domain.model.response.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CaptureApiTest {
    private StandInAcquirer acquirer;

    @Before
    public void setUp() throws Exception {
        acquirer = StandIn.start();
    }

    @After
    public void tearDown() {
        acquirer.stop();
    }

    private CaptureData capture(String key) {
        ApiTransactionInfo info = new ApiTransactionInfo() {
            public String getAmount() {
                return "2000";
            }

            public String getCurrency() {
                return "986";
            }

            public String getTransactionKey() {
                return key;
            }
        };
        // ApiCaptureRequest has a single abstract method, so a lambda returning the transaction
        // info implements it.
        ApiCaptureRequest request = () -> info;
        StandIn.Answer<Result> answer = new StandIn.Answer<>();
        CaptureApi.Companion.get(true).capture(request, answer.complete, answer.error, answer.abort);
        return ((Result.Success) answer.take()).getCaptureData();
    }

    @Test
    public void capturesAKnownAuthorizationAndRefusesAnUnknownOne() {
        // Capture false leaves the authorisation to be captured later, for the same 2000 that
        // capture sends.
        String key = StandIn.approvedPayment("2000", false, null).getAcquirerTransactionKey();
        CaptureData captured = capture(key);
        assertEquals(CaptureTransactionStatus.APPROVED, captured.getCaptureTransactionStatus());
        assertNotNull(captured.getTransactionDateTime());

        // An unknown key is declined inside a Success result; were it reported through the error
        // callback, the cast in capture would fail.
        assertEquals(CaptureTransactionStatus.DECLINED, capture("UNKNOWN").getCaptureTransactionStatus());
    }
}
