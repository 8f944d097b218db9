/*
 * Connects a card terminal's remote SDK service to the payment core's PaymentApi, InstallerApi,
 * PrinterApi, SettingsApi and NetworkApi contracts. The constructor binds the SDK service, and on
 * connection a static DeviceService, the pinpad and an InstallationHelper are built. A payment
 * begins with setCallback and then process or readCardInfo, which arm the magnetic, contact and
 * contactless readers. A chip or a tap then starts the EMV kernel, whose events arrive on
 * onEmvEventHandler and are answered with TLV strings through EMV.responseEvent. Per-transaction
 * flags, the TLV cache and PIN results live in fields that resetControlVars clears, and
 * stopProcess raises isStoppingProcess, which the callbacks check before going on.
 */
package br.com.calnolio.selvetix.ingenico.emvlib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.IBinder;
import android.os.RemoteException;

import br.com.calnolio.payment.domain.FeatureToggle;
import br.com.calnolio.payment.domain.analytics.AnalyticsTimesEvent;
import br.com.calnolio.payment.domain.constants.Constants;
import br.com.calnolio.payment.domain.datamodel.Aid;
import br.com.calnolio.payment.domain.datamodel.ApnInfo;
import br.com.calnolio.payment.domain.datamodel.CandidateAppInfo;
import br.com.calnolio.payment.domain.datamodel.Capk;
import br.com.calnolio.payment.domain.datamodel.CardInfo;
import br.com.calnolio.payment.domain.datamodel.CardInfo.CaptureModeEnum;
import br.com.calnolio.payment.domain.datamodel.DeviceInfo;
import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult;
import br.com.calnolio.payment.domain.datamodel.PinCryptInfo;
import br.com.calnolio.payment.domain.datamodel.PinLayoutConfig;
import br.com.calnolio.payment.domain.datamodel.PrinterBuffer;
import br.com.calnolio.payment.domain.datamodel.Result;
import br.com.calnolio.payment.domain.datamodel.TerminalInfo;
import br.com.calnolio.payment.domain.enums.AuthMethodEnum;
import br.com.calnolio.payment.domain.enums.TransTypeEnum;
import br.com.calnolio.payment.domain.exception.PalException;
import br.com.calnolio.payment.domain.exception.PalPedException;
import br.com.calnolio.payment.domain.interfaces.CustomizedTextInterface;
import br.com.calnolio.payment.domain.interfaces.DetectCardListener;
import br.com.calnolio.payment.domain.interfaces.InternalFlow;
import br.com.calnolio.payment.domain.interfaces.PaymentApi;
import br.com.calnolio.payment.domain.interfaces.PrintCallback;
import br.com.calnolio.payment.domain.interfaces.ReadCardInfoListener;
import br.com.calnolio.payment.domain.interfaces.RemoveCardListener;
import br.com.calnolio.payment.domain.interfaces.device.InstallerApi;
import br.com.calnolio.payment.domain.interfaces.device.NetworkApi;
import br.com.calnolio.payment.domain.interfaces.device.PrinterApi;
import br.com.calnolio.payment.domain.interfaces.device.SettingsApi;
import br.com.calnolio.payment.domain.network.NetworkAdapter;
import br.com.calnolio.payment.domain.utils.KtUtils;
import br.com.calnolio.payment.domain.utils.Utils;
import br.com.calnolio.selvetix.ingenico.emvlib.api.DeviceService;
import br.com.calnolio.selvetix.ingenico.emvlib.api.EMV;
import br.com.calnolio.selvetix.ingenico.emvlib.api.PinSkin;
import br.com.calnolio.selvetix.ingenico.emvlib.api.Pinpad;
import br.com.calnolio.selvetix.ingenico.emvlib.api.Printer;
import br.com.calnolio.selvetix.ingenico.emvlib.facade.InsertListenerFacade;
import br.com.calnolio.selvetix.ingenico.emvlib.facade.PassListenerFacade;
import br.com.calnolio.selvetix.ingenico.emvlib.facade.SwipeListenerFacade;
import br.com.calnolio.selvetix.ingenico.emvlib.handlers.CardRemovalHandler;
import br.com.calnolio.selvetix.ingenico.emvlib.util.EmvParameter;
import br.com.calnolio.selvetix.ingenico.emvlib.util.IngenicoUtils;
import br.com.calnolio.selvetix.ingenico.emvlib.util.MagReader;
import br.com.calnolio.selvetix.ingenico.emvlib.util.PinListenerCallback;
import br.com.calnolio.selvetix.ingenico.emvlib.util.TLV;
import br.com.calnolio.selvetix.ingenico.emvlib.util.TLVList;
import br.com.calnolio.selvetix.ingenico.emvlib.util.brand.AmexParameter;
import br.com.calnolio.selvetix.ingenico.emvlib.util.brand.MasterParameter;
import br.com.calnolio.selvetix.ingenico.emvlib.util.brand.VisaParameter;

import com.usdk.apiservice.aidl.UDeviceService;
import com.usdk.apiservice.aidl.data.ApduResponse;
import com.usdk.apiservice.aidl.data.BytesValue;
import com.usdk.apiservice.aidl.data.IntValue;
import com.usdk.apiservice.aidl.emv.CAPublicKey;
import com.usdk.apiservice.aidl.emv.CVMMethod;
import com.usdk.apiservice.aidl.emv.CandidateAID;
import com.usdk.apiservice.aidl.emv.CardRecord;
import com.usdk.apiservice.aidl.emv.EMVEventHandler;
import com.usdk.apiservice.aidl.emv.FinalData;
import com.usdk.apiservice.aidl.emv.OfflinePinVerifyResult;
import com.usdk.apiservice.aidl.emv.TransData;
import com.usdk.apiservice.aidl.icreader.OnInsertListener;
import com.usdk.apiservice.aidl.magreader.OnSwipeListener;
import com.usdk.apiservice.aidl.pinpad.OfflinePinVerify;
import com.usdk.apiservice.aidl.pinpad.OnPinEntryListener;
import com.usdk.apiservice.aidl.pinpad.PinPublicKey;
import com.usdk.apiservice.aidl.pinpad.PinVerifyResult;
import com.usdk.apiservice.aidl.printer.OnPrintListener;
import com.usdk.apiservice.aidl.rfreader.OnPassListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static br.com.calnolio.selvetix.ingenico.emvlib.util.Constants.ICC_CARD;
import static br.com.calnolio.selvetix.ingenico.emvlib.util.Constants.MAX_GRAY_SCALE;
import static br.com.calnolio.selvetix.ingenico.emvlib.util.Constants.MAX_PRINTER_WIDTH;
import static br.com.calnolio.selvetix.ingenico.emvlib.util.Constants.RF_CARD;
import static br.com.calnolio.selvetix.ingenico.emvlib.util.Constants.ResponseCodeEmv.EMV_SWITCH_INTERFACE_ERROR_1;
import static br.com.calnolio.selvetix.ingenico.emvlib.util.Constants.ResponseCodeEmv.EMV_SWITCH_INTERFACE_ERROR_2;
import static br.com.calnolio.selvetix.ingenico.emvlib.util.Constants.ResponseCodeEmv.EMV_SWITCH_INTERFACE_ERROR_3;
import static br.com.calnolio.selvetix.ingenico.emvlib.util.Constants.ResponseCodeEmv.EMV_SWITCH_INTERFACE_ERROR_4;
import static br.com.calnolio.selvetix.ingenico.emvlib.util.Constants.ResponseCodeEmv.EMV_SWITCH_INTERFACE_ERROR_5;

public class IngenicoEmv implements PaymentApi, InstallerApi, PrinterApi, SettingsApi, NetworkApi {

    /**
     * Entry mode codes stored in accountEntryMode by onCardChecked and handleSwipeCard.
     * handleEndProcessWithError reads them to decide whether a result is reported at all.
     */
    public static final String ACCOUNT_SERVICE_ENTRY_MODE_CONTACT = "05";
    public static final String ACCOUNT_ENTRY_MODE_CONTACTLESS = "07";
    public static final String ACCOUNT_ENTRY_MODE_MAGCARD = "02";
    /**
     * Result codes from the EMV kernel. handleEndProcessWithError maps EMV_DENIED_BY_CARD to -7
     * and handles EMV_ERROR_NO_AID together with 60930.
     */
    public static final int EMV_DENIED_BY_CARD = -201326364;
    public static final int EMV_ERROR_CARD_REMOVED = -236584959;
    public static final int EMV_ERROR_NO_AID = -257499135;
    private static Logger logger = LoggerFactory.getLogger(IngenicoEmv.class.getSimpleName());
    /**
     * Static, so one service handle is shared by every instance and exposed through
     * getDeviceService. It is set in onServiceConnected and set to null on disconnect.
     */
    private static DeviceService deviceService;
    /**
     * Fair lock shared by onVerifyOfflinePin and isCardInserted, so a card-presence query waits
     * for a running offline PIN verification to finish, and the reverse.
     */
    private Lock pinVerificationLock = new ReentrantLock(true);
    /**
     * When true, onInitEMV registers only the AIDs whose application type matches the current
     * transaction type.
     */
    private boolean hasAidFilterFeatureEnabled = true;
    /**
     * Reader switches read by startCardRead, cancelCardRead, startEMVProcess and the stop methods.
     * They all start true, and no method of this class assigns them.
     */
    private boolean isMagCardSupported = true;
    private boolean isSupportPICCard = true;
    NetworkApi networkApi;
    PinLayoutConfig pinLayoutConfig;
    private ReadCardInfoListener readCardInfoListener;
    private List<Aid> aidList;
    private List<Capk> capkList;
    private TerminalInfo terminalInfo;
    private Context context;
    private PaymentApi.EmvCallback coreEmvCallback;
    /**
     * Set in onFinalSelect and passed to PIN entry. When true, getExpectedPinLen adds 0 to the
     * allowed PIN lengths, so an empty PIN is accepted.
     */
    private boolean bypassByRid = false;
    private boolean isSupportICCard = true;
    /**
     * Raised by stopProcess and cleared by resetControlVars. Kernel, core and pinpad callbacks
     * return early while it is set.
     */
    private boolean isStoppingProcess = false;
    private Pinpad pinpad;
    /**
     * Track 1 to 3 strings of the last swipe, at indexes 0 to 2.
     */
    private String[] tracks = new String[3];
    private InternalFlow.RemoveCardListener removeCard;
    /**
     * Gate for a wait on another thread. handleOnlineProcess and getPinDukptEncryption each
     * install a fresh one and block on it, and clearProcessState opens the current one so that a
     * stop releases the waiter.
     */
    private ConditionVariable conditionVariable = new ConditionVariable();
    /**
     * Last kernel flow type, taken from onReadRecord, onOnlineProcess or onEndProcess.
     * adjustDiscoverTVR compares it with 0x52.
     */
    private byte flow;
    /**
     * Becomes true on the first onWaitCard with option 3, so the on-device CVM path runs once per
     * transaction. The kernel-4 packer in onFinalSelect passes it to setTryAgain.
     */
    private boolean isCdCvmProcess = false;
    /**
     * PIN results, filled by PIN_CALLBACK_LISTENER_DEFAULT or by handleOnlineProcess, then sent to
     * onlineProc inside a PinCryptInfo.
     */
    private String encryptedPin;
    private String currentKsn;
    private boolean isOnlinePin;
    /**
     * Tag-to-hex-value cache used by getTLVByEmvTag. handleOnlineProcess merges the kernel's TLV
     * data into it, and resetControlVars clears it.
     */
    private Map<String, String> tlvCache = new HashMap<>();
    /**
     * Outcome of the online exchange. It is kept so that handleEndProcessWithSuccessFlow can
     * report it when the kernel later ends with ACType 0.
     */
    private boolean isFailedTransaction = false;
    private boolean isDeniedTransaction = false;
    private String resultCodeFailed = "";
    /**
     * isEmvProcess is set by startEMVProcess for any chip or tap, and isPiccEmvProcess only for
     * taps. stopEMVProcess does nothing while both are false.
     */
    private boolean isEmvProcess;
    private boolean isPiccEmvProcess;
    /**
     * Set by cancelCardRead. When the kernel then ends with 60935, handleEndProcessWithError
     * reports -43/-4.
     */
    private boolean isCancelCardReading;
    private AuthMethodEnum currentAuthMethod = AuthMethodEnum.NONE;
    /**
     * Set by the reader callbacks and by flowTypeToCaptureMode, which can return null.
     * handleRemoveCardIfNeeded prompts for card removal only when this is ICC.
     */
    private CaptureModeEnum captureMode = CaptureModeEnum.UNKNOWN;
    private InstallationHelper installationHelper;

    /**
     * Non-null only between detectCard and the next process or readCardInfo. cancelCardRead uses
     * it to choose which way to stop the readers.
     */
    private DetectCardListener detectCardListener;

