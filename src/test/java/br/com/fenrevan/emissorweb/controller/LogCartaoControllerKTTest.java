/*
 * Points ILogCartao's companion URL at a StandInAppServer and sends one card log for serial SN123.
 * Because the log may arrive after enviarLogCartao returns, the test polls the server for up to 5
 * seconds in 10 ms steps. The server is stopped in finally.
 */
package br.com.fenrevan.emissorweb.controller;

import static org.junit.Assert.assertEquals;

import appserver.StandInAppServer;
import br.com.fenrevan.emissorweb.interfaces.ILogCartao;

import org.junit.Test;

import java.util.List;

public class LogCartaoControllerKTTest {

    @Test
    public void theAppServerKeepsTheCardLogUnderItsSerial() throws Exception {
        StandInAppServer server = new StandInAppServer(0);
        try {
            ILogCartao.Companion.setUrlServidor(server.url());

            new LogCartaoControllerKT().enviarLogCartao("SN123", "falha na leitura");

            for (long prazo = System.currentTimeMillis() + 5_000; server.logs("SN123").isEmpty() && System.currentTimeMillis() < prazo; ) {
                Thread.sleep(10);
            }
            assertEquals(List.of("falha na leitura"), server.logs("SN123"));
        } finally {
            server.stop();
        }
    }
}
