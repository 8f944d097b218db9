/*
 * Checks that TransactionDAO reads back what TransactionRepository writes. Before each test, one
 * merchant is saved to the cache and the SDK is started. Two approved credit transactions are then
 * created and authorized through the repository taken from StoneStart's Koin container, and the
 * DAO is built on the same context. Repository and DAO calls go through onWorker.
 */
package stone.database.transaction

import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stone.SdkBoot
import stone.SdkBoot.onWorker
import stone.application.StoneStart
import stone.application.enums.TransactionStatusEnum
import stone.application.enums.TypeOfTransactionEnum
import stone.cache.ApplicationCache
import stone.repository.transaction.TransactionRepository

@RunWith(RobolectricTestRunner::class)
class TransactionDAOTest {

    private val merchant = SdkBoot.userModel("111111111")
    /**
     * first and second are built with each test instance, so their amounts are "1001" and "1002",
     * their keys "itk-n" and "atk-n", and their codes "AUTH01" and "AUTH02".
     */
    private val first = transaction(1)
    private val second = transaction(2)
    private lateinit var repository: TransactionRepository
    private lateinit var dao: TransactionDAO

    @Before
    fun storeTwoAuthorizedTransactions() {
        SdkBoot.reset()
        keystore.AndroidKeyStoreStandIn.install()
        ApplicationCache(SdkBoot.context).saveObjectEncryptedJSON(listOf(merchant))
        SdkBoot.init()
        repository = StoneStart.sdkKoinStarter.get().get()
        // first is created before second, so second gets the later id; the last-id and ordering
        // asserts depend on this.
        onWorker { listOf(first, second).forEach { repository.create(it); repository.authorize(it) } }
        dao = TransactionDAO(SdkBoot.context)
    }

    @After
    fun tearDown() = SdkBoot.reset()

    @Test
    fun lastIdAndAllTransactionsInBothOrders() = onWorker {
        assertEquals(second.idFromBase, dao.getLastTransactionId())
        // allTransactions is expected in ascending id order, and allTransactionsOrderByIdDesc in
        // the reverse order.
        assertEquals(listOf(first.idFromBase, second.idFromBase), dao.allTransactions!!.map { it!!.idFromBase })
        assertEquals(listOf(second.idFromBase, first.idFromBase), dao.allTransactionsOrderByIdDesc!!.map { it!!.idFromBase })
    }

    @Test
    fun findsByIdAuthorizationCodeAtkItkAndFilter() = onWorker {
        val byId = dao.findTransactionWithId(second.idFromBase)!!
        assertEquals("itk-2", byId.initiatorTransactionKey)
        assertEquals("atk-2", byId.acquirerTransactionKey)
        assertEquals(merchant.merchantName, byId.userModel.merchantName)
        assertEquals(second.idFromBase, dao.findTransactionWithAuthorizationCode("AUTH02")!!.idFromBase)
        assertEquals(second.idFromBase, dao.findTransactionWithAtk("atk-2")!!.idFromBase)
        assertEquals(first.idFromBase, dao.findTransactionWithInitiatorTransactionKey("itk-1")!!.idFromBase)
        // The filter maps a column name to a value; "1001" matches only first, because its amount
        // is "100" followed by 1.
        assertEquals(listOf(first.idFromBase), dao.findTransactionByFilter(mapOf("transaction_amount" to "1001")).map { it!!.idFromBase })
        // A key that contains quote characters must match no row, so the lookup returns null.
        assertNull(dao.findTransactionWithAtk("atk-' OR '1'='1"))
    }

    @Test
    fun eachCancelledTransactionCarriesItsOwnCancellationDate() = onWorker {
        // The two dates are 600 000 ms (ten minutes) apart, so a cancel that wrote one date onto
        // both rows would fail one of the two asserts.
        first.cancellationDate = Date(1_700_000_000_000L)
        second.cancellationDate = Date(1_700_000_600_000L)
        listOf(first, second).forEach { it.transactionStatus = TransactionStatusEnum.CANCELLED; repository.cancel(it) }

        assertEquals(first.cancellationDate, dao.findTransactionWithId(first.idFromBase)!!.cancellationDate)
        assertEquals(second.cancellationDate, dao.findTransactionWithId(second.idFromBase)!!.cancellationDate)
    }

    @Test
    fun aPaymentStoredWhilePendingReadsBackPending() = onWorker {
        // Transaction 3 is only created, never authorized, and its PENDING status must survive the
        // round trip.
        val pending = transaction(3).apply { transactionStatus = TransactionStatusEnum.PENDING }
        repository.create(pending)
        assertEquals(TransactionStatusEnum.PENDING, dao.findTransactionWithId(pending.idFromBase)!!.transactionStatus)
    }

    /**
     * Builds transaction n from the template: for n = 1, amount is "1001" and authorizationCode is
     * "AUTH01".
     */
    private fun transaction(n: Int) = TransactionObject().apply {
        amount = "100$n"
        initiatorTransactionKey = "itk-$n"
        acquirerTransactionKey = "atk-$n"
        authorizationCode = "AUTH0$n"
        typeOfTransaction = TypeOfTransactionEnum.CREDIT
        transactionStatus = TransactionStatusEnum.APPROVED
        userModel = merchant
    }
}
