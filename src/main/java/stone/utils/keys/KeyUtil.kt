package stone.utils.keys

/**
 * The keys used when the client hands none. The tree ships no default key, so each is empty: the
 * client's keys (generated in the portal) must be given to StoneStart.init.
 */
object KeyUtil {
    @JvmStatic
    fun getClientKey(): String = ""

    @JvmStatic
    fun getSalt(): String = ""

    @JvmStatic
    fun getOwlEmailKey(): String = ""

    @JvmStatic
    fun getDefaultKeys(): Map<StoneKeyType, String> = mapOf(
        StoneKeyType.HMAC_KEY to getClientKey(),
        StoneKeyType.HMAC_SALT to getSalt(),
        StoneKeyType.OWL_EMAIL_KEY to getOwlEmailKey()
    )
}
