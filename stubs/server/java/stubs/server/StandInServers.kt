// Stand-in for the messenger service's servers on this machine: the server list, the messenger's TLS
// socket and the upload server, with the downloads of what was uploaded. main() starts them all and
// prints where they listen; a test may start them in-process (ports 0 take free ports).
package stubs.server

import java.io.FileInputStream
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

class StandInServers(val settings: Settings = Settings()) : AutoCloseable {
    val messenger = Messenger(settings)
    val files = FileStore(settings.uploadDir)
    private val ssl = tls(settings.keyStore, settings.keyStorePassword)
    private val talk = TalkServer(messenger, ssl, settings.host, settings.talkPort)
    private val upload: UploadServer
    private val list: ListServer
    private val voip: stubs.voip.VoipServer
    val stats: StatsServer
    val socials = Socials(settings, ssl)

    init {
        settings.talkPort = talk.port
        upload = UploadServer(settings, messenger, files)
        settings.uploadPort = upload.port
        list = ListServer(settings, files, ssl)
        settings.listPort = list.port
        voip = stubs.voip.VoipServer(settings.host, settings.voipPort, ssl) { uid, dev -> messenger.voipTokenSecret(uid, dev) }
        voip.callEvents = messenger::callEvent
        settings.voipPort = voip.port
        stats = StatsServer(settings.host, settings.statsPort, ssl)
        settings.statsPort = stats.port
        settings.socialsPort = socials.port
        messenger.externalAccount = socials::contact
    }

    /** The URL that the app's server-list setting names. */
    val serverListUrl: String get() = "https://${settings.publicName}:${settings.listPort}/"

    /** The URL that the app's statistics-server setting names (InstallTrackerService). */
    val statsUrl: String get() = "https://${settings.publicName}:${settings.statsPort}/"

    /** The last PIN that the stand-in's SMS gateway sent to phone. */
    fun lastPin(phone: String): String? = messenger.lastPin(phone)

    fun start(): StandInServers {
        talk.start()
        upload.start()
        list.start()
        voip.start()
        stats.start()
        socials.start()
        return this
    }

    override fun close() {
        stats.close()
        socials.close()
        voip.close()
        list.close()
        upload.close()
        talk.close()
        messenger.stop()
    }

    companion object {
        /** The app reads the server list's URL from this system property (com.welmevik.app.network.ServerManager). */
        const val SERVER_LIST_PROPERTY = "messenger.serverList"

        fun tls(keyStore: String, password: String): SSLContext {
            val ks = KeyStore.getInstance("PKCS12")
            FileInputStream(keyStore).use { ks.load(it, password.toCharArray()) }
            val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            kmf.init(ks, password.toCharArray())
            // The first provider's TLS: the JDK's, or Conscrypt's when the stand-in runs inside a
            // Robolectric test (where the JDK's own TLS no longer initializes).
            return SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val servers = StandInServers().start()
            val s = servers.settings
            println("Stand-in servers are running (Ctrl-C stops them):")
            println("  server list  ${servers.serverListUrl}")
            println("  messenger    TLS ${s.host}:${s.talkPort}")
            println("  upload       http://${s.host}:${s.uploadPort}/media/ and /avatar/")
            println("  downloads    https://${s.publicName}:${s.listPort}/files/")
            println("  voip entry   ${s.host}:${s.voipPort}")
            println("  statistics   ${servers.statsUrl} (-Dmessenger.statsServer=${servers.statsUrl})")
            println("  sign-in services (Twitter, VK, Google, Facebook)  ${servers.socials.url}")
            println("  uploads kept in ${servers.files.root}")
            println("PINs appear below as the SMS gateway sends them.")
            println("Point the app at them with -D$SERVER_LIST_PROPERTY=${servers.serverListUrl}" +
                " -Djavax.net.ssl.trustStore=stubs/server/truststore.p12 -Djavax.net.ssl.trustStorePassword=standin")
            println("and at the sign-in services' with -Dmessenger.socials=${servers.socials.url}" +
                " -Dmessenger.facebookDomain=${servers.socials.facebookDomain}")
            Thread.currentThread().join()
        }
    }
}
