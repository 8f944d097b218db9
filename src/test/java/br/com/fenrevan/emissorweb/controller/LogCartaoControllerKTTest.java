package br.com.fenrevan.emissorweb.controller;

import static org.junit.Assert.assertEquals;

import br.com.fenrevan.emissorweb.interfaces.ILogCartao;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

import java.util.concurrent.TimeUnit;

public class LogCartaoControllerKTTest {

    @Test
    public void sendsTheCardLogToTheServer() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{}"));
            server.start();
            ILogCartao.Companion.setUrlServidor(server.url("/").toString());

            new LogCartaoControllerKT().enviarLogCartao("SN123", "falha na leitura");

            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("acao=log_cartao&serial=SN123&log=falha%20na%20leitura", request.getBody().readUtf8());
        }
    }
}
