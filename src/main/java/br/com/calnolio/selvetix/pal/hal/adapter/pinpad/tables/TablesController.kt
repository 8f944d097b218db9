package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.tables

import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.payment.domain.interfaces.PaymentApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class TablesController(
    private val tablesMaintenance: TablesMaintenance,
    var coreEmvCallback: PaymentApi.EmvCallback,
    var tables: Tables = Tables()
) {
    private var currentVersion = 0L

    fun tryLoadTables(
        context: CoroutineContext = Dispatchers.Default,
        scope: CoroutineScope = CoroutineScope(context)
    ): Job = scope.launch(context) {
        try {
            // Nothing is sent until both lists are filled.
            if (tables.isReadyToLoadTables) {
                currentVersion = tablesMaintenance.tableVersion
                val toBeVersion = tables.version()
                // Equal versions mean the pinpad already holds these exact tables, so the load is
                // skipped.
                if (currentVersion != toBeVersion) {
                    loadTables(toBeVersion)
                }
            }
        } catch (e: PalException) {
            // Only PalException goes to the callback; any other exception still fails the job.
            coreEmvCallback.onResult(e.toResult())
        }
    }

    /**
     * Waits for the command execution or higher level to throw an
     * exception or Unit (no exception) then moves on.
     * Protocol error are ignored, see why at executeTableLoadInit command
     */
    private fun loadTables(tableVersion: Long) {
        try {
            tablesMaintenance.executeTableLoadInit(tableVersion)
            tablesMaintenance.executeTableLoadRecs(tables.tablesList)
            tablesMaintenance.executeTableLoadEnd()
        } finally {
            // Runs on failure too; the tables stay the caller's, so a later change loads again.
            resetValues()
        }
    }

    /**
     * Sets values back to its initial stage.
     * NOT to be called externally [loadTables]
     */
    private fun resetValues() {
        currentVersion = 0
    }
}
