/*
 * Holds one transaction as a mutable bean, with a getter and a setter per field and no checks.
 * Each setter stores what it is given, null included, and each getter returns that same reference.
 * Fields start at the Java defaults of null, 0 or false, with two exceptions:
 * instalmentTransaction starts as ONE_INSTALMENT and userModel starts as a new UserModel. Those
 * two read as non-null until a setter replaces them. The type of transaction is one field read
 * through two getters.
 */
package stone.database.transaction;

import android.graphics.Bitmap;

import java.util.Date;

import br.com.calnolio.payment.domain.datamodel.TransAppSelectedInfo;
import stone.application.enums.CardBrandEnum;
import stone.application.enums.EntryMode;
import stone.application.enums.InstalmentTransactionEnum;
import stone.application.enums.InstalmentTypeEnum;
import stone.application.enums.TransactionStatusEnum;
import stone.application.enums.TypeOfTransactionEnum;
import stone.user.UserModel;

/**
 * One card transaction: what the card, the acquirer and the merchant gave it. idFromBase is its
 * row id in the data container.
 */
public class TransactionObject {

    /**
     * Stays 0 until setIdFromBase is called, because the class never assigns it itself.
     */
    private int idFromBase;
    /**
     * Kept as the String the caller set. Nothing here parses, rounds or formats it, so its format,
     * decimals included, is whatever the caller used.
     */
    private String amount;
    /**
     * A String rather than a flag; the class neither checks nor interprets its value.
     */
    private String emailSent;
    /**
     * Also a String, with no unit or format applied here.
     */
    private String timeToPassTransaction;
    /**
     * The initiator and acquirer keys are set separately. AcceptorCancellationAdvice has fields of
     * the same names under InitrTxId and RcptTxId, one for each key.
     */
    private String initiatorTransactionKey;
    private String acquirerTransactionKey;
    /**
     * Card holder values are kept exactly as set, with no trimming or formatting.
     */
    private String cardHolderName;
    private String cardHolderNumber;
    /**
     * Date and time are two separate Strings, unlike cancellationDate, which is a Date. Nothing
     * here parses either one or keeps the pair consistent.
     */
    private String date;
    private String time;
    /**
     * From here to serviceCode, the card and acquirer values are plain Strings stored as received;
     * this class never decodes them.
     */
    private String aid;
    private String arcq;
    private String authorizationCode;
    private String iccRelatedData;
    private String transactionReference;
    private String actionCode;
    private String commandActionCode;
    private String pinpadUsed;
    /**
     * A String of its own that is not read from userModel, so the two can differ unless the caller
     * sets them alike.
     */
    private String saleAffiliationKey;
    private String cne;
    private String cvm;
    private String balance;
    private String serviceCode;
    /**
     * The sub-merchant fields are independent Strings, each null until its own setter runs.
     * Setting one fills none of the others.
     */
    private String subMerchantCategoryCode;
    private String subMerchantAddress;
    private String subMerchantCity;
    private String subMerchantTaxIdentificationNumber;
    private String subMerchantRegisteredIdentifier;
    private String subMerchantPostalAddress;
    /**
     * shortName and appLabel are separate Strings, and neither is derived from the other.
     */
    private String shortName;
    private String appLabel;
    /**
     * Expiry date and sequence number are kept as Strings, so leading zeros are preserved.
     */
    private String cardExpireDate;
    private String cardSequenceNumber;
    private String externalId;
    private String cvv;
    /**
     * Null until set; unlike the instalment plan, the entry mode has no default.
     */
    private EntryMode entryMode;
    /**
     * cardBrand and cardBrandName are set apart. A brand with no CardBrandEnum constant can
     * therefore leave cardBrand null or UNKNOWN while the name holds it.
     */
    private CardBrandEnum cardBrand;
    private String cardBrandName;
    /**
     * Starts as ONE_INSTALMENT, so an object whose plan was never set reads as count 1 with
     * interest false. Only an explicit setInstalmentTransaction(null) makes it null.
     */
    private InstalmentTransactionEnum instalmentTransaction = InstalmentTransactionEnum.ONE_INSTALMENT;
    /**
     * Has no default and is null until set, even though instalmentTransaction already has a value.
     */
    private InstalmentTypeEnum instalmentType;
    private TransactionStatusEnum transactionStatus;
    /**
     * Held by reference, so the getter returns the same Bitmap the setter received.
     */
    private Bitmap signature;
    /**
     * The setter keeps the Date it is given without copying it, so a later change to that Date
     * changes what the getter returns.
     */
    private Date cancellationDate;
    /**
     * Starts as a new UserModel, so getUserModel() returns an object until setUserModel(null) is
     * called.
     */
    private UserModel userModel = new UserModel();
    /**
     * Kept by reference as given; null until set.
     */
    private TransAppSelectedInfo transAppSelectedInfo;
    private TypeOfTransactionEnum typeOfTransaction;
    /**
     * Both flags start false. fallbackTransaction holds only what was set on this object; nothing
     * here reads FallbackControllerImpl.
     */
    private boolean capture;
    private boolean fallbackTransaction;

