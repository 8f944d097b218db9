package br.com.fenrevan.emissorweb.domains;

/** The server's answer to a "log_cartao" request; LogCartaoControllerKT ignores it. */
public class LogCartao {
}
