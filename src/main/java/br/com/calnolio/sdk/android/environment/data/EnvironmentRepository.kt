package br.com.calnolio.sdk.android.environment.data

import br.com.calnolio.sdk.android.commons.domain.EnvironmentEnum

/**
 * The environment the SDK talks to; production unless set otherwise.
 */
class EnvironmentRepository(private val environment: EnvironmentEnum = EnvironmentEnum.PRODUCTION) {
    fun getEnvironment(): EnvironmentEnum = environment
}
