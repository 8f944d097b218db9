/*
 * Groups an OFFLINE_PIN string constant with a BEGIN/END Type enum.
 */
package br.com.calnolio.payment.domain.analytics

class AnalyticsTimesEvent {
    companion object {
        const val OFFLINE_PIN = "OFFLINE_PIN"
    }

    enum class Type {
        BEGIN,
        END
    }
}
