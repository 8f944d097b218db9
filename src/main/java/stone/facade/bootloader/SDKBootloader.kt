package stone.facade.bootloader

/**
 * Runs the SDK's boot steps.
 */
interface SDKBootloader {
    fun start()

    /**
     * One boot step: it reports its end through exactly one of the two callbacks.
     */
    interface Step {
        fun execute(onSuccess: () -> Unit, onError: (Throwable) -> Unit)
    }
}
