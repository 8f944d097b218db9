package stone.utils;

import android.content.Context;

import br.com.calnolio.payment.domain.utils.Utils;
import br.com.calnolio.sdk.android.commons.config.domain.environment.AcquirerGateway;
import br.com.calnolio.sdk.android.commons.domain.EnvironmentEnum;
import br.com.calnolio.sdk.android.environment.di.EnvironmentComponent;

import stone.application.StoneStart;
import stone.environment.Environment;
import stone.user.UserModel;

public class Stone extends GlobalInformations {

    private static AcquirerGateway acquirerGateway = AcquirerGateway.STONE;
    private static String appName;
    private static String tablesVersion;

    private static final SelveTixDevice selveTixDevice = new SelveTixDevice(PalHandler.INSTANCE);

    private static String
            aidHash,
            capkHash,
            aidFilePath = "aids.json",
            capkFilePath = "capks.json";

    /**
     * The two file hashes are concatenated and hashed again, so the tables version changes when
     * either file changes.
     */
    private static String getAidCapkHashs(Context context) {
        String aidCapkHashs = String.format("%s%s", getAidHash(context), getCapkHash(context));
        return HashCalculator.calculateHashCode(aidCapkHashs.getBytes());
    }

    private static String getHashsSubstring(Context context) {
        return HashCalculator.sanitizeHashToTableVersion(getAidCapkHashs(context));
    }

    /**
     * @return the environment where the sdk is running (SANDBOX, STAGING, PRODUCTION, BRAND_CERTIFICATION or INTERNAL_HOMOLOG)
     */
    public static Environment getEnvironment() {
        EnvironmentEnum envFromCommons = EnvironmentComponent.INSTANCE.getEnvironmentRepository().getEnvironment();
        return fromCommonsEnvToSdkEnv(envFromCommons);
    }

    /**
     * @return true when the session has at least one registered user.
     */
    public static boolean hasUserModel() {
        return sessionApplication != null && sessionApplication.getUserModelList() != null
                && sessionApplication.getUserModelList().size() > 0;
    }

    /**
     * @return the sdk version.
     */
    public static String getSdkVersion() {
        return "4.1.1";
    }

    /**
     * @param context application context.
     * @return the tables version, computed from the aid and capk hashes on first use.
     */
    public static String getTablesVersion(Context context) {
        // Computed once and cached. An empty string counts as not yet computed.
        return tablesVersion != null && !tablesVersion.equals("") ? tablesVersion : (tablesVersion = getHashsSubstring(context));
    }

    /**
     * @return the hash of the aid file, computed on first use.
     */
    private static String getAidHash(Context context) {
        // Cached after the first read. The file path is taken at that moment, so a later
        // environment switch does not change a cached hash.
        return aidHash != null && !aidHash.equals("") ? aidHash : (aidHash = HashCalculator.calculateHashCode(Utils.getResourceAsStream(Stone.class, getAidFilePath())));
    }

    /**
     * @return the hash of the capk file, computed on first use.
     */
    private static String getCapkHash(Context context) {
        return capkHash != null && !capkHash.equals("") ? capkHash : (capkHash = HashCalculator.calculateHashCode(Utils.getResourceAsStream(Stone.class, getCapkFilePath())));
    }

    /**
     * @param sak the sale affiliation key.
     * @return the last UserModel found with this sale affiliation key, or null.
     */
    public static UserModel getUserBySak(final String sak) {

        UserModel lastUserModelFound = null;
        // Throws if sessionApplication is null, unlike hasUserModel. Every stored user's key must
        // be non-null; a null sak never matches.
        for (UserModel userModel : sessionApplication.getUserModelList()) {

            // No break, so the last match wins when keys are duplicated.
            if (userModel.getSaleAffiliationKey().equals(sak))
                lastUserModelFound = userModel;
        }

        return lastUserModelFound;
    }

    public static String getAidFilePath() {
        if (isCertificationEnvironment()) {
            // Overwrites the static path, so once switched it stays on the certification file.
            aidFilePath = "aids_certification.json";
        }

        return aidFilePath;
    }

    public static String getCapkFilePath() {
        if (isCertificationEnvironment()) {
            capkFilePath = "capks_certification.json";
        }

        return capkFilePath;
    }

    private static Boolean isCertificationEnvironment() {
        // Reads getEnvironment, so the environment set through the commons repository drives
        // file selection.
        return getEnvironment().name().equals("BRAND_CERTIFICATION");
    }

    public static String getAppName() {
        return appName;
    }

    public static SelveTixDevice getSelveTixDevice(){
        return selveTixDevice;
    }

    public static void setAppName(String newAppName) {
        appName = newAppName;
    }

    public static boolean isInitialized() {
        return StoneStart.INSTANCE.getSDKInitialized();
    }

    public static void setOnInitializeListener(StoneStart.OnInitializeListener onInitializeListener) {
        StoneStart.INSTANCE.setSDKStartupListener(onInitializeListener);
    }

    private static Environment fromCommonsEnvToSdkEnv(EnvironmentEnum environment) {
        switch (environment) {
            case PRODUCTION:
                return Environment.PRODUCTION;
            case SANDBOX:
                return Environment.SANDBOX;
            case STAGING:
                return Environment.STAGING;
            case CERTIFICATION:
                // The commons CERTIFICATION maps to the SDK's BRAND_CERTIFICATION.
                return Environment.BRAND_CERTIFICATION;
            case INTERNAL_HOMOLOG:
                return Environment.INTERNAL_HOMOLOG;
            default:
                // Any other commons value fails fast rather than defaulting to an environment.
                throw new IllegalStateException(environment.toString() + " type is not supported in the mapping method");
        }
    }
}
