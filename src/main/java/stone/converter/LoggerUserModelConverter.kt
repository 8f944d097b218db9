package stone.converter

import stone.user.UserModel

/**
 * What the log may show of the merchants: stone code and name, never the password.
 */
object LoggerUserModelConverter {
    @JvmStatic
    fun from(userModelList: List<UserModel>?): List<String> =
        userModelList.orEmpty().map { "UserModel{stoneCode=${it.stoneCode}, merchantName=${it.merchantName}}" }
}
