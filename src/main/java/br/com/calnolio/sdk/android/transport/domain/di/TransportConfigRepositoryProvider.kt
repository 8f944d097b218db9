/*
 * Supplies TransportConfigRepository instances wired to the environment repository held by
 * EnvironmentComponent.
 */
package br.com.calnolio.sdk.android.transport.domain.di

import br.com.calnolio.sdk.android.environment.di.EnvironmentComponent
import br.com.calnolio.sdk.android.transport.domain.repository.TransportConfigRepository

internal object TransportConfigRepositoryProvider : () -> TransportConfigRepository {
    /**
     * Each call builds a new repository, which keeps its default TransportConfigProperties for
     * endpoint lookups.
     */
    override fun invoke() = TransportConfigRepository(EnvironmentComponent.environmentRepository)
}
