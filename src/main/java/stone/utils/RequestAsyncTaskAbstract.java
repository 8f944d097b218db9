/*
 * Base for background requests run as Android AsyncTasks: subclasses add Validations, override
 * doInBackground, set success and record failures in errorsList. execute starts the task on the
 * shared thread pool. onPreExecute fires the start hook, clears both error lists and may show a
 * ProgressDialog. onPostExecute closes it and reports success or the collected errors, first to
 * the Kotlin hooks and then to the connection callback, while progress messages go to the dialog
 * and Action updates go to StoneActionCallback listeners.
 */
package stone.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import stone.application.enums.Action;
import stone.application.enums.ErrorsEnum;
import stone.application.interfaces.StoneActionCallback;
import stone.application.interfaces.StoneCallbackInterface;
import stone.providers.validations.Validation;

public abstract class RequestAsyncTaskAbstract extends AsyncTask<Object, Object, Object> {

    /**
     * Uses the runtime class name, so log lines show the concrete subclass rather than this base
     * class.
     */
    private final String TAG = getClass().getName();
    protected StoneCallbackInterface connectionCallback;
    protected ProgressDialog dialog;
    protected int SECOND = 1000;
    /**
     * Stays false unless a subclass sets it, and callStoneCallBack picks onSuccess or onError from
     * it alone.
     */
    protected boolean success = false;
    protected final List<Throwable> throwableList = new ArrayList<>();
    /**
     * True means no dialog; isDefaultUI, isWorkInBackground and useDefaultUI all read or write
     * this one flag.
     */
    private boolean workInBackground = true;
    private List<Validation> poolOfValidations = new ArrayList<>();

    private Context context;
    private String dialogTitle;
    private String dialogMessage;
    // list which contains a set of errors that occurred during the transaction
    public final List<ErrorsEnum> errorsList;

