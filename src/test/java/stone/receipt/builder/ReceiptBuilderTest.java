/*
 * Checks that ReceiptBuilder draws exactly one bitmap for every ReceiptType when the transaction
 * is approved or cancelled, and throws InvalidTransactionStatusException when it is declined.
 * GraphicsMode NATIVE makes Robolectric draw real pixels, so inked() can count dark pixels to
 * confirm that something was printed. The transaction() factory is public and static because
 * EmailApiTest reuses it.
 */
package stone.receipt.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stone.application.enums.CardBrandEnum;
import stone.application.enums.InstalmentTransactionEnum;
import stone.application.enums.ReceiptType;
import stone.application.enums.TransactionStatusEnum;
import stone.application.enums.TypeOfTransactionEnum;
import stone.database.transaction.TransactionObject;
import stone.exception.InvalidTransactionStatusException;
import stone.user.Address;
import stone.user.UserModel;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceiptBuilderTest {

    /** An approved credit sale in three interest-free instalments, with no authorization code. */
    public static TransactionObject transaction(TransactionStatusEnum status) {
        Address address = new Address();
        address.setStreet("Rua A");
        address.setDoorNumber("10");
        address.setDistric("SP");
        address.setCity("Campinas");
        UserModel user = new UserModel();
        user.setMerchantName("Loja");
        user.setMerchantDocumentNumber("12.345.678/0001-90");
        user.setMerchantAddress(address);
        user.setStoneCode("123456789");
        TransactionObject transaction = new TransactionObject();
        transaction.setUserModel(user);
        transaction.setTransactionStatus(status);
        transaction.setAmount("1234");
        transaction.setTypeOfTransaction(TypeOfTransactionEnum.CREDIT);
        transaction.setInstalmentTransaction(InstalmentTransactionEnum.THREE_INSTALMENT_NO_INTEREST);
        transaction.setCardBrand(CardBrandEnum.VISA);
        transaction.setCardHolderName("ANA");
        // The card number is a full 16-digit Visa-style test number set together with the VISA
        // brand.
        transaction.setCardHolderNumber("4111111111111111");
        transaction.setAcquirerTransactionKey("ATK1");
        transaction.setAid("A0000000031010");
        transaction.setDate("2024-03-05");
        transaction.setTime("14:30:00");
        // A cancellation date is set for every status, so the cancelled receipt has one to print.
        transaction.setCancellationDate(new Date());
        return transaction;
    }

    @Test
    public void approvedAndCancelledTransactionsGiveTheirReceiptOthersThrow() throws Exception {
        for (TransactionStatusEnum status : new TransactionStatusEnum[]{TransactionStatusEnum.APPROVED, TransactionStatusEnum.CANCELLED}) {
            for (ReceiptType type : ReceiptType.values()) {
                // A fresh transaction is built on each pass, because building a receipt writes
                // "N/A" into its authorization code.
                TransactionObject transaction = transaction(status);
                List<Bitmap> receipt = new ReceiptBuilder(RuntimeEnvironment.getApplication(), transaction, null).buildReceipt(type);
                assertEquals(status + " " + type, 1, receipt.size());
                // More than 1000 dark pixels shows that text was drawn; a blank bitmap would count
                // 0.
                assertTrue(status + " " + type, inked(receipt.get(0)) > 1000);
                // The transaction had no authorization code, and the builder leaves "N/A" in it.
                assertEquals("N/A", transaction.getAuthorizationCode());
            }
        }
        // A DECLINED transaction must throw rather than give a receipt.
        assertThrows(InvalidTransactionStatusException.class, () -> new ReceiptBuilder(RuntimeEnvironment.getApplication(),
                transaction(TransactionStatusEnum.DECLINED), null).buildReceipt(ReceiptType.CLIENT));
    }

    /**
     * Counts pixels whose red channel is below 128. White (red 255) is not counted, while black
     * text (red 0) is.
     */
    private static int inked(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies all pixels row by row into the array, with a stride of one bitmap width.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int count = 0;
        for (int pixel : pixels) {
            if (Color.red(pixel) < 128) count++;
        }
        return count;
    }
}
