package stone.controllers

/**
 * Remembers that the last contactless attempt asked the cardholder to use another interface, and
 * for which amount.
 */
object ContactlessSwitchInterfaceController {

    var switchInterfaceAmount: String? = null
        private set

    fun markNewSwitchInterface(isSwitchInterface: Boolean, amount: String?) {
        switchInterfaceAmount = if (isSwitchInterface) amount else null
    }
}
