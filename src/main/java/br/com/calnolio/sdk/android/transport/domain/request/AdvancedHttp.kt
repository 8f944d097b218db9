/*
 * Runs HTTP connects and sends for the transport layer as tasks on an executor, which is
 * single-threaded by default. connect and send queue work that calls doConnect, which gets or
 * creates a Connection through connectionManager and records one ConnectionEvent per attempt. When
 * an attempt fails, doConnect closes the connection and hands off to tryConnectFallback. That
 * switches the default network or moves to a fallback host, then retries up to
 * MAX_CONNECT_ATTEMPTS times. doSend executes one request on the live connection and always calls
 * disconnect afterwards. The connection field and three flags are shared state: disconnect may run
 * on another thread and turns any failure it causes into an abort.
 */
package br.com.calnolio.sdk.android.transport.domain.request

import br.com.calnolio.selvetix.phc.client.model.error.NoMoreHostsException
import br.com.calnolio.sdk.android.commons.analytics.transport.ConnectionEvent
import br.com.calnolio.sdk.android.commons.analytics.transport.ConnectivityErrorCode
import br.com.calnolio.sdk.android.commons.analytics.transport.SendEvent
import br.com.calnolio.sdk.android.commons.analytics.transport.Time
import br.com.calnolio.sdk.android.commons.exceptions.http.ConnectException
import br.com.calnolio.sdk.android.commons.exceptions.http.NoNetworkException
import br.com.calnolio.sdk.android.infrastructure.connectivity.Connectivity
import br.com.calnolio.sdk.android.infrastructure.helpers.SystemHelper
import br.com.calnolio.sdk.android.infrastructure.http.connection.Connection
import br.com.calnolio.sdk.android.infrastructure.http.response.Response
import br.com.calnolio.sdk.android.transport.domain.connection.ConnectionManager
import br.com.calnolio.sdk.android.transport.domain.connection.request
import br.com.calnolio.sdk.android.transport.domain.di.TransportComponent
import br.com.calnolio.sdk.android.transport.domain.model.PriorityHostFailureTypeEnum
import br.com.calnolio.sdk.android.transport.domain.request.contract.HttpContract

import java.io.IOException
import java.security.KeyManagementException
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Implements HttpContract on top of connectionManager and connectivity, with retry and
 * network-fallback logic for connects.
 */
