/*
 * Builds the production pinpad for one KAPId and DUKPT PIN index, and on setup probes each KAPId
 * option with two candidate indexes. Each pair gets a fresh instance that is opened, checked for
 * both a valid DUKPT index and a valid KSN, and then closed. The first pair that passes is
 * returned, and any probe that throws counts as a miss.
 */
package br.com.calnolio.selvetix.ingenico.emvlib.api

import br.com.calnolio.payment.domain.exception.PalPedException
import br.com.calnolio.payment.domain.utils.Utils
import com.usdk.apiservice.aidl.pinpad.KAPId

internal class PinpadProduction(
    private val deviceService: DeviceService,
    override val kapId: KAPId = KAPID_MAIN,
    override val dukptPinIndex: Int = 0
) : Pinpad(deviceService.getUPinpad(kapId))
{
    /**
     * The order sets probe priority: KAPID_MAIN is tried first, and with two indexes each, at most
     * six probes run before the -17 failure.
     */
    override val kapidOptions: List<KAPId> = listOf(
        KAPID_MAIN, KAPID_ALTERNATE, KAPID_ALTERNATE_LEGACY
    )

    /**
     * This method tries to find which KAPId is assigned on the terminal, checking each known
     * KAPId with each candidate DUKPT PIN index.
     *
     * Known KAPId so far:
     * - (5, 8)
     * - (5, 0)
     * - (5, 1)
     *
     * @throws PalPedException(-17) if none of the known KAPIds are found
     */
    override fun doSetup(): Pinpad =
        kapidOptions.firstNotNullOfOrNull { kapId ->
            logger.debug("Using KAPId(${kapId.regionId}, ${kapId.kapNum})")
            // Within one KAPId the default index is tried before the legacy one.
            arrayOf(DUKPT_PIN_INDEX_DEFAULT, DUKPT_PIN_INDEX_LEGACY).firstNotNullOfOrNull { index ->
                val pinpad = PinpadProduction(deviceService, kapId, index)
                // Exceptions from open or the checks are logged and become null, and close runs
                // after every probe, including on the instance that is returned.
                runCatching {
                    pinpad.open()
                    if (pinpad.hasValidDukptIndex() && pinpad.hasValidKsn()) {
                        logger.debug("Index $index found, using it")

                        pinpad
                    } else {
                        logger.debug("Index $index not found, do not using it")
                        null
                    }
                }
                    .onFailure {
                        logger.error(it.message, it)
                    }
                    .also { pinpad.close() }
                    .getOrNull()
            }
        } ?: run {
            logger.debug("No Index found")

            throw PalPedException(-17)
        }


    @Suppress("TooGenericExceptionCaught")
    override fun hasValidKsn(): Boolean = try {
        // Any throwable while reading or validating the KSN yields false, so doSetup moves to the
        // next candidate instead of aborting.
        Utils.isValidKSN(getCurrentKSN())
    } catch (e: Throwable) {
        logger.error("Error checking valid KSN: ${e.message}", e)
        false
    }

    companion object {
        val KAPID_MAIN = KAPId(5, 8)
        val KAPID_ALTERNATE = KAPId(5, 0)
        val KAPID_ALTERNATE_LEGACY = KAPId(5, 1)
    }
}
