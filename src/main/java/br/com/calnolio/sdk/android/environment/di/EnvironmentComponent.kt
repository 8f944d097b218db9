/*
 * Holds one shared EnvironmentRepository, created with its default PRODUCTION environment.
 */
package br.com.calnolio.sdk.android.environment.di

import br.com.calnolio.sdk.android.environment.data.EnvironmentRepository

object EnvironmentComponent {
    val environmentRepository: EnvironmentRepository = EnvironmentRepository()
}
