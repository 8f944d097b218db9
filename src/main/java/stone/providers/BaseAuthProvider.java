/*
 * Builds the acquirer's payment, capture, cancellation and reversion requests from transactions
 * and turns their answers back into a response code. Each call object arms the provider's shared
 * DoneExecution when it is built. Whichever callback then fires (complete, error or abort) stores
 * the code in responseCodeEnum and counts the latch down, so a thread awaiting it reads the code
 * afterwards. Payment and Reversion also write the outcome into the TransactionObject, while
 * Cancellation keeps the acquirer's reason for getActionCode. All calls on one provider share that
 * one latch and one field.
 */
package stone.providers;

import android.content.Context;

import br.com.calnolio.payment.domain.datamodel.PaymentInfo;
import br.com.calnolio.sdk.android.auth.cancel.domain.model.response.CancelTransactionStatus;
import br.com.calnolio.sdk.android.auth.capture.domain.model.response.CaptureTransactionStatus;
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiSponsoredMerchantInfo;
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiTransaction;
import br.com.calnolio.sdk.android.auth.payment.domain.model.response.AuthTransactionStatus;
import br.com.calnolio.sdk.android.auth.payment.domain.model.response.PaymentData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import stone.application.enums.CardBrandEnum;
import stone.application.enums.TransactionStatusEnum;
import stone.application.xml.enums.ResponseCodeEnum;
import stone.database.transaction.TransactionObject;
import stone.environment.Environment;
import stone.providers.model.auth.cancel.CancellationApiRequest;
import stone.providers.model.auth.capture.CaptureApiRequest;
import stone.providers.model.auth.capture.CaptureTransactionInfo;
import stone.providers.model.auth.payment.PaymentApiRequest;
import stone.providers.model.auth.revert.ReversionApiRequest;
import stone.user.UserModel;
import stone.utils.Stone;

/**
 * Base of the providers that talk to the acquirer. Each inner class builds one kind of request from
 * a transaction and gives the callbacks of its call: they set responseCodeEnum (and the
 * transaction's outcome), then end the wait of getDoneExecution().
 */
public abstract class BaseAuthProvider extends BaseProvider {

    /**
     * Written by done() before the count-down, so it can be read once the wait ends. It is null
     * until some call finishes.
     */
    protected ResponseCodeEnum responseCodeEnum;
    protected String messageFromAuthorize;
    /**
     * Set only by the two-argument constructor, and null otherwise.
     */
    protected UserModel authUserModel;

    public BaseAuthProvider(Context context) {
        super(context);
    }

    public BaseAuthProvider(Context context, UserModel userModel) {
        super(context);
        this.authUserModel = userModel;
    }

    public ResponseCodeEnum getResponseCodeEnum() {
        return responseCodeEnum;
    }

    public void setMessageFromAuthorize(String messageFromAuthorize) {
        this.messageFromAuthorize = messageFromAuthorize;
    }

    /**
     * Read on each call, so it follows whatever Stone reports at that moment.
     */
    public Environment getEnvironment() {
        return Stone.getEnvironment();
    }

    /**
     * Maps a status name to a response code by exact text, so any other name, such as "PENDING",
     * falls to Default. Capture and Cancellation pass their enum's name().
     */
    private static ResponseCodeEnum toResponseCode(String status) {
        switch (status) {
            case "APPROVED": return ResponseCodeEnum.Approved;
            case "PARTIAL_APPROVED": return ResponseCodeEnum.PartialApproved;
            case "DECLINED": return ResponseCodeEnum.Declined;
            case "TECHNICAL_ERROR": return ResponseCodeEnum.TechnicalError;
            default: return ResponseCodeEnum.Default;
        }
    }

    /**
     * The callbacks every call shares: a transport failure or an aborted call is a technical error.
     */
    public abstract class AuthCall {
        /**
         * Set only by the error callback. It stays null after an abort or a completed answer.
         */
        protected Throwable authThrowable;

        /**
         * Arming here happens before the request can go out. A callback that fires at once
         * therefore counts down this call's latch, not an earlier one.
         */
        AuthCall() {
            getDoneExecution().arm();
        }

        /**
         * The code is stored before the count-down, so a thread released from await() sees it.
         */
        protected void done(ResponseCodeEnum code) {
            responseCodeEnum = code;
            getDoneExecution().countDown();
        }

        /**
         * onFailure runs before done, so a subclass can mark its transaction before the waiter is
         * released.
         */
        public Function1<Throwable, Unit> getOnErrorProvider() {
            return throwable -> {
                authThrowable = throwable;
                onFailure();
                done(ResponseCodeEnum.TechnicalError);
                return Unit.INSTANCE;
            };
        }

        /**
         * Same as the error path but with no throwable, so getAuthThrowable stays null.
         */
        public Function0<Unit> getOnAbortProvider() {
            return () -> {
                onFailure();
                done(ResponseCodeEnum.TechnicalError);
                return Unit.INSTANCE;
            };
        }

