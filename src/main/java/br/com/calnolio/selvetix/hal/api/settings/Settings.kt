/*
 * Device settings operations that a platform-specific subclass implements, built with a property
 * map. Subclasses must provide the DeviceInfoBuilder, status bar control and self exam time. Most
 * other operations are open and by default return false, true, -1 or null, or do nothing. The
 * enable and disable helpers only forward to the matching toggle with true or false.
 * retrieveDeviceInfo builds through the builder and, if that throws, calls the deprecated
 * getDeviceInfo. reboot reads an Android Context from properties under the key KEY_CONTEXT.
 */
package br.com.calnolio.selvetix.hal.api.settings

import android.content.Context
import android.content.Intent
import android.os.PowerManager
import br.com.calnolio.selvetix.hal.api.ApiTemplate
import java.util.TimeZone
import org.slf4j.LoggerFactory

@Suppress("unused")
abstract class Settings(val properties: Map<String, Any?>) : ApiTemplate() {

    abstract val deviceInfoBuilder: DeviceInfoBuilder

    abstract fun enableStatusBar(isEnabled: Boolean): Boolean

    abstract val selfExamTime: TimeData

    fun retrieveDeviceInfo(): DeviceInfo {
        var deviceInfo: DeviceInfo

        try {
            deviceInfo = deviceInfoBuilder.build()
        } catch (e: Throwable) {
            // This is reached only when build() threw. Unless a subclass overrides getDeviceInfo,
            // it calls build() again, so a second exception propagates to the caller.
            deviceInfo = getDeviceInfo()
        }

        return deviceInfo
    }

    companion object {
        private val logger = LoggerFactory.getLogger("Settings")
    }

    open fun surpassPermissionsRequest(appPackage: String): Int {
        return -1
    }

    open fun toggleWakeupMode(enable: Boolean): Boolean {
        return true
    }

    open fun intentToSelfTestApp(): Intent? = null

    open fun setSelfExamTime(hour: Int, minute: Int = 0, second: Int = 0) {}

    open fun toggleButtonsLight(enable: Boolean): Boolean {
        return true
    }

    open fun setCustomButton(action: CustomButtonAction): Boolean {
        return false
    }

    open fun setCustomButton(packageName: String): Boolean {
        return false
    }

    @Deprecated("Use retrieveDeviceInfo instead", ReplaceWith("retrieveDeviceInfo()"))
    open fun getDeviceInfo(): DeviceInfo {
        return deviceInfoBuilder.build()
    }

    fun enableStatusBar() = enableStatusBar(true)

    fun disableStatusBar() = enableStatusBar(false)

    /**
     * The base overload it calls does nothing, so this has an effect only when a subclass
     * overrides the three-argument version.
     */
    fun setSelfExamTime(time: TimeData) = setSelfExamTime(time.hour, time.minute, time.second)

    fun enableKeyCodeMenu() = toggleKeyCodeMenu(true)

    fun disableKeyCodeMenu() = toggleKeyCodeMenu(false)

    fun enableWakeupMode() = toggleWakeupMode(true)

    fun disableWakeupMode() = toggleWakeupMode(false)

    fun enableButtonsLight() = toggleButtonsLight(true)

    fun disableButtonsLight() = toggleButtonsLight(false)

    open fun toggleKeyCodeMenu(enable: Boolean): Boolean {
        return false
    }

    fun setSystemTimeAndZone(systemTime: Long, timeZone: TimeZone): Boolean {
        // The && short-circuits, so the clock is set only after the zone change succeeds. With the
        // base defaults, setTimeZone returns false and setSystemTime is never called.
        return setTimeZone(timeZone) && setSystemTime(systemTime)
    }

    open fun setSystemTime(time: Long): Boolean {
        return false
    }

    open fun setTimeZone(timeZone: TimeZone): Boolean {
        return false
    }

    open fun disableSystemLauncher(): Boolean {
        return false
    }

    open fun reboot() {
        try {
            // If KEY_CONTEXT is missing or is not a Context, the cast throws. PowerManager.reboot
            // throws SecurityException without the REBOOT permission. Both end in the catch below,
            // which logs instead of rebooting.
            val context = properties["KEY_CONTEXT"] as Context
            (context.getSystemService(Context.POWER_SERVICE) as PowerManager).reboot(null)
        } catch (t: Throwable) {
            logger.error("Error while rebooting: ${t.message}", t)
        }
    }

    open fun getTimeZone(): TimeZone = TimeZone.getDefault()

    open fun addToWhiteList(appPackage: String): Int {
        return -1
    }

}
