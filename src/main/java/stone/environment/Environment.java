package stone.environment;

/**
 * Where the SDK runs.
 */
public enum Environment {
    PRODUCTION,
    SANDBOX,
    STAGING,
    BRAND_CERTIFICATION,
    INTERNAL_HOMOLOG
}
