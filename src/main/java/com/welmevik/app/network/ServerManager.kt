/*
 * Finds a server to connect to. It fetches a JSON server list from baseURL, keeps the talk servers
 * as ordered candidates and tries them one by one, resolving host names on a background executor,
 * then hands the first usable one to onServerChanged, which subclasses override. Replies come back
 * on a main-looper handler, and a counter for each kind of request drops replies that a newer
 * request has superseded. Failures retry after a growing pause, except in sleep mode.
 */
package com.welmevik.app.network

import android.os.AsyncTask
import android.os.Looper
import android.util.Patterns
import com.ixdetec.network.HostAndPort
import com.welmevik.app.ExecutorHandler
import com.welmevik.app.Executors
import com.welmevik.app.network.http.HTTP
import com.welmevik.app.utils.Assert
import com.eltebex.promise.Promise
import com.eltebex.url.URL
import java.net.InetAddress
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

open class ServerManager(baseURL: URL) {
    /**
     * The server list's address. A run on this machine names its own in the system property
     * SERVER_LIST_PROPERTY; the given URL is the default.
     */
    private val baseURL: URL = System.getProperty(SERVER_LIST_PROPERTY)?.let { URL.parse(it) } ?: baseURL

    var uid: Long? = null
        set(src) {
            if (field != src) {
                field = src
                isServerValid = false
                info.servers.clear()
            }
        }
    private var info = ServerInfo(ArrayList(0), null, emptyList())
    private var isServerValid = false
    // Request counters let stale responses be ignored
    private var requestNumber = 0
    private var resolveRequestNumber = 0
    private var retryDelay = INITIAL_RETRY_DELAY
    private var isInSleepMode = false
    private val handler = ExecutorHandler(Looper.getMainLooper())
    private val log: Logger? = null

    fun queryForServer() {
        // With no candidates left, a new list is fetched with the pause reset; otherwise the next
        // candidate is tried.
        if (info.servers.isEmpty()) {
            retryDelay = INITIAL_RETRY_DELAY
            isServerValid = false
            request()
        } else {
            changeServer()
        }
    }

    fun wakeup() {
        Assert
        // Only a sleep that ended without a usable server triggers a fetch, since no retries are
        // posted while asleep.
        if (isInSleepMode && !isServerValid) {
            retryDelay = INITIAL_RETRY_DELAY
            request()
        }
        isInSleepMode = false
    }

    fun goToSleep() {
        isInSleepMode = true
        // Drops every pending message on the handler, including a delayed retry.
        handler.removeCallbacksAndMessages(null)
    }

    private fun request() {
        val i = ++requestNumber
        log?.debug("Request new ServerInfo. {}", i)
        requestServerList(baseURL, uid).then(handler, {
            // A reply to an older request is ignored; reading result throws when the fetch or
            // parse failed, which leads to a retry.
            if (i == requestNumber) {
                try {
                    val info = result
                    log?.debug("Server info received. {}", i)
                    onServerInfoReceived(info)
                } catch (e: Exception) {
                    retryAfterPause()
                }
            }
        })
    }

    private fun onServerInfoReceived(info: ServerInfo) {
        retryDelay = INITIAL_RETRY_DELAY
        this.info = info
        changeServer()
    }

    private fun changeServer() {
        // Takes the first candidate off the list, so it is not tried again until the list is
        // replaced.
        val server = info.servers.removeAt(0)
        if (Patterns.IP_ADDRESS.matcher(server.host).matches()) {
            onServerReady(server)
        } else {
            val i = ++resolveRequestNumber
            Promise.call(Executors.HTTP_HIGH) {
                log?.debug("Resolve IP for name {}", server.host)
                InetAddress.getByName(server.host)
            }.then(handler, {
                if (i == resolveRequestNumber) {
                    try {
                        val ip = result.hostAddress
                        log?.debug("IP resolved {} - {}", server.host, ip)
                        onServerReady(HostAndPort(ip, server.port, server.ssl).apply { name = server.host })
                    } catch (e: Exception) {
                        // A failed lookup moves on to the next candidate; only when the list is
                        // used up does it wait and fetch again.
                        if (info.servers.isEmpty()) {
                            retryAfterPause()
                        } else {
                            changeServer()
                        }
                    }
                }
            })
        }
    }

