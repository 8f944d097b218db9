/*
 * Reads a Mcc element's trimmed text, giving "" when it holds none.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.unmarshal.merchant

import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.TextTag

class MccTag : TextTag("Mcc")
