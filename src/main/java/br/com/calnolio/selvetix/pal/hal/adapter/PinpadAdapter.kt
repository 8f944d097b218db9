/*
 * Adapts a Pinpad device to the PaymentApi interface by handing each operation to a lazily built
 * controller for tables, card detection, card processing, online PIN or abort. Long-running
 * operations return a coroutine Job that runs on one single-thread dispatcher. Most synchronized
 * entry points cancel and join the previous Job before starting the next, so currentJob tracks one
 * pinpad operation at a time. One Tables instance is shared by the tables controller and the card
 * processor, so AID and CAPK lists set here are what processing later reads. setCallback must be
 * called before any method that reads coreEmvCallback.
 */
package br.com.calnolio.selvetix.pal.hal.adapter

import android.content.Context
import android.media.MediaPlayer
import br.com.calnolio.payment.domain.datamodel.Aid
import br.com.calnolio.payment.domain.datamodel.Capk
import br.com.calnolio.payment.domain.datamodel.PinLayoutConfig
import br.com.calnolio.payment.domain.datamodel.TerminalInfo
import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.payment.domain.interfaces.DetectCardListener
import br.com.calnolio.payment.domain.interfaces.InternalFlow
import br.com.calnolio.payment.domain.interfaces.PaymentApi
import br.com.calnolio.payment.domain.interfaces.ReadCardInfoListener
import br.com.calnolio.payment.domain.interfaces.RemoveCardListener
import br.com.calnolio.selvetix.hal.api.bc.Pinpad
import br.com.calnolio.selvetix.pal.hal.R
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.abort.AbortController
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.detection.CardDetectionController
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.pin.OnlinePinController
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor.CardProcessorController
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.tables.Tables
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.tables.TablesController
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.tables.TablesMaintenance
import br.com.calnolio.selvetix.pal.hal.callbacks.PinpadCallbacksWrapper
import br.com.calnolio.selvetix.settings.client.domain.TerminalSettingsManager
import java.util.concurrent.Executors
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import org.slf4j.LoggerFactory

