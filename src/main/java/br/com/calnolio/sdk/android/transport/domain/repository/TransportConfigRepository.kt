package br.com.calnolio.sdk.android.transport.domain.repository

import br.com.calnolio.sdk.android.commons.config.SdkConfiguration
import br.com.calnolio.sdk.android.commons.config.domain.environment.AcquirerGateway
import br.com.calnolio.sdk.android.commons.domain.EnvironmentEnum
import br.com.calnolio.sdk.android.environment.data.EnvironmentRepository
import br.com.calnolio.sdk.android.transport.TransportConfigProperties
import br.com.calnolio.sdk.android.transport.domain.model.EndpointType
import java.util.Properties

/**
 * Repositório responsável por carregar do [TransportConfigProperties] a url de um determinado [EndpointType] de acordo
 * com o [EnvironmentEnum] e [AcquirerGateway].
 *
 * @property properties Properties com os endpoints de acordo com o [EnvironmentEnum] e [AcquirerGateway].
 * @property environmentRepository Repositório de onde vem o [EnvironmentEnum] atual.
 */
internal class TransportConfigRepository(
    private val environmentRepository: EnvironmentRepository,
    private val properties: Properties = TransportConfigProperties
) {

    /**
     * Carrega a propriedade do [EndpointType] de acordo com o [EnvironmentEnum] atual e o [AcquirerGateway].
     *
     * @throws IllegalAccessError Se o [AcquirerGateway] não for o [AcquirerGateway.STONE] e o [EnvironmentEnum] não for
     * [EnvironmentEnum.PRODUCTION].
     */
    fun get(endpointType: EndpointType): String = properties.getProperty(
        makePropertyKey(
            endpointType, environmentRepository.getEnvironment()
        ), ""
    )

    /**
     * Keys follow prefix.v1.transport.<environment id>.<endpoint id>. For example, STONE in
     * SANDBOX gives stone.v1.transport.sandbox.<endpoint id>.
     */
    private fun makePropertyKey(endpointType: EndpointType, environment: EnvironmentEnum): String {
        return when (SdkConfiguration.gateway) {
            AcquirerGateway.STONE -> "$PREFIX.$VERSION.$MODULE.${getEnvironmentId(environment)}.${endpointType.id}"
            else -> {
                // Gateways other than STONE resolve keys only in PRODUCTION. Any other environment
                // throws instead of returning a key.
                if (environment == EnvironmentEnum.PRODUCTION) {
                    // Only payment, capture and cancellation switch to the pagarme prefix. Every
                    // other endpoint still reads the stone keys.
                    when (endpointType) {
                        EndpointType.PAYMENT -> "$PREFIX_PAGARME.$VERSION.$MODULE.${getEnvironmentId(environment)}.${endpointType.id}"
                        EndpointType.CAPTURE -> "$PREFIX_PAGARME.$VERSION.$MODULE.${getEnvironmentId(environment)}.${endpointType.id}"
                        EndpointType.CANCELLATION -> "$PREFIX_PAGARME.$VERSION.$MODULE.${getEnvironmentId(environment)}.${endpointType.id}"
                        else ->  "$PREFIX.$VERSION.$MODULE.${getEnvironmentId(environment)}.${endpointType.id}"
                    }
                } else {
                    throw IllegalAccessError("Gateway Pagar-me not working in ambient ${environment.name}")
                }
            }
        }
    }


    /**
     * This when is exhaustive, so a new EnvironmentEnum value will not compile until it gets an id
     * here.
     */
    private fun getEnvironmentId(environment: EnvironmentEnum): String = when (environment) {
        EnvironmentEnum.PRODUCTION -> "production"
        EnvironmentEnum.CERTIFICATION -> "certification"
        EnvironmentEnum.SANDBOX -> "sandbox"
        EnvironmentEnum.INTERNAL_HOMOLOG -> "internal-homolog"
        EnvironmentEnum.STAGING -> "staging"
    }

    /**
     * These parts must match the key names in the properties. When no key matches, get returns an
     * empty string.
     */
    companion object {
        private const val PREFIX = "stone"
        private const val PREFIX_PAGARME = "pagarme"
        private const val VERSION = "v1"
        private const val MODULE = "transport"
    }
}
