package stone.providers.model.auth.cancel

import br.com.calnolio.sdk.android.auth.cancel.domain.model.request.ApiCancellationRequest

/** The acquirer's transaction key and amount (cents) of the transaction to cancel. */
data class CancellationApiRequest(override val transactionKey: String, override val amount: String) : ApiCancellationRequest