class AdvancedHttp(
    private val connectionManager: ConnectionManager,
    private val connectivity: Connectivity = TransportComponent.connectivity,
    private val executor: Executor = Executors.newSingleThreadExecutor(SimpleThreadFactory())
) : HttpContract {

    /**
     * Volatile because disconnect can clear this from a caller's thread while tasks on the
     * executor read and replace it.
     */
    @Volatile
    private var connection: Connection? = null
    /**
     * Records whether the last fallback step switched the default network, so the next failure
     * resets the network and tries a fallback host instead. initializeOnlineSession clears it.
     */
    private var interfaceChanged = false
    /**
     * Set by disconnect and consumed with getAndSet in the catch blocks. A failure caught after a
     * manual disconnect is therefore reported once through onAbort instead of onError or a retry.
     */
    private val disconnectedManually = AtomicBoolean(false)
    /**
     * Cleared by every disconnect, including the one at the end of each doSend; send reads it to
     * decide whether to queue a warm-up connect.
     */
    private val isInitialized = AtomicBoolean(false)

    override fun connect(
        queries: Map<String, String>,
        headers: Map<String, String>,
        onStart: () -> Unit,
        onComplete: (List<ConnectionEvent>) -> Unit,
        onError: (Throwable, List<ConnectionEvent>) -> Unit,
        onAbort: (List<ConnectionEvent>) -> Unit
    ) {
        // The event list is created inside the task, and every wrapped callback hands that same
        // list to the caller.
        executor.execute {
            disconnectedManually.set(false)
            val connectionEventList = mutableListOf<ConnectionEvent>()
            val time = SystemHelper.currentTimeMillis
            initializeOnlineSession()

            // Both branches call doConnect the same way; the second runs only when isConnected is
            // false and handleNetworkConnection returns true.
            if (connectivity.isConnected) {
                doConnect(
                    queries,
                    headers,
                    onStart,
                    { onComplete(connectionEventList) },
                    { onError(it, connectionEventList) },
                    { onAbort(connectionEventList) },
                    connectionEventList = connectionEventList
                )
            } else if (connectivity.handleNetworkConnection()) {
                doConnect(
                    queries,
                    headers,
                    onStart,
                    { onComplete(connectionEventList) },
                    { onError(it, connectionEventList) },
                    { onAbort(connectionEventList) },
                    connectionEventList = connectionEventList
                )
            } else {
                // No connect attempt is made here, so the only event reported spans from task
                // start to now and carries this error.
                val error = ConnectException(NoNetworkException(ConnectivityErrorCode.NO_NETWORK_AVAILABLE.detail))
                val connectionEvent = ConnectionEvent(
                    Time(time, SystemHelper.currentTimeMillis),
                    false,
                    error
                )
                connectionEventList.add(connectionEvent)
                exceptionSafe { onError(error, connectionEventList) }
            }
        }
    }

    /**
     * Queues up to two tasks: a warm-up connect when the session is not initialized, then the send
     * itself.
     */
    override fun send(requestBody: String, queries: Map<String, String>, headers: Map<String, String>, onStart: () -> Unit, onComplete: (Response, SendEvent) -> Unit, onError: (Throwable, SendEvent) -> Unit, onAbort: (SendEvent) -> Unit) {
        logger.debug("send(): waiting to send...")
        logger.debug("send(): Request: $requestBody")

        // sendEvent owns connectionEventList, so attempts from the warm-up connect and from any
        // connect in the send task all appear on the same SendEvent.
        val sendEvent = SendEvent()
        val connectionEventList = mutableListOf<ConnectionEvent>()
        sendEvent.connectionEventList = connectionEventList

        // Read on the calling thread before the tasks are queued, so the no-network event's
        // duration includes time spent waiting in the executor queue.
        val time = SystemHelper.currentTimeMillis

        // This first connect is queued on the executor ahead of the send task, with no-op completion
        // callbacks. The queued task below then finds either a live connection or null and picks
        // its branch from that.
        executor.execute {
        if (!isInitialized.get()) {
            initializeOnlineSession()

            // onStart is left at its default, so the caller's onStart fires only from doSend or a
            // connect started by the send task. An abort during this connect still reaches the
            // caller's onAbort.
            doConnect(
                queries,
                headers,
                onComplete = {},
                onError = {},
                onAbort = { onAbort(sendEvent) },
                connectionEventList = connectionEventList
            )
        }
        }

        executor.execute {
            disconnectedManually.set(false)
            when {
                // A connection left open by the warm-up task, or by an earlier connect, is used
                // directly.
                connection != null -> {
                    doSend(
                        requestBody,
                        onStart,
                        { onComplete(it, sendEvent) },
                        { onError(it, sendEvent) },
                        { onAbort(sendEvent) },
                        sendEvent
                    )
                }
                connectivity.handleNetworkConnection() -> {
                    // doSend is chained into onComplete, so it runs only after a successful
                    // connect, on the same executor thread and inside that doConnect call.
                    doConnect(
                        queries,
                        headers,
                        onComplete = {
                            doSend(
                                requestBody,
                                onStart,
                                { onComplete(it, sendEvent) },
                                { onError(it, sendEvent) },
                                { onAbort(sendEvent) },
                                sendEvent
                            )
                        },
                        onError = { onError(it, sendEvent) },
                        onAbort = { onAbort(sendEvent) },
                        connectionEventList = connectionEventList
                    )
                }
                else -> {
                    // disconnect also sets disconnectedManually, but the error below is reported
                    // through onError directly and does not read that flag.
                    disconnect()
                    val error = ConnectException(NoNetworkException(ConnectivityErrorCode.NO_NETWORK_AVAILABLE.detail))
                    val connectionEvent = ConnectionEvent(
                        Time(time, SystemHelper.currentTimeMillis),
                        false,
                        error
                    )
                    connectionEventList.add(connectionEvent)
                    exceptionSafe { onError(error, sendEvent) }
                }
            }
        }
    }

    /**
     * The manual flag is set before doDisconnect. A connect or send that fails because its
     * connection was closed is then reported as an abort, and does not retry.
     */
    override fun disconnect() {
        logger.debug("disconnect()")
        connectivity.setAbortWaitForConnection(true)
        logger.debug("calling setAbortWaitForConnection")
        disconnectedManually.set(true)
        isInitialized.set(false)
        doDisconnect()
    }

    override fun addHeader(key: String, value: String) {
        connectionManager.addHeader(key, value)
    }

    override fun addQuery(key: String, value: String) {
        connectionManager.addQuery(key, value)
    }

    private fun doConnect(
        queries: Map<String, String>,
        headers: Map<String, String>,
        onStart: () -> Unit = {},
        onComplete: () -> Unit = {},
        onError: (Throwable) -> Unit = {},
        onAbort: () -> Unit = {},
        attempt: Int = 1,
        isFallback: Boolean = false,
        connectionEventList: MutableList<ConnectionEvent>
    ) {
        // The event is added before the attempt, so every attempt leaves one event in the list,
        // whether it succeeds or fails. The exception is NoMoreHostsException, which removes it
        // below.
        val connectionEvent = ConnectionEvent()
        connectionEventList.add(connectionEvent)

        try {
            logger.debug("doConnect() queries: {}", queries)
            logger.debug("doConnect() headers: {}", headers)
            logger.debug("doConnect() attempt: {}", attempt)

            connectionEvent.hasAnAvailableNetworkInterface = connectivity.isConnected

            // onStart fires on every attempt, retries included.
            exceptionSafe(onStart)

            connectionEvent.time.begin = SystemHelper.currentTimeMillis

            setConnectionInterface(connectionEvent)

            // After a failed attempt doDisconnect has cleared connection, so a retry always builds
            // a new one here.
            getOrCreateConnection(queries, headers, isFallback, connectionEvent).connect()

            connectionEvent.time.end = SystemHelper.currentTimeMillis

            logger.debug("doConnect() connected on attempt: $attempt")

            exceptionSafe(onComplete)

            // Only connects made with isFallback set report a CONNECTION failure to
            // connectionManager, and only after onComplete has run.
            if (isFallback) {
                connectionManager.onFailure(PriorityHostFailureTypeEnum.CONNECTION)
            }
        } catch (e: Throwable) {
            connectionEvent.time.end = SystemHelper.currentTimeMillis
            connectionEvent.error = e
            logger.error("doConnect() attempt: $attempt error: ${e.message}", e)

            when (e) {
                is NoMoreHostsException -> {
                    // This event is dropped from the list. tryConnectFallback then reports the
                    // error of the previous attempt in this call, so the caller sees that failure,
                    // or this exception if there was none.
                    connectionEventList.remove(connectionEvent)
                }
            }

            when {
                // getAndSet clears the flag as it reads it, so a later failure in the same session
                // is again treated as a normal failure.
                disconnectedManually.getAndSet(false) -> {
                    connectionEvent.aborted = true
                    onAbort()
                }
                else -> {
                    // The failed connection is closed and nulled before the fallback step, so the
                    // retry does not reuse it.
                    doDisconnect()
                    tryConnectFallback(queries, headers, onStart, onComplete, onError, onAbort, e, attempt, connectionEventList)
                    logger.debug("started tryConnectFallback")
                }
            }
        }
    }

    /**
     * Copies the current network interface and carrier into the event. A null part leaves that
     * field at its existing value.
     */
    private fun setConnectionInterface(connectionEvent: ConnectionEvent) {
        val pair = connectivity.currentNetworkItf
        logger.debug("Connecting to Interface: ${pair.first} | Carrier: ${pair.second}")
        pair.first?.let { connectionEvent.networkInterfaceEnum = it }
        pair.second?.let { connectionEvent.carrier = it }
    }

    /**
     * Expects connection to be set. If it is null, onError is called without the exceptionSafe
     * wrapper, sendEvent's times are not recorded, and disconnect is not called.
     */
    @Suppress("LongParameterList")
    internal fun doSend(
        requestBody: String,
        onStart: () -> Unit,
        onComplete: (Response) -> Unit,
        onError: (Throwable) -> Unit,
        onAbort: () -> Unit,
        sendEvent: SendEvent
    ) {
        logger.debug("doSend(): sending requestBody")

        val request = connection?.request(requestBody) ?: run {
            onError(IllegalStateException("Connection is null when it certainly shouldn't be"))
            return
        }

        @Suppress("TooGenericExceptionCaught")
        try {
            sendEvent.hasAnAvailableNetworkInterface = connectivity.isConnected

            exceptionSafe(onStart)

            sendEvent.time.begin = SystemHelper.currentTimeMillis
            // Blocks the executor thread until a response arrives or an exception is thrown, so
            // later queued tasks wait behind it.
            val response = request.execute()
            sendEvent.time.end = SystemHelper.currentTimeMillis

            exceptionSafe { onComplete(response) }

            logger.debug("send(): response received")
            logger.debug("send(): response status: ${response.status}")
            logger.debug("send(): response body: ${response.contentString}")
        } catch (e: Throwable) {
            logger.error("send() error:", e)
            sendEvent.time.end = SystemHelper.currentTimeMillis
            sendEvent.error = e

            when {
                disconnectedManually.getAndSet(false) -> {
                    onAbort()
                }
                else -> {
                    exceptionSafe { onError(e) }
                    // Reported after onError, so the caller sees the error before the host
                    // priority changes.
                    connectionManager.onFailure(PriorityHostFailureTypeEnum.COMMUNICATION)
                }
            }
        } finally {
            // Runs on success too, so each send closes its connection and clears isInitialized;
            // the next send queues a fresh warm-up connect.
            disconnect()
        }
    }

    private fun doDisconnect() {
        logger.debug("doDisconnect()")
        // Does nothing when no connection exists, so repeated disconnects are harmless.
        connection?.disconnect()
        connection = null
    }

    /**
     * Synchronized so the null check and the assignment happen together on this instance, even if
     * two threads reach it at once.
     */
    @Synchronized
    @Throws(IOException::class, KeyManagementException::class)
    private fun getOrCreateConnection(
        queries: Map<String, String>,
        headers: Map<String, String>,
        isFallback: Boolean,
        connectionEvent: ConnectionEvent
    ): Connection {
        if (connection == null) {
            connection = createConnection(queries, headers, isFallback, connectionEvent)
        }
        return connection as Connection
    }

    @Throws(IOException::class, KeyManagementException::class)
    private fun createConnection(
        queries: Map<String, String>,
        headers: Map<String, String>,
        isFallback: Boolean,
        connectionEvent: ConnectionEvent
    ): Connection {
        // The host is taken from the connection's URL, and is an empty string when the URL is
        // null.
        return connectionManager.createConnection(
            queries,
            headers,
            {},
            {},
            isFallback
        ).also { connection -> connectionEvent.host = connection.urlConnection.url?.host.orEmpty() }
    }

    @Suppress("LongParameterList")
    private fun tryConnectFallback(
        queries: Map<String, String>,
        headers: Map<String, String>,
        onStart: () -> Unit,
        onComplete: () -> Unit,
        onError: (Throwable) -> Unit,
        onAbort: () -> Unit,
        throwable: Throwable,
        attempt: Int,
        connectionEventList: MutableList<ConnectionEvent>
    ) {
        // Decides what follows a failed attempt. Retries call doConnect again within the same
        // executor task, so the recursion is at most MAX_CONNECT_ATTEMPTS deep.
        when (throwable) {
            is NoMoreHostsException -> {
                connectivity.resetDefaultNetwork()
                connectionManager.onFailure(PriorityHostFailureTypeEnum.CONNECTION)
                // Reports the error of the previous attempt when there is one. Example: attempt 1
                // throws IOException, attempt 2 throws NoMoreHostsException. Attempt 2's event was
                // removed, so onError receives the IOException.
                exceptionSafe { onError(connectionEventList.lastOrNull()?.error ?: throwable) }
            }
            else -> {
                // Alternates between the two strategies. Example: attempt 1 fails and
                // changeDefaultNetwork returns true, so attempt 2 runs on the new network with
                // isFallback false. Attempt 2 fails, so the network is reset and attempt 3 uses a
                // fallback host. Attempt 3 fails, so the network change is tried again before
                // attempt 4.
                var changeInterface = false
                var tryFallBackHost = false

                if (!interfaceChanged) {
                    changeInterface = connectivity.changeDefaultNetwork()
                }

                if (!changeInterface) {
                    logger.debug("tryConnectFallback interfaceChanged: $interfaceChanged")
                    connectivity.resetDefaultNetwork()
                    tryFallBackHost = true
                }

                // The network change or reset above happens even when connectRetryStrategy then
                // gives up.
                interfaceChanged = changeInterface

                connectRetryStrategy(
                    attempt,
                    doRetry = {
                        doConnect(
                            queries,
                            headers,
                            onStart,
                            onComplete,
                            onError,
                            onAbort,
                            attempt = attempt + 1,
                            isFallback = tryFallBackHost,
                            connectionEventList = connectionEventList
                        )
                    },
                    doNotRetry = {
                        connectionManager.onFailure(PriorityHostFailureTypeEnum.CONNECTION)
                        exceptionSafe { onError(throwable) }
                    }
                )
            }
        }
    }

    private fun connectRetryStrategy(
        attempt: Int,
        doRetry: () -> Unit,
        doNotRetry: () -> Unit
    ) {
        when {
            // attempt is the number of the attempt that just failed, so attempts 1 to 3 are
            // retried and a failed attempt 4 ends with doNotRetry.
            attempt < MAX_CONNECT_ATTEMPTS -> doRetry()
            else -> doNotRetry()
        }
    }

    /**
     * Resets per-session state before any connect. Clearing disconnectedManually stops an earlier
     * disconnect from turning this session's first failure into an abort.
     */
    private fun initializeOnlineSession() {
        disconnectedManually.set(false)
        interfaceChanged = false
        connectivity.resetDefaultNetwork()
        connectivity.resetReconnectionAttempt()
        connectivity.setAbortWaitForConnection(false)
        connectivity.requestMobileConnection()

        isInitialized.set(true)
    }

    /**
     * Keeps a throwing callback from reaching doConnect's catch. Without it, an exception from
     * onComplete, which for send includes the whole doSend, would count as a failed connect and
     * start a retry.
     */
    private fun exceptionSafe(block: () -> Unit) {
        try {
            block()
        } catch (throwable: Throwable) {
            logger.error("exceptionSafe", throwable)
        }
    }

    companion object {
        /**
         * Counts every connect attempt in one doConnect chain, the first one included.
         */
        private const val MAX_CONNECT_ATTEMPTS = 4
        private val logger: Logger = LoggerFactory.getLogger("AdvancedHttp")
    }
}
