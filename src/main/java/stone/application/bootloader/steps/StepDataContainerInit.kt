package stone.application.bootloader.steps

import android.os.Handler
import android.os.Looper
import stone.application.SessionApplication
import stone.application.enums.ErrorsEnum
import stone.cache.ApplicationCache
import stone.facade.bootloader.SDKBootloader
import stone.repository.source.DataContainerMerchantDataSource
import stone.user.UserModel
import stone.utils.Stone

/**
 * Шаг загрузчика SDK: синхронизирует список UserModel с Data Container и SessionApplication.
 */
class StepDataContainerInit(
    private val applicationCache: ApplicationCache,
    private val merchantDataSource: DataContainerMerchantDataSource,
    private val userModelList: List<UserModel>?
) : SDKBootloader.Step {
    /**
     * Both lists non-empty: merge them. Only userModelList non-empty: fill the container. Only the
     * container non-empty: load it into the session. Both empty: nothing changes and success is
     * reported.
     */
    override fun execute(
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        val errorList = mutableListOf<ErrorsEnum>()

        try {
            // Получаем все UserModel из Data Container
            val userModelListDataContainer = merchantDataSource.all

            if (userModelList !== null
                && userModelList.isNotEmpty()
                && userModelListDataContainer.isNotEmpty()
            ) {
                // 1. Добавляем в Data Container UserModel, которых еще нет
                val userModelListDiff =
                    userModelList.filter { !userModelListDataContainer.contains(it) }
                userModelListDiff.forEach {
                    merchantDataSource.save(it)
                }

                // 2. Обновляем SessionApplication, добавляя UserModel, отсутствующие в userModelList
                val userModelListSessionApp =
                    userModelListDataContainer.filter { !userModelList.contains(it) }

                // Сохраняем зашифрованный файл только если есть что сохранить
                if (userModelListSessionApp.isNotEmpty()) {
                    applicationCache.saveObjectEncryptedJSON(userModelList + userModelListSessionApp)
                    if (Stone.sessionApplication === null) {
                        Stone.sessionApplication = SessionApplication()
                    }
                    Stone.sessionApplication.setUserModelList(userModelList + userModelListSessionApp)
                }
            } else if (userModelList !== null && userModelList.isNotEmpty() && userModelListDataContainer.isEmpty()) {
                // Data Container пуст, а userModelList передан: заполняем Data Container
                userModelList.forEach { merchantDataSource.save(it) }

            } else if ((userModelList === null || userModelList.isEmpty())
                && userModelListDataContainer.isNotEmpty()
            ) {
                // Список не передан: берем UserModel из Data Container
                applicationCache.saveObjectEncryptedJSON(userModelListDataContainer)
                if (Stone.sessionApplication === null) {
                    Stone.sessionApplication = SessionApplication()
                }
                Stone.sessionApplication.setUserModelList(userModelListDataContainer)
            }
        } catch (e: Exception) {
            // Фиксируем ошибку интеграции, если произошло исключение
            errorList.add(ErrorsEnum.DATA_CONTAINER_INTEGRATION_ERROR)
        }

        // The result is always posted to the main looper, so callbacks run on the main thread
        // after execute returns. Any exception is reduced to DATA_CONTAINER_INTEGRATION_ERROR.
        Handler(Looper.getMainLooper()).post {
            if (errorList.isEmpty()) onSuccess()
            else onError(Exception(errorList.toString()))
        }
    }
}
