package stone.providers.model.auth.capture

import br.com.calnolio.sdk.android.auth.capture.domain.model.request.ApiCaptureRequest
import br.com.calnolio.sdk.android.auth.capture.domain.model.request.ApiTransactionInfo

/** The acquirer's transaction key and amount (cents) of the authorization to capture. */
data class CaptureApiRequest(override val transactionInfo: CaptureTransactionInfo?) : ApiCaptureRequest

data class CaptureTransactionInfo(override val amount: String, override val transactionKey: String) : ApiTransactionInfo
