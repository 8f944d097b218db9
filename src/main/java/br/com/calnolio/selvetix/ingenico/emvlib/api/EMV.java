/*
 * A singleton wrapper over the UEMV kernel interface. It turns exceptions and nonzero status codes
 * into PalException. Each status-returning call checks the code, logs its text from
 * getErrorMessage, and throws a PalException built from the two numbers that parseToResultCode
 * returns. Calls that return data, or return nothing, map any exception to fixed codes, (-3,-30),
 * or (-3,-35) for getTLV. The UEMV proxy is fetched once, when getInstance first builds the
 * singleton, and is reused by every method.
 */
package br.com.calnolio.selvetix.ingenico.emvlib.api;

import android.os.Bundle;
import android.os.RemoteException;

import br.com.calnolio.payment.domain.exception.PalException;
import br.com.calnolio.selvetix.ingenico.emvlib.IngenicoEmv;
import br.com.calnolio.selvetix.ingenico.emvlib.util.Constants;

import com.usdk.apiservice.aidl.emv.CAPublicKey;
import com.usdk.apiservice.aidl.emv.ECCardLog;
import com.usdk.apiservice.aidl.emv.EMVEventHandler;
import com.usdk.apiservice.aidl.emv.ICCardLog;
import com.usdk.apiservice.aidl.emv.RecoverCert;
import com.usdk.apiservice.aidl.emv.UEMV;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EMV {
    private static Logger logger = LoggerFactory.getLogger("EMV");
    public static final byte SERVICE_TYPE_GOODS_SERVICE = 0;
    public static final byte SERVICE_TYPE_CASH = 1;
    public static final byte SERVICE_TYPE_CASH_BACK = 9;
    public static final byte SERVICE_TYPE_REFUND = 32;
    public static final byte GAC_NORMAL = 0;
    public static final byte GAC_OFFLINE = 1;
    public static final byte GAC_ONLINE = 2;
    public static final byte GAC_DECLINE = 3;
    public static final byte VERIFY_OFFLINE_PIN_SUCCESS = 0;
    public static final byte VERIFY_OFFLINE_PIN_ERROR = 1;
    public static final byte ONLY_PSE = 1;
    public static final byte PSE_AID_LIST = 0;
    public static final byte ONLY_AID_LIST = 2;
    /**
     * Resolved during singleton construction, so IngenicoEmv's device service must already be
     * usable when getInstance is first called. The same proxy is kept for the life of the process.
     */
    private UEMV emv = IngenicoEmv.getDeviceService().getEmv();

    /**
     * Private so that only Creator can build the single instance.
     */
    private EMV() {
    }

    public void startProcess(Bundle msg, EMVEventHandler emvEventHandler) throws PalException {
        try {
            // Any exception, RemoteException included, is only logged and then replaced by
            // PalException(-3,-30). The original is not chained as a cause.
            this.emv.startProcess(msg, emvEventHandler);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new PalException(-3, -30);
        }
    }

    public void stopProcess() throws PalException {
        try {
            this.emv.stopProcess();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new PalException(-3, -30);
        }
    }

    public void responseEvent(String response) throws PalException {
        try {
            int result = this.emv.responseEvent(response);
            // A nonzero status is logged with its code and text, then mapped. For example, 40963
            // logs "40963 Wait card timeout" and throws PalException(-4,-41).
            if (result != 0) {
                logger.error(result + " " + getErrorMessage(result));
                int[] resultCode = this.parseToResultCode(result);
                throw new PalException(resultCode[0], resultCode[1]);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            // The PalException thrown above is caught by this same catch, so it must be rethrown
            // as-is. Without this step it would be replaced by (-3,-30) and the mapped code lost.
            if (e instanceof PalException) {
                throw (PalException) e;
            } else {
                throw new PalException(-3, -30);
            }
        }
    }

    public void manageAID(int action, String aid, boolean partialSelect) throws PalException {
        try {
            int result = this.emv.manageAID(action, aid, partialSelect);
            if (result != 0) {
                logger.error(getErrorMessage(result));
                int[] resultCode = this.parseToResultCode(result);
                throw new PalException(resultCode[0], resultCode[1]);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            if (e instanceof PalException) {
                throw (PalException) e;
            }
            throw new PalException(-3, -30);
        }
    }

    /**
     * Same check-map-rethrow pattern as manageAID, with an extra type argument passed through to
     * the kernel.
     */
    public void manageAIDEx(int action, String aid, boolean partialSelect, int type) throws PalException {
        try {
            int result = this.emv.manageAIDEx(action, aid, partialSelect, type);
            if (result != 0) {
                logger.error(getErrorMessage(result));
                int[] resultCode = this.parseToResultCode(result);
                throw new PalException(resultCode[0], resultCode[1]);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            if (e instanceof PalException) {
                throw (PalException) e;
            }
            throw new PalException(-3, -30);
        }
    }

    public void manageRecCert(int action, RecoverCert cert) throws PalException {
        try {
            int result = this.emv.manageRecCert(action, cert);
            if (result != 0) {
                logger.error(getErrorMessage(result));
                int[] resultCode = this.parseToResultCode(result);
                throw new PalException(resultCode[0], resultCode[1]);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            if (e instanceof PalException) {
                throw (PalException) e;
            }
            throw new PalException(-3, -30);
        }
    }

    public void setCAPubKey(CAPublicKey key) throws PalException {
        try {
            int result = this.emv.setCAPubKey(key);
            if (result != 0) {
                logger.error(getErrorMessage(result));
                int[] resultCode = this.parseToResultCode(result);
                throw new PalException(resultCode[0], resultCode[1]);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            if (e instanceof PalException) {
                throw (PalException) e;
            }
            throw new PalException(-3, -30);
        }
    }

    public void setDOL(int type, String dol) throws PalException {
        try {
            int result = this.emv.setDOL(type, dol);
            if (result != 0) {
                logger.error(getErrorMessage(result));
                int[] resultCode = this.parseToResultCode(result);
                throw new PalException(resultCode[0], resultCode[1]);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            if (e instanceof PalException) {
                throw (PalException) e;
            }
            throw new PalException(-3, -30);
        }
    }

    /**
     * Whatever the kernel returns, null included, is passed back unchecked. Only exceptions become
     * (-3,-30).
     */
    public String getDOL(int type) throws PalException {
        try {
            return this.emv.getDOL(type);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new PalException(-3, -30);
        }
    }

    public String getTLV(String tag) throws PalException {
        try {
            String tlv = this.emv.getTLV(tag);
            // An empty string means the tag is absent. A null result makes isEmpty throw, and the
            // catch turns that into (-3,-35) as well. Every failure path here yields (-3,-35),
            // with the tag added to the log line.
            if (tlv.isEmpty()) {
                throw new PalException(-3, -35);
            } else {
                return tlv;
            }
        } catch (Exception e) {
            logger.error(e.getMessage() + " TAG " + tag, e);
            throw new PalException(-3, -35);
        }
    }

    public void setTLV(int kernelId, String tag, String value) throws PalException {
        try {
            int result = this.emv.setTLV(kernelId, tag, value);
            if (result != 0) {
                logger.error(getErrorMessage(result));
                int[] resultCode = this.parseToResultCode(result);
                throw new PalException(resultCode[0], resultCode[1]);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            if (e instanceof PalException) {
                throw (PalException) e;
            }
            throw new PalException(-3, -30);
        }
    }

    public void setTLVList(int kernelId, String tlvList) throws PalException {
        try {
            int result = this.emv.setTLVList(kernelId, tlvList);
            // Checked before the nonzero test, so any status in WARNING_CODES returns normally
            // instead of throwing. Only codes outside that set get mapped into a PalException.
            if (this.isWarning(result)) {
                return;
            }

            if (result != 0) {
                logger.error(getErrorMessage(result));
                int[] resultCode = this.parseToResultCode(result);
                throw new PalException(resultCode[0], resultCode[1]);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            if (e instanceof PalException) {
                throw (PalException) e;
            }
            throw new PalException(-3, -30);
        }
    }

    /**
     * A membership test against the shared warning set in Constants.ResponseCodeEmv; the int is
     * boxed for contains.
     */
    private boolean isWarning(int warningCode) {
        return Constants.ResponseCodeEmv.WARNING_CODES.contains(warningCode);
    }

    public String getDataAPDU(String command) throws PalException {
        try {
            return this.emv.getDataAPDU(command);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new PalException(-3, -30);
        }
    }

    public long getBalance() throws PalException {
        try {
            return this.emv.getBalance();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new PalException(-3, -30);
        }
    }

    /**
     * Follows the same status check and mapping as the other status-returning calls, with format
     * and logs passed straight through to the kernel.
     */
    public void getECCLog(byte[] format, List<ECCardLog> logs) throws PalException {
        try {
            int result = this.emv.getECCLog(format, logs);
            if (result != 0) {
                logger.error(getErrorMessage(result));
                int[] resultCode = this.parseToResultCode(result);
                throw new PalException(resultCode[0], resultCode[1]);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            if (e instanceof PalException) {
                throw (PalException) e;
            }
            throw new PalException(-3, -30);
        }
    }

    public void getICCLog(byte[] format, List<ICCardLog> logs) throws PalException {
        try {
            int result = this.emv.getICCLog(format, logs);
            if (result != 0) {
                logger.error(getErrorMessage(result));
                int[] resultCode = this.parseToResultCode(result);
                throw new PalException(resultCode[0], resultCode[1]);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            if (e instanceof PalException) {
                throw (PalException) e;
            }
            throw new PalException(-3, -30);
        }
    }

    /**
     * No status is returned, so only an exception can signal failure, and it becomes (-3,-30).
     */
    public void transfer(String data) throws PalException {
        try {
            this.emv.transfer(data);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new PalException(-3, -30);
        }
    }

    /**
     * The holder idiom: Creator is initialized only on the first call, so the JVM's class
     * initialization rules give lazy, once-only construction without explicit locking.
     */
    public static EMV getInstance() {
        return EMV.Creator.INSTANCE;
    }

    /**
     * Maps a kernel status to the two PalException codes. 99, 100, 40961, 40962, 40964 and 60938
     * give {-4,-42}; 40963 gives {-4,-41}; 60931 and 40965 give {-3,-31}. Every other code falls
     * to {-3,-30}, so 60929, which has a message, yields {-3,-30}. Callers only pass nonzero
     * statuses, so the 0 case is not reached from this class.
     */
    protected int[] parseToResultCode(int status) {
        switch (status) {
            case 0:
                return new int[]{0, 0};
            case 99:
                return new int[]{-4, -42};
            case 100:
                return new int[]{-4, -42};
            case 60931:
            case 40965:
                return new int[]{-3, -31};
            case 60938:
                return new int[]{-4, -42};
            case 40961:
            case 40962:
            case 40964:
                return new int[]{-4, -42};
            case 40963:
                return new int[]{-4, -41};
            default:
                return new int[]{-3, -30};
        }
    }

    private static class Creator {
        private static final EMV INSTANCE = new EMV();

        private Creator() {
        }
    }

    /**
     * Unlike the other methods, a RemoteException here propagates unwrapped and is not logged.
     */
    public void halt() throws RemoteException {
        emv.halt();
    }

    /**
     * Built with an instance-initializer block on an anonymous Hashtable subclass. It is used only
     * for log text. Codes missing from it print as "Unknown error", and it is independent of the
     * mapping in parseToResultCode.
     */
    private static Map<Integer, String> errorCodes = new Hashtable<Integer, String>() {
        {
            put(0, "Succeed");
            put(99, "Service Crash");
            put(100, "Request Exception");
            put(40961, "Power up card error");
            put(40962, "Activate card error");
            put(40963, "Wait card timeout");
            put(40964, "Not start process");
            put(40965, "Emv parameter error");
            put(60929, "EMV thread is working, please try again later");
            put(60930, "The card no candidate applications");
            put(60931, "public key not set.");
            put(60932, "The application of the card has expired, transaction terminated");
            put(60934, "Contactless quickpass torn transaction, transaction is terminated, please take remedial measures.");
            put(60935, "Termination is required,transaction exits automatically");
            put(60936, "Power up the card again and start transaction(No need to input amount again)");
            put(60937, "Service is not allowed by the card");
            put(60938, "Card is locked");
            put(60939, "Application is locked");
            put(60940, "Amount limit/The number of transactions limit");
            put(60941, "APDU error");
            put(60942, "APDU status error");
            put(60943, "Return all flash card process");
        }
    };

    public static String getErrorMessage(int errorCode) {
        // The int is autoboxed, so the key is never null. A code absent from the table gets the
        // fallback text instead of null.
        if (errorCodes.containsKey(errorCode)) {
            return errorCodes.get(errorCode);
        }

        return "Unknown error";
    }
}
