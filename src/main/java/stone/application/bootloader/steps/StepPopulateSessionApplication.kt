/*
 * Boot step that creates the shared Stone.sessionApplication if it does not exist yet. When it is
 * given a non-empty user list, it loads that list into the session. The result is reported
 * synchronously through onSuccess or onError.
 */
package stone.application.bootloader.steps

import stone.application.SessionApplication
import stone.facade.bootloader.SDKBootloader
import stone.user.UserModel
import stone.utils.Stone

/**
 * Шаг загрузчика SDK: заполняет SessionApplication переданным списком UserModel.
 */
internal class StepPopulateSessionApplication(private val userModelList: List<UserModel>?) : SDKBootloader.Step {

    override fun execute(
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        try {
            if (Stone.sessionApplication === null) {
                Stone.sessionApplication = SessionApplication()
            }
            // A null or empty list leaves the session's existing users untouched, and the step
            // still succeeds.
            if (userModelList !== null && userModelList.isNotEmpty())
                Stone.sessionApplication.setUserModelList(userModelList)

            onSuccess()
        } catch (e: Exception) {
            // Exceptions from creating or filling the session are passed to onError instead of
            // propagating to the bootloader.
            onError(e)
        }
    }
}
