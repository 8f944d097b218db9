// Stand-in for the Asaas payment gateway that the Pix screen asks whether a Pix charge was paid: an
// HTTP server on 127.0.0.1 (Pix.urlAsaas, port 8090 by default). GET /api/v3/payments/{id} with the
// account's key in the "access_token" header answers {"id","value","status"}; another account's key
// gets 401, an unknown charge 404. The host creates charges (criarCobranca, status PENDING) and plays
// the payer (receber, status RECEIVED).
package asaas;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInAsaas {
    public static final int DEFAULT_PORT = 8090;
    private static final String PAYMENTS = "/api/v3/payments/";

    private final HttpServer server;
    private final Map<String, JsonObject> cobrancas = new ConcurrentHashMap<>();
    private final Map<String, String> contas = new ConcurrentHashMap<>();
    private final AtomicInteger sequencia = new AtomicInteger();

    /** Starts serving on 127.0.0.1:port (0 = any free port). */
    public StandInAsaas(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PAYMENTS, this::consultar);
        server.start();
    }

    /** The base URL to set as Pix.urlAsaas. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v3/";
    }

    /** A new pending Pix charge of this account; returns its id. */
    public String criarCobranca(String apiKey, String valor) {
        String id = "pay_" + sequencia.incrementAndGet();
        JsonObject cobranca = new JsonObject();
        cobranca.addProperty("id", id);
        cobranca.addProperty("value", Double.parseDouble(valor));
        cobranca.addProperty("status", "PENDING");
        cobrancas.put(id, cobranca);
        contas.put(id, apiKey);
        return id;
    }

    /** The payer paid the charge. */
    public void receber(String id) {
        cobrancas.get(id).addProperty("status", "RECEIVED");
    }

    public void stop() {
        server.stop(0);
    }

    private void consultar(HttpExchange troca) throws IOException {
        String id = troca.getRequestURI().getPath().substring(PAYMENTS.length());
        JsonObject cobranca = cobrancas.get(id);
        int codigo = 200;
        String corpo;
        if (!"GET".equals(troca.getRequestMethod()) || cobranca == null) {
            codigo = 404;
            corpo = "{\"errors\":[{\"code\":\"not_found\"}]}";
        } else if (!contas.get(id).equals(troca.getRequestHeaders().getFirst("access_token"))) {
            codigo = 401;
            corpo = "{\"errors\":[{\"code\":\"invalid_access_token\"}]}";
        } else {
            corpo = cobranca.toString();
        }
        byte[] bytes = corpo.getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().add("Content-Type", "application/json");
        troca.sendResponseHeaders(codigo, bytes.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(bytes);
        }
    }
}
