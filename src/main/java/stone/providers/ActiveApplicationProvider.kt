/*
 * Activates and deactivates stone codes on a background task started by BaseProvider.execute. Each
 * public entry point sets method and the codes it needs, then runs execute, and doInBackground
 * dispatches on method. Activation waits on the ActivationApi callbacks for each new code,
 * collects the resulting user models, and saves them to the encrypted cached user list and to
 * MerchantRepository. Deactivation removes one merchant or all of them from the cache, the
 * transaction store and the repository. Results are reported through success and errorsList, and
 * callStoneCallBack delivers them on the UI thread when the context is an Activity.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package stone.providers

import android.app.Activity
import android.content.Context
import android.os.Build

import br.com.calnolio.sdk.android.activation.domain.model.api.ActivationApi

import java.io.FileNotFoundException
import java.util.concurrent.CountDownLatch

import kotlin.jvm.internal.Ref

import stone.application.StoneStart
import stone.application.enums.ErrorsEnum
import stone.cache.ApplicationCache
import stone.database.transaction.InternalTransactionDAO
import stone.exception.ConnectionNotFoundException
import stone.exception.InvalidStoneCodeException
import stone.logger.LoggerEventEnum
import stone.logger.StoneLogger
import stone.providers.model.activation.ActivationPinPadInfo
import stone.providers.model.activation.ActivationRequest
import stone.repository.merchant.MerchantRepository
import stone.user.UserModel
import stone.utils.ConnectionValidator
import stone.utils.Stone

class ActiveApplicationProvider(context: Context) : BaseProvider(context) {
    private val applicationCache = ApplicationCache(context)
    /**
     * Selects the branch doInBackground and handleActivation take. The public methods set it right
     * before execute, so the last call made decides the operation.
     */
    private var method: Int = METHOD_ACTIVATE
    /**
     * The activated users, as held by the session. Activation appends to this list, deactivation
     * clears it or removes from it, and each change is written back to the cache.
     */
    private val userModelList = Stone.sessionApplication.getUserModelList()
    /**
     * Resolved once from the root scope of the SDK's Koin container when the provider is built.
     */
    private val merchantRepository: MerchantRepository = StoneStart.sdkKoinStarter.get().scopeRegistry.rootScope.get<MerchantRepository>()
    /**
     * The code that deactivate(stoneCode) removes. It is only read on the single-code deactivation
     * path.
     */
    private var stoneCode: String? = null
    private var stoneCodesToActivate: List<String>? = null

    /**
     * User models built by callActivate during a run. They are only persisted when
     * saveActivationData runs after the activation loop.
     */
    private val userModelListToSave = ArrayList<UserModel>()

    /**
     * Use activate(stoneCodeList: List<String>)
     */
    @Deprecated("")
    constructor(context: Context, stoneCodeList: List<String>) : this(context) {
        stoneCodesToActivate = stoneCodeList
    }

    fun activate(stoneCodeList: List<String>) {
        logger.trace("activate(stoneCodeList = {})", *arrayOf<Any?>(stoneCodeList))
        // Blank entries are dropped, so ["", "123456789"] becomes ["123456789"]. If nothing is
        // left, the error is reported directly through the callback and no background task starts.
        val list = stoneCodeList.filter { s -> !s.isBlank() }
        if (list.isEmpty()) {
            success = false
            errorsList.add(ErrorsEnum.INVALID_STONE_CODE_OR_UNKNOWN)
            tryCloseDialog()
            callStoneCallBack()
            return
        }
        setUserModel(list[0])
        stoneCodesToActivate = list
        method = METHOD_ACTIVATE
        super.execute()
    }

    /**
     * Alternative activation method enables developer to send stonecode through a String.
     *
     */
    fun activate(stoneCode: String) {
        setUserModel(stoneCode)
        activate(listOf(stoneCode))
    }

    fun deactivate() {
        logger!!.trace("deactivate()")
        method = METHOD_DEACTIVATE
        super.execute()
    }


    fun deactivate(stoneCode: String) {
        logger!!.trace("deactivate(stoneCode = {})", *arrayOf<Any?>(stoneCode))
        this.stoneCode = stoneCode
        method = METHOD_DEACTIVATE_ONLY_ONE
        super.execute()
    }

    /**
     *
     * @see BaseProvider.doInBackground
     */
    override fun doInBackground(vararg params: Any?): Any? {
        logger.trace("doInBackground()")
        // When the base check returns false, the current success value is returned unchanged and
        // no operation runs.
        if (!(super.doInBackground(*params) as Boolean)) {
            return success
        }
        // A method of 4 only records NOT_STONE_POS_OR_POS_MISCONFIGURED. Every other value goes to
        // handleActivation, whose result is discarded, so null is returned either way.
        return if (method == METHOD_ACTIVATE_STONE_POS) {
            handleStonePOSNotExistentOrMisconfigured()
            logger.trace("doInBackground() = {}", null as Any?)
            null
        } else {
            handleActivation()
            logger.trace("doInBackground() = {}", null as Any?)
            null
        }
    }

    private fun handleStonePOSNotExistentOrMisconfigured() {
        errorsList.add(ErrorsEnum.NOT_STONE_POS_OR_POS_MISCONFIGURED)
        logger.error(ErrorsEnum.NOT_STONE_POS_OR_POS_MISCONFIGURED.toString())
        success = false
        tryCloseDialog()
    }

    /**
     *
     * @return a response object depending on the operation selected by method
     */
    private fun handleActivation(): Any? {
        when (method) {
            METHOD_ACTIVATE, METHOD_ACTIVATE_STONE_POS -> {
                activateStoneCodes()
                return Unit
            }
            METHOD_DEACTIVATE -> return deactivateStoneCodes()
            METHOD_DEACTIVATE_ONLY_ONE -> return deactivateStoneCode()
            else -> return null
        }
    }

    private fun activateStoneCodes() {
        executeStandaloneActivation()
    }

    /**
     *  Activates every valid stone code that isn't activated yet and saves them.
     *
     */
    private fun executeStandaloneActivation() {
        try {
            ConnectionValidator(context).testConnection()
            // Copying into a HashSet activates each duplicate code only once. Iteration order no
            // longer follows the given list. Every new code is checked before any is activated: a
            // code of the wrong length throws before the acquirer activates the others, which
            // would then not be stored.
            val newStoneCodes = HashSet<String>(stoneCodesToActivate!!).filter { !isAlreadyActivated(it) }
            // A code of any length other than 9, such as an 8-character one, throws
            // InvalidStoneCodeException. The generic catch then adds GENERIC_ERROR after
            // INVALID_STONECODE, so errorsList holds both.
            newStoneCodes.forEach { isValidStoneCode(it) }
            try {
                for (currentStoneCode in newStoneCodes) {
                    logger.logInfo(LoggerEventEnum.EVENT_ATTEMPT_ACTIVATE, currentStoneCode)
                    callActivate(currentStoneCode)
                }
            } finally {
                // Saving happens once, after the loop, and also keeps the codes activated before a
                // failure. success becomes true only if no code threw.
                saveActivationData()
            }
            success = true
        } catch (e: ConnectionNotFoundException) {
            errorsList.add(ErrorsEnum.CONNECTION_NOT_FOUND)
            logger.error(e.message, e)
            logger.logError(LoggerEventEnum.ERROR_ACTIVATE, LoggerEventEnum.ERROR_ACTIVATE_INFO, e, errorsList, stoneCodesToActivate)
        } catch (e: Exception) {
            errorsList.add(ErrorsEnum.GENERIC_ERROR)
            logger.error(e.message, e)
            logger.logError(LoggerEventEnum.ERROR_ACTIVATE, LoggerEventEnum.ERROR_ACTIVATE_INFO, e, errorsList, stoneCodesToActivate)
        }
        // Both catches swallow the exception, so the dialog is closed on success and on failure.
        tryCloseDialog()
    }

    @Throws(FileNotFoundException::class)
    private fun saveActivationData() {
        // New activations are appended to the cached list, and then the whole list is rewritten
        // encrypted. The data container gets them too, so the transactions made before the next
        // start already join their merchant.
        userModelList.addAll(userModelListToSave)
        applicationCache.saveObjectEncryptedJSON(userModelList)
        userModelListToSave.forEach { merchantRepository.create(it) }
    }

    private fun deactivateStoneCodes(): Any? {
        try {
            logger.logInfo(LoggerEventEnum.EVENT_ATTEMPT_DEACTIVATE, currentUserModel)
            // Clears all local state: the merchant file, the stored transactions, the user list,
            // which is saved empty, and the data container's merchants, which the next start
            // would otherwise bring back.
            applicationCache.deleteFile("merchant_info.txt")
            // Drops the local transaction store entirely, not only the rows of one merchant.
            InternalTransactionDAO(context).drop()
            userModelList!!.clear()
            applicationCache.saveObjectEncryptedJSON(userModelList)
            merchantRepository.deleteAll()
            // A failure before this line only logs, leaving success unchanged and adding nothing
            // to errorsList.
            success = true
            logger.logInfo(LoggerEventEnum.EVENT_DEACTIVATE_SUCCESS, currentUserModel)
        } catch (e: Exception) {
            logger.error(e.message, e)
            logger.logError(
                LoggerEventEnum.ERROR_DEACTIVATE, LoggerEventEnum.ERROR_DEACTIVATE_INFO,
                e, errorsList, currentUserModel)
        }
        tryCloseDialog()
        return null
    }

    private fun deactivateStoneCode(): Any? {
        try {
            var userModel: UserModel? = null
            // Linear search by stone code. Only the first match is used, and its transactions are
            // deleted by sale affiliation key before the user is removed.
            for (user in userModelList!!) {
                if (user!!.getStoneCode() == stoneCode) {
                    logger.logInfo(
                        LoggerEventEnum.EVENT_ATTEMPT_DEACTIVATE, currentUserModel)
                    InternalTransactionDAO(context)
                        .deleteBySak(user.getSaleAffiliationKey())
                    userModel = user
                    break
                }
            }
            if (userModel != null) {
                userModelList.remove(userModel)
                applicationCache.saveObjectEncryptedJSON(userModelList)
                merchantRepository.delete(userModel.stoneCode)
                success = true
                logger.logInfo(LoggerEventEnum.EVENT_DEACTIVATE_SUCCESS, currentUserModel)
                return null
            } else {
                // Adds INVALID_STONECODE and then throws, so the catch below also appends
                // GENERIC_ERROR.
                errorsList.add(ErrorsEnum.INVALID_STONECODE)
                throw InvalidStoneCodeException(
                    "Stonecode doesn't exist in the list of activated stonecodes!")
            }
        } catch (e: Exception) {
            errorsList.add(ErrorsEnum.GENERIC_ERROR)
            logger.error(e.message, e)
            logger.logError(
                LoggerEventEnum.ERROR_DEACTIVATE, LoggerEventEnum.ERROR_DEACTIVATE_INFO,
                e, errorsList, currentUserModel)
        }
        tryCloseDialog()
        return null
    }

    /**
     * @deprecated - use activate() or deactivate() instead
     */
    @Deprecated("Use activate() or deactivate() instead")
    override fun execute() {
        // Runs with the list given to the deprecated constructor. If none was given, the !! throws
        // NullPointerException.
        activate(stoneCodesToActivate!!)
    }

    @Throws(Exception::class)
    private fun callActivate(stoneCode: String) {
        val userModel = UserModel()
        val info = ActivationPinPadInfo(context!!)
        val request = ActivationRequest(stoneCode, info)
        val activationApi = ActivationApi.get()
        // Turns the callback-based ActivationApi into a blocking call on the background thread.
        // Whichever callback fires counts the latch down, and onError also stores its throwable in
        // errorRef.
        val latch = CountDownLatch(1)
        val errorRef = Ref.ObjectRef<Throwable>()

        val onComplete = CallActivateOnComplete(userModel, this, errorRef, latch)
        val onError = CallActivateOnError(errorRef, latch)
        activationApi.activate(request, onComplete, onError)

        // Has no timeout, so the task waits until one of the two callbacks runs.
        latch.await()
        // An error reported by the API is rethrown here, which ends the activation loop in
        // executeStandaloneActivation before this code is added to userModelListToSave.
        errorRef.element?.let { throw it }

        // The device's Android release, manufacturer and model are recorded on every newly
        // activated user.
        userModel.userPhone.merchantAndroidVersion = Build.VERSION.RELEASE
        userModel.userPhone.merchantPhoneFactory = Build.MANUFACTURER
        userModel.userPhone.merchantPhoneModel = Build.MODEL

        userModel.merchantPassword = "1234"
        userModel.stoneCode = stoneCode
        userModelListToSave.add(userModel)
        logger.logInfo(LoggerEventEnum.EVENT_ACTIVATE_SUCCESS, stoneCode)
    }

    /**
     *
     * @return true if the stone code has 9 characters, otherwise throws InvalidStoneCodeException
     */
    @Throws(InvalidStoneCodeException::class)
    private fun isValidStoneCode(currentStoneCode: String): Boolean {
        if (currentStoneCode.length != 9) {
            errorsList.add(ErrorsEnum.INVALID_STONECODE)
            throw InvalidStoneCodeException("Your Stone Code exceeded 9 characters.")
        }
        return true
    }

    private fun isAlreadyActivated(stoneCode: String): Boolean {
        // Compares against the stone codes already in the cached user list, so codes activated
        // earlier are skipped rather than activated again.
        for (userModel in userModelList) {
            if (stoneCode == userModel.getStoneCode()) {
                return true
            }
        }
        return false
    }

    override fun callStoneCallBack() {
        val context = context
        // The background task may finish off the main thread. An Activity context lets the
        // callback be posted to the UI thread, and other contexts get it on the current thread.
        if (context is Activity) {
            context.runOnUiThread { super.callStoneCallBack() }
        } else {
            super.callStoneCallBack()
        }
    }

    companion object {
        /**
         * Values for method. The public methods set 1, 2 and 3.
         */
        private const val METHOD_ACTIVATE_STONE_POS = 4
        private const val METHOD_ACTIVATE = 1
        private const val METHOD_DEACTIVATE = 2
        private const val METHOD_DEACTIVATE_ONLY_ONE = 3
        internal val logger = StoneLogger.getLogger("ActiveApplicationProvider")
    }
}
