/*
 * Shared fixtures for the data container resolver tests. freshApis gives each test class new API
 * objects over the current Robolectric application. io runs test bodies on one background thread
 * and hands back their result. The factories build valid rows with defaults that individual tests
 * override. All dates are whole-minute offsets from the fixed instant day, so tests can place rows
 * inside or outside a query window.
 */
package br.com.calnolio.selvetix.datacontainer.api

import br.com.calnolio.selvetix.datacontainer.DataContainerDataBase
import br.com.calnolio.selvetix.datacontainer.api.authorization.Authorization
import br.com.calnolio.selvetix.datacontainer.api.invoice.Customer
import br.com.calnolio.selvetix.datacontainer.api.invoice.InstantPayment
import br.com.calnolio.selvetix.datacontainer.api.invoice.Invoice
import br.com.calnolio.selvetix.datacontainer.api.merchant.Address
import br.com.calnolio.selvetix.datacontainer.api.merchant.CardBrand
import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantCommand
import br.com.calnolio.selvetix.datacontainer.api.merchant.TaxIdentificationType
import br.com.calnolio.selvetix.datacontainer.api.transaction.Card
import br.com.calnolio.selvetix.datacontainer.api.transaction.CardHolder
import br.com.calnolio.selvetix.datacontainer.api.transaction.InstalmentType
import br.com.calnolio.selvetix.datacontainer.api.transaction.PaymentBusinessModel
import br.com.calnolio.selvetix.datacontainer.api.transaction.Status
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionCommand
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionType
import br.com.calnolio.selvetix.datacontainer.api.transaction.VoucherType
import org.robolectric.RuntimeEnvironment
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * Test fixtures: a fresh data container per test (the app's own provider from the manifest) and
 * rows to write first. Room refuses the main thread, so calls go through [io].
 */
object DataContainerTestSupport {
    /**
     * Default merchant code, written into every transaction fixture; the report tests filter by
     * it.
     */
    const val STONE_CODE = "123456789"
    /**
     * A fixed instant, so saved dates compare equal on every run.
     */
    val day: Date = Date(1_700_000_000_000L)

    /**
     * A single thread runs every io block one after another, on a thread other than main.
     */
    private val worker = Executors.newSingleThreadExecutor()

    /**
     * Future.get blocks the caller until the block finishes. An assertion that fails inside the
     * block reaches JUnit wrapped in an ExecutionException, so the test still fails.
     */
    fun <T> io(block: () -> T): T = worker.submit(Callable(block)).get()

    /** Drops the database singleton of the previous test, whose app and files are gone. */
    fun freshApis(): ApiProvider {
        // Reflection sets the static field named instance to null before the provider is built. If
        // that field is renamed, this line throws NoSuchFieldException.
        DataContainerDataBase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        return ApiProvider(RuntimeEnvironment.getApplication())
    }

    /**
     * Multiplying by a Long keeps the product in Long; for example, at(1) is day plus 60,000 ms
     * and at(60) is one hour later.
     */
    fun at(minutes: Int) = Date(day.time + minutes * 60_000L)

    /**
     * The default is an approved DEBIT of "1000" entered by QR code and dated day. The itk is
     * built from the amount, so two default transactions share "itk-1000".
     */
    fun transaction(
        amount: String = "1000",
        status: Status = Status.APPROVED,
        type: TransactionType = TransactionType.DEBIT,
        entryMode: Card.EntryMode = Card.EntryMode.QR_CODE,
        dateTime: Date = day
    ) = TransactionCommand(
        amount, "itk-$amount", "order", true, "PINPAD", 1, InstalmentType.NONE, "arqc", dateTime, "ref",
        PaymentBusinessModel.FULL_ACQUIRER, "", Card(
            "5555********4444", "A0000000041010", "ONLINE_PIN", "HOLDER", "HOLDER NAME", type, VoucherType.None,
            "MASTERCARD", 1, "0", entryMode, CardHolder("holder@mail.com"), "201"
        ), status, STONE_CODE
    )

    /**
     * The authorization code is always "CODE01"; the amount and date default to those of
     * transaction().
     */
    fun authorization(transactionId: Long, atk: String, amount: String = "1000", dateTime: Date = day) =
        Authorization(transactionId, atk, amount, "CODE01", dateTime)

    /**
     * The order and instant payment ids are built from transactionId, and createdAt is always day.
     * The wallet ids WP1 and CW1 are what the QR code and wallet reports group by.
     */
    fun invoice(transactionId: Long, paymentType: String = "PIX", amount: String = "1000", approvedAt: Date? = day) = Invoice(
        "order-$transactionId", transactionId, paymentType, amount, 986, "WP1", "Wallet One", day, at(60),
        InstantPayment("ip-$transactionId", amount, 0, day, approvedAt, null),
        Customer("Customer", "0001", "CW1", "Customer Wallet")
    )

    /**
     * The SAK is built from the code, and each merchant carries exactly one card brand.
     */
    fun merchant(stoneCode: String = STONE_CODE) = MerchantCommand(
        stoneCode, "SAK-$stoneCode", "Shop", "5411", TaxIdentificationType.CNPJ, "12345678000190", "986",
        "+5521999999999", "shop@mail.com", "SHOP", Address("Street", "10", "Room 1", "Centre", "20000-000", "Rio", "RJ"),
        cardBrands = listOf(CardBrand(1, "MASTERCARD", 2))
    )
}
