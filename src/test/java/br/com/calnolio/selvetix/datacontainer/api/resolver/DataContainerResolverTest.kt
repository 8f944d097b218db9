/*
 * Reaches the transactions table through resource paths: a raw SQL query, an update by id and a
 * filtered query.
 */
package br.com.calnolio.selvetix.datacontainer.api.resolver

import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.freshApis
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.io
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.transaction
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataContainerResolverTest {

    private val apis = freshApis()
    private val dataContainer = apis.dataContainerApi

    @Test
    fun queriesAndUpdatesByResourcePath() = io {
        apis.transactionApi.saveTransaction(transaction())
        val id = apis.transactionApi.saveTransaction(transaction())

        // MAX(transaction_id) picks the second of the two saved ids. The lambda maps each cursor
        // row to a value.
        assertEquals(listOf(id), dataContainer.complexQuery("transaction/complex/",
            "SELECT MAX(transaction_id) AS last_id FROM transactions") { it.getLong(0) })
        // update returns how many rows changed: 1 for a single id.
        assertEquals(1, dataContainer.update("transaction/$id", mapOf("transaction_status" to "CANCELLED")))
        // Only the updated transaction has status "CANCELLED"; the other keeps the status it was
        // saved with, so just id matches.
        assertEquals(listOf(id), dataContainer.query("transaction/", arrayOf("transaction_id"),
            "transaction_status = ?", arrayOf("CANCELLED")) { it.getLong(0) })
    }
}
