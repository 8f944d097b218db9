package stone.repository.remote

import java.util.Properties

/**
 * The addresses of the e-mail receipt's and the version check's servers, from the bundled
 * remote.properties.
 */
object RemoteProperties : Properties() {

    init {
        RemoteProperties::class.java.getResourceAsStream("/remote.properties")?.use { load(it) }
    }
}
