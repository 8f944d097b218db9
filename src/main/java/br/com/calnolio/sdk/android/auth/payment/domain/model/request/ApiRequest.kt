package br.com.calnolio.sdk.android.auth.payment.domain.model.request

/**
 * What an authorization request carries: the app that sends it, the merchant's sale affiliation
 * key, the transaction and the sponsored merchant's data.
 */
interface ApiRequest {
    val appInfo: ApiAppInfo?
    val merchantId: String?
    val transaction: ApiTransaction?
    val sponsoredMerchantInfo: ApiSponsoredMerchantInfo?
}
