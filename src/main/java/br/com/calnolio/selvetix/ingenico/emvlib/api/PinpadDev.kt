package br.com.calnolio.selvetix.ingenico.emvlib.api

import br.com.calnolio.payment.domain.exception.PalPedException
import br.com.calnolio.payment.domain.utils.Utils
import com.usdk.apiservice.aidl.pinpad.KAPId

/**
 * Pinpad of a device outside production mode: one fixed KAPId and the default DUKPT PIN index,
 * with no search. Setup fails with PalPedException(-17) when that index holds no valid KSN.
 */
internal class PinpadDev(deviceService: DeviceService) : Pinpad(deviceService.getUPinpad(KAPID_DEV)) {

    override val kapId: KAPId = KAPID_DEV
    override val dukptPinIndex: Int = DUKPT_PIN_INDEX_DEFAULT
    override val kapidOptions: List<KAPId> = listOf(KAPID_DEV)

    override fun doSetup(): Pinpad {
        open()
        val valid = hasValidDukptIndex() && hasValidKsn()
        close()
        return if (valid) this else throw PalPedException(-17)
    }

    @Suppress("TooGenericExceptionCaught")
    override fun hasValidKsn(): Boolean = try {
        Utils.isValidKSN(getCurrentKSN())
    } catch (e: Throwable) {
        logger.error("Error checking valid KSN: ${e.message}", e)
        false
    }

    companion object {
        val KAPID_DEV = KAPId(0, 0)
    }
}
