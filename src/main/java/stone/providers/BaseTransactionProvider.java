/*
 * Gives providers the shared steps for authorizing, capturing and reversing a card transaction
 * held in one TransactionObject for the provider's lifetime. The constructor copies the user's
 * sale affiliation key and user model onto that object. Subclasses validate with
 * runInternalsValidations and post authorization XML through makeAuthorizationRequest. Capture and
 * reversal start an asynchronous API call and wait on the inherited done-execution signal before
 * reading the inherited response code. reverseTransaction logs its own failures instead of
 * throwing them, so error paths can call it directly.
 */
package stone.providers;

import android.content.Context;

import br.com.calnolio.sdk.android.auth.capture.domain.CaptureApi;
import br.com.calnolio.sdk.android.auth.revert.ReversionApi;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.NotImplementedError;

import stone.application.enums.Action;
import stone.application.enums.CardBrandEnum;
import stone.application.enums.ErrorsEnum;
import stone.application.enums.TransactionStatusEnum;
import stone.application.xml.classes.AcceptorAuthorisationResponse;
import stone.application.xml.enums.ResponseCodeEnum;
import stone.cache.ApplicationCache;
import stone.database.transaction.TransactionObject;
import stone.environment.factory.AuthorizeFactory;
import stone.exception.ValidationException;
import stone.network.NetworkConnector;
import stone.providers.model.auth.capture.CaptureApiRequest;
import stone.user.UserModel;
import stone.utils.LogUtils;
import stone.utils.Stone;
import stone.utils.XmlUtils;

/**
 * Base provider for transaction operations
 */
@SuppressWarnings("unused")
public abstract class BaseTransactionProvider extends BaseAuthProvider {

    /**
     * Chooses the HTTP variant that the capture and reversal API factories return. It stays true
     * unless the four-argument constructor passes false.
     */
    protected boolean useAdvancedHttp = true;
    /**
     * transactionObject used to pass the transaction
     */
    protected TransactionObject transactionObject;
    /**
     * runInternalsValidations reads this cache to check that the merchant info file exists before
     * a transaction may run.
     */
    protected ApplicationCache applicationCache;
    protected UserModel userModel;

    /**
     * @param context current context
     * @param transactionObject transaction object to create a transaction
     * @param userModel usermodel to create a transaction
     *
     */
    @SuppressWarnings("ConstantConditions")
    protected BaseTransactionProvider(Context context, TransactionObject transactionObject, UserModel userModel) {
        super(context, userModel);
        this.userModel = userModel;
        this.transactionObject = transactionObject;
        applicationCache = new ApplicationCache(context);
        // A null transactionObject or userModel throws NullPointerException here, before any
        // validation runs.
        this.transactionObject.setSaleAffiliationKey(userModel.getSaleAffiliationKey());
        this.transactionObject.setUserModel(this.userModel);
    }

    /**
     * The three-argument constructor runs first, and only then is the default true replaced by the
     * given value.
     */
    protected BaseTransactionProvider(Context context, TransactionObject transactionObject, UserModel userModel, boolean useAdvancedHttp) {
        this(context, transactionObject, userModel);
        this.useAdvancedHttp = useAdvancedHttp;
    }

    /**
     * Throws NotImplementedError unless a subclass overrides it.
     */
    public Integer abortPayment() {
        throw new NotImplementedError("abort Payment not implemented");
    }

    @Override
    protected void onPostExecute(Object status) {
        super.onPostExecute(status);
    }

    /**
     * The stopwatch starts before the URL lookup and stops only after a non-null reply arrives.
     * The elapsed time is then stored on the transaction. A null reply throws IOException and
     * leaves that time unset. The cast to T is unchecked, so a reply of another type fails with
     * ClassCastException where the caller uses the result.
     */
    protected <T> T makeAuthorizationRequest(String xml, Class<T> classOfT) throws IOException {

        getStopWatch().startCount();

        String url = AuthorizeFactory.getInstance().getEnvironment(getEnvironment()).getAuthorizationUrl();

        xml = NetworkConnector.post(url, xml);

        if (xml == null) {
            throw new IOException("Error to connect to server!");
        }

        transactionObject.setTimeToPassTransaction(getStopWatch().stopCountAndGetTime());

        return (T) XmlUtils.deserializeXml(new Class[]{classOfT}, xml);
    }

