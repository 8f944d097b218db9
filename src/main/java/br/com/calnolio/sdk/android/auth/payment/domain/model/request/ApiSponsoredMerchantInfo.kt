/*
 * Holds the sponsored merchant's category code, which may be null.
 */
package br.com.calnolio.sdk.android.auth.payment.domain.model.request

data class ApiSponsoredMerchantInfo(val merchantCategoryCode: String?)