        /**
         * A hook for subclasses, and among the shown classes only Payment overrides it.
         */
        protected void onFailure() {
        }

        public Throwable getAuthThrowable() {
            return authThrowable;
        }
    }

    public class Payment extends AuthCall {
        /**
         * The complete and failure callbacks write their outcome into this same object.
         */
        private final TransactionObject transactionObject;

        public Payment(TransactionObject transactionObject) {
            this.transactionObject = transactionObject;
        }

        public PaymentApiRequest fromPosDataToPaymentRequestMapper(PaymentInfo paymentInfo) {
            // A missing entry mode is sent as null rather than as a name.
            String entryMode = paymentInfo.getCardEntryMode() != null ? paymentInfo.getCardEntryMode().name() : null;
            // The amount, capture flag, initiator key and brand come from the stored transaction.
            // The card data (PAN, track 2, expiry, ICC data, PIN block, KSN) comes from the
            // terminal's PaymentInfo.
            ApiTransaction transaction = new ApiTransaction(transactionObject.getAmount(), transactionObject.isCapture(),
                    transactionObject.getInitiatorTransactionKey(), transactionObject.getCardBrandName(), entryMode,
                    paymentInfo.getIccRelatedData(), "986", paymentInfo.getCardPan(), paymentInfo.getCardTrack2Data(),
                    paymentInfo.getCardExpireDate(), paymentInfo.getPinBlock(), paymentInfo.getKsn());
            // clientAppInfo is filled only by setClientAppInfo, so the request carries null if
            // that has not run.
            return new PaymentApiRequest(clientAppInfo, transactionObject.getSaleAffiliationKey(), transaction,
                    new ApiSponsoredMerchantInfo(transactionObject.getSubMerchantCategoryCode()));
        }

        /**
         * The answer's status becomes the transaction's; an approval brings the acquirer's key and
         * authorization code; a rejection of the message makes it REJECTED. A card whose brand no
         * application named (a swiped one) takes the brand the answer names, UNKNOWN when it is
         * no CardBrandEnum.
         */
        public Function1<br.com.calnolio.sdk.android.auth.payment.domain.model.response.Result, Unit> getOnCompleteProvider() {
            return result -> {
                // Stores the milliseconds since getStopWatch().startCount() as text, for success
                // and error answers alike.
                transactionObject.setTimeToPassTransaction(getStopWatch().stopCountAndGetTime());
                ResponseCodeEnum code;
                if (result instanceof br.com.calnolio.sdk.android.auth.payment.domain.model.response.Result.Success) {
                    PaymentData data = ((br.com.calnolio.sdk.android.auth.payment.domain.model.response.Result.Success) result).getPaymentData();
                    // The response code and the transaction status come from the same answer
                    // status through separate mappings.
                    code = ExtAuthUtilKt.toResponseCodeEnum(data.getAuthTransactionStatus());
                    transactionObject.setTransactionStatus(toTransactionStatus(data.getAuthTransactionStatus()));
                    transactionObject.setAcquirerTransactionKey(data.getAcquirerTransactionKey());
                    transactionObject.setAuthorizationCode(data.getAuthorizationCode());
                    transactionObject.setActionCode(data.getReason());
                    transactionObject.setTransactionReference(data.getTransactionReference());
                    // When the answer brings no ICC data, any earlier value is left in place.
                    if (data.getIccRelatedData() != null) transactionObject.setIccRelatedData(data.getIccRelatedData());
                    // Only a card without a brand takes the answer's brand. A name equal to a
                    // constant's name() picks that constant, while any other, such as "Foo", keeps
                    // UNKNOWN. An empty name stores a null brand name and UNKNOWN.
                    if (transactionObject.getCardBrand() == null) {
                        String brandName = data.getCardBrandName();
                        transactionObject.setCardBrandName(brandName.isEmpty() ? null : brandName);
                        transactionObject.setCardBrand(CardBrandEnum.UNKNOWN);
                        // The loop has no break, but enum names are unique, so at most one
                        // constant matches.
                        for (CardBrandEnum brand : CardBrandEnum.values()) {
                            if (brand.name().equals(brandName)) transactionObject.setCardBrand(brand);
                        }
                    }
                    // Set for every Success answer, whatever its status. Only the Error branch
                    // uses the additional info instead.
                    setMessageFromAuthorize(data.getMessage());
                } else {
                    br.com.calnolio.sdk.android.auth.payment.domain.model.response.Result.Error error =
                            (br.com.calnolio.sdk.android.auth.payment.domain.model.response.Result.Error) result;
                    // Any Error answer counts as a decline and leaves the payment REJECTED,
                    // whatever its reason. The reason still goes to the action code.
                    code = ResponseCodeEnum.Declined;
                    transactionObject.setTransactionStatus(TransactionStatusEnum.REJECTED);
                    transactionObject.setActionCode(error.getReason());
                    setMessageFromAuthorize(error.getAdditionalInfo());
                }
                // Called last, so the transaction is fully updated before the waiter wakes.
                done(code);
                return Unit.INSTANCE;
            };
        }

