package stone.utils.extensions

import stone.logger.StoneLogger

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
