// Stand-in for the messenger service's deployment settings: where the stand-in servers listen and
// the limits and time windows that the real service gives its clients (PBConfig).
package stubs.server

import java.util.concurrent.TimeUnit

class Settings {
    /** The address the servers bind to and the server list hands out for talk, upload and voip. */
    var host = System.getProperty("standin.host", "127.0.0.1")
    /** The host name in the server list's own URL and in download URLs (the certificate names it). */
    var publicName = System.getProperty("standin.publicName", "localhost")
    /** Port 0 takes a free port. */
    var listPort = Integer.getInteger("standin.listPort", 8443)
    var talkPort = Integer.getInteger("standin.talkPort", 8444)
    var uploadPort = Integer.getInteger("standin.uploadPort", 8445)
    /** The voip entry of the server list (a VoIP stand-in listens there, if one runs). */
    var voipPort = Integer.getInteger("standin.voipPort", 8446)
    /** The statistics server that install reports go to (StatsServer). */
    var statsPort = Integer.getInteger("standin.statsPort", 8447)
    /** The sign-in services' stand-in (Socials). */
    var socialsPort = Integer.getInteger("standin.socialsPort", 8448)

    var keyStore = System.getProperty("standin.keyStore", "stubs/server/server.p12")
    var keyStorePassword = System.getProperty("standin.keyStorePassword", "standin")
    /** Where uploaded files are kept; a new temporary folder when empty. */
    var uploadDir = System.getProperty("standin.uploadDir", "")

    /** How long a PullNotifications request with nothing to return is held. */
    var pullTimeoutMillis = 25_000L
    var pushNotificationsTimeoutMillis = 3_000L

    var phonePinLength = 4
    var emailPinLength = 6
    var pinLifetimeMillis = TimeUnit.MINUTES.toMillis(10)
    var pinResendMillis = TimeUnit.SECONDS.toMillis(60)
    var pinAttempts = 3
    var pinBanMillis = TimeUnit.MINUTES.toMillis(5)

    var maxUploadFileSize = 32L * 1024 * 1024
    var maxGroupSize = 50
    var maxUserProfiles = 100
    var maxGroupProfiles = 100
    var maxReconcileIds = 100
    var editOfferMillis = TimeUnit.MINUTES.toMillis(15)
    var editApplyMillis = TimeUnit.MINUTES.toMillis(16)
    var deleteOfferMillis = TimeUnit.HOURS.toMillis(1)
    var deleteApplyMillis = TimeUnit.HOURS.toMillis(1) + TimeUnit.MINUTES.toMillis(1)
    var newDeviceRestrictionMillis = TimeUnit.DAYS.toMillis(1)
    var videoCallsEnabled = true
    /** Bumped whenever the config changes, so that clients fetch it again. */
    var configVersion = 1
    /** How long the answer to a SendMessage, CreateGroup or DeleteMessage is kept for Reconcile. */
    var reconcileKeepMillis = TimeUnit.MINUTES.toMillis(10)
}