        @Override
        protected void onFailure() {
            // Both transport errors and aborts leave the payment as TECHNICAL_ERROR.
            transactionObject.setTransactionStatus(TransactionStatusEnum.TECHNICAL_ERROR);
        }

        /**
         * Any status not listed here becomes TECHNICAL_ERROR.
         */
        private TransactionStatusEnum toTransactionStatus(AuthTransactionStatus status) {
            switch (status) {
                case APPROVED: return TransactionStatusEnum.APPROVED;
                case PARTIAL_APPROVED: return TransactionStatusEnum.PARTIAL_APPROVED;
                case DECLINED: return TransactionStatusEnum.DECLINED;
                default: return TransactionStatusEnum.TECHNICAL_ERROR;
            }
        }
    }

    public class Capture extends AuthCall {

        /**
         * Sends the amount and the acquirer key that a payment answer stores on the transaction.
         */
        public CaptureApiRequest fromTransactionObjectToCaptureApiRequest(TransactionObject transactionObject) {
            return new CaptureApiRequest(new CaptureTransactionInfo(transactionObject.getAmount(),
                    transactionObject.getAcquirerTransactionKey()));
        }

        public Function1<br.com.calnolio.sdk.android.auth.capture.domain.model.response.Result, Unit> getOnCompleteProvider() {
            return result -> {
                // A Success maps its status by name, so APPROVED becomes Approved, and an Error
                // answer becomes Declined. Capture writes nothing into the transaction.
                if (result instanceof br.com.calnolio.sdk.android.auth.capture.domain.model.response.Result.Success) {
                    CaptureTransactionStatus status = ((br.com.calnolio.sdk.android.auth.capture.domain.model.response.Result.Success) result)
                            .getCaptureData().getCaptureTransactionStatus();
                    done(toResponseCode(status.name()));
                } else {
                    done(ResponseCodeEnum.Declined);
                }
                return Unit.INSTANCE;
            };
        }
    }

    public class Cancellation extends AuthCall {
        /**
         * Null until an answer arrives, and it stays null after an error or an abort.
         */
        private String actionCode;

        public CancellationApiRequest fromTransactionObjectToCancellationApiRequest(TransactionObject transactionObject) {
            return new CancellationApiRequest(transactionObject.getAcquirerTransactionKey(), transactionObject.getAmount());
        }

        /**
         * The acquirer's reason becomes the action code.
         */
        public Function1<br.com.calnolio.sdk.android.auth.cancel.domain.model.response.Result, Unit> getOnCompleteProvider() {
            return result -> {
                if (result instanceof br.com.calnolio.sdk.android.auth.cancel.domain.model.response.Result.Success) {
                    br.com.calnolio.sdk.android.auth.cancel.domain.model.response.CancellationData data =
                            ((br.com.calnolio.sdk.android.auth.cancel.domain.model.response.Result.Success) result).getCancellationData();
                    // Both branches set the action code before done, so it can be read after the
                    // wait.
                    actionCode = data.getResponseReason();
                    CancelTransactionStatus status = data.getCancellationTransactionStatus();
                    done(toResponseCode(status.name()));
                } else {
                    actionCode = ((br.com.calnolio.sdk.android.auth.cancel.domain.model.response.Result.Error) result).getReason();
                    done(ResponseCodeEnum.Declined);
                }
                return Unit.INSTANCE;
            };
        }

        public String getActionCode() {
            return actionCode;
        }
    }

    public class Reversion extends AuthCall {

        /**
         * Uses the initiator key, whereas Capture and Cancellation send the acquirer key that a
         * payment answer sets.
         */
        public ReversionApiRequest fromTransactionObjectToReversionApiRequest(TransactionObject transactionObject) {
            return new ReversionApiRequest(transactionObject.getInitiatorTransactionKey(), transactionObject.getAmount());
        }

        /**
         * An approved reversion leaves the transaction REVERSED; otherwise it stays a candidate.
         */
        public Function1<br.com.calnolio.sdk.android.auth.revert.domain.model.response.Result, Unit> getOnCompleteProvider(
                final TransactionObject transactionObject) {
            return result -> {
                // Starts as Declined, so an Error answer keeps that code. Only Approved changes
                // the transaction, so PartialApproved, for example, leaves its status as it was.
                ResponseCodeEnum code = ResponseCodeEnum.Declined;
                if (result instanceof br.com.calnolio.sdk.android.auth.revert.domain.model.response.Result.Success) {
                    code = ExtAuthUtilKt.toResponseCodeEnum(
                            ((br.com.calnolio.sdk.android.auth.revert.domain.model.response.Result.Success) result).getStatus());
                }
                if (code == ResponseCodeEnum.Approved) {
                    transactionObject.setTransactionStatus(TransactionStatusEnum.REVERSED);
                }
                // Called after the status change, so the waiter sees REVERSED when it wakes.
                done(code);
                return Unit.INSTANCE;
            };
        }
    }
}
