/*
 * Turns the device's callback-based InstallationAPI into blocking install and uninstall calls that
 * return a Result. Each call makes a one-count latch and starts the operation with callbacks that
 * store a Result and count down. It then waits up to 30 minutes and passes whatever was stored
 * through makeResult.
 */
package br.com.calnolio.selvetix.ingenico.emvlib

import br.com.calnolio.payment.domain.datamodel.Result
import br.com.calnolio.payment.domain.interfaces.device.InstallerApi
import br.com.calnolio.payment.domain.utils.SynchronizationProvider
import br.com.calnolio.selvetix.ingenico.emvlib.api.DeviceService
import br.com.calnolio.selvetix.ingenico.emvlib.api.InstallationAPI
import java.util.concurrent.TimeUnit
import org.slf4j.LoggerFactory

class InstallationHelper (deviceService: DeviceService, private val synchronizationProvider: SynchronizationProvider): InstallerApi {

    companion object {
        internal val logger = LoggerFactory.getLogger("InstallationHelper")

        private const val TIMES_TO_WAIT_IN_MINUTES: Long = 30

        private const val UNKNOWN_ERROR_CODE = -99
        private const val UNKNOWN_ERROR_MESSAGE = "Unknown error."
    }

    /**
     * Read once at construction and may be null, in which case both operations return the
     * unknown-error Result.
     */
    private val installationAPI: InstallationAPI? = deviceService.installationAPI

    constructor(deviceService: DeviceService): this(deviceService, SynchronizationProvider())

    override fun installApk(apkPath: String): Result {
        logger.trace("installApk(apkPath = {})", apkPath)

        val latch = synchronizationProvider.countDownLatch(1)

        // Set by whichever callback runs. If neither runs before the timeout, it stays null and
        // makeResult turns it into resultCode -99.
        var result: Result? = null

        // When the safe call yields null, for example because installationAPI is null, the
        // trailing elvis counts the latch down at once, so await does not block for the full
        // timeout.
        installationAPI?.install(
            apkPath,
            onSuccess@{
                logger.trace("onSuccess()")
                result = Result.builder()
                    .resultCode(0)
                    .message("File $apkPath installed successfully.")
                    .build()
                latch.countDown()
            },
            onError@{ errorCode, errorMsg ->
                logger.trace("onError(code = {}, error = {})", errorCode, errorMsg)

                // Failures keep the device error code as resultCode under category -10. The device
                // message is only logged.
                result = Result.builder()
                    .categoryCode(-10)
                    .resultCode(errorCode)
                    .message("Error while installing $apkPath.")
                    .build()

                latch.countDown()
            }) ?: latch.countDown()

        // The await return value is ignored, so a timeout is handled the same way as a missing
        // callback.
        latch.await(TIMES_TO_WAIT_IN_MINUTES, TimeUnit.MINUTES)
        val finalResult = makeResult(result)
        logger.trace("installApk = {}", finalResult)
        return finalResult

    }

    override fun uninstallApk(packageName: String): Result {
        logger.trace("uninstallApk(packageName = {})", packageName)

        val latch = synchronizationProvider.countDownLatch(1)

        var result: Result? = null

        // Same latch, timeout and null-API handling as installApk.
        installationAPI?.uninstall(
            packageName,
            onSuccess@{
                logger.debug("onSuccess")
                result = Result.builder()
                    .resultCode(0)
                    .message("File $packageName uninstalled successfully.")
                    .build()
                latch.countDown()
            },
            onError@{ errorCode, errorMsg ->
                logger.debug("onError(code = {}, error = {})", errorCode, errorMsg)
                result = Result.builder()
                    .categoryCode(-10)
                    .resultCode(errorCode)
                    .message("Error while uninstalling $packageName.")
                    .build()
                latch.countDown()
            }) ?: latch.countDown()

        latch.await(TIMES_TO_WAIT_IN_MINUTES, TimeUnit.MINUTES)
        val finalResult = makeResult(result)
        logger.trace("uninstallApk = {}", finalResult)
        return finalResult

    }

    /**
     * Example: a null result becomes category -10, code -99 and message "Unknown error.". A
     * non-null result is returned unchanged.
     */
    private fun makeResult(result: Result?): Result =
        result ?: Result.builder()
            .categoryCode(-10)
            .resultCode(UNKNOWN_ERROR_CODE)
            .message(UNKNOWN_ERROR_MESSAGE)
            .build()

}
