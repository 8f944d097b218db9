/*
 * Runs the pinpad's table-load commands and reads the stored table version, turning a
 * PinpadException into a PalException unless its code is handled here. TablesController reads
 * tableVersion first, then calls executeTableLoadInit, executeTableLoadRecs and
 * executeTableLoadEnd in that order. Result code 13 makes each method call itself again with the
 * same input. Init also accepts code 20, and end also accepts code 10.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.tables

import br.com.calnolio.payment.domain.tables.BaseTable
import br.com.calnolio.selvetix.hal.api.bc.Pinpad
import br.com.calnolio.selvetix.hal.api.bc.exception.PinpadException
import br.com.calnolio.selvetix.hal.api.bc.ext.getTimeStampOrThrows
import br.com.calnolio.selvetix.hal.api.bc.ext.tableLoadEndOrThrows
import br.com.calnolio.selvetix.hal.api.bc.ext.tableLoadInitOrThrows
import br.com.calnolio.selvetix.hal.api.bc.ext.tableLoadRecOrThrows
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.toPalException
import org.slf4j.LoggerFactory

/**
 * Here we have all the interaction with @param pinpad related to [Tables]
 */
class TablesMaintenance(private val pinpad: Pinpad) {
    private val logger = LoggerFactory.getLogger("TablesMaintenance")

    /**
     * Result code 13 (aborted) runs the command again.
     * Result code 20 (tables expired) is tolerated.
     */
    fun executeTableLoadInit(tableVersion: Long) {
        // The version gets the prefix "16" and is left-padded to ten digits, so 123 becomes
        // "160000000123". padStart never truncates, so a longer value passes through whole.
        val versionField = "16" + tableVersion
            .toString()
            .padStart(10, '0')

        try {
            pinpad.tableLoadInitOrThrows(versionField)
        } catch (e: PinpadException) {
            when (e.result.resultCode) {
                // The retry runs inside this catch, so any exception it throws leaves this method.
                13 ->
                    logger.error("Command ${e.result.command} was aborted, running it again")
                    .also { executeTableLoadInit(tableVersion) }
                20 -> Unit
                else -> throw e.toPalException()

            }
            // This line is reached after code 20 and after a successful code-13 retry, because
            // only other codes throw.
            logger.debug("Tables expired are expected")
        }
    }

    fun executeTableLoadRecs(tableList: List<BaseTable>) {
        try {
            // Each table goes out as its own record command prefixed with RECORD_AMOUNT. A thrown
            // failure stops the loop, so later tables are not sent.
            tableList.forEach { table ->
                executeTableLoadRec(RECORD_AMOUNT + table.bcSerialize())
            }
        } catch (e: PinpadException) {
            throw e.toPalException()
        }
    }

    fun executeTableLoadRec(input: String) {
        try {
            pinpad.tableLoadRecOrThrows(input)
        } catch (e: PinpadException) {
            when (e.result.resultCode) {
                13 -> logger.error("Command ${e.result.command} was aborted, running it again")
                    .also { executeTableLoadRec(input) }
                else -> throw e.toPalException()
            }
        }
    }

    fun executeTableLoadEnd() {
        try {
            pinpad.tableLoadEndOrThrows()
        } catch (e: PinpadException) {
            when (e.result.resultCode) {
                13 -> logger.error("Command ${e.result.command} was aborted, running it again")
                    .also { executeTableLoadEnd() }
                10 -> Unit
                else -> throw e.toPalException()
            }
            logger.error("Result [{}] can only happen if previous call was aborted")
        }
    }

    val tableVersion: Long
        get() {
            return try {
                // The reply for table "16" is parsed as a Long. A non-numeric reply throws
                // NumberFormatException, which this catch does not handle.
                pinpad.getTimeStampOrThrows("16").toLong()
            } catch (e: PinpadException) {
                when (e.result.resultCode) {
                    // On code 13 the getter is read again, and that read becomes the result.
                    13 -> logger.error("Command ${e.result.command} was aborted, running it again")
                        .let { tableVersion }
                    else -> throw e.toPalException()
                }
            }
        }

    companion object {
        /**
         * Amount of records sent with each table load record command
         */
        const val RECORD_AMOUNT = "01"
    }
}
