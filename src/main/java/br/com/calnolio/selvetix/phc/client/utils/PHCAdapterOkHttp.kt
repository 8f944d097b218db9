/*
 * Routes OkHttp requests that carry a service-name header to hosts chosen by a PHCHostRepository,
 * and falls back to further hosts on connection failures. intercept reads the header through
 * tryPriority, rewrites the URL to the selected host's IP and port, and proceeds. On a connect,
 * SSL or timeout failure, tryFallback records a reason and selects a fallback host, until
 * NoMoreHostsException makes it rethrow the original failure. verify checks certificates against
 * the selected host's name, using the per-thread state that intercept sets.
 */
package br.com.calnolio.selvetix.phc.client.utils

import br.com.calnolio.selvetix.phc.client.model.RequestReasonEnum
import br.com.calnolio.selvetix.phc.client.model.ServiceHost
import br.com.calnolio.selvetix.phc.client.model.error.NoMoreHostsException
import br.com.calnolio.selvetix.phc.client.repository.PHCHostRepository

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLException
import javax.net.ssl.SSLSession

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.apache.http.conn.ssl.StrictHostnameVerifier
import org.slf4j.LoggerFactory

/**
 * One may add the PHC capabilities to an OkHttp like that:
 *
 *      val okhttp = PHCAdapterOkHttp(phcService).attachTo(OkHttpClient.Builder()).build()
 *
 * One can config one particular request to use PHC by adding a header with name `PHC-ServiceName` and any value.
 * This header will be removed before sending the actual http request.
 */
class PHCAdapterOkHttp(repository: PHCHostRepository? = null) : Interceptor, HostnameVerifier {

    /**
     * Set by wiredWith. A request carrying the service header fails if no repository was ever
     * wired.
     */
    private lateinit var repositoryPHC: PHCHostRepository
    // Each call runs its interceptors and its connection's host check on one thread, so these are
    // kept per thread and concurrent calls do not share them.
    private var host: ServiceHost? by PerThread()
    private var serviceName: String? by PerThread()
    private var error: RequestReasonEnum? by PerThread()

    init {
        repository?.let {
            wiredWith(it)
        }
    }

    /**
     * Registers one instance as both hostname verifier and interceptor, which lets verify read the
     * host that intercept selected.
     */
    fun attachTo(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        return builder.apply {
            hostnameVerifier(this@PHCAdapterOkHttp)
            addInterceptor(this@PHCAdapterOkHttp)
        }
    }

    fun wiredWith(repository: PHCHostRepository): PHCHostRepository {
        return repository.also { repositoryPHC = it }
    }

    /**
     * Requests go to an IP, so the certificate is checked against the selected host's name, or the
     * request's own host name when no host is selected.
     */
    override fun verify(hostname: String?, session: SSLSession?): Boolean {
        return strictVerifier.verify(host?.name ?: hostname, session)
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        logger.trace("intercept(chain = {})", chain)
        // Thread-local values persist from the previous call on this thread, so they are cleared
        // before each request.
        serviceName = null
        host = null
        error = null
        val request = chain.request()
        var augRequest = tryPriority(chain, request)
        // Retries while a host is selected. The loop ends when a response is returned or when
        // tryFallback or mapError rethrows.
        while (host != null) {
            augRequest = newRequest(chain, augRequest, host!!)
            try {
                return chain.proceed(augRequest).also {
                    // A success after an earlier failure reports the recorded failure reason to
                    // the repository, unless this request is itself such a report.
                    error?.let { error ->
                        if (isErrorReporting(augRequest)) {
                            logger.error("unable to report error because error-to-be-reported was raised while reporting an error")
                        } else {
                            logger.debug("trying to updateHosts because there is an error to report")
                            repositoryPHC.updateHosts(error)
                        }
                    }
                    logger.trace("intercept = {}", it)
                }
            } catch (ex: IOException) {
                logger.error("chain.proceed(request) threw ", ex)
                tryFallback(chain, ex)
            }
        }
        // Reached when no host was selected, either because there is no service header or because
        // the repository returned no priority host. The request then goes to its own URL, with the
        // header removed if it was present.
        return chain.proceed(augRequest).also {
            logger.trace("intercept = {}", it)
        }
    }

