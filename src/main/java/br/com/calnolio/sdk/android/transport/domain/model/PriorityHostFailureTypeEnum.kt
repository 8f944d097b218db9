/*
 * The kinds of host failure that ConnectionManager.onFailure logs.
 */
package br.com.calnolio.sdk.android.transport.domain.model

enum class PriorityHostFailureTypeEnum { CONNECTION, COMMUNICATION }
