/*
 * Holds one row of formas_pagamento_pedido as text, filled by DatabaseHelper in SELECT column
 * order. Its fields are public and mutable: getValorTotalFinanceiro reads status_pix and valor
 * directly, and others use the getters.
 */
package br.com.fenrevan.emissorweb.domains;

/**
 * One payment entry of an order. status_pix "1" marks a Pix charge not yet paid; id_cobranca_pix
 * is the Asaas charge id ("" when there is none).
 */
public class FormaPagamentoPedido {
    public String id;
    public String id_pedido;
    public String id_forma_pagamento;
    /**
     * A plain decimal such as "12.50", parsed with new BigDecimal when totals are summed.
     */
    public String valor;
    public String vencimento;
    public String documento;
    public String codigo_autorizacao;
    public String status_pix;
    public String id_cobranca_pix;

    /**
     * The argument order matches the SELECT column order, since the values are passed by index.
     */
    public FormaPagamentoPedido(String id, String id_pedido, String id_forma_pagamento, String valor,
                                String vencimento, String documento, String codigo_autorizacao,
                                String status_pix, String id_cobranca_pix) {
        this.id = id;
        this.id_pedido = id_pedido;
        this.id_forma_pagamento = id_forma_pagamento;
        this.valor = valor;
        this.vencimento = vencimento;
        this.documento = documento;
        this.codigo_autorizacao = codigo_autorizacao;
        this.status_pix = status_pix;
        this.id_cobranca_pix = id_cobranca_pix;
    }

    /**
     * The AUTOINCREMENT key as text, which deleteItemFormPagPedido matches on.
     */
    public String getId() {
        return id;
    }

    public String getId_pedido() {
        return id_pedido;
    }

    public String getId_forma_pagamento() {
        return id_forma_pagamento;
    }

    public String getValor() {
        return valor;
    }

    public String getCodigo_autorizacao() {
        return codigo_autorizacao;
    }

    public String getId_cobranca_pix() {
        return id_cobranca_pix;
    }
}
