package stone.application

import android.content.Context
import android.util.Log
import br.com.calnolio.sdk.android.commons.config.SdkConfiguration
import br.com.calnolio.sdk.android.commons.config.domain.environment.AcquirerGateway
import br.com.calnolio.sdk.android.commons.config.domain.model.SecurityKeys
import kotlin.jvm.JvmStatic
import stone.cache.ApplicationCache
import stone.converter.LoggerUserModelConverter
import stone.di.SdkKoinStarter
import stone.di.StoneKoinContext
import stone.facade.bootloader.SDKBootloader
import stone.logger.LoggerEventEnum
import stone.logger.StoneLogger
import stone.user.UserModel
import stone.utils.Stone
import stone.utils.extensions.performsAvoidingExceptions
import stone.utils.keys.KeyUtil
import stone.utils.keys.StoneKeyType

/**
 * Process-wide singleton that holds the boot state and the single pending boot listener.
 */
object StoneStart {

  var SDKInitialized = false

  private var bootFailed = false
  private var onBootErrorCallback: (() -> Unit)? = null
  private var onBootSuccessCallback: (() -> Unit)? = null
  private val logger: StoneLogger by lazy { createStoneLogger() }
  @get:JvmSynthetic
  @set:JvmSynthetic
  internal var sdkKoinStarter: StoneKoinContext = SdkKoinStarter()

  /**
   * Inicializa Stone SDK com chaves customizadas (geradas no portal) para chamadas
   * HMAC. Os merchants associados ao cliente em questão, correspondentes ao estabelecimento,
   * são retornados.
   *
   * @param context Contexto da aplicação.
   * @param stoneKeys chaves pertencentes ao cliente(gerada no portal).
   * @param acquirerGateway gateway do adquirente.
   * @return List<UserModel>, ou null se não houver merchants.
   */
  @JvmStatic
  fun init(
    context: Context,
    stoneKeys: Map<StoneKeyType, String> = KeyUtil.getDefaultKeys(),
    acquirerGateway: AcquirerGateway = AcquirerGateway.STONE
  ): List<UserModel>? {
    Log.v("StoneStart", "init()")

    // The Koin container must be started first, because the bootloader and ApplicationCache are
    // resolved from sdkKoinStarter below.
    configureDependencyInjection(context)

    SdkConfiguration.init(
      context = context,
      securityKeys = SecurityKeys(
        hmacClientKey = stoneKeys[StoneKeyType.HMAC_KEY] ?: KeyUtil.getClientKey(),
        hmacClientSalt = stoneKeys[StoneKeyType.HMAC_SALT] ?: KeyUtil.getSalt(),
        proxyAppKey = "",
        owlEmailKey = stoneKeys[StoneKeyType.OWL_EMAIL_KEY] ?: KeyUtil.getOwlEmailKey()
      ),
      acquirerGateway = acquirerGateway
    )

    logger.info(LoggerEventEnum.EVENT_INITIALIZE_MOBILE_SDK.name)
    logger.debug("STONE SDK: v{}", Stone.getSdkVersion())

    // Inicia o boot do SDK; falhas são tratadas por handleSDKBootWithError
    bootFailed = false
    logger.performsAvoidingExceptions(
      { sdkKoinStarter.get().get<SDKBootloader>().start() },
      ::handleSDKBootWithError
    )

    // This still runs when boot fails, because exceptions from start() are caught above rather
    // than rethrown.
    val userModelList = sdkKoinStarter
      .get()
      .get<ApplicationCache>()
      .decryptFileJSON("merchant_info.txt")

    sendInitializedSuccessfullyEvent(userModelList)

    // A null list and an empty list both become null, so callers only need a null check.
    val result = if (userModelNullOrEmpty(userModelList)) null else userModelList

    logger.trace("init() = {}", result)

    return result
  }

  /**
   * Inicializa o Stone SDK com chave padrão para chamadas HMAC. Os merchants associados
   * ao cliente em questão, correspondentes ao estabelecimento, são retornados.
   *
   * @param context Contexto da aplicação.
   * @return List<UserModel>
   */
  @JvmStatic
  fun init(context: Context): List<UserModel>? {
    return init(context, KeyUtil.getDefaultKeys())
  }

  /**
   * Inicializa Stone SDK com uma chave customizada(gerada no portal) para chamadas
   * HMAC. Os merchants associados ao cliente em questão, correspondentes ao estabelecimento,
   * são retornados.
   *
   * @param context Contexto da aplicação.
   * @param stoneKeys Map<StoneKeyType, String>
   * @return List<UserModel>
   */
  @JvmStatic
  fun init(context: Context, stoneKeys: Map<StoneKeyType, String>): List<UserModel>? {
    return init(context, stoneKeys, AcquirerGateway.STONE)
  }

  /**
   * Registra o listener do boot do SDK. Se o SDK já estiver inicializado, onSuccess é
   * chamado imediatamente; se o boot já falhou, onError é chamado imediatamente; caso
   * contrário, é chamado ao fim do boot (onSuccess ou onError).
   *
   * @param listener listener notificado sobre o resultado do boot.
   */
  fun setSDKStartupListener(listener: OnInitializeListener) {
    // When already booted, onSuccess runs synchronously and nothing is stored; when boot already
    // failed, onError runs synchronously. Otherwise each call replaces the previously registered
    // listener.
    if (SDKInitialized) {
      listener.onSuccess()
    } else if (bootFailed) {
      listener.onError()
    } else {
      onBootSuccessCallback = { listener.onSuccess() }
      onBootErrorCallback = { listener.onError() }
    }
  }

  @JvmSynthetic
  internal fun handleSDKBootAsComplete() {
    SDKInitialized = true
    bootFailed = false
    onBootSuccessCallback?.invoke()
    onBootSuccessCallback = null
  }

  @JvmSynthetic
  internal fun handleSDKBootWithError(throwable: Throwable) {
    SDKInitialized = false
    bootFailed = true
    onBootErrorCallback?.invoke()
    onBootErrorCallback = null
    logger.error(throwable.message, throwable)
  }

  private fun userModelNullOrEmpty(listUserModel: List<UserModel>?): Boolean {
    return listUserModel === null || listUserModel.isEmpty()
  }

  private fun sendInitializedSuccessfullyEvent(userModelList: List<UserModel>?) {
    val userModelListFormatted = LoggerUserModelConverter.from(userModelList)
    logger.info(userModelListFormatted.toString())
  }

  private fun configureDependencyInjection(context: Context) {
    // The application context is passed so the container never keeps a reference to a
    // shorter-lived Context.
    sdkKoinStarter.start(context.applicationContext)
  }

  interface OnInitializeListener {
    fun onSuccess()
    fun onError()
  }

}