    public int getIdFromBase() {
        return idFromBase;
    }

    public void setIdFromBase(int idFromBase) {
        this.idFromBase = idFromBase;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getEmailSent() {
        return emailSent;
    }

    public void setEmailSent(String emailSent) {
        this.emailSent = emailSent;
    }

    public String getTimeToPassTransaction() {
        return timeToPassTransaction;
    }

    public void setTimeToPassTransaction(String timeToPassTransaction) {
        this.timeToPassTransaction = timeToPassTransaction;
    }

    public String getInitiatorTransactionKey() {
        return initiatorTransactionKey;
    }

    public void setInitiatorTransactionKey(String initiatorTransactionKey) {
        this.initiatorTransactionKey = initiatorTransactionKey;
    }

    public String getAcquirerTransactionKey() {
        return acquirerTransactionKey;
    }

    public void setAcquirerTransactionKey(String acquirerTransactionKey) {
        this.acquirerTransactionKey = acquirerTransactionKey;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getCardHolderNumber() {
        return cardHolderNumber;
    }

    public void setCardHolderNumber(String cardHolderNumber) {
        this.cardHolderNumber = cardHolderNumber;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getArcq() {
        return arcq;
    }

    public void setArcq(String arcq) {
        this.arcq = arcq;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public String getIccRelatedData() {
        return iccRelatedData;
    }

    public void setIccRelatedData(String iccRelatedData) {
        this.iccRelatedData = iccRelatedData;
    }

    public String getTransactionReference() {
        return transactionReference;
    }

    public void setTransactionReference(String transactionReference) {
        this.transactionReference = transactionReference;
    }

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public String getCommandActionCode() {
        return commandActionCode;
    }

    public void setCommandActionCode(String commandActionCode) {
        this.commandActionCode = commandActionCode;
    }

    public String getPinpadUsed() {
        return pinpadUsed;
    }

    public void setPinpadUsed(String pinpadUsed) {
        this.pinpadUsed = pinpadUsed;
    }

    public String getSaleAffiliationKey() {
        return saleAffiliationKey;
    }

    public void setSaleAffiliationKey(String saleAffiliationKey) {
        this.saleAffiliationKey = saleAffiliationKey;
    }

    public String getCne() {
        return cne;
    }

    public void setCne(String cne) {
        this.cne = cne;
    }

    public String getCvm() {
        return cvm;
    }

    public void setCvm(String cvm) {
        this.cvm = cvm;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getSubMerchantCategoryCode() {
        return subMerchantCategoryCode;
    }

    public void setSubMerchantCategoryCode(String subMerchantCategoryCode) {
        this.subMerchantCategoryCode = subMerchantCategoryCode;
    }

    public String getSubMerchantAddress() {
        return subMerchantAddress;
    }

    public void setSubMerchantAddress(String subMerchantAddress) {
        this.subMerchantAddress = subMerchantAddress;
    }

    public String getSubMerchantCity() {
        return subMerchantCity;
    }

    public void setSubMerchantCity(String subMerchantCity) {
        this.subMerchantCity = subMerchantCity;
    }

    public String getSubMerchantTaxIdentificationNumber() {
        return subMerchantTaxIdentificationNumber;
    }

    public void setSubMerchantTaxIdentificationNumber(String subMerchantTaxIdentificationNumber) {
        this.subMerchantTaxIdentificationNumber = subMerchantTaxIdentificationNumber;
    }

    public String getSubMerchantRegisteredIdentifier() {
        return subMerchantRegisteredIdentifier;
    }

    public void setSubMerchantRegisteredIdentifier(String subMerchantRegisteredIdentifier) {
        this.subMerchantRegisteredIdentifier = subMerchantRegisteredIdentifier;
    }

    public String getSubMerchantPostalAddress() {
        return subMerchantPostalAddress;
    }

    public void setSubMerchantPostalAddress(String subMerchantPostalAddress) {
        this.subMerchantPostalAddress = subMerchantPostalAddress;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    public String getCardExpireDate() {
        return cardExpireDate;
    }

    public void setCardExpireDate(String cardExpireDate) {
        this.cardExpireDate = cardExpireDate;
    }

    public String getCardSequenceNumber() {
        return cardSequenceNumber;
    }

    public void setCardSequenceNumber(String cardSequenceNumber) {
        this.cardSequenceNumber = cardSequenceNumber;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public EntryMode getEntryMode() {
        return entryMode;
    }

    public void setEntryMode(EntryMode entryMode) {
        this.entryMode = entryMode;
    }

    public CardBrandEnum getCardBrand() {
        return cardBrand;
    }

    public void setCardBrand(CardBrandEnum cardBrand) {
        this.cardBrand = cardBrand;
    }

    /**
     * The brand as the card application named it, also when it is no CardBrandEnum.
     */
    public String getCardBrandName() {
        return cardBrandName;
    }

    public void setCardBrandName(String cardBrandName) {
        this.cardBrandName = cardBrandName;
    }

    public InstalmentTransactionEnum getInstalmentTransaction() {
        return instalmentTransaction;
    }

    /**
     * Accepts any constant, and count and interest both come from it. TWO_INSTALMENT_WITH_INTEREST
     * gives count 2 with interest true; TWO_INSTALMENT_NO_INTEREST gives count 2 with interest
     * false.
     */
    public void setInstalmentTransaction(InstalmentTransactionEnum instalmentTransaction) {
        this.instalmentTransaction = instalmentTransaction;
    }

    public InstalmentTypeEnum getInstalmentType() {
        return instalmentType;
    }

    public void setInstalmentType(InstalmentTypeEnum instalmentType) {
        this.instalmentType = instalmentType;
    }

    /**
     * Returns whatever the last setter call stored; no order between statuses is enforced here.
     */
    public TransactionStatusEnum getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(TransactionStatusEnum transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public Bitmap getSignature() {
        return signature;
    }

    public void setSignature(Bitmap signature) {
        this.signature = signature;
    }

    public Date getCancellationDate() {
        return cancellationDate;
    }

    public void setCancellationDate(Date cancellationDate) {
        this.cancellationDate = cancellationDate;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    /**
     * Replaces the default UserModel; passing null makes getUserModel() return null from then on.
     */
    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    public TransAppSelectedInfo getTransAppSelectedInfo() {
        return transAppSelectedInfo;
    }

    public void setTransAppSelectedInfo(TransAppSelectedInfo transAppSelectedInfo) {
        this.transAppSelectedInfo = transAppSelectedInfo;
    }

    public TypeOfTransactionEnum getTypeOfTransaction() {
        return typeOfTransaction;
    }

    /**
     * The same value as getTypeOfTransaction, under the name the mappers and receipts read.
     */
    public TypeOfTransactionEnum getTypeOfTransactionEnum() {
        return typeOfTransaction;
    }

    /**
     * The single setter behind both getTypeOfTransaction and getTypeOfTransactionEnum.
     */
    public void setTypeOfTransaction(TypeOfTransactionEnum typeOfTransaction) {
        this.typeOfTransaction = typeOfTransaction;
    }

    public boolean isCapture() {
        return capture;
    }

    public void setCapture(boolean capture) {
        this.capture = capture;
    }

    public boolean isFallbackTransaction() {
        return fallbackTransaction;
    }

    /**
     * The flag is stored as given, with no link to the instalment or entry-mode fields.
     */
    public void setFallbackTransaction(boolean fallbackTransaction) {
        this.fallbackTransaction = fallbackTransaction;
    }
}
