/*
 * Cancels a stored transaction as a background task. It runs the inherited checks, confirms the
 * transaction is in the local database and in a cancellable status, then calls the cancellation
 * API and blocks until it completes. On approval it sets a cancellation date, marks the
 * transaction CANCELLED and cancels it through the repository. Other replies only set the
 * authorizer message. The transaction is either passed in by the caller or loaded by id from the
 * repository.
 */
package stone.providers;

import android.content.Context;

import br.com.calnolio.sdk.android.auth.cancel.domain.CancellationApi;

import stone.application.enums.ErrorsEnum;
import stone.application.enums.TransactionStatusEnum;
import stone.application.xml.enums.ResponseCodeEnum;
import stone.database.transaction.TransactionObject;
import stone.exception.DeviceConnectionAbortedException;
import stone.logger.LoggerEventEnum;
import stone.logger.StoneLogger;
import stone.providers.model.auth.cancel.CancellationApiRequest;
import stone.user.UserModel;
import stone.utils.DateUtils;

/**
 * This class is responsable to encapsulates the logic to cancel a transaction.
 */

public final class CancellationProvider extends BaseAuthProvider {

    private static final StoneLogger logger = StoneLogger.getLogger(CancellationProvider.class.getSimpleName());

    private TransactionObject transactionObject;
    /**
     * Holds the action code from the last cancellation reply, which is shown in the refusal
     * messages.
     */
    private String actionCode;
    /**
     * Only the id constructor sets this field. Otherwise it stays null and is passed to the error
     * logger as null.
     */
    protected UserModel userModel;
    protected boolean useAdvancedHttp = true;

    /**
     * Shared by the public constructors; it only runs the inherited setup.
     */
    private CancellationProvider(Context context) {
        super(context);
    }

    public CancellationProvider(Context context, TransactionObject transactionObject) {
        this(context, transactionObject, true);
    }

    public CancellationProvider(Context context, TransactionObject transactionObject, boolean useAdvancedHttp) {
        this(context);
        this.useAdvancedHttp = useAdvancedHttp;
        this.transactionObject = transactionObject;
    }

    public CancellationProvider(Context context, int transactionId, UserModel userModel) {
        this(context);
        // The lookup runs during construction, and useAdvancedHttp keeps its default of true on
        // this path. If the lookup yields null, the background step records a null-transaction
        // error.
        transactionObject = transactionRepository.findTransactionById(transactionId);
        this.userModel = userModel;
    }

    @Override
    protected Object doInBackground(Object[] objetos) {
        logger.trace("doInBackground()");
        // When the inherited checks fail, the transaction is marked WITH_ERROR in memory only, and
        // success is returned without any cancellation attempt.
        if (!((Boolean)super.doInBackground(objetos))) {
            if (transactionObject != null) {
                transactionObject.setTransactionStatus(TransactionStatusEnum.WITH_ERROR);
            } else {
                errorsList.add(ErrorsEnum.TRANSACTION_OBJECT_NULL_ERROR);
            }
            logger.trace("doInBackground() = {}", success);
            return success;
        }
        try {
            if (transactionObject == null) {
                errorsList.add(ErrorsEnum.TRANSACTION_OBJECT_NULL_ERROR);
                throw new Exception("Transaction is null");
            }
            if (!ExtCancellationUtilKt.isTransactionInDatabase(this, transactionObject)) {
                errorsList.add(ErrorsEnum.TRANSACTION_NOT_FOUND);
                throw new Exception("Transaction not found in database");
            }
            TransactionStatusEnum transactionStatus = transactionObject.getTransactionStatus();
            // Only APPROVED, PARTIAL_APPROVED and WITH_ERROR can be cancelled. A null status
            // throws NullPointerException, which the generic catch below logs.
            if (!transactionStatus.equals(TransactionStatusEnum.APPROVED) && !transactionStatus.equals(TransactionStatusEnum.PARTIAL_APPROVED) && !transactionStatus.equals(TransactionStatusEnum.WITH_ERROR)) {
                errorsList.add(ErrorsEnum.INVALID_TRANSACTION_STATUS);
                throw new Exception("Your can't cancel a non approved or with error transaction");
            }
            Cancellation cancellation = new Cancellation();
            CancellationApiRequest cancellationApiRequest = cancellation.fromTransactionObjectToCancellationApiRequest(transactionObject);
            CancellationApi cancellationApi = CancellationApi.Companion.get(useAdvancedHttp);
            cancellationApi.cancel(cancellationApiRequest, cancellation.getOnCompleteProvider(),
                    cancellation.getOnErrorProvider(),
                    cancellation.getOnAbortProvider());
            // This blocks the background thread until the call completes. The action code and the
            // inherited response code are read only after the wait returns.
            getDoneExecution().reset();
            getDoneExecution().await();
            actionCode = cancellation.getActionCode();
            // Approved and PartialApproved both end in CANCELLED. For a partial approval,
            // "parcialmente " is inserted into the message.
            if(responseCodeEnum == ResponseCodeEnum.Approved || responseCodeEnum == ResponseCodeEnum.PartialApproved){
                setMessageFromAuthorize("Cancelamento " + (responseCodeEnum == ResponseCodeEnum.PartialApproved? "parcialmente ": "") + "aprovado.");
                transactionObject.setCancellationDate(new DateUtils().now());
                transactionObject.setTransactionStatus(TransactionStatusEnum.CANCELLED);
                transactionRepository.cancel(transactionObject);
            }else if(responseCodeEnum == ResponseCodeEnum.Declined){
                setMessageFromAuthorize(String.format("Cancelamento negado - %s", actionCode));
            }else if(responseCodeEnum == ResponseCodeEnum.TechnicalError){
                setMessageFromAuthorize("Erro no Sistema.");
            }else{
                setMessageFromAuthorize(String.format("Cancelamento negado - %s", actionCode));
            }
            // Every handled reply sets success, refusals included, so true means a reply was
            // processed, not that the transaction was cancelled.
            success = true;
        } catch (DeviceConnectionAbortedException e) {
            errorsList.add(ErrorsEnum.PINPAD_CLOSED_CONNECTION);
            logError(e);
        }catch (Exception e) {
            logError(e);
        }
        logger.trace("doInBackground() = {}", success);
        return success;
    }

    private void logError(Exception e) {
        logger.logError(LoggerEventEnum.ERROR_PAY,LoggerEventEnum.ERROR_PAY_INFO, transactionObject, e,errorsList, userModel, false);
    }
}
