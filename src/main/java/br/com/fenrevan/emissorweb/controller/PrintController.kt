/*
 * Starts a receipt print on a PosPrintReceiptProvider and shows the outcome to the user as short
 * toasts. print() assigns the provider's connection callback before calling execute(), because
 * that callback is the only way the result comes back here.
 */
package br.com.fenrevan.emissorweb.controller

import android.content.Context
import android.widget.Toast
import br.com.calnolio.selvetix.providers.PosPrintReceiptProvider
import stone.application.interfaces.StoneCallbackInterface

class PrintController(
    private val context: Context,
    private val provider: PosPrintReceiptProvider
) {



    fun print() {

        // Each call to print() replaces whatever callback the provider held before.
        provider.connectionCallback = object : StoneCallbackInterface{
            override fun onSuccess() {
                Toast.makeText(context, "Recibo impresso", Toast.LENGTH_SHORT).show()
            }

            override fun onError() {
                // The provider's listOfErrors is embedded in the message using its string form.
                Toast.makeText(context, "Erro ao imprimir: ${provider.listOfErrors}", Toast.LENGTH_SHORT).show()
            }

        }
        provider.execute()


    }
}
