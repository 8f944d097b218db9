/*
 * Builds a form-encoded POST of a card log to api.php on the app server. The companion makes a
 * Gson-backed Retrofit client from urlServidor.
 */
package br.com.fenrevan.emissorweb.interfaces

import br.com.fenrevan.emissorweb.domains.LogCartao
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The app server's card-log endpoint. */
interface ILogCartao {

    /**
     * The acao, serial and log arguments go out as form fields of those names. Nothing is sent
     * until the returned Call is executed or enqueued.
     */
    @FormUrlEncoded
    @POST("api.php")
    fun enviarLogCartao(
        @Field("acao") acao: String,
        @Field("serial") serial: String,
        @Field("log") log: String
    ): Call<LogCartao>

    companion object {
        /** The app server; a setting, pointed at this machine. */
        var urlServidor = "http://127.0.0.1:8080/"

        // A new Retrofit is built on every read, so a change to urlServidor applies from the next
        // access.
        val retrofit: Retrofit
            get() = Retrofit.Builder()
                .baseUrl(urlServidor)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }
}
