package br.com.calnolio.selvetix.phc.client.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import br.com.calnolio.selvetix.phc.client.repository.PHCHostRepository;

import java.net.ConnectException;
import java.net.ServerSocket;
import java.util.Properties;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PHCAdapterOkHttpTest {
    private static final String SERVICE = "tms-poihostcommunication";
    private final MockWebServer host = new MockWebServer();
    private final Properties hosts = new Properties();
    private OkHttpClient client;

    @Before
    public void setUp() throws Exception {
        host.start();
        client = PHCAdapterOkHttp.Companion.attach(new OkHttpClient.Builder(), new PHCHostRepository(hosts)).build();
    }

    @After
    public void tearDown() throws Exception {
        host.shutdown();
    }

    private static String closedHost() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "127.0.0.1:" + socket.getLocalPort();
        }
    }

    private Response call() throws Exception {
        return client.newCall(new Request.Builder().url("http://phc.calnolio.invalid/hosts")
                .header(PHCAdapterOkHttp.PHC_DUMMY_HEADER, SERVICE).build()).execute();
    }

    @Test
    public void goesToThePriorityHostWithoutThePhcHeader() throws Exception {
        hosts.setProperty(SERVICE, "127.0.0.1:" + host.getPort() + "," + closedHost());
        host.enqueue(new MockResponse().setBody("priority"));

        assertEquals("priority", call().body().string());
        RecordedRequest request = host.takeRequest();
        assertNull(request.getHeader(PHCAdapterOkHttp.PHC_DUMMY_HEADER));
        assertEquals("phc.calnolio.invalid", request.getHeader("Host"));
    }

    @Test
    public void fallsBackToTheNextHostWhenTheFirstIsDown() throws Exception {
        hosts.setProperty(SERVICE, closedHost() + ",127.0.0.1:" + host.getPort());
        host.enqueue(new MockResponse().setBody("fallback"));

        assertEquals("fallback", call().body().string());
    }

    @Test
    public void endsWhenNoHostIsLeft() throws Exception {
        hosts.setProperty(SERVICE, closedHost() + "," + closedHost());

        assertThrows(ConnectException.class, this::call);
        assertEquals(0, host.getRequestCount());
    }
}
