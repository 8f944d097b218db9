package br.com.calnolio.sdk.android.infrastructure.http.response

/**
 * An HTTP answer: its status code and its body as text.
 */
data class Response(val status: Int, val contentString: String)
