/*
 * Holds one merchant's account data as a mutable bean that Gson can map, with equals and hashCode
 * built over the identifying strings. Every field can be replaced through its setter, so an
 * instance kept in a hash-based collection must not be changed while it is stored there.
 */
package stone.user;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import stone.user.device.UserPhone;

/**
 * Essa classe é usada como o usuário no aplicativo.
 */
public class UserModel {
    private String merchantName;
    /**
     * Gson reads and writes this field under the JSON key merchantSak, not under its Java name.
     */
    @SerializedName("merchantSak")
    private String saleAffiliationKey;
    private String merchantPassword;
    private String merchantDocumentNumber;
    private String stoneCode;
    /**
     * Package-private and left out of toString, equals and hashCode, so two models that differ
     * only here compare equal.
     */
    int userCode = 0;
    /**
     * Address and phone start as fresh objects rather than null, but their setters accept null, so
     * callers cannot assume a non-null value.
     */
    private Address merchantAddress = new Address();
    private UserPhone merchantUserPhone = new UserPhone();

    /**
     * Default value used until setTableVersion replaces it; it takes part in both equals and
     * hashCode.
     */
    private String tableVersion = "1414";

    public String getTableVersion() {
        return tableVersion;
    }

    public void setTableVersion(String tableVersion) {
        this.tableVersion = tableVersion;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {

        this.merchantName = merchantName;
    }

    public String getSaleAffiliationKey() {
        return saleAffiliationKey;
    }

    public void setSaleAffiliationKey(String saleAffiliationKey) {
        this.saleAffiliationKey = saleAffiliationKey;
    }

    public String getMerchantPassword() {
        return merchantPassword;
    }

    public void setMerchantPassword(String merchantPassword) {
        this.merchantPassword = merchantPassword;
    }

    public String getMerchantDocumentNumber() {
        return merchantDocumentNumber;
    }

    public void setMerchantDocumentNumber(String merchantDocumentNumber) {
        this.merchantDocumentNumber = merchantDocumentNumber;
    }

    /**
     * Pairs with setMerchantUserPhone despite the different name; it returns the stored object
     * itself, so changes made through it alter this model.
     */
    public UserPhone getUserPhone() {
        return merchantUserPhone;
    }

    public void setMerchantUserPhone(UserPhone merchantUserPhone) {
        this.merchantUserPhone = merchantUserPhone;
    }

    public Address getMerchantAddress() {
        return merchantAddress;
    }

    public void setMerchantAddress(Address merchantAddress) {
        this.merchantAddress = merchantAddress;
    }

    public String getStoneCode() {
        return stoneCode;
    }

    public void setStoneCode(String stoneCode) {
        this.stoneCode = stoneCode;
    }

    @Override
    public String toString() {
        // Includes every string field plus the address and phone, but not userCode; the phone and
        // address are printed through their own toString.
        return "UserModel{" +
                ", merchantUserPhone=" + merchantUserPhone +
                ", merchantName='" + merchantName + '\'' +
                ", saleAffiliationKey='" + saleAffiliationKey + '\'' +
                ", merchantPassword='" + merchantPassword + '\'' +
                ", merchantDocumentNumber='" + merchantDocumentNumber + '\'' +
                ", stoneCode='" + stoneCode + '\'' +
                ", merchantAddress=" + merchantAddress +
                ", tableVersion='" + tableVersion + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof UserModel)) {
            return false;
        }
        UserModel user = (UserModel) object;
        // Equality ignores merchantUserPhone and userCode. A field that is null on one side only
        // compares unequal. A null argument fails the instanceof check and returns false.
        return Objects.equals(this.merchantAddress, user.merchantAddress) &&
                Objects.equals(this.merchantName, user.merchantName) &&
                Objects.equals(this.saleAffiliationKey, user.saleAffiliationKey) &&
                Objects.equals(this.merchantPassword, user.merchantPassword) &&
                Objects.equals(this.merchantDocumentNumber, user.merchantDocumentNumber) &&
                Objects.equals(this.stoneCode, user.stoneCode) &&
                Objects.equals(this.tableVersion, user.tableVersion);
    }

    @Override
    public int hashCode() {
        // merchantAddress is left out so the hash stays consistent with equals
        // without relying on how Address computes its own hash.
        int result = merchantName != null ? merchantName.hashCode() : 0;
        // Each step multiplies the running value by 31 before adding the next field's hash, with
        // null counting as 0; for example a model whose strings are all null except tableVersion
        // hashes to tableVersion.hashCode().
        result = 31 * result + (saleAffiliationKey != null ? saleAffiliationKey.hashCode() : 0);
        result = 31 * result + (merchantPassword != null ? merchantPassword.hashCode() : 0);
        result = 31 * result + (merchantDocumentNumber != null ? merchantDocumentNumber.hashCode() : 0);
        result = 31 * result + (stoneCode != null ? stoneCode.hashCode() : 0);
        result = 31 * result + (tableVersion != null ? tableVersion.hashCode() : 0);
        return result;
    }
}
