/*
 * Payment business models; FULL_ACQUIRER is the only value defined.
 */
package br.com.calnolio.selvetix.datacontainer.api.transaction

enum class PaymentBusinessModel {
    FULL_ACQUIRER
}
