/*
 * Defines the hooks a pinpad driver calls to show PIN entry, present an application menu, report
 * an abort and raise numbered events; a menu choice comes back through MenuResult.setResult
 * instead of a return value.
 */
package br.com.calnolio.selvetix.hal.api.bc

interface PinpadCallbacks {


    fun onShowPinEntry(
        message: String,
        minPins: Long,
        maxPins: Int
    ): Int

    fun onShowMenu(
        mode: Int,
        param: String,
        aidList: Array<MenuItem>,
        result: MenuResult
    )

    fun onAbort()

    fun onEvent(
        event: Int,
        param: String
    ): Int

    class MenuItem(val label: String, val aid: String)

    companion object {
        /**
         * These are numbered codes in one shared range; PIN_STARTING_S and PIN_STARTING both equal
         * 15, so a receiver cannot tell them apart.
         */
        const val TEXT_S = 0
        const val SELECTED_S = 5
        const val WRONG_PIN_S = 7
        const val PIN_STARTING_S = 15

        const val PROCESSING = 1
        const val INSERT_SWIPE_CARD = 2
        const val TAP_INSERT_SWIPE_CARD = 3
        const val SELECT = 4
        const val INVALID_APP = 6
        const val PIN_LAST_TRY = 8
        const val PIN_BLOCKED = 9
        const val PIN_VERIFIED = 10
        const val CARD_BLOCKED = 11
        const val REMOVE_CARD = 12
        const val UPDATING_TABLES = 13
        const val UPDATING_RECORD = 14
        const val PIN_STARTING = 15
        const val SECOND_TAP = 16

    }

    interface MenuResult {
        fun setResult(result: Int, index: Int)
    }


}
