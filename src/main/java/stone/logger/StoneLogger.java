/*
 * Writes the SDK's log lines to the Android log under one tag per logger. Plain messages pass
 * through String.valueOf, so null prints as "null", while formatted ones go through slf4j's
 * MessageFormatter. The event methods build one line from the event and its subject, then add
 * describe's text: the error list and, when asked, the transaction's id and status. The UserModel
 * parameters are accepted but not written.
 */
package stone.logger;

import android.util.Log;

import org.slf4j.helpers.MessageFormatter;

import java.util.List;

import stone.application.enums.ErrorsEnum;
import stone.database.transaction.TransactionObject;
import stone.user.UserModel;

/**
 * The SDK's logger: writes to the Android log under its tag; "{}" in a message takes the next
 * argument, as in slf4j.
 */
public class StoneLogger {

    private final String tag;

    private StoneLogger(String tag) {
        this.tag = tag;
    }

    public static StoneLogger getLogger(String tag) {
        // Each call builds a new logger, since nothing caches loggers by tag.
        return new StoneLogger(tag);
    }

    public void info(String message) {
        Log.i(tag, String.valueOf(message));
    }

    public void debug(String format, Object... arguments) {
        Log.d(tag, MessageFormatter.arrayFormat(format, arguments).getMessage());
    }

    public void trace(String format, Object... arguments) {
        Log.v(tag, MessageFormatter.arrayFormat(format, arguments).getMessage());
    }

    public void error(String message) {
        Log.e(tag, String.valueOf(message));
    }

    /**
     * A call such as error("x", e) binds to this overload rather than the varargs one, because
     * Java prefers the fixed-arity match.
     */
    public void error(String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    /**
     * A trailing Throwable argument that MessageFormatter returns as the tuple's throwable is
     * logged with its stack trace; otherwise that throwable is null.
     */
    public void error(String format, Object... arguments) {
        org.slf4j.helpers.FormattingTuple tuple = MessageFormatter.arrayFormat(format, arguments);
        Log.e(tag, tuple.getMessage(), tuple.getThrowable());
    }

    /**
     * An SDK event with its subject (a stone code, a user...).
     */
    public void logInfo(LoggerEventEnum event, Object subject) {
        // Concatenation calls toString on both parts, so a null subject prints as "null".
        Log.i(tag, event + ": " + subject);
    }

    public void logInfo(LoggerEventEnum event, Object subject, TransactionObject transaction,
                        List<ErrorsEnum> errors, UserModel userModel, boolean withTransaction) {
        // Delegates with startsEvent false, so the line carries no "(start)" marker.
        logInfo(event, subject, transaction, errors, userModel, withTransaction, false);
    }

    /**
     * An event of a transaction's flow; the errors so far and the transaction's state go with it.
     */
    public void logInfo(LoggerEventEnum event, Object subject, TransactionObject transaction,
                        List<ErrorsEnum> errors, UserModel userModel, boolean withTransaction, boolean startsEvent) {
        // With startsEvent true the line reads like EVENT (start): subject errors=[...]
        // transaction=7 status=APPROVED. The last two parts appear only when withTransaction is
        // set and the transaction is non-null.
        Log.i(tag, event + (startsEvent ? " (start)" : "") + ": " + subject + describe(transaction, errors, withTransaction));
    }

    public void logWarning(LoggerEventEnum event, TransactionObject transaction, List<ErrorsEnum> errors,
                           UserModel userModel, boolean withTransaction) {
        Log.w(tag, event + describe(transaction, errors, withTransaction));
    }

    public void logError(LoggerEventEnum event, LoggerEventEnum infoEvent, Throwable throwable,
                         List<ErrorsEnum> errors, Object subject) {
        // Joins both events with a slash, and the error list prints through its own toString.
        Log.e(tag, event + "/" + infoEvent + ": " + subject + " errors=" + errors, throwable);
    }

    public void logError(LoggerEventEnum event, LoggerEventEnum infoEvent, TransactionObject transaction,
                         Throwable throwable, List<ErrorsEnum> errors, UserModel userModel, boolean withTransaction) {
        Log.e(tag, event + "/" + infoEvent + describe(transaction, errors, withTransaction), throwable);
    }

    /**
     * Always begins with the error list. The transaction part is added only when it is both asked
     * for and present, so a null transaction never throws here.
     */
    private static String describe(TransactionObject transaction, List<ErrorsEnum> errors, boolean withTransaction) {
        String text = " errors=" + errors;
        if (withTransaction && transaction != null) {
            text += " transaction=" + transaction.getIdFromBase() + " status=" + transaction.getTransactionStatus();
        }
        return text;
    }
}
