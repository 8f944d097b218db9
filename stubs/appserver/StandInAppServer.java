// Stand-in for the app server that the app sends card logs to (LogCartaoControllerKT through ILogCartao): an
// HTTP server on 127.0.0.1 (ILogCartao.urlServidor, port 8080 by default). POST /api.php with the form fields
// acao=log_cartao, serial and log keeps that log under its serial and answers {} (the LogCartao the app reads);
// another method, action or a missing field gets 400.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInAppServer {
    public static final int DEFAULT_PORT = 8080;

    private final HttpServer server;
    private final Map<String, List<String>> logsPorSerial = new ConcurrentHashMap<>();

    /** Starts serving on 127.0.0.1:port (0 = any free port). */
    public StandInAppServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api.php", this::receber);
        server.start();
    }

    /** The base URL to set as ILogCartao.urlServidor. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The card logs received from this serial, in order. */
    public List<String> logs(String serial) {
        return logsPorSerial.getOrDefault(serial, List.of());
    }

    public void stop() {
        server.stop(0);
    }

    private void receber(HttpExchange troca) throws IOException {
        Map<String, String> campos = new HashMap<>();
        for (String par : new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] chaveValor = par.split("=", 2);
            if (chaveValor.length == 2) {
                campos.put(URLDecoder.decode(chaveValor[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(chaveValor[1], StandardCharsets.UTF_8));
            }
        }
        int codigo = 200;
        String corpo = "{}";
        if (!"POST".equals(troca.getRequestMethod()) || !"log_cartao".equals(campos.get("acao"))
                || campos.get("serial") == null || campos.get("log") == null) {
            codigo = 400;
            corpo = "{\"erro\":\"requisicao invalida\"}";
        } else {
            logsPorSerial.computeIfAbsent(campos.get("serial"), s -> new CopyOnWriteArrayList<>()).add(campos.get("log"));
        }
        byte[] bytes = corpo.getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().add("Content-Type", "application/json");
        troca.sendResponseHeaders(codigo, bytes.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(bytes);
        }
    }
}
