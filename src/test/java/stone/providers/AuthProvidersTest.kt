/*
 * Runs the providers end to end against the acquirer server started in setUp. Each test resets the
 * SDK, binds the device service, calls init, starts the acquirer, and takes the
 * TransactionRepository from Koin. stored() writes an authorized transaction to the local
 * database, and run() executes a provider and pumps the main looper until one of its callbacks
 * fires. tearDown stops the acquirer before resetting the SDK.
 */
package stone.providers

import acquirer.StandInAcquirer
import android.os.Looper
import br.com.calnolio.sdk.android.StandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stone.SdkBoot
import stone.SdkBoot.onWorker
import stone.application.StoneStart
import stone.application.enums.ErrorsEnum
import stone.application.enums.TransactionStatusEnum
import stone.application.enums.TypeOfTransactionEnum
import stone.application.interfaces.StoneCallbackInterface
import stone.cache.ApplicationCache
import stone.database.transaction.TransactionObject
import stone.repository.merchant.MerchantRepository
import stone.repository.transaction.TransactionRepository
import stone.utils.RequestAsyncTaskAbstract
import stone.utils.Stone

/**
 * The providers that reach the acquirer without a device (activation, cancellation, capture,
 * reversal), against the stand-in acquirer.
 */
@RunWith(RobolectricTestRunner::class)
class AuthProvidersTest {

    private lateinit var acquirer: StandInAcquirer
    private lateinit var repository: TransactionRepository

    @Before
    fun setUp() {
        SdkBoot.reset()
        // The terminal's device service is there, as on the POS: an activation sends its serial.
        SdkBoot.bindDevice()
        SdkBoot.init()
        acquirer = StandIn.start()
        repository = StoneStart.sdkKoinStarter.get().get()
    }

    @After
    fun tearDown() {
        acquirer.stop()
        SdkBoot.reset()
    }

    @Test
    fun cancelsAnApprovedPaymentOnceThenRefusesTheSecond() {
        // The acquirer approves a captured payment for 1500, and the local record reuses its ATK.
        val tx = stored(StandIn.approvedPayment("1500", true, null).acquirerTransactionKey, null)

        assertTrue(run(CancellationProvider(SdkBoot.context, tx)))
        // After onSuccess, the local record must be CANCELLED and carry a cancellation date.
        val cancelled = onWorker { repository.findTransactionById(tx.idFromBase)!! }
        assertEquals(TransactionStatusEnum.CANCELLED, cancelled.transactionStatus)
        assertTrue(cancelled.cancellationDate != null)

        // A cancelled transaction is refused before it reaches the acquirer.
        val again = CancellationProvider(SdkBoot.context, onWorker { repository.findTransactionById(tx.idFromBase)!! })
        assertEquals(false, run(again))
        assertEquals(listOf(ErrorsEnum.INVALID_TRANSACTION_STATUS), again.listOfErrors)
    }

    @Test
    fun capturesADelayedCaptureOnlyOnce() {
        // Capture flag false makes a delayed capture, which CaptureTransactionProvider then
        // completes, setting isCapture.
        val tx = stored(StandIn.approvedPayment("2000", false, null).acquirerTransactionKey, null)

        assertTrue(run(CaptureTransactionProvider(SdkBoot.context, tx)))
        assertTrue(onWorker { repository.findTransactionById(tx.idFromBase)!!.isCapture })

        // The same in-memory tx is passed again; the second run gives onError with exactly
        // INVALID_TRANSACTION in listOfErrors.
        val again = CaptureTransactionProvider(SdkBoot.context, tx)
        assertEquals(false, run(again))
        assertEquals(listOf(ErrorsEnum.INVALID_TRANSACTION), again.listOfErrors)
    }

    @Test
    fun revertsTheTransactionsLeftPendingAndRecordsTheReversal() {
        // The acquirer keeps this payment under initiator key ITK-REVERT, which is how a reversal
        // finds it.
        StandIn.approvedPayment("3000", true, "ITK-REVERT")
        // The local record has no ATK; it is stored as approved and then set to PENDING_REVERSAL
        // through update.
        val tx = stored(null, "ITK-REVERT").apply { transactionStatus = TransactionStatusEnum.PENDING_REVERSAL }
        onWorker { repository.update(tx) }

        // ReversalProvider is given no transaction, so the reversal must find the pending one
        // itself. Afterwards it is REVERSED and no candidates to cancel remain.
        assertTrue(run(ReversalProvider(SdkBoot.context)))
        assertEquals(TransactionStatusEnum.REVERSED, onWorker { repository.findTransactionById(tx.idFromBase)!!.transactionStatus })
        assertEquals(emptyList<TransactionObject>(), onWorker { repository.candidateTransactionsToCancel })
    }

