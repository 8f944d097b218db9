package stone.utils.keys;

/**
 * The keys a client may hand to StoneStart.init.
 */
public enum StoneKeyType {
    HMAC_KEY,
    HMAC_SALT,
    OWL_EMAIL_KEY
}
