/*
 * Checks the routing that PHCAdapterOkHttp.attach adds to an OkHttp client. A request carrying the
 * PHC header with a service name is sent to the hosts listed for that service in `hosts`, a
 * comma-separated list tried in order. Each test lists the mock server's port and ports nobody
 * listens on in some order, then makes a call through the client built in setUp. The mock server's
 * replies and recorded requests show which host answered and what it received.
 */
package br.com.calnolio.selvetix.phc.client.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import br.com.calnolio.selvetix.phc.client.repository.PHCHostRepository;

import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PHCAdapterOkHttpTest {
    private static final String SERVICE = "tms-poihostcommunication";
    /**
     * The one host in these tests that accepts connections. setUp starts it and tearDown shuts it
     * down.
     */
    private final MockWebServer host = new MockWebServer();
    private final Properties hosts = new Properties();
    private OkHttpClient client;

    @Before
    public void setUp() throws Exception {
        host.start();
        // The call URL's host is under the reserved invalid top-level domain, so name resolution
        // cannot reach it. A reply from the mock server shows that the adapter picked the target.
        client = PHCAdapterOkHttp.Companion.attach(new OkHttpClient.Builder(), new PHCHostRepository(hosts)).build();
    }

    @After
    public void tearDown() throws Exception {
        host.shutdown();
    }

    /**
     * Binding port 0 lets the OS pick a free port. The socket is closed by try-with-resources
     * before the address is returned, so a connection to that port is refused.
     */
    private static String closedHost() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "127.0.0.1:" + socket.getLocalPort();
        }
    }

    /**
     * Every PHC call uses the same URL and puts the service name in the PHC header, which the
     * tests rely on to route it through the table.
     */
    private Response call() throws Exception {
        return client.newCall(new Request.Builder().url("http://phc.calnolio.invalid/hosts")
                .header(PHCAdapterOkHttp.PHC_DUMMY_HEADER, SERVICE).build()).execute();
    }

    @Test
    public void goesToThePriorityHostWithoutThePhcHeader() throws Exception {
        // The live server is listed first and a closed port second, so the first host answers and
        // the second is never tried.
        hosts.setProperty(SERVICE, "127.0.0.1:" + host.getPort() + "," + closedHost());
        host.enqueue(new MockResponse().setBody("priority"));

        assertEquals("priority", call().body().string());
        RecordedRequest request = host.takeRequest();
        // The server gets no PHC header, and the Host header still names the original URL's host
        // even though the connection went to the listed address.
        assertNull(request.getHeader(PHCAdapterOkHttp.PHC_DUMMY_HEADER));
        assertEquals("phc.calnolio.invalid", request.getHeader("Host"));
    }

    @Test
    public void fallsBackToTheNextHostWhenTheFirstIsDown() throws Exception {
        // A closed port is listed first, so that connection is refused and the call moves on to
        // the live server.
        hosts.setProperty(SERVICE, closedHost() + ",127.0.0.1:" + host.getPort());
        host.enqueue(new MockResponse().setBody("fallback"));

        assertEquals("fallback", call().body().string());
    }

    @Test
    public void endsWhenNoHostIsLeft() throws Exception {
        hosts.setProperty(SERVICE, closedHost() + "," + closedHost());

        // Every listed port refuses, so the call fails with a ConnectException and no request
        // reaches the server.
        assertThrows(ConnectException.class, this::call);
        assertEquals(0, host.getRequestCount());
    }

    @Test
    public void aCallMadeWhileAnotherTriesItsHostsLeavesThatCallItsOwn() throws Exception {
        hosts.setProperty(SERVICE, closedHost() + ",127.0.0.1:" + host.getPort());
        host.enqueue(new MockResponse().setBody("other"));
        host.enqueue(new MockResponse().setBody("fallback"));
        // `plain` keeps the adapter client without a listener for the side call. `client` is then
        // replaced, so call() uses the copy that has the listener.
        OkHttpClient plain = client;
        AtomicBoolean once = new AtomicBoolean();
        // While the PHC call connects to its first host, a plain call runs to its end on another thread.
        client = client.newBuilder().eventListener(new EventListener() {
            @Override
            public void connectStart(Call call, InetSocketAddress address, Proxy proxy) {
                // The compareAndSet lets only the first connect attempt run the side call. Later
                // connects, such as the fallback, return at once.
                if (!once.compareAndSet(false, true)) return;
                try {
                    // The side call runs on another thread, and get() blocks until it has
                    // finished. It therefore completes while the PHC call is still at its first
                    // host. Any failure there is rethrown as an AssertionError so the test fails.
                    Executors.newSingleThreadExecutor().submit(() ->
                            plain.newCall(new Request.Builder().url(host.url("/other")).build()).execute().body().string()).get();
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        }).build();

        // The server answers in queue order, so the side call took "other". The PHC call must
        // still reach its fallback and get "fallback".
        assertEquals("fallback", call().body().string());
    }

    @Test
    public void aRequestWithoutThePhcHeaderIsCheckedAgainstItsOwnHost() throws Exception {
        // The certificate names the loopback host, and only this client trusts it. The TLS
        // handshake therefore checks the name in the request URL.
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        host.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
        HandshakeCertificates trusted = new HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate()).build();
        OkHttpClient https = PHCAdapterOkHttp.Companion.attach(new OkHttpClient.Builder()
                .sslSocketFactory(trusted.sslSocketFactory(), trusted.trustManager()), new PHCHostRepository(hosts)).build();
        host.enqueue(new MockResponse().setBody("direct"));

        // This request has no PHC header, so it goes to its own URL's host, and the certificate
        // check passes for that name.
        assertEquals("direct", https.newCall(new Request.Builder().url("https://localhost:" + host.getPort() + "/").build())
                .execute().body().string());
    }
}
