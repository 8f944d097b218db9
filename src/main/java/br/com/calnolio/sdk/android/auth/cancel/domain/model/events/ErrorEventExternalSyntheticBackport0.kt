/*
 * Declares an empty class with no members, state or behaviour.
 */
package br.com.calnolio.sdk.android.auth.cancel.domain.model.events

class ErrorEventExternalSyntheticBackport0