    private fun onServerReady(server: HostAndPort) {
        isServerValid = true
        onServerChanged(server, info.uploadServerURL, info.voip.firstOrNull())
    }

    private fun retryAfterPause() {
        // While asleep no retry is posted; wakeup starts a new request.
        if (isInSleepMode) {
            isServerValid = false
            return
        }
        // The pause grows by half before each post and is capped at MAX_RETRY_DELAY: 1000 becomes
        // 1500, 2250, 3375, 5062 and so on up to 30000, so even the first retry waits 1500.
        retryDelay = Math.min(MAX_RETRY_DELAY, retryDelay * 3 / 2)
        log?.debug("Retry after {}", retryDelay)
        handler.postDelayed(Runnable { request() }, retryDelay)
    }

    protected open fun onServerChanged(server: HostAndPort, uploadServerURL: URL?, voip: HostAndPort?) {

    }

    private fun requestServerList(baseURL: URL, uid: Long?): Promise<ServerInfo> {
        var url = baseURL
        if (uid != null)
            url = url.withParam("uid", uid)
        // Parsing runs on the thread pool; a parse error is logged and rethrown, so the promise
        // fails.
        return HTTP.getJSONObject(url.toString()).then(AsyncTask.THREAD_POOL_EXECUTOR, {
            try {
                parseServerInfo(result)
            } catch (e: Exception) {
                LoggerFactory.getLogger("AnyApp").debug("", e)
                throw e
            }
        })
    }

    private fun parseServerInfo(serverInfoJson: JSONObject): ServerInfo {
        val serverPart = serverInfoJson.optJSONObject("talk")
        val serverAddress = serverPart.getString("host")
        val servers = ArrayList<HostAndPort>()
        addServers(servers, serverAddress, serverPart.optJSONArray("secure"), true)
        // A list without talk ports fails the parse, which request turns into a retry.
        if (servers.isEmpty())
            throw IllegalStateException("Server list is empty.")

        var uploadServerURL: URL? = null
        // The upload server is optional: any missing field leaves it null, and otherwise it is an
        // http URL on the first plain port.
        try {
            val upload = serverInfoJson.getJSONObject("upload")
            uploadServerURL = URL.http().withHost(upload.getString("host")).withPort(upload.getJSONArray("plain").getInt(0))
        } catch (e: Exception) {
        }
        val voipPart = serverInfoJson.optJSONObject("voip")
        val voipAddress = voipPart.getString("host")
        val voipServers = ArrayList<HostAndPort>()
        addServers(voipServers, voipAddress, voipPart.optJSONArray("secure"), true)
        return ServerInfo(servers, uploadServerURL, voipServers)
    }

    @Throws(JSONException::class)
    private fun addServers(list: ArrayList<HostAndPort>, host: String, src: JSONArray?, ssl: Boolean) {
        if (src == null)
            return
        // Adds one entry per port, all on the same host with the same ssl flag; for example, ports
        // [443, 5223] give two entries, and a null array adds none.
        for (i in 0..src.length() - 1) {
            list.add(HostAndPort(host, src.getInt(i), ssl))
        }
    }

    fun restoreLastServer(serverHP: HostAndPort, uploadServerURL: URL, voipServerHP: HostAndPort?) {
        val voipList = if (voipServerHP != null) arrayListOf(voipServerHP) else emptyList<HostAndPort>()
        // Only seeds the candidate list and does not mark the server valid; the next
        // queryForServer picks it up through changeServer.
        info = ServerInfo(arrayListOf(serverHP), uploadServerURL, voipList)
    }

    companion object {
        const val SERVER_LIST_PROPERTY = "messenger.serverList"
        private val INITIAL_RETRY_DELAY = 1000L
        private val MAX_RETRY_DELAY = 30000L
    }
}
