/*
 * Turns a transaction into receipt bitmaps. The constructor computes the card verification flags
 * and the display values (device, amounts, installment text, user, ARQC) once. buildReceipt picks
 * a payment or cancellation receipt from the transaction status and sets transactionDate. It then
 * creates a fresh sub-builder from these fields and hands the sub-builder's model to the receipt
 * manager for rendering. The constructor also changes the transaction: a null authorization code
 * is replaced with "N/A".
 */
package stone.receipt.builder;

import android.content.Context;
import android.graphics.Bitmap;

import br.com.selvetix.receiptgenerator.model.PrintTypeReceipt;
import br.com.selvetix.receiptgenerator.usecase.ReceiptManagerContract;
import br.com.calnolio.selvetix.receiptmanager.print.model.common.Device;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import stone.application.enums.CardBrandEnum;
import stone.application.enums.ReceiptType;
import stone.application.enums.TransactionStatusEnum;
import stone.database.transaction.TransactionObject;
import stone.exception.InvalidTransactionStatusException;
import stone.receipt.builder.cancellation.CancellationReceiptBuilder;
import stone.receipt.builder.payment.PaymentReceiptBuilder;
import stone.user.UserModel;
import stone.utils.BuilderUtil;
import stone.utils.DateUtils;
import stone.utils.LogUtils;
import stone.utils.Stone;
import stone.utils.card.CardHolderVerification;
import stone.utils.card.CardVerificationFactory;

public class ReceiptBuilder {
    private static final String TAG = "ReceiptBuilder";

    /**
     * Fixed at construction from the card verification chosen for this transaction.
     */
    private final boolean wasApprovedWithPin;
    private final boolean isSignatureNeeded;
    private final Context context;
    private final TransactionObject transaction;
    private final Bitmap companyLogo;
    private final Logger logger = LoggerFactory.getLogger(TAG);

    private UserModel user;
    /**
     * Holds the most recently built receipt model; each buildReceipt call overwrites it.
     */
    private PrintTypeReceipt printTypeReceipt;
    private Device device;
    private String typeOfTransaction;
    private String installmentText;
    /**
     * Amounts are integers parsed from the transaction's string fields.
     */
    private int balance;
    private int amount;
    private int installmentValue;
    private String arqc;
    /**
     * stoneCode and cne are set only for TICKET card brands; otherwise null is passed to the
     * payment builder.
     */
    private String stoneCode;
    private String cne;
    /**
     * Null until buildReceipt runs; it must be set before a sub-builder is created, because the
     * sub-builder reads it.
     */
    private Date transactionDate;

    public ReceiptBuilder(final Context context, final TransactionObject transactionObject,
                          final Bitmap companyLogo) {
        logger.trace("ReceiptBuilder(context= {} transaction= {}, companyLogo= {})", context, transactionObject, companyLogo);

        this.context = context;
        this.transaction = transactionObject;
        this.companyLogo = companyLogo;

        CardHolderVerification cardVerification =
                CardVerificationFactory.getCardVerificationInstance(transaction);
        this.wasApprovedWithPin = cardVerification.wasApprovedWithPin();
        this.isSignatureNeeded = cardVerification.isSignatureNeeded();

        // Runs after the verification flags are set; a non-numeric amount or balance makes the
        // constructor throw NumberFormatException.
        populateVariables();

        logger.trace("ReceiptBuilder");
    }

    public List<Bitmap> buildReceipt(final ReceiptType receiptType) throws InvalidTransactionStatusException {
        logger.trace("buildReceipt(receiptType={})", receiptType);

        final TransactionStatusEnum transactionStatus = transaction.getTransactionStatus();
        LogUtils.logdInternal(TAG, "Transaction Status -> " + transactionStatus);

        // A null status throws NullPointerException here, before any branch is taken.
        switch (transactionStatus) {
            case APPROVED:
            case PARTIAL_APPROVED:
                // Approved receipts take their date from the transaction's date and time strings;
                // cancelled receipts use the stored cancellation date.
                transactionDate = parseDate(true);
                final List<Bitmap> paymentReceiptBitmapList = paymentReceipt(receiptType);
                logger.trace("buildReceipt = {}", paymentReceiptBitmapList);
                return paymentReceiptBitmapList;
            case CANCELLED:
                transactionDate = parseDate(false);
                final List<Bitmap> cancellationReceiptBitmapList = cancellationReceipt(receiptType);
                logger.trace("buildReceipt = {}", cancellationReceiptBitmapList);
                return cancellationReceiptBitmapList;
            default:
                logger.error("buildReceipt called with transaction status {}", transactionStatus);
                throw new InvalidTransactionStatusException("Transaction status" + transactionStatus.name() + " is not valid!");
        }
    }


