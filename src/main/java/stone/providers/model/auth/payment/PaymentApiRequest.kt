package stone.providers.model.auth.payment

import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiAppInfo
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiRequest
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiSponsoredMerchantInfo
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiTransaction

/** An authorization request as the SDK's transaction gives it. */
data class PaymentApiRequest(
    override val appInfo: ApiAppInfo?,
    override val merchantId: String?,
    override val transaction: ApiTransaction?,
    override val sponsoredMerchantInfo: ApiSponsoredMerchantInfo?
) : ApiRequest
