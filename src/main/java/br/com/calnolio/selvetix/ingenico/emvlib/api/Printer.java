/*
 * Wraps the device service's UPrinter in a lazily built singleton, so every printing call in the
 * app goes through one printer handle. Content calls such as text, images, barcodes, QR codes,
 * feeds, fonts and spacing add to the service's print buffer, and start(listener) hands that
 * buffer to the service to print. Each forwarding method logs a RemoteException and rethrows it as
 * PalException(-5, -52). A static table turns raw printer status codes into messages, and
 * parseToResultCode turns the same codes into the payment layer's result codes.
 */
package br.com.calnolio.selvetix.ingenico.emvlib.api;

import android.os.RemoteException;

import br.com.calnolio.payment.domain.exception.PalException;
import br.com.calnolio.selvetix.ingenico.emvlib.IngenicoEmv;
import br.com.calnolio.selvetix.ingenico.emvlib.util.Format;

import com.usdk.apiservice.aidl.printer.OnPrintListener;
import com.usdk.apiservice.aidl.printer.UPrinter;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Printer {

    private static Logger logger = LoggerFactory.getLogger("Printer");


    /**
     * Filled once by the static block below and only read afterwards, by getErrorMessage; the
     * comments in that block split the codes into normal errors and warnings.
     */
    private static Map<Integer, String> errorCodes = new Hashtable<Integer, String>();
    /**
     * Fetched when the instance is built, which happens inside Creator on the first getInstance
     * call, so the device service must already be reachable by then.
     */
    private UPrinter printer = IngenicoEmv.getDeviceService().getPrinter();

    static {
        // normal error
        errorCodes.put(0, "Succeed");
        errorCodes.put(99, "Service Crash");
        errorCodes.put(100, "Request Exception");

        errorCodes.put(240, "Out of paper");
        errorCodes.put(242, "Hardware error");
        errorCodes.put(243, "Overheat");
        errorCodes.put(245, "Buffer overflow");
        errorCodes.put(225, "Low VOL protection");
        errorCodes.put(244, "Out of paper soon");
        errorCodes.put(251, "Printer engine error");
        errorCodes.put(252, "Failed to locate automatically, " + "paper returned to the original position");
        errorCodes.put(238, "Paper jam");
        errorCodes.put(246, "Black mark not found");
        errorCodes.put(247, "Printer is busy");
        errorCodes.put(248, "Black signal");

        // warning error
        errorCodes.put(230, "Printer is powered on");
        errorCodes.put(224, "Printer head is lifted");
        errorCodes.put(226, "Cutter not in position");
        errorCodes.put(227, "Low temperature");
    }

    /**
     * Holder class: the JVM initializes Creator only on first access, so INSTANCE is built exactly
     * once, on the first getInstance call, with class initialization providing the
     * synchronization.
     */
    private static class Creator {
        private static final Printer INSTANCE = new Printer();
    }


    public static Printer getInstance() {
        return Creator.INSTANCE;
    }

    /**
     * Looks the status up in errorCodes, falling back to a fixed text for codes not in the table:
     * 240 gives "Out of paper", while 999 gives "Unknown error" instead of null.
     */
    public static String getErrorMessage(int code) {
        if (errorCodes.containsKey(code)) {
            return errorCodes.get(code);
        }
        return "Unknown error";
    }

    /**
     * Adds an image to the print buffer, aligned as given by the format.
     *
     * @param format
     * @param pixels
     * @throws PalException
     */
    public void addImage(Format format, byte[] pixels) throws PalException {
        try {
            // Only the alignment is read from the Format; nothing else in it reaches the service.
            printer.addImage(format.getAlign(), pixels);
        } catch (RemoteException e) {
            logger.error(e.getMessage(), e);
            // Every wrapper in this class throws this same pair, so the exception alone does not
            // tell a caller which printer call failed; the logged cause does.
            throw new PalException(-5, -52);
        }
    }

    /**
     * Adds an image to the print buffer with alignment 0.
     *
     * @param pixels
     * @throws PalException
     */
    public void addImage(byte[] pixels) throws PalException {
        // A fresh Format with alignment 0 is built on each call, so no alignment carries over from
        // an earlier call.
        Format format = new Format();
        format.setAlign(0);
        addImage(format, pixels);
    }

    /**
     * Maps a printer status code to a result code.
     */
    protected int parseToResultCode(int status) {
        // Starts at -52, so any status not listed below keeps it, including 242 (hardware error)
        // and the warning codes 224, 226 and 230.
        int value = -52;
        switch (status) {
            case 0:
                value = 0;
                break;
            // Out of paper (240), paper jam (238) and out of paper soon (244) all give -53, so a
            // caller cannot tell them apart by result code.
            case 240:
            case 238:
            case 244:
                value = -53;
                break;
            case 247:
                value = -55;
                break;
            // Low voltage (225) and low temperature (227) share -54, and the service-level
            // failures 99 and 100 share -50.
            case 225:
            case 227:
                value = -54;
                break;
            case 99:
            case 100:
                value = -50;
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * Sets Y spacing to 0 on the service once, then adds each image with alignment 0 in list
     * order; nothing here restores the earlier spacing. An empty list still changes the spacing,
     * and a null list throws NullPointerException.
     */
    public void addImages(List<byte[]> pixels) throws PalException {
        setYSpace(0);
        for (byte[] image : pixels) {
            addImage(image);
        }
    }

    /**
     * Returns the printer status.
     *
     * @return
     * @throws PalException
     */
    public int getStatus() throws PalException {
        // Catches any Exception here, not only RemoteException, so runtime failures from the
        // service also become PalException. The returned code can be passed to getErrorMessage or
        // parseToResultCode.
        try {
            return printer.getStatus();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new PalException(-5, -52);
        }
    }

    /**
     * The gray level is passed through unchanged, with no check against Constants.MAX_GRAY_SCALE.
     */
    public void setPrnGray(int gray) throws PalException {
        try {
            printer.setPrnGray(gray);
        } catch (RemoteException e) {
            logger.error(e.getMessage(), e);
            throw new PalException(-5, -52);
        }
    }

    public void addText(int eType, String value) throws PalException {
        try {
            printer.addText(eType, value);
        } catch (RemoteException e) {
            logger.error(e.getMessage(), e);
            throw new PalException(-5, -52);
        }
    }

    public void addBarCode(int align, int width, int height, String value) throws PalException {
        try {
            printer.addBarCode(align, width, height, value);
        } catch (RemoteException e) {
            logger.error(e.getMessage(), e);
            throw new PalException(-5, -52);
        }
    }

    public void addQrCode(int align, int width, int height, String value) throws PalException {
        try {
            printer.addQrCode(align, width, height, value);
        } catch (RemoteException e) {
            logger.error(e.getMessage(), e);
            throw new PalException(-5, -52);
        }
    }

    /**
     * Same as addImage(Format, byte[]), but takes the alignment directly instead of through a
     * Format.
     */
    public void addImage(int align, byte[] pixels) throws PalException {
        try {
            printer.addImage(align, pixels);
        } catch (RemoteException e) {
            logger.error(e.getMessage(), e);
            throw new PalException(-5, -52);
        }
    }

    public void feedLine(int value) throws PalException {
        try {
            printer.feedLine(value);
        } catch (RemoteException e) {
            logger.error(e.getMessage(), e);
            throw new PalException(-5, -52);
        }
    }

    public void feedPix(int value) throws PalException {
        try {
            printer.feedPix(value);
        } catch (RemoteException e) {
            logger.error(e.getMessage(), e);
            throw new PalException(-5, -52);
        }
    }

    public void addBmpImage(int align, int width, byte[] pixels) throws PalException {
        try {
            printer.addBmpImage(align, width, pixels);
        } catch (RemoteException e) {
            logger.error(e.getMessage(), e);
            throw new PalException(-5, -52);
        }
    }

    public void addBmpPath(int align, int width, String value) throws PalException {
        try {
            printer.addBmpPath(align, width, value);
        } catch (RemoteException e) {
            logger.error(e.getMessage(), e);
            throw new PalException(-5, -52);
        }
    }

    /**
     * Only a failure to launch printing raises PalException here; the outcome of the print job
     * itself arrives through the listener.
     */
    public void start(OnPrintListener listener) throws PalException {
        try {
            printer.startPrint(listener);
        } catch (RemoteException e) {
            logger.error(e.getMessage(), e);
            throw new PalException(-5, -52);
        }
    }

    /**
     * The font, scale and spacing setters below forward their value unchanged and add no range
     * checks of their own.
     */
    public void setAscSize(int value) throws PalException {
        try {
            printer.setAscSize(value);
        } catch (RemoteException e) {
            logger.error(e.getMessage(), e);
            throw new PalException(-5, -52);
        }
    }

    public void setAscScale(int value) throws PalException {
        try {
            printer.setAscScale(value);
        } catch (RemoteException e) {
            logger.error(e.getMessage(), e);
            throw new PalException(-5, -52);
        }
    }

    public void setHzSize(int value) throws PalException {
        try {
            printer.setHzSize(value);
        } catch (RemoteException e) {
            logger.error(e.getMessage(), e);
            throw new PalException(-5, -52);
        }
    }

    public void setHzScale(int value) throws PalException {
        try {
            printer.setHzScale(value);
        } catch (RemoteException e) {
            logger.error(e.getMessage(), e);
            throw new PalException(-5, -52);
        }
    }

    public void setXSpace(int value) throws PalException {
        try {
            printer.setXSpace(value);
        } catch (RemoteException e) {
            logger.error(e.getMessage(), e);
            throw new PalException(-5, -52);
        }
    }

    public void setYSpace(int value) throws PalException {
        try {
            printer.setYSpace(value);
        } catch (RemoteException e) {
            logger.error(e.getMessage(), e);
            throw new PalException(-5, -52);
        }
    }
}
