package stone.providers.model.auth.revert

import br.com.calnolio.sdk.android.auth.revert.domain.model.request.ApiReversionRequest

/** The terminal's key and amount (cents) of the authorization to undo. */
data class ReversionApiRequest(override val initiatorTransactionKey: String, override val amount: String) : ApiReversionRequest