    /**
     * Identifies a request that is itself reporting a failure, so that a failure of the report is
     * not reported again.
     */
    private fun isErrorReporting(request: Request): Boolean {
        val requestReason = request.url().queryParameter("requestReason")

        return serviceName == "tms-poihostcommunication" &&
                (requestReason == RequestReasonEnum.COMMUNICATION_FAILURE.toString() ||
                        requestReason == RequestReasonEnum.CONNECTION_FAILURE.toString())
    }

    /**
     * Keeps only the first failure reason of a call. Any other exception, including other
     * IOExceptions, is rethrown and ends the retries.
     */
    private fun mapError(exception: Exception) {
        when (exception) {
            is ConnectException, is SSLException -> if (error == null) error =
                RequestReasonEnum.CONNECTION_FAILURE
            is SocketTimeoutException -> if (error == null) error =
                RequestReasonEnum.COMMUNICATION_FAILURE
            else -> throw exception
        }
    }

    /**
     * Keeps the original URL's scheme, path and query, replaces its host and port with the
     * selected host's, and sends the host's name in the Host header.
     */
    private fun newRequest(chain: Interceptor.Chain,
                           request: Request,
                           host: ServiceHost) =
        chain.request().url().run {
            newBuilder()
                .host(host.ip)
                .port(host.port)
                .build()
        }.let {
            request.newBuilder()
                .url(it)
                .header(HOST_HEADER, host.name)
                .build()
        }

    private fun tryPriority(chain: Interceptor.Chain, request: Request): Request {
        logger.trace("tryPriority(chain = {}, request = {})", chain, request)
        return request.header(PHC_DUMMY_HEADER)?.let {
            serviceName = it
            if (host == null){
                logger.debug("serviceName is {}, using priority address", it)
                host = repositoryPHC.priorityHost(it)
                // When the repository gives no name, the request's own host name is used for the
                // Host header and the certificate check.
                if (host?.name.isNullOrEmpty()) {
                    host?.name = chain.request().url().host()
                }
                logger.debug("using priorityHost = {}", host)
            } else {
                logger.info("ServiceHost is not present for {}", it)
            }
            request.newBuilder()
                .removeHeader(PHC_DUMMY_HEADER)
                .build().also {
                    logger.trace("tryPriority = {}", it)
                }
        } ?: request.also {
            logger.debug("No ServiceName detected for request")
            logger.trace("tryPriority = {}", it)
        }
    }

    /**
     * Either selects the next host from the repository, or, once NoMoreHostsException is thrown,
     * reports the recorded reason and rethrows the original failure.
     */
    private fun tryFallback(chain: Interceptor.Chain, exception: Exception) {
        logger.trace("tryFallback(chain = {}, exception = {})", chain, exception)
        mapError(exception)
        try {
            serviceName?.let {
                logger.debug("serviceName is {}, using fallback address", it)
                host = repositoryPHC.fallbackHost(it)
                // Unlike the priority path, the name is always replaced with the request's URL
                // host.
                host?.name = chain.request().url().host()
                logger.debug("using fallbacHost = {}", host)
            }
        } catch (ex: NoMoreHostsException) {
            error?.let {
                // Running out of hosts for the reporting service itself is only logged, because
                // the report would have to go to that same service.
                if (serviceName == "tms-poihostcommunication")
                    logger.error("unable to report error because we just run out of address from {} and there is nowhere to report to", serviceName)
                else {
                    logger.debug("trying to updateHosts because we run out of {} address", serviceName)
                    repositoryPHC.updateHosts(it)
                }
            }
            throw exception
        }
        logger.trace("tryFallback")
    }

    /**
     * A delegate backed by a ThreadLocal, so each thread sees its own value, which is null until
     * set on that thread.
     */
    private class PerThread<T> : ReadWriteProperty<Any, T?> {
        private val value = ThreadLocal<T?>()
        override fun getValue(thisRef: Any, property: KProperty<*>): T? = value.get()
        override fun setValue(thisRef: Any, property: KProperty<*>, value: T?) = this.value.set(value)
    }

    companion object {
        private val logger = LoggerFactory.getLogger("PHCAdapterOkHttp")

        /**
         * The header's value becomes the service name that is looked up in the repository.
         */
        const val PHC_DUMMY_HEADER = "PHC-ServiceName"
        private val strictVerifier = StrictHostnameVerifier()

        private const val HOST_HEADER = "Host"

        fun attach(
            builder: OkHttpClient.Builder,
            repositoryPHC: PHCHostRepository
        ): OkHttpClient.Builder {
            return PHCAdapterOkHttp(repositoryPHC).attachTo(builder)
        }
    }
}
