/*
 * A mutable holder of the merchant device's Android version, manufacturer and model, all nullable
 * strings. It defines no equality beyond identity.
 */
package stone.user.device;

/**
 * The device the merchant uses.
 */
public class UserPhone {
    private String merchantAndroidVersion;
    private String merchantPhoneFactory;
    private String merchantPhoneModel;

    public String getMerchantAndroidVersion() {
        return merchantAndroidVersion;
    }

    public void setMerchantAndroidVersion(String merchantAndroidVersion) {
        this.merchantAndroidVersion = merchantAndroidVersion;
    }

    public String getMerchantPhoneFactory() {
        return merchantPhoneFactory;
    }

    public void setMerchantPhoneFactory(String merchantPhoneFactory) {
        this.merchantPhoneFactory = merchantPhoneFactory;
    }

    public String getMerchantPhoneModel() {
        return merchantPhoneModel;
    }

    public void setMerchantPhoneModel(String merchantPhoneModel) {
        this.merchantPhoneModel = merchantPhoneModel;
    }

    @Override
    public String toString() {
        // Prints manufacturer and model first, then the version. For example, factory X, model Y
        // and version 9 give UserPhone{X Y, Android 9}. Unset fields print as null.
        return "UserPhone{" + merchantPhoneFactory + " " + merchantPhoneModel + ", Android " + merchantAndroidVersion + "}";
    }
}
