/*
 * Gives code inside this module the logger tagged StoneStart.
 */
package stone.application

import stone.logger.StoneLogger

internal fun createStoneLogger(): StoneLogger = StoneLogger.getLogger("StoneStart")