    private String accountEntryMode;
    /**
     * Created in setCallback. onCardChecked, onEndProcess and every onResult overload use it, so
     * setCallback must run before a card is read.
     */
    private CardRemovalHandler removeHandler;
    /**
     * True from a successful bind until finish. It stays true across a service disconnect.
     */
    private boolean isServiceBound;
    /**
     * Default PIN outcome sink for kernel-driven PIN entry. Code 0 stores the auth method, KSN and
     * encrypted PIN for handleOnlineProcess to send. Any other code is reported with error as the
     * category and code as the result code. For example, a PinListener cancel, which passes (-1,
     * -12), reaches the core as category -12 and result -1.
     */
    private PinListenerCallback PIN_CALLBACK_LISTENER_DEFAULT = new PinListenerCallback() {
        @Override
        public void onResult(int code, int error, PinCryptInfo pinCryptInfo) {
            if (code == 0) {
                currentAuthMethod = pinCryptInfo.getAuthMethodEnum();
                currentKsn = pinCryptInfo.getKsn();
                encryptedPin = pinCryptInfo.getEncryptedPin();
            } else {
                IngenicoEmv.this.onResult(error, code);
            }
        }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            logger.debug("SDK service disconnected.");
            // Only the shared handle is cleared. isServiceBound stays true, so finish still
            // unbinds.
            deviceService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            logger.trace("onServiceConnected(name = {}, service = {})", name,
                    service);
            // Builds the DeviceService from the binder, registers it and enables SDK debug
            // logging. The pinpad and the installer need deviceService, so they are set up only
            // after that. Any failure is logged and, when a callback exists, reported as -109/-9.
            try {
                deviceService = new DeviceService(UDeviceService.Stub.asInterface(service));
                deviceService.register();
                deviceService.debugLog(true, true);

                setupPinPad();

                installationHelper = new InstallationHelper(deviceService);

                logger.debug("SDK deviceService initiated version:" + deviceService.getVersion() + ".");

                linkToDeath(service);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                // The service can connect before setCallback, with no one to report to yet.
                if (coreEmvCallback != null) {
                    onResult(-109, -9);
                }
            }
        }

