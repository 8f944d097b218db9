package stone.di

import org.koin.dsl.module
import stone.application.bootloader.Bootloader
import stone.application.bootloader.steps.StepDataContainerInit
import stone.application.bootloader.steps.StepPALInit
import stone.application.bootloader.steps.StepPopulateSessionApplication
import stone.application.bootloader.steps.StepSecurityWrapperInit
import stone.cache.ApplicationCache

val bootloaderModule = module {

    factory {

        val applicationCache: ApplicationCache = get()

        // Because this is a factory, the file is decrypted again each time a Bootloader is
        // resolved. Both steps below share this one decrypted result.
        val merchantDataSession = applicationCache.decryptFileJSON("merchant_info.txt")

        // The steps are registered in this order. The session is filled from the file first, so
        // that the data container step can add the merchants only the container holds.
        Bootloader
            .builder()
            .registerBootSteps(
                StepPopulateSessionApplication(
                    merchantDataSession
                ),

                StepDataContainerInit(
                    get(), get(), merchantDataSession
                ),

                StepPALInit(context = get()),

                StepSecurityWrapperInit(context = get())
            )
            .build()
    }
}
