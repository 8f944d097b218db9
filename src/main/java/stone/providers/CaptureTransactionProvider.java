/*
 * Captures a transaction that was approved but not yet captured, as a background task. After the
 * inherited checks pass, it requires a transaction in APPROVED or PARTIAL_APPROVED status whose
 * capture flag is not set. It then calls the capture API and waits for it to finish. Only an
 * Approved reply sets the capture flag and saves the transaction. Every failure after the
 * inherited checks adds one error code and returns false.
 */
package stone.providers;

import android.content.Context;
import android.util.Log;

import br.com.calnolio.sdk.android.auth.capture.domain.CaptureApi;

import stone.application.enums.ErrorsEnum;
import stone.application.enums.TransactionStatusEnum;
import stone.application.xml.enums.ResponseCodeEnum;
import stone.database.transaction.TransactionObject;
import stone.providers.model.auth.capture.CaptureApiRequest;
import stone.utils.LogUtils;

/**
 * This class captures an approved transaction
 */

public class CaptureTransactionProvider extends BaseAuthProvider {

    private TransactionObject transactionObject;
    /**
     * This field has no initializer; both constructors set it, and the two-argument one passes
     * true.
     */
    protected boolean useAdvancedHttp;

    /**
     *
     * @param context Current context
     * @param transactionObject transaction to capture
     */
    public CaptureTransactionProvider(Context context, TransactionObject transactionObject) {
        this(context, transactionObject, true);
    }

    public CaptureTransactionProvider(Context context, TransactionObject transactionObject, boolean useAdvancedHttp) {
        super(context);
        this.useAdvancedHttp = useAdvancedHttp;
        this.transactionObject = transactionObject;
    }

    @Override
    protected Object doInBackground(Object[] objetos) {

        // This path returns the inherited success flag and marks the transaction WITH_ERROR
        // without adding an error code of its own.
        if (!((Boolean) super.doInBackground(objetos))) {
            if (transactionObject != null) {
                transactionObject.setTransactionStatus(TransactionStatusEnum.WITH_ERROR);
            }
            return success;
        }

        if (transactionObject == null) {
            errorsList.add(ErrorsEnum.TRANSACTION_NOT_FOUND);
            Log.e(getTag(), "transactionObject must not be null");
            return false;
        }

        // A null status throws NullPointerException here, and it escapes because this check sits
        // outside the try block.
        if (!transactionObject.getTransactionStatus().equals(TransactionStatusEnum.APPROVED)
                && !this.transactionObject.getTransactionStatus().equals(TransactionStatusEnum.PARTIAL_APPROVED)) {
            errorsList.add(ErrorsEnum.INVALID_TRANSACTION_STATUS);
            Log.e(getTag(), "Your can't capture a non approved or with error transaction");
            return false;
        }

        if (transactionObject.isCapture()) {
            errorsList.add(ErrorsEnum.INVALID_TRANSACTION);
            Log.e(getTag(), "Transaction already captured");
            return false;
        }

        try {
            Capture capture = new Capture();
            CaptureApiRequest captureApiRequest = capture.fromTransactionObjectToCaptureApiRequest(transactionObject);
            CaptureApi captureApi = CaptureApi.Companion.get(useAdvancedHttp);
            captureApi.capture(captureApiRequest, capture.getOnCompleteProvider(),
                    capture.getOnErrorProvider(),
                    capture.getOnAbortProvider());

            getDoneExecution().reset();
            getDoneExecution().await();
            // Only Approved counts as success. A PartialApproved reply adds ACCEPTOR_REJECTION,
            // whereas captureTransaction in the base provider accepts it.
            if (getResponseCodeEnum() == ResponseCodeEnum.Approved) {
                transactionObject.setCapture(true);
                transactionRepository.update(transactionObject);
            } else {
                errorsList.add(ErrorsEnum.ACCEPTOR_REJECTION);
                return false;
            }
        } catch (Exception exception) {
            // Any exception, including an interrupted wait, becomes UNKNOWN_ERROR. If the
            // repository update throws, the capture flag is already true in memory but the method
            // returns false.
            errorsList.add(ErrorsEnum.UNKNOWN_ERROR);
            LogUtils.logeInternal(getTag(), exception.getMessage(), exception);
            return false;
        }

        // success becomes true only here, after the capture has been approved and saved.
        success = true;
        return true;
    }

    public TransactionObject getTransactionObject() {
        return transactionObject;
    }

    /**
     * Replaces the transaction that the next run of this task captures.
     */
    public void setTransactionObject(TransactionObject transactionObject) {
        this.transactionObject = transactionObject;
    }
}