class PinpadAdapter(
    private val context: Context,
    private val pinpad: Pinpad,
    private val callbacksWrapper: PinpadCallbacksWrapper,
    private val terminalSettings: TerminalSettingsManager? = null,
    private val hasPedKeyboard : Boolean = false
) : PaymentApi {
    private val logger = LoggerFactory.getLogger(PinpadAdapter::class.java)

    /**
     * Backed by a single thread, so every job launched by the controllers runs on that one thread.
     */
    private val coroutineContext = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    private lateinit var coreEmvCallback: PaymentApi.EmvCallback
    private lateinit var removeCardListener: InternalFlow.RemoveCardListener
    /**
     * Volatile because stopProcess and getPinDukptEncryption read or write it without holding the
     * adapter's lock.
     */
    @Volatile
    private var currentJob: Job? = null
    private var isCardInserted: Boolean = false
    private var isPedCustomAsteriskSupported: Boolean = false

    /**
     * One player is shared by the card processor and the online PIN controller.
     */
    private val beep = MediaPlayer.create(context, R.raw.beeping_sound)

    private val tables = Tables()

    /**
     * The initializer reads the lateinit coreEmvCallback, so it would throw
     * UninitializedPropertyAccessException if this controller were first touched before
     * setCallback.
     */
    private val tablesController by lazy {
        TablesController(TablesMaintenance(pinpad), coreEmvCallback, tables)
    }

    private val detectionController by lazy {
        CardDetectionController(pinpad, callbacksWrapper)
    }

    private val processorController by lazy {
        CardProcessorController(
            context,
            pinpad,
            callbacksWrapper,
            beep,
            tables,
            terminalSettings = terminalSettings,
            hasPedKeyboard = hasPedKeyboard
        )
    }

    private val pinController by lazy {
        OnlinePinController(
            context,
            pinpad,
            callbacksWrapper,
            beep,
            terminalSettings,
            hasPedKeyboard = hasPedKeyboard
        )
    }

    private val abortController by lazy {
        AbortController(pinpad, callbacksWrapper)
    }

    override fun setCallback(emvCallback: PaymentApi.EmvCallback) {
        // Assigned before tablesController is touched, because that access may run the lazy
        // initializer, which reads this field.
        this.coreEmvCallback = emvCallback
        // Needed when the controller was already built by an earlier setCallback, since the lazy
        // initializer runs only once.
        tablesController.coreEmvCallback = emvCallback
    }

    override fun setCardRemoval(removeCardListener: InternalFlow.RemoveCardListener) {
        this.removeCardListener = removeCardListener
    }

    override fun getTLVByEmvTag(tag: String): String {
        return processorController.retrieveTag(tag)
    }

    override fun getTLVByEmvTags(tags: Array<String>?): String {
        // A null tag array is treated as empty rather than passed on.
        return processorController.retrieveTags(tags ?: emptyArray())
    }

    /**
     * Blocks the calling thread until PIN entry finishes, and stores the deferred so a later call
     * or stopProcess can cancel it.
     */
    override fun getPinDukptEncryption(data: String): Array<String>? = runBlocking {
        // Uses the adapter's dispatcher, not the runBlocking scope's context
        val deferred = pinController.deferredPINInputAsync(data, coreEmvCallback, this@PinpadAdapter.coroutineContext)
        currentJob = deferred
        // requireNoNulls throws IllegalArgumentException if any element of the PIN data is null.
        deferred.await().pinData().requireNoNulls()
    }

    @Synchronized
    override fun getCheckedPinDukptEncryption(data: String): Array<String>? = runBlocking {
        // Unlike the unchecked variant, this first cancels and waits for whatever operation is
        // still running, then starts PIN entry.
        abortController.cancelAndJoinCoroutine(currentJob)
        getPinDukptEncryption(data)
    }

    @Synchronized
    override fun addAidList(aidList: List<Aid>) {
        try {
            // Stored before loading so the load job sees the new AID list, together with whatever
            // CAPK list was set earlier.
            tables.aidList = aidList
            abortController.cancelAndJoinCoroutine(currentJob)
            currentJob = tablesController.tryLoadTables(coroutineContext)
            // Waits for the load to finish, so the caller returns only after the tables are on the
            // pinpad or the job ends.
            runBlocking {
                currentJob?.join()
            }
        } catch (ex: PalException) {
            coreEmvCallback.onResult(ex.toResult())
        }
    }

    @Synchronized
    override fun addCapkList(capkList: List<Capk>) {
        try {
            // Same sequence as addAidList, but for the CAPK list; the AID list already in tables
            // is loaded again with it.
            tables.capkList = capkList
            abortController.cancelAndJoinCoroutine(currentJob)
            currentJob = tablesController.tryLoadTables(coroutineContext)
            runBlocking {
                currentJob?.join()
            }
        } catch (ex: PalException) {
            coreEmvCallback.onResult(ex.toResult())
        }
    }

    override fun setTerminalInfo(terminalInfo: TerminalInfo) { }

    @Synchronized
    override fun process() {
        logger.trace("process()")
        // Any detection, read or PIN job still running is cancelled and joined before processing
        // starts.
        abortController.cancelAndJoinCoroutine(currentJob)
        // removeCardListener is lateinit, so setCardRemoval must have been called first.
        currentJob = processorController.process(coreEmvCallback, removeCardListener, coroutineContext)
        logger.trace("process")
    }

    @Synchronized
    override fun detectCard(detectCardListener: DetectCardListener, validateCard: Boolean) {
        logger.trace("detectCard(detectCardListener = {}, validateCard = {})", detectCardListener, validateCard)

        abortController.cancelAndJoinCoroutine(currentJob)
        // validateCard is passed through unchanged; its meaning is decided by the detection
        // controller.
        currentJob = detectionController.detectCard(detectCardListener, validateCard, coroutineContext)

        logger.trace("detectCard")
    }

    @Synchronized
    override fun readCardInfo(readCardInfoListener: ReadCardInfoListener) {
        abortController.cancelAndJoinCoroutine(currentJob)
        currentJob = processorController.readCard(readCardInfoListener, coreEmvCallback, coroutineContext)
    }

    @Synchronized
    override fun detectCardRemoval(removeCardListener: RemoveCardListener) {
        abortController.cancelAndJoinCoroutine(currentJob)
        currentJob = detectionController.removeCard(removeCardListener, coroutineContext)
    }

    override fun finish() {
    }

    override fun getCurrentKSN(): String? {
        logger.trace("getCurrentKSN()")
        // Falls back to "308" when "316" returns code 42
        var result: String? = null
        // A resultCode of 0 means success and output then holds the KSN.
        var dukptResult = pinpad.getDUKPT("316")
        if (dukptResult.resultCode == 42)
            dukptResult = pinpad.getDUKPT("308")
        // Any non-zero code left after the fallback, including 42 from the second call, is logged
        // and gives null.
        if (dukptResult.resultCode == 0) {
            result = dukptResult.output
        } else {
            logger.error("getDUKPT error. Code {}", dukptResult.resultCode)
        }
        logger.trace("getCurrentKSN = {}", result)
        return result
    }

    override fun stopProcess() {
        // Not synchronized, so it can run while a synchronized method holds the lock, for example
        // while addAidList waits in join.
        abortController.cancelAndAbort(currentJob)
    }

    override fun cancelCardRead() {
        // Aborts only the device operation; currentJob is neither cancelled nor cleared here.
        abortController.abort()
    }

    override fun isPedCustomAsteriskSupported(): Boolean = isPedCustomAsteriskSupported

    override fun isCardInserted(): Boolean = isCardInserted


    override fun setPinDefaultLayoutUsage(useDefaultLayout: Boolean){
        //No -op
    }

    /**
     * Changes the skin of the PIN keyboard activity to "accessibility" or "regular"
     * depending on the accessibility mode of [pinLayoutConfig].
     */
    override fun setPinDefaultLayoutUsage(useDefaultLayout: Boolean, pinLayoutConfig: PinLayoutConfig?) {
        // useDefaultLayout is ignored. In accessibility mode PIN_KBD_LAYOUT_ID is not written, so
        // a value left by an earlier regular-layout call stays in runtimeProperties.
        if (pinLayoutConfig?.isAccessibilityMode == true)
            pinpad.runtimeProperties["KEY_INGENICO_ACTIVITY_PIN"] =
                context.getString(R.string.accessibility_skin_name)
        else {
            pinpad.runtimeProperties["PIN_KBD_LAYOUT_ID"] = R.layout.regularkeyboard
            pinpad.runtimeProperties["KEY_INGENICO_ACTIVITY_PIN"] =
                context.getString(R.string.regular_skin_name)
        }
    }

    override fun resetControlVars(){
        //NO-OP
    }
}
