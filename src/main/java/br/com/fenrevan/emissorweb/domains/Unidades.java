package br.com.fenrevan.emissorweb.domains;

/**
 * The store unit. codloja is its Stone code and api_key_asaas/cliente_cob_asaas its Asaas
 * credentials; "" means not set.
 */
public class Unidades {
    private String codloja;
    private String api_key_asaas;
    private String cliente_cob_asaas;

    public Unidades(String codloja, String api_key_asaas, String cliente_cob_asaas) {
        this.codloja = codloja;
        this.api_key_asaas = api_key_asaas;
        this.cliente_cob_asaas = cliente_cob_asaas;
    }

    public String getCodloja() {
        return codloja;
    }

    public String getApi_key_asaas() {
        return api_key_asaas;
    }

    public String getCliente_cob_asaas() {
        return cliente_cob_asaas;
    }
}
