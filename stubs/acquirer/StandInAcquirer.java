// Stand-in for the acquirer's servers that the SDK (br.com.calnolio.sdk.android) talks to: one small
// HTTP server on 127.0.0.1 that reads each XML request and answers by the rules below. Run alone with
// `java -cp app/target/classes acquirer.StandInAcquirer [port]` (default 8765, the port of
// src/main/resources/transport.properties).
//
// Rules:
// - Activation (AccptrActvtnReq): a known stone code gives its merchant (MrchntParams); an unknown one a
//   rejection (AccptrRjctn, RjctRsn UNPR).
// - Authorization (AccptrAuthstnReq): an unknown merchant (Envt/Mrchnt/Id/Id, the sale affiliation key)
//   is rejected (UNPR), a missing or bad amount too (IMSG); a request without card data (Envt/Card/
//   PlainCardData with PAN or Trck2) is declined (DECL, NO_CARD_DATA), an amount over AMOUNT_LIMIT_CENTS
//   too (AMOUNT_LIMIT); else approved (APPR) with a new authorization code and transaction key
//   (RcptTxId), and the transaction is kept. The answer names the card's brand: the request's, or
//   the one its number's first digits give (4 VISA, 51-55 and 2221-2720 MASTERCARD, 34/37 AMEX).
//   The last request received is kept as it came (lastRequest).
// - Capture (AccptrCmpltnAdvc, by RcptTxId), cancellation (AccptrCxlReq, by OrgnlTx/RcptTxId) and
//   reversion (AccptrRvslReq, by OrgnlTx/InitrTxId) are declined for an unknown transaction or one
//   already cancelled or reverted; a capture also for one already captured.
// - The legacy XML cancellation advice (AccptrCxlAdvc, by RcptTxId) cancels by the same rule; its answer's
//   reason is numeric, as its reader takes it: 0 when approved, 1 when declined.
// - A body that does not parse is rejected (PARS), an unknown message too (MSGT).
package acquirer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public final class StandInAcquirer {

    public static final int DEFAULT_PORT = 8765;
    /** Amounts above this, in cents, are declined. */
    public static final long AMOUNT_LIMIT_CENTS = 100000;

    private static final String APPROVED = "APPR";
    private static final String DECLINED = "DECL";

    /** A merchant the acquirer knows, by its stone code. */
    static final class Merchant {
        final String stoneCode, sak, name, taxId, mcc, street, number, complement, district, city, state, zip, contact, email;

        Merchant(String... f) {
            stoneCode = f[0]; sak = f[1]; name = f[2]; taxId = f[3]; mcc = f[4]; street = f[5]; number = f[6];
            complement = f[7]; district = f[8]; city = f[9]; state = f[10]; zip = f[11]; contact = f[12]; email = f[13];
        }
    }

    /** An approved authorization and what became of it. */
    static final class Transaction {
        final String atk, initiatorId, sak;
        final long amountCents;
        boolean captured, cancelled, reverted;

        Transaction(String atk, String initiatorId, String sak, long amountCents, boolean captured) {
            this.atk = atk; this.initiatorId = initiatorId; this.sak = sak; this.amountCents = amountCents; this.captured = captured;
        }
    }

    private final Map<String, Merchant> merchantsByStoneCode = new HashMap<>();
    private final Map<String, Merchant> merchantsBySak = new HashMap<>();
    private final Map<String, Transaction> byAtk = new HashMap<>();
    private final Map<String, Transaction> byInitiatorId = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextReference = 1;
    private String lastRequest;
    private final HttpServer server;

    private StandInAcquirer(int port) throws IOException {
        addMerchant(new Merchant("100000001", "4C3B2A1F0E9D", "Padaria Estrela do Sul Ltda", "12.345.678/0001-90", "5462",
                "Rua das Palmeiras", "120", "Loja 2", "Centro", "Florianopolis", "SC", "88010-000",
                "Maria Souza", "contato@estreladosul.com.br"));
        addMerchant(new Merchant("100000002", "7A6B5C4D3E2F", "Joao Pereira", "123.456.789-09", "7230",
                "Avenida Brasil", "455", "", "Jardim America", "Belo Horizonte", "MG", "30140-000",
                "Joao Pereira", "joao.pereira@example.com"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static StandInAcquirer start(int port) throws IOException {
        return new StandInAcquirer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandInAcquirer acquirer = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Stand-in acquirer on http://127.0.0.1:" + acquirer.port());
    }

    private void addMerchant(Merchant merchant) {
        merchantsByStoneCode.put(merchant.stoneCode, merchant);
        merchantsBySak.put(merchant.sak, merchant);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        byte[] answer = answer(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** The body of the last request received, or null. */
    public synchronized String lastRequest() {
        return lastRequest;
    }

    synchronized String answer(String body) {
        lastRequest = body;
        Element message;
        try {
            Element document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(body))).getDocumentElement();
            message = child(document, null);
        } catch (Exception e) {
            return rejection("PARS", "Unreadable message");
        }
        switch (message == null ? "" : message.getTagName()) {
            case "AccptrActvtnReq": return activate(message);
            case "AccptrAuthstnReq": return authorize(message);
            case "AccptrCmpltnAdvc": return capture(message);
            case "AccptrCxlReq": return cancel(message);
            case "AccptrCxlAdvc": return cancelAdvice(message);
            case "AccptrRvslReq": return revert(message);
            default: return rejection("MSGT", "Unknown message");
        }
    }

    private String activate(Element message) {
        Merchant m = merchantsByStoneCode.get(text(message, "ActvtnReq", "StnCd"));
        if (m == null) return rejection("UNPR", "Unknown stone code");
        return document("AccptrActvtnRspn", el("ActvtnRspn", el("MrchntParams",
                el("Sak", m.sak) + el("CpnyNm", m.name) + el("IdCd", m.taxId) + el("Mcc", m.mcc)
                        + el("Adr", el("StrtNm", m.street) + el("BldgNb", m.number) + el("AdrLine", m.complement)
                        + el("DstrctNm", m.district) + el("TwnNm", m.city) + el("CtrySubDvsn", m.state) + el("PstCd", m.zip))
                        + el("Cntct", el("Nm", m.contact) + el("EmailAdr", m.email)))));
    }

    private String authorize(Element message) {
        String sak = text(message, "AuthstnReq", "Envt", "Mrchnt", "Id", "Id");
        if (sak == null || !merchantsBySak.containsKey(sak)) return rejection("UNPR", "Unknown merchant");
        long amount = cents(text(message, "AuthstnReq", "Tx", "TxDtls", "TtlAmt"));
        if (amount <= 0) return rejection("IMSG", "Missing or invalid amount");
        boolean capture = !"false".equals(text(message, "AuthstnReq", "Tx", "TxCaptr"));
        String pan = text(message, "AuthstnReq", "Envt", "Card", "PlainCardData", "PAN");
        String track2 = text(message, "AuthstnReq", "Envt", "Card", "PlainCardData", "Trck2");
        String brand = text(message, "AuthstnReq", "Envt", "Card", "CardBrnd");
        if (brand == null) brand = brandOf(pan != null ? pan : track2 != null ? track2 : "");
        String initiatorId = text(message, "AuthstnReq", "Tx", "InitrTxId");
        String atk = hex(16);
        String declineReason = pan == null && track2 == null ? "NO_CARD_DATA" : amount > AMOUNT_LIMIT_CENTS ? "AMOUNT_LIMIT" : "";
        boolean approved = declineReason.isEmpty();
        if (approved) {
            Transaction tx = new Transaction(atk, initiatorId, sak, amount, capture);
            byAtk.put(atk, tx);
            if (initiatorId != null) byInitiatorId.put(initiatorId, tx);
        }
        String code = approved ? String.format(Locale.US, "%06d", random.nextInt(1000000)) : "N/A";
        return document("AccptrAuthstnRspn", el("AuthstnRspn",
                el("Envt", brand == null ? "" : el("Card", el("CardBrnd", brand)))
                        + el("Tx", transactionId() + el("RcptTxId", atk) + el("TxDtls", el("TtlAmt", Long.toString(amount))))
                        + el("TxRspn", el("AuthstnRslt", response(approved ? APPROVED : DECLINED, declineReason)
                                + el("AuthstnCd", code) + el("CmpltnReqrd", Boolean.toString(approved && !capture)))
                        + el("Actn", el("MsgToPres", el("MsgCntt", approved ? "Transacao aprovada" : "Transacao negada"))))));
    }

    private String capture(Element message) {
        Transaction tx = byAtk.get(text(message, "CmpltnAdvc", "Tx", "RcptTxId"));
        boolean approved = tx != null && !tx.cancelled && !tx.reverted && !tx.captured;
        if (approved) tx.captured = true;
        return document("AccptrCmpltnAdvcRspn", el("CmpltnAdvcRspn",
                el("Tx", transactionId() + el("Rspn", approved ? APPROVED : DECLINED))));
    }

    private String cancel(Element message) {
        Transaction tx = byAtk.get(text(message, "CxlReq", "Tx", "OrgnlTx", "RcptTxId"));
        String refusal = refusal(tx);
        if (refusal == null) tx.cancelled = true;
        long balance = tx == null ? 0 : balance(tx.sak);
        return document("AccptrCxlRspn", el("CxlRspn", el("Tx", transactionId())
                + el("TxRspn", el("AuthstnRslt", response(refusal == null ? APPROVED : DECLINED, refusal == null ? "" : refusal))
                + el("Bal", el("Amt", Long.toString(balance))))));
    }

    private String cancelAdvice(Element message) {
        Transaction tx = byAtk.get(text(message, "RcptTxId"));
        String refusal = refusal(tx);
        if (refusal == null) tx.cancelled = true;
        return document("AccptrCxlAdvcRspn", el("CxlAdvcRspn", el("TxRspn", el("AuthstnRslt",
                response(refusal == null ? APPROVED : DECLINED, refusal == null ? "0" : "1")))));
    }

    private String revert(Element message) {
        Transaction tx = byInitiatorId.get(text(message, "RvslReq", "Tx", "OrgnlTx", "InitrTxId"));
        String refusal = refusal(tx);
        if (refusal == null) tx.reverted = true;
        return document("AccptrRvslRspn", el("RvslRspn", el("TxRspn", el("AuthstnRslt",
                response(refusal == null ? APPROVED : DECLINED, refusal == null ? "" : refusal)))));
    }

    /** The brand a card number's first digits give, or null. */
    private static String brandOf(String number) {
        if (number.startsWith("4")) return "VISA";
        if (number.matches("(5[1-5]|222[1-9]|22[3-9]\\d|2[3-6]\\d\\d|27[01]\\d|2720).*")) return "MASTERCARD";
        if (number.matches("3[47].*")) return "AMEX";
        return null;
    }

    /** Why a transaction cannot be cancelled or reverted, or null when it can. */
    private static String refusal(Transaction tx) {
        if (tx == null) return "UNKNOWN_TRANSACTION";
        if (tx.cancelled) return "ALREADY_CANCELLED";
        if (tx.reverted) return "ALREADY_REVERTED";
        return null;
    }

    /** The merchant's balance in cents: its approved transactions that were neither cancelled nor reverted. */
    private long balance(String sak) {
        long total = 0;
        for (Transaction tx : byAtk.values()) {
            if (tx.sak.equals(sak) && !tx.cancelled && !tx.reverted) total += tx.amountCents;
        }
        return total;
    }

    private String transactionId() {
        String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
        return el("TxId", el("TxDtTm", now) + el("TxRef", Long.toString(nextReference++)));
    }

    private static String response(String code, String reason) {
        return el("RspnToAuthstn", el("Rspn", code) + (reason.isEmpty() ? "" : el("RspnRsn", reason)));
    }

    private static String rejection(String reason, String info) {
        return document("AccptrRjctn", el("RjctRsn", reason) + el("AddtlInf", info));
    }

    /** Cents from "1500" (cents) or "15.00" (reais); -1 when it is not a number. */
    private static long cents(String amount) {
        try {
            BigDecimal value = new BigDecimal(amount.trim());
            return amount.contains(".") ? value.movePointRight(2).longValueExact() : value.longValueExact();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private String hex(int length) {
        StringBuilder out = new StringBuilder();
        while (out.length() < length) out.append(Integer.toHexString(random.nextInt(16)).toUpperCase(Locale.US));
        return out.toString();
    }

    private static String document(String message, String content) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Document>" + el(message, content) + "</Document>";
    }

    /** An element; content that is not already markup is escaped. */
    private static String el(String name, String content) {
        String body = content.startsWith("<") ? content
                : content.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + name + ">" + body + "</" + name + ">";
    }

    /** The text at a path of child element names, or null. */
    private static String text(Element from, String... path) {
        Element at = from;
        for (String name : path) {
            at = child(at, name);
            if (at == null) return null;
        }
        return at.getTextContent().trim();
    }

    /** The first child element with the name, or the first child element when name is null. */
    private static Element child(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || ((Element) n).getTagName().equals(name))) return (Element) n;
        }
        return null;
    }
}
