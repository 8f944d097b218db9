/*
 * Environments the SDK can target; EnvironmentRepository defaults to PRODUCTION.
 */
package br.com.calnolio.sdk.android.commons.domain

enum class EnvironmentEnum {
    PRODUCTION,
    SANDBOX,
    STAGING,
    CERTIFICATION,
    INTERNAL_HOMOLOG
}
