/*
 * Runs one card payment at a time on a POS terminal. doInBackground takes a static one-permit
 * semaphore, stores the pending transaction, waits briefly for PAL and starts the payment on a
 * worker thread. From then on, PAL drives the flow through the PaymentFlowListener callbacks on
 * this object. App selection blocks on a shared ConditionVariable until setTransactionTypeSelected
 * is called, onOnlineProcessing authorizes online and hands the result back, and onResult sorts
 * the outcome into success, fallback, card error or reversal. Most outcome paths end in
 * callStoneCallBack, which releases the permit. FallbackController events come back through the
 * FallbackListener methods, which detach this listener and finish the transaction.
 */
package br.com.calnolio.selvetix.providers;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.os.ConditionVariable;
import android.os.OperationCanceledException;

import br.com.calnolio.pay.core.PAL;
import br.com.calnolio.pay.core.PaymentProvider;
import br.com.calnolio.payment.domain.datamodel.CandidateAppInfo;
import br.com.calnolio.payment.domain.datamodel.CardInfo;
import br.com.calnolio.payment.domain.datamodel.Installment;
import br.com.calnolio.payment.domain.datamodel.PaymentInfo;
import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult;
import br.com.calnolio.payment.domain.datamodel.TransAppSelectedInfo;
import br.com.calnolio.payment.domain.enums.TransTypeEnum;
import br.com.calnolio.payment.domain.exception.PalException;
import br.com.calnolio.payment.domain.interfaces.PaymentFlowCallback;
import br.com.calnolio.payment.domain.interfaces.PaymentFlowListener;
import br.com.calnolio.payment.domain.paymentflow.qrcode.bitmap.BitmapWrapper;
import br.com.calnolio.payment.domain.utils.Utils;
import br.com.calnolio.selvetix.table.KeyTableManager;
import br.com.calnolio.sdk.android.auth.payment.domain.PaymentApi;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import stone.application.enums.Action;
import stone.application.enums.CardBrandEnum;
import stone.application.enums.ErrorsEnum;
import stone.application.enums.TransactionStatusEnum;
import stone.application.enums.TypeOfTransactionEnum;
import stone.controllers.ContactlessSwitchInterfaceController;
import stone.controllers.FallbackController;
import stone.controllers.FallbackControllerImpl;
import stone.database.transaction.TransactionObject;
import stone.logger.LoggerEventEnum;
import stone.logger.StoneLogger;
import stone.providers.BaseAuthProvider;
import stone.providers.BaseTransactionProvider;
import stone.providers.ExtAuthUtilKt;
import stone.providers.XmlBuilder;
import stone.providers.model.auth.payment.PaymentApiRequest;
import stone.user.UserModel;
import stone.utils.GlobalInformations;
import stone.utils.SharedLibraryUtils;
import stone.utils.extensions.ExtStoneLogger;
import stone.utils.pal.PalErrorsParser;
import stone.utils.pal.PalTransactionParser;

/**
 * Implementação de um provider para transação de pagamentos.
 * <p>
 * Este provider é responsável por criar e esperar a resposta do processo de
 * comunicação para o processamento dos pagamentos na rede Stone.
 * </p>
 */
