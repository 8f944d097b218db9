/*
 * Sends a card log entry, tagged with a card serial, to a remote service through a Retrofit
 * interface. The call is queued asynchronously, so the method returns before any response arrives.
 */
package br.com.fenrevan.emissorweb.controller

import br.com.fenrevan.emissorweb.domains.LogCartao
import br.com.fenrevan.emissorweb.interfaces.ILogCartao
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LogCartaoControllerKT() {
    fun enviarLogCartao(serial:String, log:String){
        val api = ILogCartao.retrofit.create(ILogCartao::class.java)
        // The first argument is always the fixed string "log_cartao". The serial and log are
        // passed through unchanged.
        val call = api.enviarLogCartao("log_cartao",serial,log )
        // Envio sem tratamento da resposta ou da falha
        call.enqueue(object : Callback<LogCartao> {
            override fun onResponse(call: Call<LogCartao>, response: Response<LogCartao>) {
            }

            override fun onFailure(call: Call<LogCartao>, t: Throwable) {
            }

        })
    }
}