        // When the SDK process dies, the service is bound again. A successful rebind runs
        // onServiceConnected once more, which rebuilds deviceService, the pinpad and the
        // installer.
        private void linkToDeath(IBinder service) throws RemoteException {
            service.linkToDeath(new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    logger.debug("SDK service is dead. Reconnecting...");

                    bindSdkDeviceService();
                }
            }, 0);
        }
    };

    /**
     * Kernel event sink passed to EMV.startProcess. Handlers answer the kernel through
     * EMV.responseEvent with TLV strings and report failures to the core through onResult.
     */
    private EMVEventHandler onEmvEventHandler = new EMVEventHandler.Stub() {

        @Override
        public void onInitEMV() throws RemoteException {
            logger.debug("----- onInitEMV -----");

            try {
                // The call with no AID runs first. The loops below then register the configured
                // AIDs one by one, so the kernel's table reflects the current aidList.
                EMV.getInstance().manageAID(3, null, true);

                if (Utils.isNotEmpty(aidList)) {
                    if (hasAidFilterFeatureEnabled) {
                        logger.debug("Total number of AID: " + aidList.size());
                        int qtdeAidLoaded = 0;
                        // A null transaction type loads every AID. Otherwise only AIDs whose
                        // application type equals the type's appType are loaded. For example, with
                        // three AIDs of which one matches, one AID is registered and the log shows
                        // 1.
                        TransTypeEnum currentTransType = coreEmvCallback.getCurrentTransactionType();
                        for (Aid aid : aidList) {
                            if (currentTransType == null || currentTransType.appType.equals(aid.getApplicationType())) {

                                // AIDs containing either of the two prefixes go through
                                // manageAIDEx with an extra argument of 6 or 2, and all others go
                                // through manageAID. Matching is by substring on the upper-cased
                                // AID, so the prefix may occur anywhere in it.
                                if (aid.getAid().toUpperCase().contains("A000000494")) {
                                    EMV.getInstance().manageAIDEx(1, aid.getAid(), true, 6);
                                } else if (aid.getAid().toUpperCase().contains("A000000537")) {
                                    EMV.getInstance().manageAIDEx(1, aid.getAid(), true, 2);
                                } else {
                                    EMV.getInstance().manageAID(1, aid.getAid(), true);
                                }

                                qtdeAidLoaded++;
                            }
                        }
                        logger.debug("Number of AID loaded: " + qtdeAidLoaded);
                    } else {
                        for (Aid aid : aidList) {
                            if (aid.getAid().toUpperCase().contains("A000000494")) {
                                EMV.getInstance().manageAIDEx(1, aid.getAid(), true, 6);
                            } else if (aid.getAid().toUpperCase().contains("A000000537")) {
                                EMV.getInstance().manageAIDEx(1, aid.getAid(), true, 2);
                            } else {
                                EMV.getInstance().manageAID(1, aid.getAid(), true);
                            }

                        }
                    }
                }
            } catch (PalException e) {
                logger.error(e.getMessage(), e);
                // A kernel failure while loading AIDs is reported as -37/-3, and AIDs registered
                // before the failure stay loaded.
                onResult(-37, -3);
            }
        }

        @Override
        public void onWaitCard(int options) throws RemoteException {
            logger.trace("onWaitCard(flag = {})", options);

            // Option 3 runs the on-device CVM path, once per transaction. Option 1 beeps, re-arms
            // the contactless reader, stops the kernel and reports -44/-4. Any other option only
            // logs.
            if (options == 3) {
                if (!isCdCvmProcess) {
                    handleOnDeviceCvm();
                }
                isCdCvmProcess = true;
            } else if (options == 1) {
                deviceService.getBeeper().startBeep(1000);
                readSecondTap();
                try {
                    stopEMVProcess();
                } catch (PalException e) {
                    e.printStackTrace();
                }
                onResult(-44, -4);
            }

            logger.trace("onWaitCard");
        }

        @Override
        public void onCardChecked(int cardType) throws RemoteException {
            logger.trace("onCardChecked(cardType = {})", cardType);

            // A card has been found on one interface, so the contactless search is stopped before
            // the kernel goes on.
            stopPiccReading();

            try {
                if (readCardInfoListener != null) {
                    readCardInfoListener.onCardReading();
                    // Removal detection starts only for card type 1. With readCardInfo it goes to that
                    // listener; otherwise it goes to removeCard, either as detection or as a plain
                    // callback registration depending on the feature toggle.
                    if (cardType == ICC_CARD) {
                        executorCardRemoval(readCardInfoListener);
                    }
                } else {
                    // In a payment the core is told that a card arrived. true is passed here for a
                    // chip or a tap, and handleSwipeCard passes false.
                    coreEmvCallback.cardInsertedOrSwiped(true);

                    if (cardType == ICC_CARD) {
                        if (FeatureToggle.INSTANCE.isCardRemovalDetectionEnabled()) {
                            executorCardRemoval(removeCard);
                        } else {
                            removeHandler.callback(removeCard);
                        }
                    }
                }


                // An empty or null CAPK list reports -36/-3 and stops the kernel, but this handler
                // still goes on to set the entry mode.
                validateCapkList();

                // Card types 1 and 2 set the entry modes "05" and "07". Any other type leaves
                // accountEntryMode unchanged.
                switch (cardType) {
                    case ICC_CARD:
                        accountEntryMode = ACCOUNT_SERVICE_ENTRY_MODE_CONTACT;
                        break;
                    case RF_CARD:
                        accountEntryMode = ACCOUNT_ENTRY_MODE_CONTACTLESS;
                        break;
                }

            } catch (PalException e) {
                logger.error(e.getMessage(), e);
                handlePalException(e);
            } catch (Exception ex) {
                logger.error(ex.getMessage(), ex);
                handleUnknownError();
            }
        }

        @Override
        public void onAppSelect(boolean reTry, List<CandidateAID> candidates) throws RemoteException {
            logger.trace("onAppSelect(reselect = {}, aids = {})", reTry, candidates);

            try {
                handleAppSelect(candidates);
            } catch (PalException e) {
                logger.error(e.getMessage(), e);
                handlePalException(e);
            }
        }

        @Override
        public void onFinalSelect(FinalData finalData) throws RemoteException {

            // The amount is asked from the core before the stop check, so the core is prompted
            // even for a stopped payment.
            byte kernelId = finalData.getKernelID();
            final int transactionAmount = coreEmvCallback.inputAmount();

            if (isStoppingProcess) return;


            logger.debug("----- onFinalSelect -----");
            logger.debug("KernelID:" + kernelId);

            String strData = Utils.bytesToHex(finalData.getAID());
            logger.debug("AID:" + strData);
            Aid selectedAid = null;
            // Picks the first configured AID whose hex string occurs inside the selected AID. A
            // shorter configured AID listed earlier therefore wins over a longer one listed later.
            for (Aid aid : aidList) {
                if (strData.contains(aid.getAid())) {
                    selectedAid = aid;
                    break;
                }

            }
            try {
                // Tag 9C is set to 00 on the selected kernel. A failure here is only printed, and
                // the handler goes on.
                EMV.getInstance().setTLV(kernelId, "9C", "00");
            } catch (PalException e) {
                e.printStackTrace();
            }
            logger.debug("AID Found:" + selectedAid.getAppName());


            try {
                // True only in an EMV process whose AID starts with none of the four listed
                // prefixes. The value later reaches inputOnlinePin or inputOfflinePin as the
                // bypass flag.
                bypassByRid = isEmvProcess &&
                        !selectedAid.getAid().startsWith("A0000004945010") &&
                        !selectedAid.getAid().startsWith("A0000004945020") &&
                        !selectedAid.getAid().startsWith("A0000004945050") &&
                        !selectedAid.getAid().startsWith("A0000004945030");

                logger.debug("Initting EMV Parameter:");
                // A failure here is reported and ends the handler without answering the kernel.
                initEmvParameters(kernelId, selectedAid);
                logger.debug("Initting EMV Parameter Done");
            } catch (PalException e) {
                handlePalException(e);
                return;
            }


            EmvParameter packer = null;

            // For a tap, kernel-specific limits are pushed with setTLVList before the common
            // answer below. Kernel 0 adds nothing, and an unknown kernel throws RemoteException
            // out of the callback.
            if (isPiccEmvProcess) {

                final Aid fSelectedAid = selectedAid;

                switch (kernelId) {
                    case 0:
                        break;
                    case 6:
                        packer = new EmvParameter() {
                            @Override
                            public String pack() {
                                TLVList tlvList = new TLVList();
                                tlvList.addTLV("9F33", Utils.hexStringToByteArray("E048C8"));
                                tlvList.addTLV("9F11", new byte[]{0x01});
                                tlvList.addTLV("9F09", new byte[]{0x00, 0x02});
                                tlvList.addTLV("9F40", Utils.hexStringToByteArray("D8E00000"));
                                // The contactless limits are stored on the AID as decimal strings.
                                // A non-numeric value throws NumberFormatException from pack().
                                tlvList.addTLV("DF8124", IngenicoUtils.toBCDAmountBytes(Long.parseLong(fSelectedAid.getCltsTransactionLimit())));
                                tlvList.addTLV("DF8126", IngenicoUtils.toBCDAmountBytes(Long.parseLong(fSelectedAid.getCltsCvmLimit())));
                                tlvList.addTLV("DF8123", IngenicoUtils.toBCDAmountBytes(Long.parseLong(fSelectedAid.getCltsFloorLimit())));
                                tlvList.addTLV("9F66", Utils.hexStringToByteArray("34804000"));
                                tlvList.addTLV("9F6D", Utils.hexStringToByteArray("0001"));
                                tlvList.addTLV("9F7E", Utils.hexStringToByteArray("03"));
                                tlvList.addTLV("DF06", IngenicoUtils.getRcp(true, true, true, true, true, true));

                                return tlvList.toString();
                            }
                        };
                        break;
                    case 2:
                        MasterParameter masterParameter = new MasterParameter();
                        packer = masterParameter;
                        masterParameter.setRfCvmLimit(Long.parseLong(selectedAid.getCltsCvmLimit()));
                        masterParameter.setRfFloorLimit(Long.parseLong(selectedAid.getCltsFloorLimit()));
                        masterParameter.setRfTransactionLimit(Long.parseLong(selectedAid.getCltsTransactionLimit()));
                        masterParameter.setRfTransactionLimitCdv(Long.parseLong(selectedAid.getCltsTransactionLimit()));
                        masterParameter.setTransactionCurrencyExponent(Byte.parseByte(selectedAid.getTerminalCurrencyExponent()));

                        byte[] ctlsCapabilities = Utils.hexStringToByteArray(selectedAid.getCtlsTerminalCapabilites());
                        // When the amount does not exceed the contactless CVM limit, the second
                        // byte of the configured capabilities is replaced with 0x08. For example,
                        // amount 5000 with limit 10000 changes it, and amount 15000 keeps the
                        // configured byte.
                        if (transactionAmount <= Long.parseLong(selectedAid.getCltsCvmLimit())) {
                            ctlsCapabilities[1] = (byte) 0x08;
                        }
                        masterParameter.setTerminalCapabilities(ctlsCapabilities);

                        break;
                    case 3:
                        VisaParameter visaParameter = new VisaParameter();
                        packer = visaParameter;
                        visaParameter.setTransactionProperties(Utils.hexStringToByteArray("36E04000"));
                        visaParameter.setRfCvmLimit(Long.parseLong(selectedAid.getCltsCvmLimit()));
                        visaParameter.setRfFloorLimit(Long.parseLong(selectedAid.getCltsFloorLimit()));
                        visaParameter.setRfTransactionLimit(Long.parseLong(selectedAid.getCltsTransactionLimit()));
                        visaParameter.setRcp(IngenicoUtils.getRcp(true, true, true, true, true, true));
                        break;
                    case 4:
                        AmexParameter amexParameter = new AmexParameter();
                        packer = amexParameter;
                        amexParameter.setRfTransactionLimit(Long.parseLong(selectedAid.getCltsTransactionLimit()));
                        amexParameter.setRfCvmLimit(Long.parseLong(selectedAid.getCltsCvmLimit()));
                        amexParameter.setRfFloorLimit(Long.parseLong(selectedAid.getCltsFloorLimit()));
                        logger.debug("isCdCvmProcess " + isCdCvmProcess);
                        amexParameter.setTryAgain(isCdCvmProcess);
                        // Both reader capability values come from terminalInfo, so setTerminalInfo
                        // must have been called. The first is a hex string parsed in base 16, for
                        // example "D8" gives 216.
                        amexParameter.setRfReaderCapabilities(Integer.parseInt(terminalInfo.getCtlsParametersExpressPay()
                                .getContactlessReaderCapabilities(), 16));
                        amexParameter.setEnhancedRfReaderCapabilities(Utils.hexStringToByteArray(terminalInfo.getCtlsParametersExpressPay()
                                .getEnhancedContactlessReaderCapabilities()));
                        break;
                    default:
                        throw new RemoteException("unknown kernel");
                }

                if (packer != null) {
                    try {
                        logger.debug("Starting to configure TLV - Contactless");
                        EMV.getInstance().setTLVList(kernelId, packer.pack());
                    } catch (PalException e) {
                        e.printStackTrace();
                    }
                }
            }

            logger.debug("Starting to configure TLV");
            // Common answer to final select: amount, zero other amount, local date and time, a
            // fixed sequence counter, the AID, the terminal type and the kernel 2 extras. It is
            // sent only while isEmvProcess is set. Otherwise the list is built and dropped.
            TLVList listTlv = new TLVList();
            listTlv.addTLV("9F02", IngenicoUtils.toBCDAmountBytes(transactionAmount)); //Amount
            listTlv.addTLV("9F03", IngenicoUtils.toBCDAmountBytes(0)); //Amount other
            listTlv.addTLV("9A", Utils.hexStringToByteArray(getDate(new Date(), "yyMMdd")));  //Transaction date YYMMDD 9A
            listTlv.addTLV("9F21", Utils.hexStringToByteArray(getDate(new Date(), "HHmmss")));  //Transaction time HHMMSS 9F21
            listTlv.addTLV("9F41", Utils.hexStringToByteArray("000001"));  //Transaction Sequency Counter
            listTlv.addTLV("DF918104", new byte[]{(byte) 0x00});  //Skip PIN input
            listTlv.addTLV("DF918105", new byte[]{(byte) 0x00});  //Skip Manual Capk input
            listTlv.addTLV("9F06", Utils.hexStringToByteArray(selectedAid.getAid())); //AID
            listTlv.addTLV("9F35", Utils.hexStringToByteArray(selectedAid.getTerminalType()));  //Terminal type 22, 24, 21
            if (kernelId == 2) {
                listTlv.addTLV("DF91820C", new byte[]{(byte) 0x01});//Enable contactless kernel
                listTlv.addTLV("DF811B", new byte[]{(byte) 0x30});// Disabling the maximum AID length validation
            }
            listTlv.addTLV("DF918102", new byte[]{(byte) 0x00}); //Enable Matching AID TEST
            listTlv.addTLV("DF91815C", Constants.FORCE_ONLINE_ALL_WITHOUT_TVR);
            try {
                if (isEmvProcess) {
                    logger.debug("Setting TLV");
                    EMV.getInstance().responseEvent(listTlv.toString());
                }
            } catch (PalException e) {
                logger.error(e.getMessage(), e);
            }

        }


        @Override
        public void onReadRecord(CardRecord cardRecord) throws RemoteException {
            logger.trace("onReadRecord(cardRecord = {})", cardRecord);

            // flow and captureMode are updated before handleReadRecord, so adjustDiscoverTVR and
            // any result report use this card's flow type.
            flow = cardRecord.getFlowType();
            captureMode = flowTypeToCaptureMode(cardRecord.getFlowType());

            try {
                handleReadRecord(cardRecord);
            } catch (PalException e) {
                handlePalException(e);
            } catch (Exception e) {
                handleUnknownError();
            }
        }

        @Override
        public void onCardHolderVerify(CVMMethod cvmMethod) throws RemoteException {
            logger.trace("onCardHolderVerify(cvmMethod = {})", cvmMethod);

            logger.debug("CVM:" + cvmMethod.getCVM());
            logger.debug("PINTimes:" + cvmMethod.getPINTimes());

            try {
                // CVM 2 starts online PIN entry with the PAN from tag 5A. CVM 1 starts offline PIN
                // entry with the remaining tries. CVMs 5 and 6 take the on-device path. Other
                // values get no action here. Results of both PIN paths reach
                // PIN_CALLBACK_LISTENER_DEFAULT.
                switch (cvmMethod.getCVM()) {
                    case 2:
                        inputOnlinePin(bypassByRid, new PinListener(PIN_CALLBACK_LISTENER_DEFAULT), getTLVByEmvTag("5A"));
                        break;
                    case 1:
                        inputOfflinePin(bypassByRid, cvmMethod.getPINTimes());
                        break;
                    case 5:
                    case 6:
                        handleOnDeviceCvm();
                        break;
                    default:
                        break;
                }
            } catch (PalException e) {
                handlePalException(e);
            } catch (Exception e) {
                // Any exception other than PalException is reported with result -1 and no
                // category.
                logger.error(e.getMessage(), e);
                onResult(-1);
            }
        }

        @Override
        public void onOnlineProcess(TransData transData) throws RemoteException {
            logger.trace("onOnlineProcess(transData = {})", transData);

            logger.debug("ACType:" + transData.getACType());
            logger.debug("CVM:" + transData.getCVM());
            logger.debug("FlowType:" + transData.getFlowType());

            flow = transData.getFlowType();
            captureMode = flowTypeToCaptureMode(transData.getFlowType());

            try {
                handleOnlineProcess(transData);
            } catch (PalException e) {
                handlePalException(e);
            } catch (Exception e) {
                handleUnknownError();
            }
        }

        @Override
        public void onEndProcess(int result, TransData transData) {
            logger.trace("onEndProcess(resultCode = {}, transData = {})", result,
                    transData);

            logger.debug("ACType:" + transData.getACType());
            logger.debug("FlowType:" + transData.getFlowType());
            logger.debug("CVM:" + transData.getCVM());

            logger.debug("Stoping detectCardRemoval...");
            // Removal detection started in onCardChecked is stopped first, whatever the result.
            removeHandler.stopDetectCardRemoval();

            flow = transData.getFlowType();

            // Result 0 either returns the card data to readCardInfo's listener or maps the ACType.
            // Any other result goes through the error table.
            if (result == 0) {
                captureMode = flowTypeToCaptureMode(transData.getFlowType());

                if (readCardInfoListener != null) {
                    // In read-card mode, PAN and expiry are taken from the final TransData here
                    // rather than from tags.
                    String pan = Utils.bytesToHex(transData.getPAN());
                    String expiryDate = Utils.bytesToHex(transData.getExpiry());

                    readCardInfoCallback(Utils.removePaddingFromPan(pan), expiryDate);
                } else {
                    handleEndProcessWithSuccessFlow(transData);
                }

            } else {
                handleEndProcessWithError(result);
            }
        }

        @Override
        public void onVerifyOfflinePin(int modulus, byte[] pinBuffer, CAPublicKey caPublicKey,
                                       OfflinePinVerifyResult offlinePinVerifyResult) throws RemoteException {
            logger.trace("onVerifyOfflinePin(flag = {}, random = {}, caPublicKey = {})",
                    modulus, pinBuffer, caPublicKey);

            try {
                logger.debug("onVerifyOfflinePin - Waiting to get lock");
                // Blocks until isCardInserted releases the shared lock. The time events bracket
                // the verification for analytics. Any exception sets result 1 on the kernel's
                // result object, and the lock is always released.
                pinVerificationLock.lock();
                logger.debug("onVerifyOfflinePin - locked");
                coreEmvCallback.onTimeEvent("OFFLINE_PIN", AnalyticsTimesEvent.Type.BEGIN, System.currentTimeMillis());
                handleVerifyOfflinePin(modulus, pinBuffer, caPublicKey, offlinePinVerifyResult);
            } catch (Exception ex) {
                logger.error("Error verifying offlinepin", ex);
                offlinePinVerifyResult.setResult(1);
            } finally {
                logger.debug("onVerifyOfflinePin - unlocked");
                coreEmvCallback.onTimeEvent("OFFLINE_PIN", AnalyticsTimesEvent.Type.END, System.currentTimeMillis());

                pinVerificationLock.unlock();
            }
        }

        @Override
        public void onObtainData(int tag, byte[] value) throws RemoteException {
            logger.trace("onObtainData(command = {}, data = {})", tag, Utils.bytesToHex(value));
        }

        @Override
        public void onSendOut(int tag, byte[] value) throws RemoteException {


            logger.trace("onSendOut(command = {}, data = {})", tag, Utils.bytesToHex(value));

            // Only command 0xA4 gets a beep. Every other outgoing command is just logged.
            if (tag == 0xA4) {
                deviceService.getBeeper().startBeep(500);
            }
        }
    };

    /**
     * Package-private. Binding starts at once and a failed bind throws, so construction fails.
     * deviceService stays null until onServiceConnected runs.
     */
    IngenicoEmv(Context context) {
        this.context = context;
        bindSdkDeviceService();
    }

    private void bindSdkDeviceService() {
        Intent intent = new Intent();
        intent.setAction("com.usdk.apiservice");
        intent.setPackage("com.usdk.apiservice");

        logger.debug("binding sdk device service...");

        // BIND_AUTO_CREATE starts the SDK service if it is not running. The result only says
        // whether binding began, not that the service is connected.
        boolean isBindSuccess = context.bindService(intent, serviceConnection,
                Context.BIND_AUTO_CREATE);

        if (!isBindSuccess) {
            logger.debug("SDK service binding failed.");

            throw new RuntimeException("-109 - Error instantiating IngenicoEmv");
        } else {
            isServiceBound = true;
            logger.debug("SDK service binding successfully.");
        }
    }

    @Override
    public String getCurrentKSN() {
        logger.trace("getCurrentKSN()");

        // The pinpad is opened just for this read and closed in finally. The result is null when
        // the pinpad was never set up or the read fails.
        String currentKsn = null;

        try {
            if (pinpad != null) {
                pinpad.open();

                try {
                    byte[] ksnBytes = pinpad.getCurrentKSN();
                    currentKsn = Utils.bytesToHex(ksnBytes);
                } finally {
                    pinpad.close();
                }
            }
        } catch (PalPedException e) {
            logger.error("Failed to get ksn. Message = {}", e.getMessage(), e);
        }

        logger.trace("getCurrentKSN = {}", currentKsn);

        return currentKsn;
    }

    @Override
    public void finish() {
        // Unbinding happens only while bound. The binding holds across a disconnect, while
        // deviceService is null after it.
        if (isServiceBound) {
            isServiceBound = false;
            context.unbindService(serviceConnection);
        }
    }

    @Override
    public boolean configureApn(ApnInfo apnInfo) {
        // The NetworkAdapter is created on the first network call and reused by configureApn,
        // removeApn and enableMobileNetwork.
        if (networkApi == null) {
            networkApi = new NetworkAdapter(context);
        }

        return networkApi.configureApn(apnInfo);
    }

    @Override
    public boolean removeApn(String apn) {
        if (networkApi == null) {
            networkApi = new NetworkAdapter(context);
        }
        return networkApi.removeApn(apn);
    }

    @Override
    public boolean enableMobileNetwork(boolean status) {
        if (networkApi == null) {
            networkApi = new NetworkAdapter(context);
        }
        return networkApi.enableMobileNetwork(status);
    }

    @Override
    public boolean enableStatusBar(boolean status) {
        logger.debug("enableStatusBar not supported");
        return false;
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        // The serial number comes from the device manager and the firmware version from
        // buildNumber. Each is set only when non-empty. If the serial lookup throws, the firmware
        // lookup is skipped and the builder defaults remain.
        DeviceInfo deviceInfo = DeviceInfo.builder()
                .isSelveTix(true)
                .manufacturerName("Ingenico")
                .build();
        String serialNumber;
        try {
            serialNumber = deviceService.getDeviceManager().getDeviceInfo().getSerialNo();
            if (serialNumber != null && !serialNumber.isEmpty()) {
                deviceInfo.setSerialNumber(serialNumber);
            }
            // The same variable is reused to hold the firmware version.
            serialNumber = buildNumber();
            if (serialNumber != null && !serialNumber.isEmpty()) {
                deviceInfo.setFirmwareVersion(serialNumber);
            }
        } catch (RemoteException | InvocationTargetException | NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
            logger.error(e.getMessage(), e);
        }

        return deviceInfo;
    }

    /**
     * Uses installationHelper, which exists only after onServiceConnected has run.
     */
    @Override
    public Result installApk(String pathName) {
        return installationHelper.installApk(pathName);
    }

    @Override
    public Result uninstallApk(String packageName) {
        return installationHelper.uninstallApk(packageName);
    }

    /**
     * On failure the error is logged and pinpad keeps its previous value, possibly null.
     * executePinpadSetupAndStartCardRead then tries again.
     */
    private void setupPinPad() {
        try {
            pinpad = Pinpad.get(deviceService).setup();
        } catch (PalPedException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Delivers PAN and expiry to the read-card listener and prompts for removal of a chip. It then
     * sets the listener to null so that later events follow the payment path, and stops the kernel
     * because no authorization follows.
     */
    private void readCardInfoCallback(String pan, String expiryDate) {
        readCardInfoListener.onCardInfo(CardInfo.builder()
                .pan(pan)
                .expiryDate(expiryDate)
                .captureMode(captureMode)
                .build());

        handleRemoveCardIfNeeded(readCardInfoListener);
        readCardInfoListener = null;

        try {
            stopEMVProcess();
        } catch (PalException e) {
            logger.error("Error while stopping process", e);
        }
    }

    /**
     * ACType 0 reports the stored online outcome: a failure with its result code, a denial as -6,
     * anything else as -7. ACType 1 reports approval 0. ACType 2 runs the online exchange. Other
     * values report nothing.
     */
    private void handleEndProcessWithSuccessFlow(TransData transData) {
        switch (transData.getACType()) {
            case 0:
                if (isFailedTransaction) {
                    onResult(resultCodeFailed);
                } else if (isDeniedTransaction) {
                    onResult(-6);
                } else {
                    onResult(-7);
                }
                break;
            case 1:
                onResult(0);
                break;
            case 2:
                try {
                    handleOnlineProcess(transData);
                } catch (PalException e) {
                    handlePalException(e);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps kernel end codes to category/result pairs for the core. Some codes report nothing:
     * 60935 without a cancel, 60936 (which restarts on-device CVM), and 60941 with the card out,
     * the toggle on and no contactless entry mode.
     */
    private void handleEndProcessWithError(int errorCode) {
        switch (errorCode) {
            case 60935:
                if (isCancelCardReading) {
                    onResult(-43, -4);
                }
                // The removal prompt runs whether or not a cancel was reported.
                handleRemoveCardIfNeeded(removeCard);

                break;
            case 60938:
                onResult(-46, -4);
                break;
            case 60939:
                onResult(-208, -2);
                break;
            case 60936:
                handleOnDeviceCvm();
                break;
            case EMV_SWITCH_INTERFACE_ERROR_2:
            case EMV_SWITCH_INTERFACE_ERROR_1:
            case EMV_SWITCH_INTERFACE_ERROR_3:
            case EMV_SWITCH_INTERFACE_ERROR_5:
            case EMV_SWITCH_INTERFACE_ERROR_4:
            case 60940:
                onResult(-38, -3);
                break;
            case 60932:
                onResult(-203, -2);
                break;
            case 60941:
                try {
                    // 60941 checks the contact reader. A card still inside gives -42/-4 with the
                    // platform code as the message. A failed check also gives -42/-4, with the
                    // exception text.
                    if (deviceService.getIcReader().isCardIn()) {
                        onResult(-42, -4, "ResultCode from platform is " + errorCode);
                    } else {
                        if (FeatureToggle.INSTANCE.isCardRemovalDetectionEnabled()) {
                            if (ACCOUNT_ENTRY_MODE_CONTACTLESS.equals(accountEntryMode)) {
                                onResult(-44, -4);
                            }
                        } else {
                            onResult(-47, -4);
                        }
                    }
                } catch (RemoteException e) {
                    onResult(-42, -4, e.getMessage());
                    logger.error("Failed to check isCardIn", e);
                }

                break;
            case 60942:
                onResult(-33, -3);
                break;
            case IngenicoEmv.EMV_DENIED_BY_CARD:
                onResult(-7);
                break;
            case IngenicoEmv.EMV_ERROR_NO_AID:
            case 60930:
                // The message carries the capture mode name. The result depends on the interface:
                // -38 for a tap, -32 otherwise.
                onResult(isPiccEmvProcess ? -38 : -32, -3, captureMode.name());
                break;
            case 40963:
                onResult(-41, -4);
                break;
            case 40961:
                onResult(-40, -4, CaptureModeEnum.ICC.name());
                break;
            default:
                // An unknown code after a swipe (entry mode 02) is not reported. Any other unknown
                // code becomes -30/-3.
                if (accountEntryMode != null && accountEntryMode.equals(ACCOUNT_ENTRY_MODE_MAGCARD)) {
                    // NOOP
                } else {
                    onResult(-30, -3);
                }
                break;
        }
    }

    /**
     * Passes the exception's category, code and message straight to the core.
     */
    private void handlePalException(PalException e) {
        onResult(e.getCategoryCode(), e.getCode(), e.getMessage());
    }

    /**
     * Halts the kernel, beeps briefly, stops the contactless search and asks the core to prompt a
     * re-tap. A separate thread waits 10000 ms, then beeps and starts a new contactless search.
     * Errors are only printed or logged.
     */
    private void handleOnDeviceCvm() {
        try {
            EMV.getInstance().halt();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        try {
            new java.lang.Thread() {
                @Override
                public void run() {
                    try {
                        sleep(10000);
                        deviceService.getBeeper().startBeep(500);
                        readSecondTap();
                    } catch (RemoteException | InterruptedException e) {
                        logger.error("Failed to start second tap reader", e);
                    }
                }
            }.start();
            deviceService.getBeeper().startBeep(100);
            deviceService.getURfReader().stopSearch();
            coreEmvCallback.reTapCard();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void readSecondTap() throws RemoteException {
        startPiccReading();
    }

    private void handleUnknownError() {
        onResult(-99);
    }

    /**
     * Checks the configured CAPK list once a card is seen. The check does not throw for an empty
     * list; it reports and stops the kernel.
     */
    private void validateCapkList() throws PalException {
        if (Utils.isEmpty(capkList)) {
            onResult(-36, -3);
            stopEMVProcess();
        }
    }

    /**
     * AIDs starting with A000000494 are packed by packAid and all others by pack. Any exception
     * becomes PalException -3/-31, with the kernel and AID in the message.
     */
    private void initEmvParameters(byte kernelId, Aid selectedAid) throws PalException {
        try {
            if (selectedAid.getAid().startsWith("A000000494")) {
                EMV.getInstance().setTLVList(kernelId, IngenicoUtils.packAid(selectedAid, terminalInfo));
            } else {
                EMV.getInstance().setTLVList(kernelId, IngenicoUtils.pack(selectedAid, terminalInfo));
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new PalException(-3, -31,
                    "Failed to initialize emvParameters [KernelId=" + kernelId + ", Aid=" + selectedAid.getAid() + "]");
        }
    }

    /**
     * Answers the read-record event. In read-card mode it only returns the card data. In a payment
     * it confirms the application with the core, loads the matching CA key and sends the amount to
     * the kernel.
     */
    private void handleReadRecord(CardRecord cardRecord) throws PalException {
        final String pan = Utils.bytesToHex(cardRecord.getPan());

        // In read-card mode only PAN and expiry (tag 5F24) are needed. readCardInfoCallback
        // delivers them and stops the kernel.
        if (readCardInfoListener != null) {
            String expiryDate = getTLVByEmvTag("5F24");
            readCardInfoCallback(Utils.removePaddingFromPan(pan), expiryDate);
        } else {
            // Tags 50, 9F12 and 9F11 are optional. Each missing one is logged and left null or 0,
            // and makeAppLabel builds the label from whatever was found.
            String aid = getTLVByEmvTag("84");
            byte[] emvTagApplicationLabel = null;
            byte[] emvTagPreferredName = null;
            byte emvTagIssuerCodeTableIndex;

            try {
                emvTagApplicationLabel = Utils.hexStringToByteArray(getTLVByEmvTag("50"));
            } catch (PalException e) {
                logger.debug("Failed to read APPLICATION_LABEL");
            }

            try {
                emvTagPreferredName = Utils.hexStringToByteArray(getTLVByEmvTag("9F12"));
            } catch (PalException e) {
                logger.debug("Failed to read APPLICATION_PREFERRED_NAME");
            }

            try {
                byte[] ec = Utils.hexStringToByteArray(getTLVByEmvTag("9F11"));
                emvTagIssuerCodeTableIndex = ec != null ? ec[0] : 0;
            } catch (PalException e) {
                emvTagIssuerCodeTableIndex = (byte) 0x00;
                logger.debug("Failed to read ISSUER_CODE_TABLE_INDEX");
            }

            final String applicationLabel = CandidateAppInfo.CREATOR.makeAppLabel(emvTagApplicationLabel, emvTagPreferredName, emvTagIssuerCodeTableIndex);

            // The core may refuse the application. The kernel is then stopped and no answer is
            // sent.
            if (!coreEmvCallback.checkApplicationSelection(aid, pan, applicationLabel)) {
                stopEMVProcess();
                return;
            }

            // Stop checks follow each core call, so a stop raised during that call ends the
            // handler before the kernel is answered.
            if (isStoppingProcess) return;

            TLVList listTlv = new TLVList();
            byte[] appRidBuf;
            byte index;

            // The RID is the first five bytes of the card AID. Together with the key index it
            // selects the CA key from capkList. When nothing matches, no key is set on the kernel.
            appRidBuf = IngenicoUtils.subBytes(cardRecord.getAID(), 0, 5);
            index = cardRecord.getPubKIndex();

            CAPublicKey capublicKey = getPublicKey(appRidBuf, index);

            if (capublicKey != null) {
                EMV.getInstance().setCAPubKey(capublicKey);
            }

            final int transactionAmount = coreEmvCallback.inputAmount();

            if (isStoppingProcess) return;

            listTlv.addTLV("9F02", IngenicoUtils.toBCDAmountBytes(transactionAmount)); //Amount
            listTlv.addTLV("DF918107", IngenicoUtils.toBCDAmountBytes(0)); //Amount other
            listTlv.addTLV("DF918106", new byte[]{(byte) 0x00});  //Skip Manual Capk input

            EMV.getInstance().responseEvent(listTlv.toString());
        }
    }

    private void handleVerifyOfflinePin(int modulus, byte[] pinBuffer, CAPublicKey caPublicKey,
                                        OfflinePinVerifyResult offlinePinVerifyResult) throws RemoteException, PalPedException {
        // Flag 1 passes 1 as the first OfflinePinVerify argument and copies the CA key into the
        // PinPublicKey. Any other flag passes 0 with an empty key.
        OfflinePinVerify offlinePinVerify = new OfflinePinVerify((byte) (modulus == 1 ? 1 : 0), 0, (byte) 0x00, pinBuffer);

        logger.debug("OfflinePinVerify(" + (modulus == 1 ? 1 : 0) + "," + 0 + "," + 0x00 + "," + Utils.bytesToHex(pinBuffer) + ")");

        PinVerifyResult result = new PinVerifyResult();
        PinPublicKey publicKey = new PinPublicKey();

        if (modulus == 1) {
            publicKey.setRid(caPublicKey.getRid());
            publicKey.setExp(caPublicKey.getExp());
            publicKey.setExpiredDate(caPublicKey.getExpDate());
            publicKey.setHash(caPublicKey.getHash());
            publicKey.setHasHash(caPublicKey.getHashFlag());
            publicKey.setIndex(caPublicKey.getIndex());
            publicKey.setMod(caPublicKey.getMod());

            logger.debug("PinPublicKey(" + Utils.bytesToHex(publicKey.getRid()) + "," +
                    Utils.bytesToHex(publicKey.getExp()) + "," +
                    Utils.bytesToHex(publicKey.getExpiredDate()) + "," +
                    Utils.bytesToHex(publicKey.getHash()) + "," +
                    publicKey.getHasHash() + "," +
                    publicKey.getIndex() + "," +
                    Utils.bytesToHex(publicKey.getMod()) + ")");
        }

        // A pinpad failure sets result 1 and returns. The pinpad is closed in finally either way.
        try {
            pinpad.open();
            pinpad.verifyOfflinePin(offlinePinVerify, publicKey, result);
        } catch (PalPedException e) {
            offlinePinVerifyResult.setResult(1);
            return;
        } finally {
            pinpad.close();
        }

        byte SW1 = result.getSW1();
        byte SW2 = result.getSW2();

        byte APDURet = result.getAPDURet();

        // The card's status words are always passed back. APDURet -26 and -25 are the signed-byte
        // forms of 230 and 231, the values validateCard also accepts. Both become result 0, and
        // any other value is passed through unchanged.
        offlinePinVerifyResult.setSW(SW1, SW2);
        if (APDURet == -26 || APDURet == -25) {
            offlinePinVerifyResult.setResult(0);
        } else {
            offlinePinVerifyResult.setResult(APDURet);
        }
    }

    /**
     * Starts online PIN entry and returns at once. The outcome arrives later on the given
     * listener. Errors open the condition variable, so a waiter in getPinDukptEncryption is not
     * left blocked.
     */
    private void inputOnlinePin(boolean bypass, PinListener onPinEntryListener,
                                String pan
    ) throws PalException {

        // The core is told about the PIN prompt before the stop check. If a stop is pending, the
        // gate is opened and no entry starts.
        coreEmvCallback.insertPassword(false, -1);

        if (isStoppingProcess) {
            conditionVariable.open();
            return;
        }

        isOnlinePin = true;

        try {
            Bundle bundle = new Bundle();

            // Every D and F is removed, then the result is fitted to 16 digits. For example,
            // "12345678901234F" becomes "12345678901234" and is left-padded to "0012345678901234".
            // A 19-digit PAN keeps its last 16 digits.
            String panConverted = pan.replaceAll("[DF]", "");
            if (panConverted.length() != 16) {
                if (panConverted.length() > 16) {
                    panConverted = panConverted.substring(panConverted.length() - 16);
                } else {
                    panConverted = String.format(Locale.US, "%16s", panConverted).replace(' ', '0');
                }
            }

            byte[] panBlock = Utils.hexStringToByteArray(panConverted);
            bundle.putByteArray("panBlock", panBlock);

            bundle.putInt("timeout", 45);
            bundle.putBoolean("isOnline", true);
            bundle.putByteArray("pinLimit", getExpectedPinLen(bypass));

            pinpad.open();
            // The KSN is advanced before each online entry, so the getCurrentKSN call in onConfirm
            // returns the advanced value.
            pinpad.increaseCurrentKSN();
            pinpad.startPinEntry(bundle, onPinEntryListener);
        } catch (PalException e) {
            // A PalException stops the kernel and is rethrown without opening the gate. Any other
            // exception opens the gate, stops the kernel and reports -3/-30.
            stopEMVProcess();
            throw e;
        } catch (Exception e) {
            conditionVariable.open();
            stopEMVProcess();
            logger.error(e.getMessage(), e);
            onResult(-3, -30, e.getMessage());
        }
    }

    /**
     * Builds the list of allowed PIN lengths. bypass true gives ten bytes {0, 4, 5, ..., 12}, and
     * false gives nine bytes {4, ..., 12}.
     */
    private byte[] getExpectedPinLen(boolean bypass) {
        String sPperLimite = bypass ? "0,4,5,6,7,8,9,10,11,12" : "4,5,6,7,8,9,10,11,12";

        String[] arrPerLimite = sPperLimite.split(",");
        byte[] pinLimite = new byte[arrPerLimite.length];

        int i = 0;
        for (String sPin : arrPerLimite) {
            pinLimite[i++] = Byte.parseByte(sPin);
        }

        return pinLimite;
    }

    /**
     * Scans capkList for the first entry whose RID equals the card RID as a hex string and whose
     * first index byte equals the key index. The result is null when the list is empty or nothing
     * matches. The hash flag is always 0.
     */
    private CAPublicKey getPublicKey(byte[] appRidBuf, byte index) throws PalException {
        CAPublicKey capublicKey = null;

        if (Utils.isNotEmpty(capkList)) {
            for (Capk capk : capkList) {
                if (capk.getRid().equals(Utils.bytesToHex(appRidBuf)) &&
                        Utils.hexStringToByteArray(capk.getIndex())[0] == index) {
                    capublicKey = new CAPublicKey();
                    capublicKey.setRid(Utils.hexStringToByteArray(capk.getRid()));
                    capublicKey.setIndex(Utils.hexStringToByteArray(capk.getIndex())[0]);
                    capublicKey.setMod(Utils.hexStringToByteArray(capk.getModulus()));
                    capublicKey.setExp(Utils.hexStringToByteArray(capk.getExponent()));
                    capublicKey.setExpDate(Utils.hexStringToByteArray(capk.getExpDate()));
                    capublicKey.setHashFlag((byte) 0x00);
                    capublicKey.setHash(Utils.hexStringToByteArray(capk.getCheckSum()));

                    break;
                }
            }
        }

        return capublicKey;
    }

    /**
     * Runs the online authorization. It confirms the application with the core, fixes the auth
     * method and PIN data, and calls onlineProc on a worker thread while this thread waits. For a
     * tap it reports the outcome; for a chip it answers the kernel with the issuer outcome tags.
     */
    private void handleOnlineProcess(TransData transData) throws PalException {
        if (transData != null && transData.getTLVData() != null) {
            // The kernel's TLV data is merged into tlvCache, so later tag reads see this
            // transaction's values.
            tlvCache = Utils.getTlvAsMap(Utils.bytesToHex(transData.getTLVData()), tlvCache);
        }

        byte[] emvTagApplicationLabel = null;
        byte[] emvTagPreferredName = null;
        byte emvTagIssuerCodeTableIndex;

        try {
            emvTagApplicationLabel = Utils.hexStringToByteArray(getTLVByEmvTag("50"));
        } catch (PalException e) {
            logger.debug("Failed to read APPLICATION_LABEL");
        }

        try {
            emvTagPreferredName = Utils.hexStringToByteArray(getTLVByEmvTag("9F12"));
        } catch (PalException e) {
            logger.debug("Failed to read APPLICATION_PREFERRED_NAME");
        }

        try {
            emvTagIssuerCodeTableIndex = Utils.hexStringToByteArray(getTLVByEmvTag("9F11"))[0];
        } catch (PalException e) {
            emvTagIssuerCodeTableIndex = (byte) 0x00;
            logger.debug("Failed to read APPLICATION_PREFERRED_NAME");
        }

        final String applicationLabel = CandidateAppInfo.CREATOR.makeAppLabel(emvTagApplicationLabel, emvTagPreferredName, emvTagIssuerCodeTableIndex);
        final String pan = Utils.bytesToHex(transData.getPAN());
        final String aid = getTLVByEmvTag("84");
        // An empty label from the card falls back to the name of the loaded AID.
        String cardAppLabel = applicationLabel.length() == 0 ? KtUtils.getAppLabelByLoadedAid(aid, aidList) : applicationLabel;

        if (!coreEmvCallback.checkApplicationSelection(aid, pan, cardAppLabel)) {
            logger.debug("stopping EMV process");
            stopEMVProcess();
            return;
        }

        if (isStoppingProcess) return;


        // Flow type 1 skips this mapping and keeps the auth method set during PIN entry. Other
        // flows derive it from the CVM code. Codes 4, 17 and 33 leave it unchanged.
        if (transData.getFlowType() != 1) {
            logger.debug("handleOnlineProcess: Getting CVM Type");

            switch (transData.getCVM()) {
                case 0:
                    logger.debug("----- EMV_CVMFLAG_NOCVM -----");
                    currentAuthMethod = AuthMethodEnum.BYPASS;
                    break;
                case 1:
                    logger.debug("----- EMV_CVMFLAG_OFFLINEPIN -----");
                    currentAuthMethod = AuthMethodEnum.OFFLINE;
                    break;
                case 2:
                    logger.debug("----- EMV_CVMFLAG_ONLINEPIN -----");
                    currentAuthMethod = AuthMethodEnum.ONLINE;
                    break;
                case 3:
                    logger.debug("----- EMV_CVMFLAG_SIGNATURE -----");
                    currentAuthMethod = AuthMethodEnum.SIGNATURE;
                    break;
                case 4:
                    logger.debug("----- EMV_CVMFLAG_OLPIN_SIGN -----");
                    break;
                case 5:
                case 6:
                    logger.debug("----- EMV_CVMFLAG_CCV/CDV -----");
                    currentAuthMethod = AuthMethodEnum.ON_DEVICE;
                    break;
                case 17:
                    logger.debug("----- EMV_CVMFLAG_CERTIFICATE -----");
                    break;
                case 33:
                    logger.debug("----- EMV_CVMFLAG_ECASHPIN -----");
                    break;
            }

            try {
                // For CVM 2 the PIN is collected here, synchronously, through
                // getCheckedPinDukptEncryption. A failure is reported, but execution goes on to
                // the checks below.
                if (transData.getCVM() == 2) {
                    String[] ksnAndPin = getCheckedPinDukptEncryption(Utils.bytesToHex(transData.getPAN()));
                    isOnlinePin = true;
                    currentKsn = ksnAndPin[0];
                    encryptedPin = ksnAndPin[1];
                }
            } catch (PalException palException) {
                handlePalException(palException);
            }
        }

        // An online PIN without both a KSN and a PIN block ends the handler without authorizing,
        // unless the method is BYPASS.
        if (isOnlinePin && (currentAuthMethod != AuthMethodEnum.BYPASS && (currentKsn == null || encryptedPin == null))) {
            return;
        }

        // Any method other than BYPASS, SIGNATURE or ON_DEVICE is set to ONLINE or OFFLINE by
        // isOnlinePin. For example, NONE after an offline PIN becomes OFFLINE.
        if ((currentAuthMethod != AuthMethodEnum.BYPASS) && currentAuthMethod != AuthMethodEnum.SIGNATURE && currentAuthMethod != AuthMethodEnum.ON_DEVICE) {
            currentAuthMethod = isOnlinePin ? AuthMethodEnum.ONLINE : AuthMethodEnum.OFFLINE;
        }

        final PinCryptInfo pinCryptInfo = PinCryptInfo.builder()
                .captureMode(captureMode)
                .authMethodEnum(currentAuthMethod)
                .ksn(currentKsn)
                .encryptedPin(encryptedPin)
                .build();
        final PaymentOnlineResult[] resultArray = {null};

        // onlineProc runs on its own thread while this thread blocks. The finally opens the gate
        // even when onlineProc throws, which leaves resultArray null. stopProcess also opens the
        // gate, and the stop check then returns without reporting.
        conditionVariable = new ConditionVariable();

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    removeHandler.needReversal();
                    resultArray[0] = coreEmvCallback.onlineProc(pinCryptInfo);

                } catch (PalException ex) {
                    logger.error(ex.getMessage(), ex);
                } finally {
                    conditionVariable.open();
                }

            }
        }).start();

        conditionVariable.block();

        if (isStoppingProcess) return;

        // No result from the core becomes PalException -2/-209.
        if (resultArray[0] == null) {
            throw new PalException(-2, -209);
        }

        // For a tap the outcome is reported directly. Approval gives 0. A denial goes through
        // getPalResultCodeWhenTransactionIsDenied: code 1023 gives -38/-3 and any other code gives
        // -6. A failure is reported with the core's result code.
        if (isPiccEmvProcess) {
            switch (resultArray[0].getOnlineResult()) {
                case APPROVED:
                    onResult(0);
                    break;
                case DENIED:
                    final int errorCode = getPalResultCodeWhenTransactionIsDenied(resultArray[0].getResultCodeInt());
                    sendResult(errorCode);
                    break;
                case FAILED:
                    isFailedTransaction = true;
                    onResult(resultArray[0].getResultCode());
                    break;
            }
        } else {

            Utils.handleAuthorizationCode(resultArray[0]);

            boolean success = false;
            String authorizationCode = null;

            // For a chip the outcome becomes tag 8A: 00 when approved, 01 for denial code 1007, Z3
            // for 9111, and 05 for other denials and for failures. Denials set isDeniedTransaction
            // and failures keep their code for the final ACType 0 report.
            switch (resultArray[0].getOnlineResult()) {
                case APPROVED:
                    authorizationCode = "00";
                    success = true;
                    break;
                case DENIED:
                    isDeniedTransaction = true;
                    String resultCode = resultArray[0].getResultCode();
                    if (resultCode != null && resultCode.equals("1007")) {
                        authorizationCode = "01";
                    } else if (resultCode != null && resultCode.equals("9111")) {
                        authorizationCode = "Z3";
                    } else {
                        authorizationCode = "05";
                    }
                    success = true;
                    break;
                case FAILED:
                    isFailedTransaction = true;
                    resultCodeFailed = resultArray[0].getResultCode();
                    authorizationCode = "05";
                    success = false;
                    break;
            }

            TLVList tagsList = new TLVList();

            // DF918109 is 0x00 unless the exchange failed. DF91810A is 0x01 only for 00. For
            // example, a denial with code 1007 sends 0x00, "01" and 0x00. Issuer scripts longer
            // than one character are added as DF91810B. The 8A value is the character bytes of the
            // code.
            tagsList.addTLV("DF918109", new byte[]{(byte) (success ? 0x00 : 0x01)});
            tagsList.addTLV("8A", authorizationCode.getBytes());
            tagsList.addTLV("DF91810A", new byte[]{(byte) (authorizationCode.equals("00") ? 0x01 : 0x00)});

            if (resultArray[0].getIssuerScripts() != null && resultArray[0].getIssuerScripts().length() > 1) {
                tagsList.addTLV("DF91810B", Utils.hexStringToByteArray(resultArray[0].getIssuerScripts()));
            }

            // Outside an EMV process there is no kernel to answer, so the outcome goes straight to
            // the core.
            if (!isEmvProcess) {
                if (authorizationCode.equals("00")) {
                    onResult(0);
                } else {
                    onResult(resultArray[0].getResultCode());
                }
                return;
            }

            try {
                logger.debug("Transaction Status Information (TSI) - Tag 9B {}", getTLVByEmvTag("9B"));
            } catch (PalException palException) {
                logger.error("Failed to get Transaction Status Information (TSI)", palException);
            }

            EMV.getInstance().responseEvent(tagsList.toString());
        }
    }

    /**
     * Only -38 keeps its own pair, -38/-3. Any other code is reported as -6.
     */
    private void sendResult(int errorCode) {
        if (errorCode == -38) {
            onResult(-38, -3);
        } else {
            onResult(-6);
        }
    }

    /**
     * Answers the kernel's application selection with tag 9F06 holding the chosen candidate's AID.
     * Candidates are turned into CandidateAppInfo entries so that the core can choose among them.
     */
    private void handleAppSelect(List<CandidateAID> candidates) throws PalException {
        //****** Stop management when process stopping  *******
        if (isStoppingProcess) {
            logger.debug("Ignoring appsel flow for a stopped payment");
            return;
        }

        // In read-card mode the first candidate is taken without asking the core.
        if (readCardInfoListener != null && candidates.size() > 0) {
            logger.debug("----- EMV_TAG_TM_AID selected index 0 -----");

            TLVList tlvList = new TLVList();
            tlvList.addTLV(TLV.fromData("9F06", candidates.get(0).getAID()));
            EMV.getInstance().responseEvent(tlvList.toString());
            return;
        }


        int selectIndex = 0;

        CandidateAppInfo[] apps = new CandidateAppInfo[candidates.size()];

        for (int i = 0; i < candidates.size(); i++) {
            CandidateAID candidateAID = candidates.get(i);

            String aid = Utils.bytesToHex(candidates.get(i).getAID());

            CandidateAppInfo.CandidateAppInfoBuilder candidateAppInfoBuilder = CandidateAppInfo.CREATOR.builder();

            candidateAppInfoBuilder.aid(aid);
            String appLabel = CandidateAppInfo.CREATOR.makeAppLabel(candidateAID.getAppLabel(), candidateAID.getAPN(), candidateAID.getIssCTIndex());

            // The transaction type comes from the first configured AID that is a prefix of the
            // candidate, and from the first TransTypeEnum with the same appType. With no match the
            // candidate carries no type.
            for (Aid e : aidList) {
                if (aid.startsWith(e.getAid())) {
                    TransTypeEnum transTypeEnum = null;
                    for (TransTypeEnum t : TransTypeEnum.values()) {
                        if (t.appType.equals(e.getApplicationType())) {
                            transTypeEnum = t;
                            break;
                        }
                    }
                    if (transTypeEnum != null) {
                        candidateAppInfoBuilder.transTypeEnum(transTypeEnum);
                        candidateAppInfoBuilder.transTypeId(transTypeEnum.appType);
                    }

                    break;
                }
            }

            candidateAppInfoBuilder.appLabel(appLabel);
            apps[i] = candidateAppInfoBuilder.build();
        }

        // With exactly one candidate the core is not asked, and index 0 is used. Otherwise the
        // core chooses from the filtered list, and indexOf maps its choice back into apps, which
        // has the same order as candidates. For example, filtered [X, Z] from apps [X, Y, Z] with
        // choice 1 gives index 2.
        if (apps.length != 1) {
            try {
                CandidateAppInfo[] filteredApps = extendedAIDFilter(apps);

                // appSel answers an index into the filtered list; a negative one (no choice) is
                // kept as it is.
                int filteredIndex = coreEmvCallback.appSel(filteredApps);
                selectIndex = filteredIndex < 0 ? filteredIndex : Arrays.asList(apps).indexOf(filteredApps[filteredIndex]);
            } catch (PalException e) {
                stopEMVProcess();
                throw e;
            }
        }

        if (isStoppingProcess) return;

        TLVList tlvList = new TLVList();
        tlvList.addTLV(TLV.fromData("9F06", candidates.get(selectIndex).getAID()));
        EMV.getInstance().responseEvent(tlvList.toString());
    }

    /**
     * Drops every candidate whose AID occurs inside another candidate's AID, keeping the most
     * specific ones. For example, "A00001" is dropped when "A0000101" is present. Two candidates
     * with identical AIDs contain each other, so both are dropped.
     */
    private CandidateAppInfo[] extendedAIDFilter(CandidateAppInfo[] apps) {
        ArrayList<CandidateAppInfo> filteredApps = new ArrayList<CandidateAppInfo>();

        for (CandidateAppInfo candidateApp1 : apps) {
            boolean visited = false;
            for (CandidateAppInfo candidateApp2 : apps) {
                if (candidateApp1 != candidateApp2 && candidateApp1.getAid() != null && candidateApp2.getAid() != null) {
                    if (candidateApp2.getAid().contains(candidateApp1.getAid())) {
                        visited = true;
                        break;
                    }
                }
            }

            if (!visited) {
                filteredApps.add(candidateApp1);
            }
        }

        return filteredApps.toArray(new CandidateAppInfo[0]);
    }

    /**
     * Raises the stop flag before clearing state, so callbacks that run during the teardown see it
     * and return early.
     */
    @Override
    public void stopProcess() {
        isStoppingProcess = true;
        clearProcessState();
    }

    @Override
    public void setTerminalInfo(TerminalInfo terminalInfo) {
        this.terminalInfo = terminalInfo;
    }

    @Override
    public void setCardRemoval(InternalFlow.RemoveCardListener removeCard) {
        this.removeCard = removeCard;
    }

    /**
     * Must run before process, readCardInfo or detectCardRemoval. It creates removeHandler, which
     * those paths and every onResult overload use.
     */
    @Override
    public void setCallback(EmvCallback coreEmvCallback) {
        this.coreEmvCallback = coreEmvCallback;

        removeHandler = new CardRemovalHandler(this.coreEmvCallback);
        removeHandler.api(this);
    }

    /**
     * Starts a payment. Clearing both listeners makes card events take the payment path, and
     * clearProcessState stops whatever a previous run left active.
     */
    @Override
    public void process() throws PalException {
        readCardInfoListener = null;
        detectCardListener = null;

        clearProcessState();
        executePinpadSetupAndStartCardRead();
    }

    /**
     * Sets up the pinpad if it is not ready yet, then starts the readers.
     */
    private void executePinpadSetupAndStartCardRead() throws PalException {

        logger.debug("executePinpadSetupAndStartCardRead - pinpad.isAlreadySetUp(): {}", isAlreadyPinpadSetup());

        // If setup fails, the error is reported and the second check skips the card read, so no
        // reader is armed.
        if (!isAlreadyPinpadSetup()) {
            try {
                pinpad = Pinpad.get(deviceService).setup();
            } catch (PalPedException palPedException) {
                logger.error(palPedException.getMessage(), palPedException);
                handlePalException(palPedException);
            } catch (Throwable throwable) {
                logger.error(throwable.getMessage(), throwable);
                onResult(-109, -9);
            }
        }

        if (isAlreadyPinpadSetup()) {
            startCardRead();
        }
    }

    private boolean isAlreadyPinpadSetup() {
        return pinpad != null && pinpad.isAlreadySetUp();
    }

    /**
     * Resets per-transaction state first, which also clears a previous stop flag. In a payment the
     * core is told to ask for a card only when no chip is already in the reader. Any failure
     * becomes PalException -3/-31.
     */
    private void startCardRead() throws PalException {
        resetControlVars();

        try {
            if (isMagCardSupported) startMagReading();
            if (isSupportICCard) startIccReading();
            if (isSupportPICCard) startPiccReading();

            if (readCardInfoListener == null && !isCardInserted()) {
                coreEmvCallback.insertCard();
            }

        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            throw new PalException(-3, -31);
        }
    }

    /**
     * Clears per-transaction state. flow, tracks, bypassByRid and the listeners are left as they
     * are.
     */
    @Override
    public void resetControlVars() {
        isOnlinePin = false;
        currentKsn = null;
        encryptedPin = null;
        accountEntryMode = null;
        isEmvProcess = false;
        isCancelCardReading = false;
        isPiccEmvProcess = false;
        isFailedTransaction = false;
        resultCodeFailed = "";
        isStoppingProcess = false;
        isDeniedTransaction = false;

        currentAuthMethod = AuthMethodEnum.NONE;

        tlvCache.clear();

        isCdCvmProcess = false;

        captureMode = CaptureModeEnum.UNKNOWN;
    }

    /**
     * Arms the contactless reader through the pass facade. EMV cards start the kernel, and
     * failures stop all readers and report.
     */
    private void startPiccReading() throws RemoteException {
        PassListenerFacade.INSTANCE.setListener(new OnPassListener.Stub() {
            @Override
            public void onCardPass(int cardType) throws RemoteException {
                // Types 0 and 1 are not handed to the kernel: after 100 ms the search restarts
                // with the same listener. Any other type stops every reader and starts the kernel
                // as a tap.
                if (cardType == 0 || cardType == 1) {
                    logger.debug("onCardPass::CardType.S50_CARD || CardType.S70_CARD");
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        logger.error("onCardPass::CardType.S50_CARD || CardType.S70_CARD::ThreadSleep::catch");
                    }
                    deviceService.getURfReader().searchCard(this);
                } else {
                    stopMagReading();
                    stopIccReading();
                    stopPiccReading();

                    logger.debug("onCardPass::emvCard");

                    isPiccEmvProcess = true;
                    try {
                        startEMVProcess();
                    } catch (PalException e) {
                        onResult(e.getCategoryCode(), e.getCode());
                    }
                }
            }

            @Override
            public void onFail(int error) throws RemoteException {

                if (error == 1002) {//exception cancel card read
                    return;
                }

                // Error 0xa4 reports category -48 and every other error -40, both with result -4
                // and the PICC mode name.
                int errorCodeCategory = (error == 0xa4) ? -48 : -40;

                stopMagReading();
                stopIccReading();
                stopPiccReading();

                onResult(errorCodeCategory, -4, CaptureModeEnum.PICC.name());
            }
        });

        deviceService.getURfReader().searchCard(PassListenerFacade.INSTANCE);
    }

    /**
     * Arms the contact reader. An insertion stops the other readers and starts the kernel, and a
     * failure reports -40/-4 with the ICC name.
     */
    private void startIccReading() throws RemoteException {
        InsertListenerFacade.INSTANCE.setListener(new OnInsertListener.Stub() {

            @Override
            public void onCardInsert() throws RemoteException {
                try {

                    captureMode = CaptureModeEnum.ICC;

                    stopMagReading();
                    stopPiccReading();

                    // In read-card mode removal detection starts here, using removeCard, which
                    // readCardInfo set to the read-card listener.
                    if (readCardInfoListener != null) {
                        executorCardRemoval(removeCard);
                    }

                    startEMVProcess();
                } catch (PalException e) {
                    onResult(e.getCategoryCode(), e.getCode());
                }
            }

            @Override
            public void onFail(int error) throws RemoteException {
                stopMagReading();
                stopPiccReading();
                onResult(-40, -4, CaptureModeEnum.ICC.name());
            }
        });

        deviceService.getIcReader().searchCard(InsertListenerFacade.INSTANCE);
    }

    /**
     * Arms the magnetic reader. A swipe stops the other readers and hands the tracks to
     * handleSwipeCard. Errors report -40/-4 and a timeout reports -41/-4.
     */
    private void startMagReading() throws RemoteException {

        SwipeListenerFacade.INSTANCE.setListener(new OnSwipeListener.Stub() {

            @Override
            public void onSuccess(Bundle bundle) throws RemoteException {
                logger.trace("onSuccess(bundle = {})", bundle);

                captureMode = CaptureModeEnum.MAG;
                stopIccReading();
                stopPiccReading();
                handleSwipeCard(bundle);
            }

            @Override
            public void onError(int error) throws RemoteException {
                if (error == 1002) {//exception cancel card read
                    return;
                }
                logger.trace("onError(error = {})", error);

                stopIccReading();
                stopPiccReading();

                onResult(-40, -4, CaptureModeEnum.MAG.name());
            }

            @Override
            public void onTimeout() throws RemoteException {
                logger.trace("onTimeout()");

                stopIccReading();
                stopPiccReading();

                onResult(-41, -4);
            }
        });

        MagReader.getInstance().searchCard(30, SwipeListenerFacade.INSTANCE);
    }

    /**
     * Checks deviceService and the reader for null first, so it does nothing while the service is
     * not connected. The facade listener is cleared before the search stops.
     */
    private void stopPiccReading() {

        try {
            if (isSupportPICCard && deviceService != null && deviceService.getURfReader() != null) {
                PassListenerFacade.INSTANCE.clear();
                deviceService.getURfReader().stopSearch();
            }
        } catch (RemoteException e) {
            logger.error("----- stopPiccReading -----", e);
        }
    }

    /**
     * Catches any exception, so a null deviceService is only logged.
     */
    private void stopIccReading() {
        try {
            if (isSupportICCard) {
                InsertListenerFacade.INSTANCE.clear();
                deviceService.getIcReader().stopSearch();
            }
        } catch (Exception ex) {
            logger.error("----- stopIccReading -----", ex);
        }
    }

    private void stopMagReading() {
        try {
            if (isMagCardSupported) {
                SwipeListenerFacade.INSTANCE.clear();
                MagReader.getInstance().stopSearch();
            }
        } catch (Exception ex) {
            logger.error("----- stopMagReading -----", ex);
        }
    }

    /**
     * Replaces tracks with a fresh array. In read-card mode the tracks go to the listener, which
     * is then set to null. In a payment the core is told about the swipe and runs the magnetic
     * flow.
     */
    private void handleSwipeCard(Bundle bundle) {
        accountEntryMode = ACCOUNT_ENTRY_MODE_MAGCARD;
        tracks = new String[3];
        tracks[0] = bundle.getString("TRACK1");
        tracks[1] = bundle.getString("TRACK2");
        tracks[2] = bundle.getString("TRACK3");

        if (readCardInfoListener != null) {
            readCardInfoListener.onCardReading();
            coreEmvCallback.onMagReadCardInfo(tracks, readCardInfoListener);
            readCardInfoListener = null;
        } else {
            coreEmvCallback.cardInsertedOrSwiped(false);
            // onMagFlow runs on a new thread, so this reader callback returns at once.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    coreEmvCallback.onMagFlow(tracks, true);
                }
            }).start();
        }
    }

    /**
     * Both interfaces are offered to the kernel according to the support flags. isEmvProcess is
     * set before the start, so stopEMVProcess acts on this run.
     */
    private void startEMVProcess() throws PalException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("supportICCard", isSupportICCard);
        bundle.putBoolean("supportRFCard", isSupportPICCard);
        bundle.putByte("flagPSE", (byte) 0x00);
        bundle.putBoolean("flagICCLog", false);
        bundle.putBoolean("flagRecovery", false);

        isEmvProcess = true;

        EMV.getInstance().startProcess(bundle, onEmvEventHandler);
    }


    /**
     * Tells the core an offline PIN is needed, with the remaining tries, then starts pinpad entry
     * unless a stop is pending.
     */
    private void inputOfflinePin(boolean bypass, int pinTry) throws PalException {

        coreEmvCallback.insertPassword(true, pinTry);

        if (isStoppingProcess) return;

        // false here makes PinListener.onConfirm skip handing the PIN data to the callback.
        isOnlinePin = false;

        Bundle bundle = new Bundle();
        bundle.putInt("timeout", 45);
        bundle.putByteArray("pinLimit", getExpectedPinLen(bypass));

        pinpad.open();
        pinpad.startOfflinePinEntry(bundle, new PinListener(PIN_CALLBACK_LISTENER_DEFAULT));
    }

    /**
     * Cancel errors are ignored, and the pinpad is closed in every case. Nothing happens when the
     * pinpad was never set up.
     */
    private void stopPinpad() throws PalException {
        if (pinpad != null) {
            try {
                pinpad.cancelPinEntry(1);
            } catch (PalPedException palPedException) {
                logger.debug("PalPedException trying to Cancel PinEntry, can be ignored");
            } finally {
                pinpad.close();
            }
        }
    }

    /**
     * Stops the kernel only while an EMV or tap process was started in this transaction.
     */
    private void stopEMVProcess() throws PalException {
        if (isEmvProcess || isPiccEmvProcess) {
            EMV.getInstance().stopProcess();
        }
    }

    /**
     * Reads a tag from the cache or, on a miss, from the kernel, then stores the adjusted value.
     * Cached values are adjusted again on each read. The adjustment ORs in one bit, so repeating
     * it changes nothing.
     */
    @Override
    public String getTLVByEmvTag(String tag) throws PalException {

        String value;

        if (tlvCache.containsKey(tag)) {
            value = tlvCache.get(tag);
            value = adjustDiscoverTVR(value, tag);
        } else {
            value = EMV.getInstance().getTLV(tag);
            value = adjustDiscoverTVR(value, tag);
            tlvCache.put(tag, value);
        }

        return value;
    }

    /**
     * Concatenates tag, one-byte length and value for each tag that can be read, and skips tags
     * that throw. For example, tag "9F02" with value "000000001000" (12 hex characters) adds
     * "9F0206000000001000".
     */
    @Override
    public String getTLVByEmvTags(String[] tags) throws PalException {
        StringBuilder result = new StringBuilder();
        for (String tag : tags) {
            try {
                String tlv = getTLVByEmvTag(tag);
                result.append(tag);
                result.append(String.format("%02X", tlv.length() / 2));
                result.append(tlv);
            } catch (PalException palException) {
                logger.info(palException.getMessage());
            }
        }
        return result.toString();
    }

    /**
     * Runs online PIN entry and blocks until the listener opens the gate. Success returns {KSN,
     * PIN block}. A listener error throws PalPedException with the error code. A PalException from
     * entry throws with its category.
     */
    @Override
    public String[] getPinDukptEncryption(String pan) throws PalPedException {
        final String[][] ksnAndPin = {null};
        final Integer[] statusCode = {null};

        // A fresh gate is installed before entry, so an earlier open does not release this wait.
        // clearProcessState opens it on a stop, and the method then returns whatever the array
        // holds, possibly null.
        conditionVariable = new ConditionVariable();

        try {
            inputOnlinePin(false, new PinListener(new PinListenerCallback() {
                @Override
                public void onResult(int code, int error, PinCryptInfo pinCryptInfo) {
                    if (code == 0) {
                        ksnAndPin[0] = new String[]{pinCryptInfo.getKsn(), pinCryptInfo.getEncryptedPin()};
                    } else {
                        statusCode[0] = error;
                    }

                    conditionVariable.open();
                }
            }), pan);

            conditionVariable.block();

        } catch (PalException e) {
            throw new PalPedException(e.getCategoryCode());
        } catch (Exception ex) {
            logger.error(ex.getMessage());
            throw new PalPedException(-1);
        }

        if (statusCode[0] != null) {
            throw new PalPedException(statusCode[0]);
        }

        return ksnAndPin[0];
    }

    /**
     * Performs no extra check here; it returns getPinDukptEncryption's result unchanged.
     */
    @Override
    public String[] getCheckedPinDukptEncryption(String pan) throws PalPedException {
        return getPinDukptEncryption(pan);
    }

    /**
     * The list is kept by reference. onInitEMV, onFinalSelect, handleAppSelect and
     * handleOnlineProcess read it.
     */
    @Override
    public void addAidList(List<Aid> aid) {
        this.aidList = aid;
    }

    @Override
    public void addCapkList(List<Capk> capk) {
        this.capkList = capk;
    }

    @Override
    public boolean hasPrinterSupport() {
        return true;
    }

    /**
     * Checks printer status, sets print density and font, queues each buffer item and then starts
     * printing. Results arrive on printCallback, and non-zero status codes are mapped by
     * handlePrinterError. Any exception reports -52.
     */
    @Override
    public void print(PrinterBuffer buffer,
                      PrintCallback printCallback) {
        try {
            int printerStatus = Printer.getInstance().getStatus();
            if (printerStatus != 0)
                printCallback.onError(handlePrinterError(printerStatus));
            else {
                Printer.getInstance().setPrnGray(MAX_GRAY_SCALE);
                Printer.getInstance().setHzSize(1);
                Printer.getInstance().setHzScale(5);
                List<Object> bufferObject = buffer.getBuffer();
                Iterator<Object> iter = bufferObject.iterator();
                while (iter.hasNext()) {
                    Object item = iter.next();
                    if (item instanceof String) {
                        CustomizedTextHandlerKt.setFontSizeToDefault();
                        Printer.getInstance().addText(0, (String) item);
                        continue;
                    }
                    if (item instanceof CustomizedTextInterface) {
                        CustomizedTextHandlerKt.handleCustomizedText((CustomizedTextInterface) item);
                        continue;
                    }
                    if (item instanceof Bitmap) {
                        Bitmap printBitMap = (Bitmap) item;
                        // Wider bitmaps are scaled to the printer width while keeping their
                        // original height, so their aspect ratio changes.
                        if (printBitMap.getWidth() > MAX_PRINTER_WIDTH)
                            printBitMap = Bitmap.createScaledBitmap(printBitMap, MAX_PRINTER_WIDTH, printBitMap.getHeight(), false);
                        Printer.getInstance().addImage(1, IngenicoUtils.convertToByteArray(printBitMap));
                        continue;
                    }
                    // An item of any other type reports -51 and returns before start, so nothing
                    // is printed.
                    printCallback.onError(-51);
                    return;
                }
                // A step of -1 means no step was given, and 100 is fed instead.
                if (buffer.getStep() != -1)
                    Printer.getInstance().feedPix(buffer.getStep());
                else
                    Printer.getInstance().feedPix(100);
                Printer.getInstance().start(new OnPrintListener.Stub() {
                    @Override
                    public void onFinish() throws RemoteException {
                        printCallback.onSuccess();
                    }

                    @Override
                    public void onError(int i) throws RemoteException {
                        printCallback.onError(handlePrinterError(i));
                    }
                });
            }
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            printCallback.onError(-52);
        }
    }



    public static DeviceService getDeviceService() {
        return deviceService;
    }

    /**
     * A new SimpleDateFormat per call, using the default locale and time zone.
     */
    private String getDate(Date date, String format) {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(date);
    }

    /**
     * Pinpad listener that plays a key beep and turns each outcome into a call on its
     * PinListenerCallback and, during an EMV run, into a DF918108 answer to the kernel.
     */
    private class PinListener extends OnPinEntryListener.Stub {
        private MediaPlayer beepPlayer;
        private PinListenerCallback pinListenerCallback;

        public PinListener(PinListenerCallback pinListenerCallback) {
            this.pinListenerCallback = pinListenerCallback;
        }

        /**
         * The beep player is created on the first key press. Each press plays it on a new thread
         * that holds this listener's lock, so releaseBeepPlayer cannot free it mid-start.
         */
        @Override
        public void onInput(int len, int key) throws RemoteException {
            logger.trace("onInput(len = {}, key = {})", len, key);

            if (beepPlayer == null) {
                beepPlayer = MediaPlayer.create(context, R.raw.beep_sound);
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (PinListener.this) {
                        if (beepPlayer != null) {
                            beepPlayer.start();
                        }
                    }
                }
            }).start();
        }

        private synchronized void releaseBeepPlayer() {
            if (beepPlayer != null) {
                beepPlayer.release();
                beepPlayer = null;
            }
        }

        /**
         * Every error closes the pinpad. Error 65281 stops the kernel and reports -15. Any other
         * error reports -13 and, during an EMV run, answers DF918108 with 0x02.
         */
        @Override
        public void onError(int error) throws RemoteException {
            logger.trace("onError(error = {})", error);

            logger.debug("error:" + error);
            releaseBeepPlayer();
            try {
                pinpad.close();

                if (error == 65281) {

                    stopEMVProcess();
                    pinListenerCallback.onResult(-1, -15, null);
                } else {
                    pinListenerCallback.onResult(-1, -13, null);

                    if (!isEmvProcess) return;

                    TLV tag = TLV.fromData("DF918108", new byte[]{0x02});
                    EMV.getInstance().responseEvent(tag.toString());
                }

            } catch (PalException e) {
                logger.error(e.getMessage(), e);
            }
        }

        /**
         * Online PIN data goes to the callback with the advanced KSN. The pinpad is then closed. A
         * none-PIN confirm answers 0x04 and reports BYPASS. Empty data stops the kernel and
         * reports -14. A contact EMV run answers 0x01.
         */
        @Override
        public void onConfirm(byte[] data, boolean isNonePin)
                throws RemoteException {
            logger.trace("onConfirm(data = {}, isNonePin = {})", data, isNonePin);
            releaseBeepPlayer();

            try {
                // With online PIN data present, the callback runs before the none-PIN check, so a
                // none-PIN confirm with data reports twice.
                if (isOnlinePin && data != null) {
                    logger.debug("data:" + Utils.bytesArrayToString(data));
                    pinListenerCallback.onResult(0, 0, PinCryptInfo.builder()
                            .captureMode(captureMode)
                            .authMethodEnum(AuthMethodEnum.ONLINE)
                            .ksn(Utils.bytesToHex(pinpad.getCurrentKSN()))
                            .encryptedPin(Utils.bytesArrayToString(data))
                            .build());
                }

                pinpad.close();

                if (isNonePin) {

                    TLV tag = TLV.fromData("DF918108", new byte[]{0x04});
                    EMV.getInstance().responseEvent(tag.toString());
                    pinListenerCallback.onResult(0, 0, PinCryptInfo.builder()
                            .captureMode(captureMode)
                            .authMethodEnum(AuthMethodEnum.BYPASS)
                            .build());
                    return;
                }

                if (data == null || data.length == 0) {
                    stopEMVProcess();
                    pinListenerCallback.onResult(-1, -14, null);
                    return;
                }

                if (isEmvProcess && !isPiccEmvProcess) {
                    TLV tag = TLV.fromData("DF918108", new byte[]{0x01});
                    EMV.getInstance().responseEvent(tag.toString());
                }

            } catch (PalException ex) {
                logger.error(ex.getMessage(), ex);
                pinListenerCallback.onResult(ex.getCode(), ex.getCategoryCode(), null);
            }
        }

        /**
         * Closes the pinpad and stops the kernel. -12 is reported only when no stop is pending, so
         * a cancel caused by stopProcess stays silent. Any failure reports -3/-30.
         */
        @Override
        public void onCancel() throws RemoteException {
            logger.debug("----- onCancel -----");
            releaseBeepPlayer();
            try {
                pinpad.close();
                stopEMVProcess();
                if (!isStoppingProcess) {
                    pinListenerCallback.onResult(-1, -12, null);
                }
            } catch (Exception ex) {
                logger.error(ex.getMessage(), ex);
                pinListenerCallback.onResult(-3, -30, null);
            }
        }
    }

    /**
     * Reads a system property by reflection through the service's class loader, with an empty
     * default. Failures are logged and rethrown to getDeviceInfo.
     */
    private static String buildNumber() throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        try {
            Class<?> systemPropertiesClass = deviceService.getClass().getClassLoader().loadClass("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getMethod("get", String.class, String.class);
            return (String) getMethod.invoke(systemPropertiesClass, "ro.epay.firmware", "");
        } catch (Exception ex) {
            logger.error("Could not get Build Version ", ex);
            throw ex;
        }
    }

    /**
     * The accessibility flag chooses between two named PIN skins, then the skin is submitted. The
     * config is also kept in pinLayoutConfig.
     */
    @Override
    public void setPinDefaultLayoutUsage(boolean defaultLayout, PinLayoutConfig pinLayoutConfig) {
        this.pinLayoutConfig = pinLayoutConfig;

        PinSkin pinSkin = new PinSkin(context);

        if (pinLayoutConfig.getIsAccessibilityMode()) {
            pinSkin.setSkinName("LAR_LIGHT_ACCESSIBILITY");
        } else {
            pinSkin.setSkinName("STONE");
        }
        // Keep the PIN keys in fixed order
        pinSkin.setDisordered(false);
        pinSkin.submit();
    }

    /**
     * Does nothing here. A layout is applied only through the two-argument overload.
     */
    @Override
    public void setPinDefaultLayoutUsage(boolean defaultLayout) {

    }

    /**
     * Denial code 1023 becomes -38, and every other code becomes -6.
     */
    private int getPalResultCodeWhenTransactionIsDenied(int resultCode) {
        int minCode = -6;
        if (resultCode == 1023) {
            return -38;
        }
        return minCode;
    }

    /**
     * Maps printer status codes to result codes. For example, 40962 and 245 give -56, and an
     * unlisted code gives -52.
     */
    private int handlePrinterError(int errCode) {
        switch (errCode) {
            case 225:
            case 227:
                return -54;
            case 247:
                return -55;
            case 40961:
                return -50;
            case 244:
            case 238:
            case 240:
                return -53;
            case 243:
                return -57;
            case 40962:
            case 245:
                return -56;
            default:
                return -52;
        }
    }

    @Override
    public boolean isPedCustomAsteriskSupported() {
        return false;
    }

    /**
     * In detectCard mode the three readers are stopped directly and the listener is told about the
     * cancel. Otherwise isCancelCardReading is set and the enabled readers stop through their
     * facades.
     */
    @Override
    public void cancelCardRead() {
        try {
            if (detectCardListener != null) {
                deviceService.getMagReader().stopSearch();
                deviceService.getIcReader().stopSearch();
                deviceService.getURfReader().stopSearch();
                detectCardListener.onCancelledDetection();
            } else {
                isCancelCardReading = true;
                if (isMagCardSupported) {
                    stopMagReading();
                }
                if (isSupportICCard) {
                    stopIccReading();
                }
                if (isSupportPICCard) {
                    stopPiccReading();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares pinVerificationLock with onVerifyOfflinePin, so the query waits for an offline PIN
     * check to end. A remote error returns false.
     */
    @Override
    public boolean isCardInserted() {
        boolean isCardIn = false;
        try {
            logger.debug("Is Card inserted - Waiting to get lock");
            pinVerificationLock.lock();
            logger.debug("Is Card inserted locked");

            isCardIn = deviceService.getIcReader().isCardIn();

            logger.debug("Is Card inserted?: " + isCardIn);
        } catch (RemoteException e) {
            logger.debug("Is Card inserted Error");
            e.printStackTrace();
        } finally {
            logger.debug("Is Card inserted unlocked");

            pinVerificationLock.unlock();
        }

        return isCardIn;
    }

    /**
     * Arms the magnetic and contact readers for detection only, without starting the kernel.
     * Results go to the given callback. validate true checks the tracks, or sends a SELECT to the
     * chip, before reporting success.
     */
    @Override
    public void detectCard(final DetectCardListener callback, final boolean validate) {
        detectCardListener = callback;
        readCardInfoListener = null;

        try {

            //******** Mag ********
            deviceService.getMagReader().setTrackType(1);
            // Arms the magnetic reader with these track settings before the search.
            deviceService.getMagReader().enableTrack(7);

            deviceService.getMagReader().searchCard(0, new OnSwipeListener.Stub() {
                @Override
                public void onSuccess(Bundle bundle) throws RemoteException {
                    // The tracks are written into the shared tracks array in place, whereas
                    // handleSwipeCard replaces the array.
                    tracks[0] = bundle.getString("TRACK1");
                    tracks[1] = bundle.getString("TRACK2");
                    tracks[2] = bundle.getString("TRACK3");


                    if (!validate) {
                        callback.onMagSwiped(tracks);
                    } else {
                        try {
                            Utils.parseAndValidateTracks(tracks);
                            callback.onMagSwiped(tracks);
                        } catch (PalException e) {
                            callback.onError(e);
                        }
                    }
                }

                @Override
                public void onError(int i) throws RemoteException {
                    logger.debug("MagError searchCard - onFail " + i);
                    callback.onError(new PalException(-4, -40, CaptureModeEnum.MAG.name()));
                }

                @Override
                public void onTimeout() throws RemoteException {
                    callback.onError(new PalException(-4, -41, CaptureModeEnum.MAG.name()));
                }
            });

            //******** ICC ********
            deviceService.getIcReader().searchCard(new OnInsertListener.Stub() {
                @Override
                public void onCardInsert() throws RemoteException {
                    // With validation the chip is powered and queried before onIccInserted.
                    // Without it, onIccInserted is reported on insertion alone.
                    if (validate) {
                        validateCard(callback);
                    } else {
                        callback.onIccInserted();
                    }
                }

                @Override
                public void onFail(int i) throws RemoteException {
                    logger.debug("ICCError searchCard - onFail " + i);
                    callback.onError(new PalException(-4, -40, CaptureModeEnum.ICC.name()));
                }
            });


        } catch (RemoteException e) {
            e.printStackTrace();
            callback.onError(new PalException(-4, -40, CaptureModeEnum.UNKNOWN.name()));
        }
    }

    /**
     * Powers up the chip and sends a SELECT. APDURet 0, 231 or 230 reports onIccInserted, and
     * anything else reports -40. A failed power-up returns without powering down.
     */
    private void validateCard(DetectCardListener callback) {
        try {
            // Any RemoteException from this init reaches the outer catch and is reported with the
            // UNKNOWN mode name.
            deviceService.getIcReader().initModule(2, 1);

            try {
                BytesValue atrVal = new BytesValue();
                IntValue atrLenVal = new IntValue();
                deviceService.getIcReader().powerUp(atrVal, atrLenVal);
            } catch (RemoteException e) {
                logger.debug("ICCError ValidateCard - onFail " + e.getLocalizedMessage());
                callback.onError(new PalException(-4, -40, CaptureModeEnum.ICC.name()));
                return;
            }

            // SELECT command for the payment system environment
            byte[] apdu = IngenicoUtils.merge(new byte[]{0x00, (byte) 0xA4, 0x04, 0x00, 0x0E}, "1PAY.SYS.DDF01".getBytes(), new byte[]{0x00});
            // In the command, 0x0E is the 14-byte length of the name, and the trailing 0x00 asks
            // for any length of response.
            try {
                ApduResponse response = deviceService.getIcReader().exchangeApdu(apdu);
                String apduLog = "APDU ret:" + response.getAPDURet() + "|" + response.getSW1() + "|" + response.getSW2();
                logger.debug(apduLog);
                if (response.getAPDURet() == 0 ||
                        response.getAPDURet() == 231 ||
                        response.getAPDURet() == 230) {
                    callback.onIccInserted();
                } else {
                    callback.onError(new PalException(-4, -40, CaptureModeEnum.ICC.name()));
                }
            } catch (RemoteException remoteException) {
                logger.debug(remoteException.getLocalizedMessage());
                callback.onError(new PalException(-4, -40, CaptureModeEnum.ICC.name()));
            }

            // Power-down is tried after every exchange, whatever its outcome.
            try {
                deviceService.getIcReader().powerDown();
            } catch (RemoteException e) {
                logger.debug(e.getLocalizedMessage());
            }

        } catch (RemoteException e) {
            logger.debug(e.getLocalizedMessage());
            callback.onError(new PalException(-4, -40, CaptureModeEnum.UNKNOWN.name()));
        }
    }

    /**
     * Starts a read that only returns card data. The listener also becomes the removal listener.
     * On failure it gets an error Result, and a chip capture prompts removal.
     */
    @Override
    public void readCardInfo(ReadCardInfoListener readCardInfoListener) {

        try {
            this.readCardInfoListener = readCardInfoListener;
            // The read-card listener is also stored as removeCard, so onResult and the ICC insert
            // path prompt removal through it.
            removeCard = readCardInfoListener;
            detectCardListener = null;

            startCardRead();

        } catch (PalException ex) {
            readCardInfoListener.onError(Result.builder()
                    .categoryCode(ex.getCategoryCode())
                    .resultCode(ex.getCode())
                    .build());

            handleRemoveCardIfNeeded(readCardInfoListener);
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            readCardInfoListener.onError(Result.builder()
                    .resultCode(-4)
                    .categoryCode(-40)
                    .message(CaptureModeEnum.UNKNOWN.name())
                    .build());

            handleRemoveCardIfNeeded(readCardInfoListener);
        }
    }

    /**
     * Stores the listener for later onResult calls and passes it to removeHandler at once.
     */
    @Override
    public void detectCardRemoval(final RemoveCardListener removeCard) throws PalException {
        this.removeCard = removeCard;

        removeHandler.handle(removeCard);
    }

    /**
     * Only a chip needs a removal prompt. The magnetic and contactless capture modes return
     * without action.
     */
    void handleRemoveCardIfNeeded(InternalFlow.RemoveCardListener removeCard) {

        if (captureMode == CaptureModeEnum.ICC) {
            removeHandler.callback(removeCard).removeCard();
        }
    }

    /**
     * Registers the listener with removeHandler and starts removal detection with it.
     */
    void executorCardRemoval(InternalFlow.RemoveCardListener removeCard) {
        removeHandler.callback(removeCard).detectCardRemoval(removeCard);
    }

    /**
     * Opens the gate first, so a thread blocked in handleOnlineProcess or getPinDukptEncryption is
     * released, then stops the readers, the kernel and the pinpad. A PalException from
     * stopEMVProcess is logged and skips stopPinpad.
     */
    private void clearProcessState() {

        try {

            if (conditionVariable != null) {
                conditionVariable.open();
            }

            stopPiccReading();
            stopMagReading();
            stopIccReading();
            stopEMVProcess();
            stopPinpad();

        } catch (PalException e) {
            logger.error("----- clearProcessState -----", e);
        }
    }

    /**
     * With flow 0x52 (82, which flowTypeToCaptureMode maps to PICC) and tag 9F27 equal to "80",
     * the top bit of the first byte of tag 95 is set. For example, "0000008000" becomes
     * "8000008000". Other tags and flows pass through unchanged.
     */
    private String adjustDiscoverTVR(String value, String tag) throws PalException {
        if (flow == (byte) 0x52 && tag.equals("95") && getTLVByEmvTag("9F27").equals("80")) {
            byte[] tvr = Utils.hexStringToByteArray(value);
            tvr[0] |= (byte) (1 << 7);
            value = Utils.bytesToHex(tvr);
        }
        return value;
    }


    /**
     * Groups the kernel flow types into contactless magstripe, contactless chip or contact chip.
     * An unknown value returns null, which then becomes the capture mode.
     */
    private CaptureModeEnum flowTypeToCaptureMode(int flow) {
        switch (flow) {
            case 19:
            case 20:
            case 50:
            case 52:
            case 53:
            case 65:
            case 67:
            case 81:
            case 83:
                return CaptureModeEnum.PICC_MAG;
            case 33:
            case 34:
            case 49:
            case 51:
            case 66:
            case 68:
            case 82:
                return CaptureModeEnum.PICC;
            case 1:
                return CaptureModeEnum.ICC;
            default:
                logger.debug("flowType unknown value");
                return null;
        }
    }

    /**
     * A textual result code is reported with result -8 and the text as the message. Every onResult
     * overload then prompts card removal when the capture mode is ICC.
     */
    private void onResult(String resultCode) {
        coreEmvCallback.onResult(Result.builder()
                .resultCode(-8)
                .message(resultCode)
                .build());

        handleRemoveCardIfNeeded(removeCard);
    }

    private void onResult(int categoryCode, int resultCode, String message) {
        coreEmvCallback.onResult(Result.builder()
                .resultCode(resultCode)
                .categoryCode(categoryCode)
                .message(message)
                .build());

        handleRemoveCardIfNeeded(removeCard);
    }

    private void onResult(int resultCode) {
        coreEmvCallback.onResult(Result.builder()
                .resultCode(resultCode)
                .build());

        handleRemoveCardIfNeeded(removeCard);
    }

    private void onResult(int categoryCode, int resultCode) {
        coreEmvCallback.onResult(Result.builder()
                .resultCode(resultCode)
                .categoryCode(categoryCode)
                .build());

        handleRemoveCardIfNeeded(removeCard);
    }

}