    @Test
    fun activatesAStoneCodeIntoSessionFileAndContainerThenDeactivatesIt() {
        val activation = ActiveApplicationProvider(SdkBoot.context)
        // The start lambda calls activate instead of execute, so run still collects the callback.
        assertTrue(run(activation) { activation.activate("100000001") })

        // One activation must land in three places: the session (a single merchant with the known
        // key), merchant_info.txt (by stone code) and the MerchantRepository.
        val merchant = Stone.sessionApplication.userModelList.single()
        assertEquals(StandIn.KNOWN_SAK, merchant.saleAffiliationKey)
        assertEquals(listOf("100000001"), ApplicationCache(SdkBoot.context).decryptFileJSON("merchant_info.txt")!!.map { it.stoneCode })
        assertEquals(listOf(StandIn.KNOWN_SAK), onWorker { merchantRepository().getAll().map { it.saleAffiliationKey } })

        val deactivation = ActiveApplicationProvider(SdkBoot.context)
        assertTrue(run(deactivation) { deactivation.deactivate("100000001") })
        assertEquals(emptyList<Any>(), Stone.sessionApplication.userModelList)
    }

    @Test
    fun aCodeTheAcquirerRefusesKeepsTheCodesActivatedBeforeIt() {
        // 100000001 is the first of the set's order, and the acquirer knows no 999999999.
        val activation = ActiveApplicationProvider(SdkBoot.context)
        // The whole call reports onError, yet the file still holds the code accepted before the
        // refusal.
        assertEquals(false, run(activation) { activation.activate(listOf("100000001", "999999999")) })
        assertEquals(listOf("100000001"), ApplicationCache(SdkBoot.context).decryptFileJSON("merchant_info.txt")!!.map { it.stoneCode })
    }

    @Test
    fun deactivatingEveryMerchantLeavesNoneForTheNextStart() {
        val activation = ActiveApplicationProvider(SdkBoot.context)
        assertTrue(run(activation) { activation.activate(listOf("100000001", "100000002")) })
        assertEquals(2, Stone.sessionApplication.userModelList.size)

        val deactivation = ActiveApplicationProvider(SdkBoot.context)
        // deactivate() with no code removes every merchant.
        assertTrue(run(deactivation) { deactivation.deactivate() })
        SdkBoot.reset()
        // After a reset, init finds nothing stored and returns null.
        assertNull(SdkBoot.init())
    }

    private fun merchantRepository(): MerchantRepository = StoneStart.sdkKoinStarter.get().get()

    /**
     * Builds an approved 1500 credit transaction and, inside apply, creates and authorizes it at
     * once. A null itk defaults to "ITK-" + atk, so atk "X" gives "ITK-X".
     */
    private fun stored(atk: String?, itk: String?) = TransactionObject().apply {
        amount = "1500"
        acquirerTransactionKey = atk
        initiatorTransactionKey = itk ?: "ITK-$atk"
        typeOfTransaction = TypeOfTransactionEnum.CREDIT
        transactionStatus = TransactionStatusEnum.APPROVED
        userModel = SdkBoot.userModel("111111111")
        onWorker { repository.create(this); repository.authorize(this) }
    }

    /** Executes the provider as the app does and gives which callback it got. */
    private fun run(provider: RequestAsyncTaskAbstract, start: () -> Unit = { provider.execute() }): Boolean {
        // Stays null until the provider calls back; true means onSuccess and false means onError.
        var outcome: Boolean? = null
        provider.setConnectionCallback(object : StoneCallbackInterface {
            override fun onSuccess() { outcome = true }
            override fun onError() { outcome = false }
        })
        start()
        // The wait is capped at 20 000 ms from now.
        val end = System.currentTimeMillis() + 20_000
        while (outcome == null && System.currentTimeMillis() < end) {
            // Idling the main looper runs callbacks posted to it; the 10 ms sleep gives worker
            // threads time between passes.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // No callback within the deadline fails the test instead of returning a value.
        return outcome ?: throw AssertionError("no callback")
    }
}
