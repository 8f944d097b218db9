/*
 * Static helpers that turn card numbers and transaction enums into Portuguese display strings.
 */
package stone.utils;

import java.util.Locale;

import stone.application.enums.InstalmentTransactionEnum;
import stone.application.enums.TypeOfTransactionEnum;

public class BuilderUtil {

    public static String formatCard(String cardNumber) {
        String cardFormated = "**** **** **** %s";

        // Keeps only the last four characters, so "1234567812345678" becomes "**** **** ****
        // 5678"; fewer than four characters makes substring throw.
        return String.format(cardFormated, cardNumber.substring(cardNumber.length() - 4, cardNumber.length()));
    }

    public static String getTypeOfTransaction(TypeOfTransactionEnum typeOfTransaction) {
        switch (typeOfTransaction) {
            case DEBIT:
                return "DÉBITO";
            case CREDIT:
                return "CRÉDITO";
            case VOUCHER:
                return "VOUCHER";
        }

        // Reached for any constant not listed above; a null argument throws at the switch.
        return "DESCONHECIDO";
    }

    public static String getTypeOfInstallment(InstalmentTransactionEnum typeOfInstallment){
         if (typeOfInstallment.ordinal() == 0) {
            return null;
        } else {
            if (typeOfInstallment.ordinal() >= 1 && typeOfInstallment.ordinal() <= 11) {
                // Ordinals 1 to 11 map to ordinal + 1, so ordinal 3 yields "4x SEM JUROS"; ordinal
                // 12 and above subtract 10, so ordinal 12 yields "2x COM JUROS".
                return String.format(Locale.getDefault(),"%dx SEM JUROS", typeOfInstallment.ordinal() + 1);
            } else {
                return String.format(Locale.getDefault(),"%dx COM JUROS", typeOfInstallment.ordinal() - 10);
            }
        }
    }
}
