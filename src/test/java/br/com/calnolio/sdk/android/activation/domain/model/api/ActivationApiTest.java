/*
 * Calls ActivationApi against a fresh StandInAcquirer for each test. A known code returns its
 * merchant's data, and an unknown one arrives as an error result through the complete callback,
 * not the error callback. activate blocks on StandIn.Answer and returns whichever callback came
 * first.
 */
package br.com.calnolio.sdk.android.activation.domain.model.api;

import static org.junit.Assert.assertEquals;

import acquirer.StandInAcquirer;
import br.com.calnolio.sdk.android.StandIn;
import br.com.calnolio.sdk.android.activation.domain.model.api.request.ApiActivationRequest;
import br.com.calnolio.sdk.android.activation.domain.model.api.response.Merchant;
import br.com.calnolio.sdk.android.activation.domain.model.api.response.Result;
import br.com.calnolio.sdk.android.activation.domain.model.api.response.TaxIdentification;
import br.com.calnolio.sdk.android.activation.domain.model.api.response.TaxIdentificationType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivationApiTest {
    /**
     * Started in setUp and stopped in tearDown, so no acquirer state carries over between tests.
     */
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
     * Returns the raw callback value, a Result or a Throwable, so each test casts it or compares
     * it.
     */
    private Object activate(String code) {
        ApiActivationRequest request = new ApiActivationRequest() {
            public String getStoneCode() {
                return code;
            }

            public String getSerialNumber() {
                return "PB0123456789";
            }
        };
        StandIn.Answer<Result> answer = new StandIn.Answer<>();
        // Activation takes no abort callback, unlike the other APIs tested here.
        ActivationApi.Companion.get().activate(request, answer.complete, answer.error);
        return answer.take();
    }

    @Test
    public void knownStoneCodeGivesItsMerchant() {
        // The cast fails the test if the code is unknown or the call errored.
        Merchant merchant = ((Result.Success) activate("100000001")).getMerchant();
        assertEquals("Padaria Estrela do Sul Ltda", merchant.getName());
        // The same value as StandIn.KNOWN_SAK, so the activated merchant is the one the payment
        // tests authorise for.
        assertEquals("4C3B2A1F0E9D", merchant.getMerchantId());
        // The tax number comes back punctuated, unlike the digits-only form used in
        // MerchantMapperTest.
        assertEquals(new TaxIdentification(TaxIdentificationType.CNPJ, "12.345.678/0001-90"), merchant.getTaxIdentification());
        assertEquals("Rua das Palmeiras", merchant.getAddressInfo().getStreet());
        assertEquals("Florianopolis", merchant.getAddressInfo().getCity());
        assertEquals("5462", merchant.getMcc());
        assertEquals("contato@estreladosul.com.br", merchant.getContact().getEmail());
    }

    @Test
    public void unknownStoneCodeGivesAnError() {
        // Compared by value with a newly built Result.Error.
        assertEquals(new Result.Error("UNPR", "Unknown stone code"), activate("999999999"));
    }
}
