package br.com.fenrevan.emissorweb;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Names of the payment methods and the money rules of the screens (pt-BR "1.234,56"). */
public class ClassAuxiliar {

    /** The payment method codes are those of the NFC-e (tPag); an unknown code gives "". */
    public String getNomeFormaPagamento(String idFormaPagamento) {
        int codigo;
        try {
            codigo = Integer.parseInt(idFormaPagamento.trim());
        } catch (NumberFormatException e) {
            return "";
        }
        switch (codigo) {
            case 1: return "DINHEIRO";
            case 2: return "CHEQUE";
            case 3: return "CARTAO DE CREDITO";
            case 4: return "CARTAO DE DEBITO";
            case 5: return "CREDITO LOJA";
            case 10: return "VALE ALIMENTACAO";
            case 11: return "VALE REFEICAO";
            case 12: return "VALE PRESENTE";
            case 13: return "VALE COMBUSTIVEL";
            case 15: return "BOLETO BANCARIO";
            case 16: return "DEPOSITO BANCARIO";
            case 17: return "PAGAMENTO INSTANTÂNEO (PIX)";
            case 18: return "TRANSFERENCIA BANCARIA";
            case 19: return "PROGRAMA DE FIDELIDADE";
            case 90: return "SEM PAGAMENTO";
            case 99: return "OUTROS";
            default: return "";
        }
    }

    /** 1234.5 gives "1.234,50": two decimals, rounded half up, without "R$". */
    public String maskMoney(BigDecimal valor) {
        DecimalFormat formato = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(new Locale("pt", "BR")));
        formato.setRoundingMode(RoundingMode.HALF_UP);
        return formato.format(valor);
    }

    /** Reads a value shown on screen ("R$ 1.234,56" or "1.234,56") back as 1234.56. */
    public BigDecimal converterValores(String valor) {
        return new BigDecimal(valor.replace("R$", "").trim().replace(".", "").replace(",", "."));
    }

    /** The first value less the others, in the screen's format. */
    public String subitrair(String[] valores) {
        BigDecimal resultado = new BigDecimal(valores[0]);
        for (int i = 1; i < valores.length; i++) {
            resultado = resultado.subtract(new BigDecimal(valores[i]));
        }
        return maskMoney(resultado);
    }
}
