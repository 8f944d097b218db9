/*
 * Voucher kinds; the only value is spelled None, in mixed case.
 */
package br.com.calnolio.selvetix.datacontainer.api.transaction

enum class VoucherType {
    None
}
