/*
 * Shared constants for the EMV library: the service action and bind flag, card interface types,
 * option key names, printer limits, app result codes and EMV response codes. Printer.setPrnGray
 * does not check its value against MAX_GRAY_SCALE.
 */
package br.com.calnolio.selvetix.ingenico.emvlib.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public interface Constants {

    String SDK_ACTION = "com.usdk.apiservice";
    int IBINDER_FLAG = 0;
    int ICC_CARD = 1;
    int RF_CARD = 2;


    String TIME_OUT = "timeout";
    String PIN_LIMIT = "pinLimit";
    String PAN_BLOCK = "panBlock";
    String FLAG_ICC_LOG = "flagICCLog";
    String SUPPORT_ICC = "supportICCard";
    String SUPPORT_RF = "supportRFCard";
    String ONLINE_PIN = "isOnline";
    String FLAG_RECOVERY = "flagRecovery";
    String FLAG_PSE = "flagPSE";

    int MAX_PRINTER_WIDTH = 380;
    int MAX_GRAY_SCALE = 10;

    public final static int RESULT_CODE_APP_LOST_FOCUS = 1002;
    public final static int RESULT_CODE_EMV_MAX_WITHDRAW_EXCEEDED = 1023;

    interface ResponseCodeEmv {
        int EMV_MSGID_ONLINE_ODA_RESULT = 244;
        int EMV_SWITCH_INTERFACE_ERROR_1 = -190727948;
        int EMV_SWITCH_INTERFACE_ERROR_2 = -218975758;
        int EMV_SWITCH_INTERFACE_ERROR_3 = -157179642;
        int EMV_SWITCH_INTERFACE_ERROR_4 = -157166858;
        int EMV_SWITCH_INTERFACE_ERROR_5 = -157179146;

        /**
         * Interface fields are implicitly static, so this single mutable list is shared by every
         * reader; it currently holds EMV_MSGID_ONLINE_ODA_RESULT alone.
         */
        List<Integer> WARNING_CODES = new ArrayList<>(Arrays.asList(EMV_MSGID_ONLINE_ODA_RESULT));
    }
}