public final class PosTransactionProvider extends BaseTransactionProvider
        implements PaymentFlowListener, FallbackController.FallbackListener {

    /**
     * Compared with Result.getMessage() in isAnIccTransaction and isAnPiccTransaction to tell the
     * fallback controller whether the failed read was chip or contactless.
     */
    public static final String ICC = "ICC";
    public static final String PICC = "PICC";

    private static final StoneLogger logger = StoneLogger.getLogger("PosTransactionProvider");

    /**
     * Static, so one permit is shared by every instance in the process. Only one provider can be
     * between the tryAcquire in doInBackground and the release in callStoneCallBack.
     */
    private static final Semaphore semaphore = new Semaphore(1);
    /**
     * True only on the instance whose doInBackground acquired the permit. It is cleared under a
     * lock on semaphore, so repeated callStoneCallBack calls release at most once.
     */
    private boolean permitHeld;

    /**
     * Set by onCallbackInstance. The callbacks that answer PAL (installment, CVV, PIN layout,
     * online result, app index) call it without a null check, so PAL must deliver the instance
     * before asking for any of these.
     */
    protected PaymentFlowCallback paymentFC;

    /**
     * Copied from the latest onInsertPassword and exposed through getRemainingPinTries. It is 0
     * until PAL first asks for a PIN.
     */
    private int remainingPinTries;
    /**
     * Timeouts in milliseconds. APP_SELECTION_TIMEOUT (245000) bounds the wait for a transaction
     * type choice, and REVERSAL_TIMEOUT (65000) bounds the wait for a reversal thread.
     */
    final int SECURITY_EXTRA_PERIOD = 5000;
    final int HTTPS_REQUEST_TIMEOUT = 60000;
    final int PINPAD_USER_INTERACTION_TIMEOUT = 240000;
    final int REVERSAL_TIMEOUT = 65000;
    final int CAPTURE_TIMEOUT = 65000;
    final int APP_SELECTION_TIMEOUT = 245000;
    /**
     * A shared singleton, so fallback state outlives a single provider. The constructor
     * re-attaches a new provider as listener when a fallback is starting or started.
     */
    private FallbackController fallbackController = FallbackControllerImpl.getInstance();
    /**
     * Used by two waits: the app-selection wait and the reversal wait. Each closes it before
     * blocking, and an open() releases every thread blocked on it.
     */
    private final ConditionVariable conditionVariable = new ConditionVariable();
    /**
     * App labels in the order PAL lists the candidates. The index passed to
     * setTransactionTypeSelected is read against PAL's candidate order.
     */
    private final List<String> transactionTypeOptions = new ArrayList<>();
    private final PaymentApi paymentApi;
    /**
     * Static reference to the provider that last reached PAL. A second, rejected run uses it to
     * abort the payment holding the permit.
     */
    private static PosTransactionProvider instance;

    /**
     * Obtained from PAL in doInBackground. The fallback, abort and stop paths call it, so they
     * depend on doInBackground having reached that point.
     */
    private PaymentProvider paymentProvider;

    /***
     * Construtor da classe PosTransactionProvider
     *
     * @param context
     * @param transactionObject
     * @param userModel
     */
    public PosTransactionProvider(Context context, TransactionObject transactionObject, UserModel userModel) {
        // Delegates with useAdvancedHttp set to true.
        this(context, transactionObject, userModel, true);
    }

    /**
     * Construtor da Classe PosTransactionProvider
     *
     * @param context
     * @param transactionObject
     * @param userModel
     * @param useAdvancedHttp
     **/
    public PosTransactionProvider(Context context, TransactionObject transactionObject, UserModel userModel,
                                  boolean useAdvancedHttp) {
        super(context, transactionObject, userModel, useAdvancedHttp);
        // Chooses the PaymentApi variant from the same flag passed to the base class.
        paymentApi = PaymentApi.Companion.get(useAdvancedHttp);
        // A provider created while a fallback is running joins it, so the controller's next event
        // reaches this object.
        if (fallbackController.fallbackStartingOrStarted()) {
            fallbackController.setFallbackListener(this);
        }
        // Installs the start, success and error logging callbacks in the base-class fields before
        // any run starts.
        handleProviderCallback();

        // ************************** NÃO UTILIZAR ************************** //
        //  Para os providers do SDK considerar apenas o callback dos eventos
        //  distribuído pelo PaymentFlowListener presente neste provider.
        super.useDefaultUI(false);
        setClientAppInfo(context);
    }

    @Override
    protected void callStoneCallBack() {
        super.callStoneCallBack();
        // The permit is released only after the base callback has run, so the next payment cannot
        // start while this one is still reporting its result; only by the run that took it, once.
        synchronized (semaphore) {
            if (permitHeld) {
                permitHeld = false;
                semaphore.release();
            }
        }
    }

    /**
     * @see BaseTransactionProvider#execute()
     */
    @Override
    public void execute() {
        // The Throwable is passed only so the trace log records the caller's stack.
        PosTransactionProvider.logger.trace("execute()", new Throwable("stack dump"));
        super.execute();
    }

    /**
     * @see BaseTransactionProvider#doInBackground(Object...)
     **/
    @Override
    protected Object doInBackground(Object... objects) {

        logger.trace("doInBackground()");
        // When the base checks fail, this returns the base's success flag without touching the
        // semaphore, so nothing needs releasing.
        if (!(boolean) super.doInBackground(objects)) {
            logger.trace("doInBackground() = {}", success);
            return success;
        }

        // tryAcquire does not wait. A run started while another holds the permit fails at once
        // with MULTI_INSTANCES_OF_PROVIDER_RUNNING, and its callStoneCallBack releases nothing
        // because permitHeld is still false.
        if (!semaphore.tryAcquire(1)) {
            logger.error("PROVIDER_ALREADY_RUNNING: This provider does not support multiple instances running.");
            errorsList.add(ErrorsEnum.MULTI_INSTANCES_OF_PROVIDER_RUNNING);
            success = false;
            callStoneCallBack();
            // The call goes to the provider stored in the static instance field, which is the one
            // that holds the permit, not to this object; it is null until that run reached PAL.
            if (instance != null) instance.abortPayment(ErrorsEnum.MULTI_INSTANCES_OF_PROVIDER_RUNNING);
            return success;
        }
        // Marks this instance as owner, so the first callStoneCallBack after this point gives the
        // permit back.
        permitHeld = true;

        try {

            // An exception from here to the executor hand-off lands in the catch blocks below.
            // Each of those reports through callStoneCallBack and so frees the permit.
            runInternalsValidations();
            transactionObject.setTransactionStatus(TransactionStatusEnum.PENDING);
            transactionObject.setTime(getFormattedDateTime(GlobalInformations.FORMAT_HOUR));
            transactionObject.setDate(getFormattedDateTime(GlobalInformations.FORMAT_DATE));

            // A key is generated only when none was supplied or it is empty, so a caller's own key
            // is kept.
            if (transactionObject.getInitiatorTransactionKey() == null
                    || transactionObject.getInitiatorTransactionKey().isEmpty()) {
                transactionObject.setInitiatorTransactionKey(XmlBuilder.Companion.initrTxIdGenerator());
            }

            // The database id is kept on the object. updateTransactionObjectIfNeeded treats id 0
            // as a row that was never created.
            transactionObject.setIdFromBase(transactionRepository.create(transactionObject));

            // Bloqueio intencional (SLEEP)
            // Check PAL.isInitialized
            int loops = 0;
            // Polls at most 300 times, 10 ms apart, so it waits about 3000 ms at most. It then
            // continues whether or not PAL reports itself initialized.
            while (!PAL.isInitialized() && loops++ < 300) {
                TimeUnit.MILLISECONDS.sleep(10);
            }

            paymentProvider = PAL.getPaymentProvider();
            // The listener is registered before startPayment runs, so no flow event arrives before
            // this object can handle it.
            paymentProvider.setPaymentFlowListener(this);

            instance = this;

            // startPayment runs on a new single-thread executor, so doInBackground returns
            // straight away. The rest of the payment is driven by the PaymentFlowListener
            // callbacks, and its outcome is reported through callStoneCallBack, not through this
            // method's return value. An exception inside run() ends the payment with an error.
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Loads the key table on the worker thread, before the payment starts.
                        KeyTableManager.loadTableIfNeeded(getContext(), paymentProvider);

                        // The amount is read as runInternalsValidations read it ("R$1.250,00" is
                        // 125000 cents), and the transaction keeps those cents for the
                        // authorization and the store. The transaction type name must match a
                        // TransTypeEnum constant, or valueOf throws.
                        int amount = Integer.parseInt(transactionObject.getAmount().trim()
                                .replace("R$", "").replace(",", "").replace(".", ""));
                        transactionObject.setAmount(String.valueOf(amount));
                        paymentProvider.startPayment(amount,
                                TransTypeEnum.valueOf(transactionObject.getTypeOfTransaction().name()));
                    } catch (Exception exception) {
                        errorsList.add(ErrorsEnum.INTERNAL_ERROR);
                        throwableList.add(exception);
                        transactionObject.setTransactionStatus(TransactionStatusEnum.WITH_ERROR);
                        logger.error("startPayment()", exception);
                        // Stores WITH_ERROR when a row exists and calls back, which releases the
                        // permit even though the payment never started.
                        updateTransactionObjectAndCallStoneCallback();
                    }
                }
            });

        } catch (PalException palException) {
            // A PalException maps to INTERNAL_ERROR and is logged as a pay error with the user
            // model. Any other exception maps to UNKNOWN_ERROR.
            errorsList.add(ErrorsEnum.INTERNAL_ERROR);
            transactionObject.setTransactionStatus(TransactionStatusEnum.WITH_ERROR);
            throwableList.add(palException);
            logger.logError(LoggerEventEnum.ERROR_PAY,
                    LoggerEventEnum.ERROR_PAY_INFO,
                    palException,
                    errorsList,
                    userModel);
            callStoneCallBack();
        } catch (Exception exception) {
            errorsList.add(ErrorsEnum.UNKNOWN_ERROR);
            transactionObject.setTransactionStatus(TransactionStatusEnum.WITH_ERROR);
            throwableList.add(exception);
            logger.error("doInBackground()", exception);
            callStoneCallBack();
        }

        logger.trace("doInBackground() = {}", success);
        return success;
    }

    /**
     * Recebe instância do provider ligação pos do SDK de  pagamento.
     *
     * @param paymentFC
     */
    @Override
    public void onCallbackInstance(PaymentFlowCallback paymentFC) {
        logger.trace("PaymentFlowListener.onCallbackInstance()");

        // Kept for the later callbacks that must hand answers back to PAL.
        this.paymentFC = paymentFC;
    }

    @Override
    public void onTransAppSelection(List<CandidateAppInfo> candidateApps) {
        logger.trace("PaymentFlowListener.onTransAppSelection()");

        conditionVariable.close();
        // Labels are appended before the UI is told to ask, so getTransactionTypeOptions already
        // holds them when the action arrives.
        populateTransactionTypeOptions(candidateApps);
        callPublishProgressSendAction("Selecione o tipo de transa\u00e7\u00e3o", Action.TRANSACTION_TYPE_SELECTION);
        // Blocks the PAL thread until setTransactionTypeSelected opens the condition variable, or
        // for at most 245000 ms. It is closed first, so an earlier open does not end this wait.
        conditionVariable.block(APP_SELECTION_TIMEOUT);
    }

    @Override
    public void onInstallmentSelection() {
        logger.trace("PaymentFlowListener.onTransAppSelection()");

        // The installment count and interest flag come from the transaction set up by the caller
        // and are answered synchronously.
        Installment installments = new Installment();
        installments.setCount(transactionObject.getInstalmentTransaction().count);
        installments.setWithInterest(transactionObject.getInstalmentTransaction().interest);

        paymentFC.setSelectedInstallment(installments);
    }

    @Override
    public void onTransAppSelected(TransAppSelectedInfo transAppSelectedInfo) {
        logger.trace("PaymentFlowListener.onTransAppSelected(transAppSelectedInfo = {})", transAppSelectedInfo);

        CardBrandEnum cardBrandEnum;
        String registeredCardBrand = transAppSelectedInfo.getBrandName();

        try {

            // valueOf throws for a brand name with no matching constant or for null. Both cases
            // fall back to UNKNOWN, while the raw name is still stored as the brand name.
            cardBrandEnum = CardBrandEnum.valueOf(registeredCardBrand);

        } catch (Throwable throwable) {

            logger.error(throwable.getLocalizedMessage(), throwable);
            cardBrandEnum = CardBrandEnum.UNKNOWN;
        }

        transactionObject.setCardBrand(cardBrandEnum);
        transactionObject.setCardBrandName(registeredCardBrand);
        transactionObject.setAid(transAppSelectedInfo.getAid());
        transactionObject.setAppLabel(transAppSelectedInfo.getCardAppLabel());
        // The type is mapped by constant name from TransTypeEnum to TypeOfTransactionEnum. A name
        // missing from the target enum throws here, and it is not caught.
        transactionObject.setTypeOfTransaction(TypeOfTransactionEnum.valueOf(
                transAppSelectedInfo.getTransactionTypeInfo().getTransTypeEnum().name()));

        transactionObject.setTransAppSelectedInfo(transAppSelectedInfo);
    }

    @Override
    public void onCardDetection() {
        logger.trace("PaymentFlowListener.onCardDetection()");

        // Same prompt in both cases; the action asks for a swipe only while the fallback
        // controller is active.
        callPublishProgressSendAction("Insira ou passe o cart\u00e3o...", fallbackController.isCurrentlyInFallback() ?
                Action.TRANSACTION_WAITING_SWIPE_CARD :
                Action.TRANSACTION_WAITING_CARD);

    }

    @Override
    public void onCardReTap() {
        logger.trace("PaymentFlowListener.onCardReTap()");
        callPublishProgressSendAction("Verifique o dispositivo m\u00f3vel para instru\u00e7\u00f5es",
                Action.TRANSACTION_REQUIRES_CARDHOLDER_TO_CHECK_DEVICE);
    }

    @Override
    public void onCardDetected(boolean b) {
        logger.trace("PaymentFlowListener.onCardDetected()");
    }

    @Override
    public void onRemoveCard() {
        logger.trace("PaymentFlowListener.onRemoveCard()");

        callPublishProgressSendAction("Remova o cart\u00e3o", Action.TRANSACTION_REMOVE_CARD);
    }

    @Override
    public void onCardRemoved() {
        logger.trace("PaymentFlowListener.onCardRemoved()");

        callPublishProgressSendAction("Cart\u00e3o removido", Action.TRANSACTION_CARD_REMOVED);
    }

    @Override
    public void onCvvInsertion() {
        logger.trace("PaymentFlowListener.onCvvInsertion()");

        paymentFC.setSelectedCvv(null);
    }

    @Override
    public void onOnlineProcessing(PaymentInfo paymentInfo) {
        logger.trace("PaymentFlowListener.onOnlineProcessing(PaymentInfo paymentInfo)");

        callPublishProgressSendAction("Enviando transação...", Action.TRANSACTION_SENDING);

        try {

            // Runs on PAL's thread. It copies the card data, authorizes online, waits for the
            // answer and returns the outcome to PAL through paymentFC.
            transactionObject.setEntryMode(PalTransactionParser.INSTANCE
                    .parseEntryModeFromPal(paymentInfo.getCardEntryMode().name()));
            transactionObject.setCardHolderName(paymentInfo.getCardHolderName());
            transactionObject.setCardHolderNumber(paymentInfo.getCardPan());
            transactionObject.setCardExpireDate(paymentInfo.getCardExpireDate());
            transactionObject.setCardSequenceNumber(paymentInfo.getCardSequenceNumber());
            transactionObject.setInstalmentType(
                    PalTransactionParser.INSTANCE.parseInstallmentsTypeFromPal(
                            paymentInfo.getInstallmentsType()));

            // Persisted before the network call, so the stored row already holds the card data if
            // authorization fails.
            transactionRepository.update(transactionObject);

            String cardTrack1Data = "";
            String cardTrack2Data = "";
            String cardTrack3Data = "";

            // Null tracks become empty strings, so the parser always gets three non-null entries.
            if (paymentInfo.getCardTrack1Data() != null) cardTrack1Data = paymentInfo.getCardTrack1Data();
            if (paymentInfo.getCardTrack2Data() != null) cardTrack2Data = paymentInfo.getCardTrack2Data();
            if (paymentInfo.getCardTrack3Data() != null) cardTrack3Data = paymentInfo.getCardTrack3Data();

            String[] cardTracksParsed = Utils.parseAndValidateTracks(new String[]{
                    cardTrack1Data,
                    cardTrack2Data,
                    cardTrack3Data});

            transactionObject.setServiceCode(cardTracksParsed[3]);

            // Only for chip and contactless reads: the ICC data is parsed as TLV, and the values
            // under the 9F34 and 9F26 keys go to the cvm and arcq fields.
            if (paymentInfo.getCardEntryMode() == CardInfo.CaptureModeEnum.ICC ||
                    paymentInfo.getCardEntryMode() == CardInfo.CaptureModeEnum.PICC) {

                transactionObject.setIccRelatedData(paymentInfo.getIccRelatedData());
                transactionObject.setCvm((String) SharedLibraryUtils.getTlvAsMap(
                        paymentInfo.getIccRelatedData()).get("9F34"));
                transactionObject.setArcq((String) SharedLibraryUtils.getTlvAsMap(
                        paymentInfo.getIccRelatedData()).get("9F26"));
            }

            // Counts as fallback only when a chip card was read from the magnetic stripe while the
            // controller is in fallback.
            boolean isFallbackTransaction =
                    paymentInfo.isIccCard()
                            && paymentInfo.getCardEntryMode() == CardInfo.CaptureModeEnum.MAG
                            && fallbackController.isCurrentlyInFallback();

            transactionObject.setFallbackTransaction(isFallbackTransaction);

            // Once a card reaches online processing, any running fallback flow is stopped and
            // magstripe fallback is switched off.
            stopFallbackFlowIfNeeded();

            BaseAuthProvider.Payment payment = new BaseAuthProvider.Payment(transactionObject);

            PaymentApiRequest paymentApiRequest = payment.fromPosDataToPaymentRequestMapper(paymentInfo);

            getStopWatch().startCount();

            // The complete, error and abort handlers come from the same Payment object that is
            // queried below through getAuthThrowable.
            paymentApi.authorize(
                    paymentApiRequest,
                    payment.getOnCompleteProvider(),
                    payment.getOnErrorProvider(),
                    payment.getOnAbortProvider()
            );

            // Reset before await, so this thread waits for the outcome of this authorization
            // rather than an earlier one.
            getDoneExecution().reset();
            getDoneExecution().await();

            final PaymentOnlineResult.PaymentOnlineResultBuilder paymentOnlineResultBuilder = PaymentOnlineResult.builder();
            // Starts empty and is replaced with the transaction's action code only in the last
            // branch.
            paymentOnlineResultBuilder.resultCode("");

            // An unknown host means the request may not have reached the server. The transaction
            // is marked for reversal, reversed and reported as FAILED.
            if (payment.getAuthThrowable() instanceof UnknownHostException) {
                errorsList.add(ErrorsEnum.CONNECTIVITY_ERROR);
                transactionObject.setTransactionStatus(TransactionStatusEnum.PENDING_REVERSAL);
                executeReversalOnNewThread();
                paymentOnlineResultBuilder.onlineResult(PaymentOnlineResult.OnlineResultEnum.FAILED);

            } else if (transactionObject.getTransactionStatus() == TransactionStatusEnum.REJECTED) {
                // A rejected transaction is reported as FAILED without a reversal.
                paymentOnlineResultBuilder.onlineResult(PaymentOnlineResult.OnlineResultEnum.FAILED);
            } else {
                paymentOnlineResultBuilder.issuerScripts(transactionObject.getIccRelatedData());
                // Runs before the status is mapped, so the online result reflects any status
                // change made by reverseTransactionIfError.
                reverseTransactionIfError();
                paymentOnlineResultBuilder.onlineResult(ExtAuthUtilKt.toOnlineResultEnum(transactionObject.getTransactionStatus()));
                // The authorization code goes back to PAL only for a result that is not FAILED.
                if (paymentOnlineResultBuilder.getOnlineResult() != PaymentOnlineResult.OnlineResultEnum.FAILED) {
                    paymentOnlineResultBuilder.
                            authorizationCode(ExtAuthUtilKt.toPaymentOnlineResultAuthCode(transactionObject.getAuthorizationCode()));
                }

                paymentOnlineResultBuilder.resultCode(transactionObject.getActionCode());
            }

            // Reached only when nothing above threw. In the catch paths, PAL gets no online result
            // from this method.
            paymentFC.setPaymentOnlineResult(paymentOnlineResultBuilder.build());

        } catch (PalException palException) {
            // Each catch marks the transaction PENDING_REVERSAL and runs a reversal that blocks
            // this thread for up to 65000 ms.
            errorsList.add(PalTransactionParser.INSTANCE
                    .parsePalResultCodeToErrorsEnum(palException.getCode(), palException.getCategoryCode()));
            transactionObject.setTransactionStatus(TransactionStatusEnum.PENDING_REVERSAL);
            executeReversalOnNewThread();
            logger.error("onOnlineProcessing(PaymentInfo paymentInfo) - PalException: ", palException);
        } catch (SQLiteConstraintException exception) {
            errorsList.add(ErrorsEnum.DATA_CONTAINER_CONSTRAINT_ERROR);
            transactionObject.setTransactionStatus(TransactionStatusEnum.PENDING_REVERSAL);
            executeReversalOnNewThread();
            logger.error("onOnlineProcessing(PaymentInfo paymentInfo) - Exception: ", exception);
            // After a constraint failure the payment is stopped and the caller notified right
            // away. The return also skips the final persist below.
            stopPaymentAndCallStoneCallback();
            return;
        } catch (Exception exception) {
            errorsList.add(ErrorsEnum.UNKNOWN_ERROR);
            throwableList.add(exception);
            transactionObject.setTransactionStatus(TransactionStatusEnum.PENDING_REVERSAL);
            executeReversalOnNewThread();
            logger.error("onOnlineProcessing(PaymentInfo paymentInfo) - Exception: ", exception);
        }

        logger.debug("onOnlineProcessing(PaymentInfo paymentInfo) - finally: updates transaction with latest modifications");
        // The authorization is stored only for statuses that mustPersistAuthorization accepts. The
        // plain update runs on every path that reaches here.
        if (mustPersistAuthorization(transactionObject.getTransactionStatus()))
            transactionRepository.authorize(transactionObject);
        transactionRepository.update(transactionObject);
    }

    @Override
    public void onInsertPassword(boolean isPinOffline, int remainingPinTries, boolean hasCustomPadLayout) {
        // The UI action goes out before the try count is stored and before the layout answer is
        // sent to PAL.
        sendAction(Action.TRANSACTION_WAITING_PASSWORD);
        this.remainingPinTries = remainingPinTries;

        logger.trace("PaymentFlowListener.onInsertPassword: " +
                "(boolean isPinOffline, int remainingPinTries, boolean supportCustomAsteriskPosition)");

        paymentFC.setSelectedPinLayoutConfig(null);
    }

    public int getRemainingPinTries() {
        return this.remainingPinTries;
    }

    @Override
    public void onResult(br.com.calnolio.payment.domain.datamodel.Result result) {

        int resultCode = result.getResultCode();
        int categoryCode = result.getCategoryCode();

        logger.trace("PaymentFlowListener.onResult: (Result result) \nresultCode - {}\ncategoryCode - {}\nmessage - {}",
                resultCode,
                categoryCode,
                result.getMessage());

        // Result code 0 means PAL finished the payment successfully.
        if (resultCode == 0) {
            success = true;

            // Only a SODEXO transaction with capture enabled is captured here. A capture failure
            // leaves TECHNICAL_ERROR, either set by the catch or left by captureTransaction.
            if(transactionObject.getCardBrand() == CardBrandEnum.SODEXO && transactionObject.isCapture()) {
                try {
                    captureTransaction();
                } catch (IOException | InterruptedException e) {
                    transactionObject.setTransactionStatus(TransactionStatusEnum.TECHNICAL_ERROR);
                    logger.logError(LoggerEventEnum.ERROR_PAY,
                                    LoggerEventEnum.ERROR_PAY_INFO,
                                transactionObject,
                                e,
                                errorsList,
                                userModel, true);
                    logger.error("captureTransaction: {}", e.getMessage(), e);
                }

                // TECHNICAL_ERROR is turned into WITH_ERROR with CONNECTIVITY_ERROR, and success
                // becomes false, before the callback below.
                if (transactionObject.getTransactionStatus().equals(TransactionStatusEnum.TECHNICAL_ERROR)) {
                    success = false;
                    errorsList.add(ErrorsEnum.CONNECTIVITY_ERROR);
                    transactionObject.setTransactionStatus(TransactionStatusEnum.WITH_ERROR);
                    logger.logWarning(LoggerEventEnum.WARNING_PAY_INFO,
                            transactionObject,
                            errorsList,
                            userModel, true);
                }
            }

            updateTransactionObjectAndCallStoneCallback();

        } else if (shouldHandleFallback(categoryCode)) {
            // On a fallback category the callback is not called here. The transaction finishes
            // when the controller calls one of the listener methods below.
            errorsList.add(PalErrorsParser.parseEmvPalResultCodeToErrorsEnum(categoryCode));
            transactionObject.setTransactionStatus(TransactionStatusEnum.WITH_ERROR);
            try {
                fallbackController.setFallbackListener(this);
                // Passes true when the result message is ICC or PICC. A null result counts as
                // neither.
                fallbackController.handleFallbackFlow(isAnIccTransaction(result) || isAnPiccTransaction(result));
            } catch (FallbackController.InvalidCardModeException e) {
                // When the controller cannot start, this listener is detached and the transaction
                // finishes now with the error.
                fallbackController.removeFallbackListener(this);
                errorsList.add(ErrorsEnum.TRANSACTION_FALLBACK_INVALID_CARD_MODE);
                logger.logWarning(LoggerEventEnum.WARNING_PAY_INFO,
                        transactionObject,
                        errorsList,
                        userModel, true);
                updateTransactionObjectAndCallStoneCallback();
            } catch (Exception e) {
                fallbackController.removeFallbackListener(this);
                errorsList.add(ErrorsEnum.INTERNAL_ERROR);
                throwableList.add(e);
                updateTransactionObjectAndCallStoneCallback();
                logger.logError(
                        LoggerEventEnum.ERROR_PAY,
                        LoggerEventEnum.ERROR_PAY_INFO,
                        transactionObject,
                        e,
                        errorsList,
                        userModel, true);
            }

        } else if (PalTransactionParser.INSTANCE.isPalResultCodeTransactionError(resultCode)) {
            // For PAL transaction errors, success stays true and the outcome is carried by the
            // transaction status. Codes -7 and -47 also set a status and reverse.
            executeReversalIfNeeded(resultCode);
            success = true;
            stopFallbackFlowIfNeeded();
            updateTransactionObjectAndCallStoneCallback();

        } else {
            // Any other code reverses first, blocking up to 65000 ms, and then records the mapped
            // error.
            ErrorsEnum errorsEnum = PalTransactionParser.INSTANCE.parsePalResultCodeToErrorsEnum(resultCode, categoryCode);
            transactionObject.setTransactionStatus(TransactionStatusEnum.PENDING_REVERSAL);
            executeReversalOnNewThread();
            errorsList.add(errorsEnum);
            boolean isSwitchInterface = ErrorsEnum.SWITCH_INTERFACE.equals(errorsEnum);
            // Tells the contactless controller whether this failure was a switch-interface
            // request, along with the transaction amount.
            ContactlessSwitchInterfaceController.INSTANCE.markNewSwitchInterface(isSwitchInterface, transactionObject.getAmount());
            stopFallbackFlowIfNeeded();
            logger.logWarning(LoggerEventEnum.WARNING_PAY_INFO,
                    transactionObject,
                    errorsList,
                    userModel, true);
            updateTransactionObjectAndCallStoneCallback();
        }
    }

    @Override
    public void onFallbackControllerRun() {
        logger.trace("onFallbackControllerRun()");
        // Each listener method detaches first, so the shared controller stops calling back a
        // transaction that is finishing.
        fallbackController.removeFallbackListener(this);
        updateTransactionObjectAndCallStoneCallback();
    }

    @Override
    public void retryTransaction() {
        logger.trace("retryTransaction()");
        fallbackController.removeFallbackListener(this);
        updateTransactionObjectAndCallStoneCallback();
    }

    @Override
    public void onFallbackStart() {
        logger.trace("onFallbackStart()");
        fallbackController.removeFallbackListener(this);
        // Enables magstripe fallback on PAL, then ends this transaction with
        // TRANSACTION_FALLBACK_STARTED.
        paymentProvider.enableMagStripeFallback(true);
        errorsList.add(ErrorsEnum.TRANSACTION_FALLBACK_STARTED);
        updateTransactionObjectAndCallStoneCallback();
    }

    @Override
    public void iccAttemptsTimeout() {
        logger.trace("iccAttemptsTimeout()");
        fallbackController.removeFallbackListener(this);
        errorsList.add(ErrorsEnum.TRANSACTION_FALLBACK_TIMEOUT);
        updateTransactionObjectAndCallStoneCallback();
    }

    @Override
    public void magAttemptsTimeout() {
        logger.trace("magAttemptsTimeout()");
        fallbackController.removeFallbackListener(this);
        errorsList.add(ErrorsEnum.TRANSACTION_FALLBACK_TIMEOUT);
        // After magstripe attempts run out, magstripe fallback is switched off again on PAL.
        paymentProvider.enableMagStripeFallback(false);
        updateTransactionObjectAndCallStoneCallback();
    }

    @Override
    public void fallbackFlowFinishedWithError() {
        logger.trace("fallbackFlowFinishedWithError()");
        fallbackController.removeFallbackListener(this);
        errorsList.add(ErrorsEnum.INTERNAL_ERROR);
        // Marks TECHNICAL_ERROR and persists before the reversal, so the stored row shows the
        // failure while the reversal runs. The reversal blocks for up to 65000 ms.
        transactionObject.setTransactionStatus(TransactionStatusEnum.TECHNICAL_ERROR);
        updateTransactionObjectIfNeeded();
        executeReversalOnNewThread();
        cancelAndStopPayment();
    }

    private void cancelAndStopPayment() {
        logger.trace("cancelAndStopPayment()");

        // The task is cancelled at once. Disconnect, stopPayment and the callback run on a new
        // thread, so the calling thread does not wait for them.
        cancel(true);

        new Thread(new Runnable() {
            @Override
            public void run() {
                stopPaymentAndCallStoneCallback();
            }
        }).start();
    }

    private void stopFallbackFlowIfNeeded() {
        // Runs only when a fallback is starting or started. It both ends the controller flow and
        // turns off magstripe fallback on PAL.
        if (fallbackController.fallbackStartingOrStarted()) {
            fallbackController.stopFallbackFlow();
            paymentProvider.enableMagStripeFallback(false);
        }
    }

    private void stopPaymentAndCallStoneCallback() {
        // Disconnects the payment API before stopping PAL, then notifies the caller, which frees
        // the permit.
        paymentApi.disconnect();
        paymentProvider.stopPayment();
        callStoneCallBack();
    }

    private boolean isAnPiccTransaction(br.com.calnolio.payment.domain.datamodel.Result result) {
        return PICC.equals(result != null ? result.getMessage() : "");
    }

    private boolean isAnIccTransaction(br.com.calnolio.payment.domain.datamodel.Result result) {
        return ICC.equals(result != null ? result.getMessage() : "");
    }

    private void updateTransactionObjectAndCallStoneCallback() {
        updateTransactionObjectIfNeeded();
        callStoneCallBack();
    }

    private void updateTransactionObjectIfNeeded() {
        // An id of 0 means transactionRepository.create never ran, as when the run failed early,
        // so there is no row to update.
        if (transactionObject.getIdFromBase() != 0) {
            transactionRepository.update(transactionObject);
        }
    }

    private void populateTransactionTypeOptions(List<CandidateAppInfo> candidateApps) {
        for (CandidateAppInfo candidateAppInfo : candidateApps)
            transactionTypeOptions.add(candidateAppInfo.getAppLabel());
    }

    /**
     * Called from the constructor, so the base class has all three callbacks before execute.
     */
    private void handleProviderCallback() {
        handleProviderStartCallback();
        handleProviderSuccessCallback();
        handleProviderErrorCallback();
    }

    private void handleProviderSuccessCallback() {
        onSuccessCallback = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                sendEventsOnSuccessCallback();
                return null;
            }
        };
    }

    private void handleProviderStartCallback() {
        onStartCallback = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                sendEventsOnStartCallback();
                return null;
            }
        };
    }

    private void handleProviderErrorCallback() {
        onErrorCallback = new Function1<List<ErrorsEnum>, Unit>() {
            @Override
            public Unit invoke(List<ErrorsEnum> errorsEnums) {
                sendEventsOnErrorCallback();
                return null;
            }
        };
    }

    /**
     * Logs EVENT_PAY_OK, then closes the EVENT_ATTEMPT_PAY event opened by
     * sendEventsOnStartCallback. The error path closes the same event.
     */
    private void sendEventsOnSuccessCallback() {
        logger.logInfo(LoggerEventEnum.EVENT_PAY_OK,
                null,
                transactionObject,
                errorsList,
                userModel, true);
        ExtStoneLogger.endEvent(
                PosTransactionProvider.logger,
                LoggerEventEnum.EVENT_ATTEMPT_PAY,
                null,
                transactionObject,
                errorsList,
                userModel, true);
    }

    private void sendEventsOnStartCallback() {
        logger.logInfo(LoggerEventEnum.EVENT_ATTEMPT_PAY,
                null,
                transactionObject,
                errorsList,
                userModel, true, true);
    }

    private void sendEventsOnErrorCallback() {
        logger.logInfo(LoggerEventEnum.ERROR_PAY,
                null,
                transactionObject,
                errorsList,
                userModel, true);
        ExtStoneLogger.endEvent(
                PosTransactionProvider.logger,
                LoggerEventEnum.EVENT_ATTEMPT_PAY,
                null,
                transactionObject,
                errorsList,
                userModel, true);
    }

    /**
     * Returns the live list, so entries added by a later app selection show up in it.
     */
    public List<String> getTransactionTypeOptions() {
        return transactionTypeOptions;
    }

    public void setTransactionTypeSelected(Integer transactionTypeIndex) {
        // A null index is sent to PAL as -202. Opening the condition variable then releases the
        // thread blocked in onTransAppSelection.
        paymentFC.setSelectedAppIndex(transactionTypeIndex != null ? transactionTypeIndex : -202);
        conditionVariable.open();
    }

    @Override
    public void setWorkInBackground(boolean shouldWorkInBackground) {
        /* NO USE */
    }

    @Override
    public Integer abortPayment() {
        logger.trace("abortPayment()", new OperationCanceledException("Aborting Payment"));

        // Only a PENDING transaction is aborted: this returns -1 otherwise, and 0 once the abort
        // has run.
        if (transactionObject.getTransactionStatus() != TransactionStatusEnum.PENDING) {
            logger.error("Transaction status is not PENDING. It will not be aborted.");
            return -1;
        }

        abortPayment(ErrorsEnum.OPERATION_CANCELLED_BY_USER);

        return 0;
    }

    /**
     * Also called on the running instance by a rejected second run. Order: record the error,
     * persist PENDING_REVERSAL, cancel, and start stopping on another thread. The reversal then
     * blocks the caller for up to 65000 ms.
     */
    private void abortPayment(ErrorsEnum errorsEnum) {
        logger.trace("abortPayment()");
        errorsList.add(errorsEnum);
        transactionObject.setTransactionStatus(TransactionStatusEnum.PENDING_REVERSAL);
        updateTransactionObjectIfNeeded();
        cancelAndStopPayment();
        PosTransactionProvider.this.executeReversalOnNewThread();
    }

    protected void executeReversalOnNewThread() {
        PosTransactionProvider.logger.trace("executeReversalOnNewThread()");
        // Closed first, so only the reversal thread's open() or the 65000 ms timeout ends the wait
        // below. That open() also releases any thread waiting in onTransAppSelection.
        conditionVariable.close();
        new Thread(new Runnable() {
            @Override
            public void run() {
                PosTransactionProvider.this.reverseTransaction();
                conditionVariable.open();
            }
        }).start();
        conditionVariable.block(REVERSAL_TIMEOUT);
    }

    private void executeReversalIfNeeded(int resultCode) {
        boolean shouldReverse = false;

        // Result -7 sets DECLINED_BY_CARD and -47 sets WITH_ERROR, and both reverse. Any other
        // code leaves the status and skips the reversal.
        switch (resultCode) {
            case -7:
                shouldReverse = true;
                transactionObject.setTransactionStatus(TransactionStatusEnum.DECLINED_BY_CARD);
                break;
            case -47:
                shouldReverse = true;
                transactionObject.setTransactionStatus(TransactionStatusEnum.WITH_ERROR);
                break;
            default:
                break;
        }

        if (shouldReverse) executeReversalOnNewThread();
    }

    private boolean shouldHandleFallback(int categoryCode) {
        // Only categories -40 and -32 go to the fallback path in onResult.
        return categoryCode == -40 || categoryCode == -32;
    }

    @Override
    protected void onPostExecute(Object o) {
        /* NO USE */
    }

    @Override
    public void onPresentQRCode(BitmapWrapper wrapper, PaymentInfo paymentInfo) {/* NO CODE */}

    @Override
    public void onRequestQRCode(long amount, TransTypeEnum transTypeEnum, Installment installment) { /* NO CODE */}

    @Override
    public void useDefaultUI(boolean hasDefaultUI) {
        /* NO USE */
    }
}
