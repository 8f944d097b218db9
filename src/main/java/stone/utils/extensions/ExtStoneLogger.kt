@file:JvmName("ExtStoneLogger")

package stone.utils.extensions

import stone.application.enums.ErrorsEnum
import stone.database.transaction.TransactionObject
import stone.logger.LoggerEventEnum
import stone.logger.StoneLogger
import stone.user.UserModel

/**
 * Runs block; an exception it throws is logged and handed to onError instead of propagating.
 */
fun StoneLogger.performsAvoidingExceptions(block: () -> Unit, onError: (Throwable) -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        error(e.message, e)
        onError(e)
    }
}

/**
 * Closes the event that logInfo(..., startsEvent = true) opened.
 */
fun StoneLogger.endEvent(
    event: LoggerEventEnum, subject: Any?, transaction: TransactionObject?, errors: List<ErrorsEnum>,
    userModel: UserModel?, withTransaction: Boolean
) = logInfo(event, "end $subject", transaction, errors, userModel, withTransaction)