    public TransactionStatusEnum getTransactionStatus() {
        return transactionObject.getTransactionStatus();
    }

    public String getAuthorizationCode() {
        return transactionObject.getAuthorizationCode();
    }

    /**
     * Checks run in a fixed order: activation file, user, transaction, amount, then app name. Each
     * failure adds exactly one error code and throws, so later checks do not run.
     */
    protected void runInternalsValidations() throws ValidationException {
        if (applicationCache.readArchiveFromCache("merchant_info.txt") == null) {
            errorsList.add(ErrorsEnum.NO_ACTIVE_APPLICATION);
            throw new ValidationException(" If you don't run ActiveApplicationProvider.\nRun to active your application and can pass transactions.");
        }

        if (userModel == null) {
            errorsList.add(ErrorsEnum.UNKNOWN_TYPE_OF_USER);
            throw new ValidationException("Maybe you forgot to call StoneStart");
        }

        if (this.transactionObject == null) {
            errorsList.add(ErrorsEnum.TRANSACTION_OBJECT_NULL_ERROR);
            throw new ValidationException("TransactionObject is null.");
        } else if (this.transactionObject.getAmount() == null) {
            errorsList.add(ErrorsEnum.INVALID_AMOUNT);
            throw new ValidationException("Your amount in TransactionObject is null");
        }

        String amount = this.transactionObject.getAmount();
        // The amount is trimmed, then "R$", commas and dots are removed. For example, "R$1.234,56"
        // becomes 123456 and passes, while "0,00" becomes 0 and is rejected. Text that is still
        // not a plain integer, such as one with a space after "R$" or a value beyond int range,
        // throws NumberFormatException instead of ValidationException.
        if (amount.equals("") || Integer.parseInt(amount.trim().replace("R$", "").replace(",", "").replace(".", "")) == 0) {
            errorsList.add(ErrorsEnum.INVALID_AMOUNT);
            throw new ValidationException(String.format("Your amount in TransactionObject is %s. This isn't a valid value.", amount));
        }

        if (Stone.getAppName() == null || Stone.getAppName().isEmpty()) {
            errorsList.add(ErrorsEnum.APPNAME_NOT_SET);
            throw new ValidationException("You need to set the appName in the Stone class.");
        }
    }

    /**
     * Checks whether the authorization must be persisted
     *
     * @param transactionStatus the return of the validation
     * @return true when the transaction is approved or partially approved
     */
    protected boolean mustPersistAuthorization(TransactionStatusEnum transactionStatus) {
        // A null status throws NullPointerException.
        return transactionStatus.equals(TransactionStatusEnum.PARTIAL_APPROVED) || transactionStatus.equals(TransactionStatusEnum.APPROVED);
    }

    /**
     * Sends a reversal for the held transaction and waits for the API to finish. It then records
     * the reversal through the repository and saves the transaction. Any exception, including an
     * interrupted wait, is logged and dropped, so callers cannot tell whether the reversal was
     * sent.
     */
    protected void reverseTransaction() {

        try {
            callPublishProgressSendAction("Revertendo transação com erro...", Action.REVERSING_TRANSACTION_WITH_ERROR);

            Reversion reversion = new Reversion();

            ReversionApi reversionApi = ReversionApi.Companion.get(useAdvancedHttp);

            reversionApi.revert(reversion.fromTransactionObjectToReversionApiRequest(transactionObject),
                    reversion.getOnCompleteProvider(transactionObject),
                    reversion.getOnErrorProvider(),
                    reversion.getOnAbortProvider());

            // The signal is reset just before waiting, so the wait covers the reversal that was
            // just started.
            getDoneExecution().reset();
            getDoneExecution().await();

            // These writes run after the wait whatever the reversal outcome was, so the
            // transaction is recorded for reversal even if the API reported an error.
            transactionRepository.createReversalRequiredIfNotExist(transactionObject);
            transactionRepository.reversalRequest(transactionObject);
            transactionRepository.update(transactionObject);

        } catch (Exception e) {
            LogUtils.loge(getTag(), "reverseTransaction(): ", e);
        }
    }

