/*
 * Supplies CPU temperature and usage by delegating to util helpers, feeding the configured sensor
 * name through getSensorTemperature and then getCPUTemperature.
 */
package br.com.calnolio.selvetix.hal.api.settings

import br.com.calnolio.selvetix.hal.api.settings.util.cpuUsageCalculator
import br.com.calnolio.selvetix.hal.api.settings.util.getCPUTemperature
import br.com.calnolio.selvetix.hal.api.settings.util.getSensorTemperature

class CpuInfoFromExec(private val sensor: String) : CpuInfo {
    override fun getCpuTemperature() = getCPUTemperature(getSensorTemperature(sensor))
    /**
     * Usage ignores the sensor name, so every instance computes it the same way.
     */
    override fun getCpuUsage() = cpuUsageCalculator()
}
