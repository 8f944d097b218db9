package stone.repository.domain.version

/**
 * The versions the terminal may move to: the newest release and the one to fall back to. Either is
 * null when the server has none.
 */
data class VersionVerification(val backupVersion: String?, val newVersion: String?)
