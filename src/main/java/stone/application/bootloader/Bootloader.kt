package stone.application.bootloader

import stone.application.StoneStart
import stone.facade.bootloader.SDKBootloader

/**
 * Runs the registered steps one after another; each starts when the one before reports success.
 * The end of the boot, or the first error, is reported to StoneStart.
 */
class Bootloader private constructor(private val steps: List<SDKBootloader.Step>) : SDKBootloader {

    override fun start() = runFrom(0)

    private fun runFrom(index: Int) {
        if (index == steps.size) {
            StoneStart.handleSDKBootAsComplete()
            return
        }
        try {
            steps[index].execute({ runFrom(index + 1) }, StoneStart::handleSDKBootWithError)
        } catch (e: Exception) {
            StoneStart.handleSDKBootWithError(e)
        }
    }

    class Builder {
        private val steps = mutableListOf<SDKBootloader.Step>()

        fun registerBootSteps(vararg bootSteps: SDKBootloader.Step) = apply { steps.addAll(bootSteps) }

        fun build(): SDKBootloader = Bootloader(steps.toList())
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