    public RequestAsyncTaskAbstract(Context context) {
        this.context = context;
        errorsList = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, so the clear in onPreExecute and every error added later
     * also affect the caller's list.
     */
    public RequestAsyncTaskAbstract(Context context, List<ErrorsEnum> errorsList) {
        this.errorsList = errorsList;
        this.context = context;
    }

    /**
     * The success and error hooks run just before the matching connectionCallback method, and the
     * error hook receives errorsList itself rather than a copy.
     */
    protected Function0<Unit> onStartCallback = null;
    protected Function0<Unit> onSuccessCallback = null;
    protected Function1<List<ErrorsEnum>, Unit> onErrorCallback = null;

    private void performsInternalCallbackStart() {
        if (onStartCallback != null) onStartCallback.invoke();
    }

    private void performsInternalCallbackSuccess() {
        if (onSuccessCallback != null) onSuccessCallback.invoke();
    }

    private void performsInternalCallbackError() {
        if (onErrorCallback != null) onErrorCallback.invoke(errorsList);
    }

    @Override
    protected void onPreExecute() {
        LogUtils.logdInternal(TAG, "onPreExecute");
        super.onPreExecute();

        // The start hook runs before the lists are cleared, so it still sees whatever errorsList
        // held before this run, such as entries in a list passed to the constructor.
        performsInternalCallbackStart();

        errorsList.clear();
        throwableList.clear();

        // A dialog is shown only when workInBackground is false, for example after
        // useDefaultUI(true), and a context is set; cancelable is false so the user cannot dismiss
        // it.
        if (!isDefaultUI() && context != null) {
            // If use progressdialog
            dialog = ProgressDialog.show(getContext(), getDialogTitle(), getDialogMessage(),
                    false, false);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        LogUtils.logdInternal(TAG, "doInBackground()");
        // isReadyToRun runs first and records the failing validation's error even without a
        // callback; the error hooks fire only when connectionCallback is set, and the outcome
        // reported later depends only on success.
        if (!isReadyToRun() && connectionCallback != null) {
            performsInternalCallbackError();
            connectionCallback.onError();
        }
        return null;
    }

    public String getDialogMessage() {
        LogUtils.logdInternal(TAG, "getDialgoMessage()");
        return dialogMessage;
    }

    public void setDialogMessage(String dialogMessage) {
        LogUtils.logdInternal(TAG, "setDialogMessage()");
        this.dialogMessage = dialogMessage;
    }

    public String getDialogTitle() {
        LogUtils.logdInternal(TAG, "getDialogTitle()");
        return dialogTitle;
    }

    public void setDialogTitle(String dialogTitle) {
        LogUtils.logdInternal(TAG, "setDialogTitle()");
        this.dialogTitle = dialogTitle;
    }

    public boolean isDefaultUI() {
        LogUtils.logdInternal(TAG, "setDialogTitle()");
        return workInBackground;
    }

    public void useDefaultUI(boolean usesProgressDialog) {
        // Inverts the argument: passing true stores false, which makes onPreExecute show the
        // dialog.
        this.workInBackground = !usesProgressDialog;
    }

    public boolean isWorkInBackground() {
        return workInBackground;
    }

    public void setWorkInBackground(boolean workInBackground) {
        this.workInBackground = workInBackground;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onPostExecute(Object finalResult) {
        LogUtils.logdInternal(TAG, "onPostExecute");
        super.onPostExecute(finalResult);

        // Callbacks run with the dialog already gone; errors from dismiss are swallowed there, so
        // the callbacks below still run.
        tryCloseDialog();

        callStoneCallBack();
    }

    protected void callStoneCallBack() {
        LogUtils.logdInternal(TAG, "callStoneCallBack");

        // With no connectionCallback neither the callback nor the Kotlin success or error hooks
        // are invoked.
        if (connectionCallback != null) {
            if (success) {
                performsInternalCallbackSuccess();
                connectionCallback.onSuccess();
            } else {
                performsInternalCallbackError();
                connectionCallback.onError();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        LogUtils.logdInternal(TAG, "onProgressUpdate()");
        super.onProgressUpdate(values);
        // Only the first value is used and is cast to String, as sent by
        // callPublishProgressSendAction; updates are dropped when no dialog is showing.
        if (dialog != null && dialog.isShowing()) dialog.setMessage((String) values[0]);
    }

    protected void tryCloseDialog() {
        LogUtils.logdInternal(TAG, "tryCloseDialog()");
        try {
            if (dialog != null && dialog.isShowing())
                this.dialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public StoneCallbackInterface getConnectionCallback() {
        return connectionCallback;
    }

    public void setConnectionCallback(final StoneActionCallback stoneCallback) {
        this.connectionCallback = stoneCallback;
    }

    public void setConnectionCallback(final StoneCallbackInterface stoneCallback) {
        this.connectionCallback = stoneCallback;
    }

    protected void sendAction(final Action action) {
        LogUtils.logdInternal(TAG, "SendAction()");
        // Status changes reach only callbacks registered as StoneActionCallback; a plain
        // StoneCallbackInterface gets none.
        if (this.connectionCallback instanceof StoneActionCallback) {
            ((StoneActionCallback) this.connectionCallback).onStatusChanged(action);
        }
    }

    /**
     * Returns a list of errors that occurred on this class.
     *
     * @see ErrorsEnum
     */

    public List<ErrorsEnum> getListOfErrors() {
        return errorsList;
    }

    public List<Throwable> getThrowableList() {
        return throwableList;
    }

    public boolean theListHasError(ErrorsEnum error) {
        for (int i = 0; i < errorsList.size(); i++) {
            if (errorsList.get(i) == error) {
                return true;
            }
        }
        return false;
    }

    // show in logcat long messages, split in chunks of 1000 characters
    public void showLongMessagesInLogcat(String longMessage) {

        int chunkLength = 1000;

        // Logs length / 1000 + 1 chunks: 2500 characters give 0–1000, 1000–2000 and 2000–2500,
        // while exactly 2000 characters give a third, empty chunk; a null message throws.
        for (int i = 0; i <= longMessage.length() / chunkLength; i++) {
            int start = i * chunkLength;
            int end = (i + 1) * chunkLength;
            end = end > longMessage.length() ? longMessage.length() : end;

            Log.d("LongMessage", longMessage.substring(start, end));
        }
    }

    protected void checkTheError() {
        // Appends without replacing earlier entries; a pinpad count of zero or less reads as no
        // connection, any other count as an I/O error.
        if (Stone.getPinpadListSize() <= 0) {
            errorsList.add(ErrorsEnum.PINPAD_CONNECTION_NOT_FOUND);
        } else {
            errorsList.add(ErrorsEnum.IO_ERROR_WITH_PINPAD);
        }
    }

    public void execute() {
        // Runs on the shared THREAD_POOL_EXECUTOR, so several tasks can run in parallel instead of
        // one after another as with AsyncTask's serial default.
        super.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // maps a pinpad operation result code to an error
    protected void discoverError(int operationResultCode) {
        // Each call appends exactly one entry; for example 13 adds OPERATION_CANCELLED_BY_USER,
        // and any code not listed, 0 included, adds UNKNOWN_ERROR.
        switch (operationResultCode) {
            case 12:
                errorsList.add(ErrorsEnum.TIME_OUT);
                break;
            case 13:
                errorsList.add(ErrorsEnum.OPERATION_CANCELLED_BY_USER);
                break;
            case 80:
                errorsList.add(ErrorsEnum.MIFARE_MULTI_CARD_DETECTED);
                break;
            case 60:
                errorsList.add(ErrorsEnum.CARD_REMOVED_BY_USER);
                break;
            case 70:
                errorsList.add(ErrorsEnum.INVALID_TRANSACTION);
                break;
            case 42:
                errorsList.add(ErrorsEnum.PINPAD_WITHOUT_KEY);
                break;
            case 68:
                errorsList.add(ErrorsEnum.CANT_READ_CHIP_CARD);
                break;
            case 61:
                errorsList.add(ErrorsEnum.CANT_READ_CARD_HOLDER_INFORMATION);
                break;
            default:
                errorsList.add(ErrorsEnum.UNKNOWN_ERROR);
                break;
        }
    }

    protected void addValidation(Validation validation) {
        this.poolOfValidations.add(validation);
    }

    protected boolean isReadyToRun() {

        // Checks validations in the order added and stops at the first failure, recording only
        // that one error; an empty pool is always ready.
        for (Validation validation : poolOfValidations) {
            if (!validation.isValid()) {
                this.errorsList.add(validation.error());
                return false;
            }
        }

        return true;
    }

    protected void callPublishProgressSendAction (final String message, final Action action) {

        // The message reaches onProgressUpdate on the UI thread, while the action goes straight to
        // the callback on the calling thread.
        publishProgress(message);
        sendAction(action);

    }


}