    /**
     * Captures the transaction, then sets its status from the inherited response code. Approved
     * and PartialApproved both become APPROVED. Declined reverses first and then sets DECLINED, so
     * the repository update inside the reversal still sees the previous status. Any other code
     * sets WITH_ERROR first, so the reversal saves WITH_ERROR. Failures of the capture call itself
     * propagate as exceptions.
     */
    protected void captureTransaction() throws IOException, InterruptedException {

        Capture capture = new Capture();

        CaptureApiRequest captureApiRequest = capture.fromTransactionObjectToCaptureApiRequest(transactionObject);
        CaptureApi captureApi = CaptureApi.Companion.get(useAdvancedHttp);
        captureApi.capture(captureApiRequest, capture.getOnCompleteProvider(),
                capture.getOnErrorProvider(),
                capture.getOnAbortProvider());

        // The response code is read only after this wait returns.
        getDoneExecution().reset();
        getDoneExecution().await();

        if (getResponseCodeEnum() == ResponseCodeEnum.Approved || getResponseCodeEnum() == ResponseCodeEnum.PartialApproved) {
            transactionObject.setTransactionStatus(TransactionStatusEnum.APPROVED);
        } else if (getResponseCodeEnum() == ResponseCodeEnum.Declined) {
            reverseTransaction();
            transactionObject.setTransactionStatus(TransactionStatusEnum.DECLINED);
        } else {
            transactionObject.setTransactionStatus(TransactionStatusEnum.WITH_ERROR);
            reverseTransaction();
        }
    }

    /**
     * The balance is copied only for the four listed brands when the status is APPROVED or
     * PARTIAL_APPROVED. A missing element anywhere in the reply chain throws NullPointerException.
     */
    protected void getBalanceIfNeeded(AcceptorAuthorisationResponse acceptor) {
        if ((transactionObject.getCardBrand() == CardBrandEnum.TICKET ||
                transactionObject.getCardBrand() == CardBrandEnum.ALELO ||
                transactionObject.getCardBrand() == CardBrandEnum.SODEXO ||
                transactionObject.getCardBrand() == CardBrandEnum.VR) &&
                (transactionObject.getTransactionStatus() == TransactionStatusEnum.APPROVED ||
                transactionObject.getTransactionStatus() == TransactionStatusEnum.PARTIAL_APPROVED)) {
            transactionObject.setBalance(acceptor.getData().getAuthorisationResponse().getTransactionResponse().getBalance().getAmount());
        }
    }

    /**
     * Only TECHNICAL_ERROR and WITH_ERROR trigger a reversal. DECLINED and every other status do
     * nothing here.
     */
    protected void reverseTransactionIfError() {
        if (isTransactionStatusError()) {
            reverseTransaction();
        }
    }

    protected boolean isTransactionStatusError() {
        return transactionObject.getTransactionStatus() == TransactionStatusEnum.TECHNICAL_ERROR ||
                transactionObject.getTransactionStatus() == TransactionStatusEnum.WITH_ERROR;
    }

    /**
     * Verify if issuer time out response code received
     *
     * @return true if the command action code is the issuer timeout code
     */
    protected boolean isIssuerTimeout() {
        // A null command action code throws NullPointerException.
        return transactionObject.getCommandActionCode().equals("9111");
    }

    protected String getFormattedDateTime(SimpleDateFormat dateFormat, Date date) {
        // A null date falls back to the current time.
        return dateFormat.format(date != null ? date : new Date());
    }

    protected String getFormattedDateTime(SimpleDateFormat dateFormat) {
        return getFormattedDateTime(dateFormat, new Date());
    }

    protected String getFormattedDateTime(String pattern) {
        // Each call creates a new formatter with US locale, so month and day names are English
        // whatever the device locale is. An invalid pattern throws IllegalArgumentException.
        return getFormattedDateTime(new SimpleDateFormat(pattern, java.util.Locale.US));
    }

    @Override
    protected String getTag() {
        return "BaseTransactionProvider";
    }
}
