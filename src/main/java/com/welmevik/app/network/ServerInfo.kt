/*
 * Holds a parsed server list: talk servers, upload URL and voip servers.
 */
package com.welmevik.app.network

import com.ixdetec.network.HostAndPort
import com.eltebex.url.URL

class ServerInfo(val servers: MutableList<HostAndPort>, val uploadServerURL: URL?, val voip: List<HostAndPort>)
