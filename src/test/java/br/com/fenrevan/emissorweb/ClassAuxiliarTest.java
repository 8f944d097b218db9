/*
 * Pins down ClassAuxiliar's money formatting, parsing and subtraction, and its payment-method
 * names by code.
 */
package br.com.fenrevan.emissorweb;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.math.BigDecimal;

public class ClassAuxiliarTest {

    private final ClassAuxiliar aux = new ClassAuxiliar();

    @Test
    public void moneyRules() {
        // Dots group thousands and a comma comes before two decimals. 0.005 comes out as 0,01, so
        // half a cent rounds up.
        assertEquals("1.234,50", aux.maskMoney(new BigDecimal("1234.5")));
        assertEquals("0,01", aux.maskMoney(new BigDecimal("0.005")));
        assertEquals(new BigDecimal("1234.56"), aux.converterValores("R$ 1.234,56"));
        // The subtraction takes the parsed values as strings: 100.00 minus 120.50 gives "-20,50",
        // so a negative rest keeps its sign.
        String restante = aux.subitrair(new String[]{String.valueOf(aux.converterValores("100,00")),
                String.valueOf(aux.converterValores("120,50"))});
        assertEquals("-20,50", restante);
    }

    @Test
    public void paymentMethodNamesTheDeleteRulesRelyOn() {
        // Codes are accepted both zero-padded ("03") and bare ("4"). An unknown code returns an
        // empty string, not null.
        assertEquals("CARTAO DE CREDITO", aux.getNomeFormaPagamento("03"));
        assertEquals("CARTAO DE DEBITO", aux.getNomeFormaPagamento("4"));
        assertEquals("PAGAMENTO INSTANTÂNEO (PIX)", aux.getNomeFormaPagamento("17"));
        assertEquals("", aux.getNomeFormaPagamento("x"));
    }
}
