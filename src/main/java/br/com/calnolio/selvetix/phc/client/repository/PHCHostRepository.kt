package br.com.calnolio.selvetix.phc.client.repository

import br.com.calnolio.selvetix.phc.client.model.RequestReasonEnum
import br.com.calnolio.selvetix.phc.client.model.ServiceHost
import br.com.calnolio.selvetix.phc.client.model.error.NoMoreHostsException
import org.slf4j.LoggerFactory
import java.util.Properties

/**
 * The hosts of each service, from a setting (by default the bundled phc_hosts.properties): the key
 * is the service name, the value its hosts by priority, "ip:port" separated by commas. A request
 * starts at the priority host and falls back host by host.
 */
class PHCHostRepository(private val hosts: Properties = defaultHosts()) {

    private val position = mutableMapOf<String, Int>()

    @Synchronized
    fun priorityHost(serviceName: String): ServiceHost? {
        position[serviceName] = 0
        return hostsOf(serviceName).firstOrNull()
    }

    @Synchronized
    @Throws(NoMoreHostsException::class)
    fun fallbackHost(serviceName: String): ServiceHost? {
        val next = (position[serviceName] ?: 0) + 1
        position[serviceName] = next
        return hostsOf(serviceName).getOrNull(next) ?: throw NoMoreHostsException("No host left for $serviceName")
    }

    /**
     * Takes note of a failure; the next request starts again at the priority host.
     */
    @Synchronized
    fun updateHosts(reason: RequestReasonEnum) {
        logger.warn("updateHosts({})", reason)
        position.clear()
    }

    private fun hostsOf(serviceName: String): List<ServiceHost> =
        hosts.getProperty(serviceName).orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.map {
            ServiceHost(null, it.substringBeforeLast(':'), it.substringAfterLast(':').toInt())
        }

    private companion object {
        val logger = LoggerFactory.getLogger("PHCHostRepository")

        fun defaultHosts() = Properties().apply {
            PHCHostRepository::class.java.getResourceAsStream("/phc_hosts.properties")?.use { load(it) }
        }
    }
}
