/*
 * Drives PaymentApi.authorize through the HTTP transport and checks three paths: falling back from
 * the first endpoint to the next, failing with no network, and aborting a call that is still
 * waiting. Before each test, StandIn.start brings up a local acquirer, and after each test it is
 * stopped. Each test rewrites the endpoint URLs with pointEndpoints before it creates the API and
 * sends the request. Every test reads its outcome through the authorize helper or an equivalent
 * StandIn.Answer.
 */
package br.com.calnolio.sdk.android.transport.domain.request;

import static br.com.calnolio.sdk.android.StandIn.KNOWN_SAK;
import static br.com.calnolio.sdk.android.StandIn.closedPort;
import static br.com.calnolio.sdk.android.StandIn.paymentRequest;
import static br.com.calnolio.sdk.android.StandIn.pointEndpoints;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import acquirer.StandInAcquirer;
import br.com.calnolio.sdk.android.StandIn;
import br.com.calnolio.sdk.android.auth.payment.domain.PaymentApi;
import br.com.calnolio.sdk.android.auth.payment.domain.model.response.AuthTransactionStatus;
import br.com.calnolio.sdk.android.auth.payment.domain.model.response.Result;
import br.com.calnolio.sdk.android.commons.exceptions.http.ConnectException;
import br.com.calnolio.sdk.android.commons.exceptions.http.NoNetworkException;
import br.com.calnolio.sdk.android.infrastructure.connectivity.Connectivity;
import br.com.calnolio.sdk.android.transport.domain.connection.ConnectionManager;
import br.com.calnolio.sdk.android.transport.domain.di.TransportConfigRepositoryProvider;
import br.com.calnolio.sdk.android.transport.domain.model.EndpointType;

import java.util.concurrent.Executors;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdvancedHttpTest {
    /**
     * The local acquirer for the current test, which setUp replaces each time; its port supplies
     * the live URL in the fallback test.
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
     * Sends one authorization for KNOWN_SAK with amount "1000" and blocks in take until one of the
     * complete, error or abort callbacks fires. The returned object is therefore a Result, a
     * throwable or the abort marker, and each caller casts it to the kind it expects.
     */
    private static Object authorize(PaymentApi api) {
        StandIn.Answer<Result> answer = new StandIn.Answer<>();
        api.authorize(paymentRequest(KNOWN_SAK, "1000", true, null), answer.complete, answer.error, answer.abort);
        return answer.take();
    }

    @Test
    public void droppedFirstHostFallsBackToTheNext() throws Exception {
        // The first URL uses the port from closedPort() and the second uses the acquirer's port,
        // separated by a comma. An APPROVED status can only come from the acquirer, so it shows
        // the request reached the second entry.
        String dropped = "http://127.0.0.1:" + closedPort() + "/";
        pointEndpoints(id -> dropped + id + ",http://127.0.0.1:" + acquirer.port() + "/" + id);

        Result.Success result = (Result.Success) authorize(PaymentApi.Companion.get(true));
        assertEquals(AuthTransactionStatus.APPROVED, result.getPaymentData().getAuthTransactionStatus());
    }

    @Test
    public void withoutNetworkTheErrorIsNoNetwork() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Clearing the active network on the Robolectric shadow makes the Connectivity built from
        // this context see no network.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int port = closedPort();
        pointEndpoints(id -> "http://127.0.0.1:" + port + "/" + id);
        // The transport is built directly here from a ConnectionManager for PAYMENT endpoints, a
        // Connectivity over the shadowed context and a single-thread executor.
        AdvancedHttp http = new AdvancedHttp(
                new ConnectionManager(EndpointType.PAYMENT, TransportConfigRepositoryProvider.INSTANCE.invoke()),
                new Connectivity(context), Executors.newSingleThreadExecutor());

        Object error = authorize(new PaymentApi(http));
        // The endpoint port is also from closedPort(), so a connect failure alone would not prove
        // the point; the check on the NoNetworkException cause below does.
        assertTrue(error instanceof ConnectException);
        assertTrue(((Throwable) error).getCause() instanceof NoNetworkException);
    }

    @Test
    public void disconnectAbortsACallInProgress() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // NO_RESPONSE lets the server read the request but never answer, so the call stays
            // pending until something stops it.
            server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
            pointEndpoints(id -> server.url("/" + id).toString());
            PaymentApi api = PaymentApi.Companion.get(true);
            StandIn.Answer<Result> answer = new StandIn.Answer<>();
            api.authorize(paymentRequest(KNOWN_SAK, "1000", true, null), answer.complete, answer.error, answer.abort);

            // takeRequest blocks until the request has arrived, so disconnect runs only once the
            // call is in flight and cannot race ahead of the send.
            server.takeRequest();
            api.disconnect();
            assertEquals(StandIn.ABORTED, answer.take());
        }
    }
}
