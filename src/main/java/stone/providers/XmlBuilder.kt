package stone.providers

import java.util.UUID

/**
 * Builds the acquirer's legacy XML messages.
 */
class XmlBuilder {

    companion object {
        /**
         * A new initiator transaction key: the terminal's own id of a transaction, unique per
         * transaction (32 hex digits).
         */
        fun initrTxIdGenerator(): String = UUID.randomUUID().toString().replace("-", "").uppercase()
    }
}