    /**
     * Populate variables used for generating the receipt
     */
    private void populateVariables() {
        device = new Device(Stone.getSelveTixDevice().getSelveTixSerialNumber(), "SDK v.:" + Stone.getSdkVersion());
        typeOfTransaction = BuilderUtil.getTypeOfTransaction(transaction.getTypeOfTransactionEnum());
        installmentText = BuilderUtil.getTypeOfInstallment(transaction.getInstalmentTransaction());
        // A missing balance is treated as 0.
        balance = this.transaction.getBalance() != null ? Integer.parseInt(this.transaction.getBalance()) : 0;
        amount = Integer.parseInt(transaction.getAmount());
        // Integer division drops the remainder, so an amount of 1000 over 3 installments gives 333
        // each; a count of 0 throws ArithmeticException.
        installmentValue = Integer.parseInt(transaction.getAmount()) / transaction.getInstalmentTransaction().count;
        user = transaction.getUserModel();
        // Written back into the transaction, so later readers of the authorization code also see
        // "N/A".
        transaction.setAuthorizationCode(transaction.getAuthorizationCode() == null ? "N/A" : transaction.getAuthorizationCode());
        arqc = transaction.getArcq();

        // Only TICKET transactions carry the CNE and the user's stone code onto the receipt.
        if (transaction.getCardBrand() == CardBrandEnum.TICKET) {
            cne = transaction.getCne();
            stoneCode = user.getStoneCode();
        }
    }

    /**
     * Build the transaction date based on the transaction status
     *
     * @param approved Is the transaction status approved?
     * @return the transaction date
     */
    private Date parseDate(final boolean approved) {
        try {
            if (approved) {
                // Date and time are joined by one space and must match the yyyy-MM-dd HH:mm:ss
                // pattern.
                return new DateUtils("yyyy-MM-dd HH:mm:ss").fromDate(transaction.getDate() + " " + transaction.getTime());
            } else {
                return transaction.getCancellationDate();
            }
        } catch (ParseException e) {
            LogUtils.loge(TAG, "error on parseDate", e);
        }
        // Reached only after a ParseException has been logged; the receipt then shows the current
        // time.
        return new Date();
    }

    /**
     * Build receipt bitmap list based on receipt type when approved transaction
     *
     * @param receiptType the receipt type
     * @return the receipt bitmap list
     */
    private List<Bitmap> paymentReceipt(final ReceiptType receiptType) {
        logger.trace("paymentReceipt(receiptType = {})", receiptType);

        // Any type other than MERCHANT, including null, produces the client receipt.
        if (receiptType == ReceiptType.MERCHANT) {
            printTypeReceipt =
                    getPaymentReceiptBuilderInstance().buildPaymentMerchantReceipt();
        } else {
            printTypeReceipt =
                    getPaymentReceiptBuilderInstance().buildPaymentClientReceipt();
        }

        // The same rendering call serves both payment and cancellation receipts; only the model
        // differs.
        final List<Bitmap> bitmapList =
                ReceiptManagerContract.INSTANCE.getReceipt(context).run(printTypeReceipt);
        logger.trace("paymentReceipt = {}", bitmapList);
        return bitmapList;
    }

    /**
     * Build receipt bitmap list based on receipt type when cancelled transaction
     *
     * @param receiptType the receipt type
     * @return the receipt bitmap list
     */
    private List<Bitmap> cancellationReceipt(final ReceiptType receiptType) {
        logger.trace("cancellationReceipt(receiptType = {})", receiptType);

        if (receiptType == ReceiptType.MERCHANT) {
            printTypeReceipt =
                    getCancellationReceiptBuilderInstance().buildCancellationMerchantReceipt();
        } else {
            printTypeReceipt =
                    getCancellationReceiptBuilderInstance().buildCancellationClientReceipt();
        }

        final List<Bitmap> bitmapList =
                ReceiptManagerContract.INSTANCE.getReceipt(context).run(printTypeReceipt);
        logger.trace("cancellationReceipt = {}", bitmapList);
        return bitmapList;
    }

    /**
     * A new builder is created on each call, so it picks up the current transactionDate.
     */
    private CancellationReceiptBuilder getCancellationReceiptBuilderInstance() {
        return new CancellationReceiptBuilder(transaction, user, amount, typeOfTransaction, device,
                transactionDate, companyLogo, balance);
    }

    private PaymentReceiptBuilder getPaymentReceiptBuilderInstance() {
        return new PaymentReceiptBuilder(transaction, user, amount, typeOfTransaction, device,
                transactionDate, companyLogo, balance, cne, stoneCode, wasApprovedWithPin,
                installmentText, arqc, isSignatureNeeded, installmentValue);
    }
}
