/*
 * Shared support for the API tests. start configures the SDK and starts a StandInAcquirer, then
 * rewrites every transport endpoint property to that acquirer's local port, so API calls go to it
 * over HTTP. Requests are anonymous implementations of the request interfaces with fixed card and
 * app data. Answer turns the callback style of the APIs into a blocking take with a timeout, so a
 * test can call an API and assert on whichever callback fired. Each test class calls start in
 * @Before and stops the acquirer in @After.
 */
package br.com.calnolio.sdk.android;

import static org.junit.Assert.assertNotNull;

import acquirer.StandInAcquirer;
import br.com.calnolio.sdk.android.auth.payment.domain.PaymentApi;
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiAppInfo;
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiRequest;
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiSponsoredMerchantInfo;
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiTransaction;
import br.com.calnolio.sdk.android.auth.payment.domain.model.response.PaymentData;
import br.com.calnolio.sdk.android.auth.payment.domain.model.response.Result;
import br.com.calnolio.sdk.android.commons.config.SdkConfiguration;
import br.com.calnolio.sdk.android.commons.config.domain.environment.AcquirerGateway;
import br.com.calnolio.sdk.android.commons.config.domain.model.SecurityKeys;
import br.com.calnolio.sdk.android.transport.TransportConfigProperties;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.robolectric.RuntimeEnvironment;

/** Test support: the SDK started against a stand-in acquirer, payment requests, and callback collection. */
public final class StandIn {
    /** The sale affiliation key of a merchant the stand-in acquirer knows. */
    public static final String KNOWN_SAK = "4C3B2A1F0E9D";
    /**
     * Stored in an Answer when the abort callback fires, so a test can tell an abort from a result
     * or an error.
     */
    public static final String ABORTED = "aborted";

    private StandIn() {
    }

    /** Starts the SDK and a stand-in acquirer on a free port, and points every endpoint at it. */
    public static StandInAcquirer start() throws IOException {
        // The SDK is configured with fixed keys before the acquirer starts and before any endpoint
        // property is set.
        SdkConfiguration.INSTANCE.init(RuntimeEnvironment.getApplication(), new SecurityKeys("key", "salt", "", ""),
                AcquirerGateway.STONE);
        // Port 0 is passed in, and the real port is read back through port().
        StandInAcquirer acquirer = StandInAcquirer.start(0);
        pointEndpoints(id -> "http://127.0.0.1:" + acquirer.port() + "/" + id);
        return acquirer;
    }

    /**
     * Sets one property for each of the five environments times five operations, 25 keys such as
     * stone.v1.transport.sandbox.capture, so each operation lands on the given URL in any of these
     * environments.
     */
    public static void pointEndpoints(java.util.function.Function<String, String> url) {
        for (String environment : new String[]{"production", "certification", "sandbox", "internal-homolog", "staging"}) {
            for (String id : new String[]{"payment", "capture", "cancellation", "reversion", "activation"}) {
                TransportConfigProperties.INSTANCE.setProperty("stone.v1.transport." + environment + "." + id, url.apply(id));
            }
        }
    }

    /** A port on this machine where nothing listens. */
    public static int closedPort() throws IOException {
        // Port 0 lets the system pick a free port. Try-with-resources closes the socket before the
        // method returns, so nothing listens on that port afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Only merchant, amount, capture flag and initiator id vary; app info, card data and
     * sponsored-merchant info are the same on every call.
     */
    public static ApiRequest paymentRequest(String merchantId, String amount, boolean capture, String initiatorId) {
        return new ApiRequest() {
            public ApiAppInfo getAppInfo() {
                return new ApiAppInfo("Emissor", "1.0", "br.com.fenrevan.emissorweb");
            }

            public String getMerchantId() {
                return merchantId;
            }

            public ApiTransaction getTransaction() {
                // The expiry 2912 matches the digits that follow the = in the track 2 given here.
                return new ApiTransaction(amount, capture, initiatorId, "VISA", "ICC", null, "986", "4111111111111111",
                        "4111111111111111=29121010000000000000", "2912", null, null);
            }

            public ApiSponsoredMerchantInfo getSponsoredMerchantInfo() {
                return new ApiSponsoredMerchantInfo("5462");
            }
        };
    }

    /** Authorizes at the stand-in acquirer and gives the approved payment's data. */
    public static PaymentData approvedPayment(String amount, boolean capture, String initiatorId) {
        Answer<Result> answer = new Answer<>();
        // KNOWN_SAK is used so that the acquirer recognises the merchant.
        PaymentApi.Companion.get(true).authorize(paymentRequest(KNOWN_SAK, amount, capture, initiatorId),
                answer.complete, answer.error, answer.abort);
        // The cast throws ClassCastException when the call ended in an error, in ABORTED or in a
        // non-Success result, failing the test at this point.
        return ((Result.Success) answer.take()).getPaymentData();
    }

    /** Collects the one callback of an API call: its result, its error, or ABORTED. */
    public static final class Answer<R> {
        /**
         * An unbounded thread-safe queue that hands the callback's value from whichever thread
         * fires it to the thread blocked in take.
         */
        private final LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<>();
        /**
         * Java lambdas for Kotlin function types must return Unit, which is why put returns
         * Unit.INSTANCE.
         */
        public final Function1<R, Unit> complete = r -> put(r);
        public final Function1<Throwable, Unit> error = e -> put(e);
        public final Function0<Unit> abort = () -> put(ABORTED);

        private Unit put(Object o) {
            queue.add(o);
            return Unit.INSTANCE;
        }

        /**
         * Waits up to 20 seconds for the first callback and fails with "no callback" if none came;
         * any later callback stays queued for the next take.
         */
        public Object take() {
            try {
                Object o = queue.poll(20, TimeUnit.SECONDS);
                assertNotNull("no callback", o);
                return o;
            } catch (InterruptedException e) {
                // An interrupt while waiting becomes a test failure.
                throw new AssertionError(e);
            }
        }
    }
}
