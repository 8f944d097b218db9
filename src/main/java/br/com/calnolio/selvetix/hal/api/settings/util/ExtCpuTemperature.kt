/*
 * Reads CPU temperature and load by running shell commands and parsing kernel files.
 * getSensorTemperature finds the thermal zone directory whose type matches a sensor name, and
 * getCPUTemperature reads that directory's temp value, so the first call's result feeds the
 * second. cpuUsageCalculator reads the aggregate first line of /proc/stat once. Errors are logged
 * and reported as null or -1.0 instead of being thrown.
 */
package br.com.calnolio.selvetix.hal.api.settings.util

import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.RandomAccessFile
import org.slf4j.LoggerFactory

private val logger = LoggerFactory.getLogger("CPU-TEMPERATURE")
/**
 * This is the length of "cpu" plus the two spaces that begin the aggregate line of /proc/stat,
 * dropped so the split yields only the numeric counters.
 */
private const val CPU_AND_SPACE_PREFIX_SIZE = 5
private const val IDLE_CPU_INDEX = 3
private const val MAX_TEMPERATURE = 51.0
private const val NON_IDLE_CPU_TIME = 1.0

fun getSensorTemperature(sensor: String): String? {
    var sensorInfo: String? = null

    try {
        val sensors = Runtime.getRuntime().exec("ls sys/class/thermal/")
        sensors.waitFor()

        val directories = BufferedReader(InputStreamReader(sensors.inputStream)).readLines()
        sensors.destroy()

        for (directory in directories) {
            val typeProcess = Runtime.getRuntime().exec("cat sys/class/thermal/$directory/type")
            typeProcess.waitFor()

            val reader = BufferedReader(InputStreamReader(typeProcess.inputStream))

            val line = reader.use { it.readLine() }
            typeProcess.destroy()

            // The first line of the type file must equal sensor exactly. The loop stops at the
            // first matching zone, and null is returned if none matches or listing fails.
            if (line == sensor) {
                sensorInfo = "sys/class/thermal/$directory"
                break
            }
        }
    } catch (e: Exception) {
        logger.error("Error locating the Sensor - ${e.message}")
        e.printStackTrace()
    }

    return sensorInfo
}

fun getCPUTemperature(filepath: String?): Double {
    var temperature = -1.0

    if (filepath != null) {
        try {
            val temperatureProcess = Runtime.getRuntime().exec("cat $filepath/temp")
            temperatureProcess.waitFor()

            val reader = BufferedReader(InputStreamReader(temperatureProcess.inputStream))

            val line: String? = reader.use { it.readLine() }
            temperatureProcess.destroy()

            // A value that is read is parsed as is, with no unit conversion. Empty output yields
            // MAX_TEMPERATURE, while a null path, exec failure or unparsable text leaves -1.0.
            if (line != null) {
                temperature = line.toDouble()
            } else {
                temperature = MAX_TEMPERATURE
            }
        } catch (e: Exception) {
            logger.error("Error calculating CPU temperature  - ${e.message}")
            e.printStackTrace()
        }
    }

    return temperature
}

fun cpuUsageCalculator(): Double {
    try {
        val load: Double
        val reader = RandomAccessFile("/proc/stat", "r")
        val cpuInfo = reader.use { it.readLine() }.drop(CPU_AND_SPACE_PREFIX_SIZE).split("\\s+".toRegex())

        //the fourth field of the line holds the idle cpu time, contained in cpuInfo as a string
        val idle = cpuInfo[IDLE_CPU_INDEX]

        val totalSum = cpuInfo.map { it.toLong() }.sum()

        //obtain load
        load = NON_IDLE_CPU_TIME - (idle.toDouble() / totalSum)

        return load * 100
    } catch (ex: Exception) {
        logger.error("Error calculating CPU usage - ${ex.message}")
        ex.printStackTrace()
    }
    return -1.0
}
