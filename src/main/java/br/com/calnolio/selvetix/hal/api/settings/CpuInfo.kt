package br.com.calnolio.selvetix.hal.api.settings

// TODO check if all CPU manufacturers have this info available

interface CpuInfo {
    companion object {
        const val UNKNOWN_VALUE = -1.0
    }
    /**
     * Both defaults return UNKNOWN_VALUE, so implementations may override only the readings they
     * support.
     */
    fun getCpuTemperature(): Double = UNKNOWN_VALUE
    fun getCpuUsage(): Double  = UNKNOWN_VALUE
}
