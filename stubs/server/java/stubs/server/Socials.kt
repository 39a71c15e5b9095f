// Stand-in for the sign-in services whose accounts the app links and invites from, on one HTTPS server:
// - Twitter: OAuth 1.0a (request token, sign-in page, access token), verify_credentials, friends/list,
//   direct_messages/new;
// - VK: the OAuth 2.0 sign-in page that hands the token to the redirect, users.get, friends.get,
//   messages.send;
// - Google: the tokens that Play services hands out on a phone (POST /auth), userinfo, the contacts feed,
//   Gmail's send;
// - Facebook: the login dialog, and the Graph API's me, me/friends and the app's settings.
// Each sign-in page is a form that asks for the account's login; an account is made the first time its
// login is given. Everyone on a service is everyone else's friend there; what is sent to an account is
// kept in its inbox. The messenger asks contact() whom an AddExternalContact's login and token name.
package stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import javax.net.ssl.SSLContext

/**
 * Serves every request from one handler on a cached daemon thread pool. handle() merges the query
 * with any form body, reads the OAuth header, and then routes by path to each service's steps.
 * Tokens live in grants, keyed by a random hex token that carries its own secret; a grant's
 * account is set at sign-in, and access() accepts only access grants of the right service.
 * Accounts are keyed "service/login" and shared by all routes, so friends() and the inboxes see
 * everyone who has signed in so far. Each exchange is closed after its reply, and any exception
 * becomes a 500.
 */
class Socials(private val settings: Settings, ssl: SSLContext) : AutoCloseable {
    class Account(val service: String, val login: String, val id: String) {
        val name: String get() = login.substringBefore('@').replaceFirstChar { it.uppercase() }
        /** The texts that were sent to this account. */
        val inbox = CopyOnWriteArrayList<String>()
    }

    /** A request token until its account signs in (Twitter), or an access token. */
    private class Grant(val service: String, val secret: String, val callback: String?, val scope: String, val access: Boolean) {
        @Volatile var account: Account? = null
        @Volatile var verifier: String? = null
    }

    /** The paths that were asked for, in order. */
    val requests = CopyOnWriteArrayList<String>()
    private val accounts = ConcurrentHashMap<String, Account>()
    private val grants = ConcurrentHashMap<String, Grant>()
    private val ids = AtomicLong(100_000)
    private val random = SecureRandom()
    private val server = HttpsServer.create(InetSocketAddress(settings.host, settings.socialsPort), 50)

    val port: Int get() = server.address.port
    /** What the app's setting messenger.socials names. */
    val url: String get() = "https://${settings.host}:$port"
    /** What the app's setting messenger.facebookDomain names: the SDK's "graph." and "m." end up in the URL's user part. */
    val facebookDomain: String get() = "facebook@${settings.host}:$port"

    init {
        server.httpsConfigurator = HttpsConfigurator(ssl)
        server.executor = Executors.newCachedThreadPool { r -> Thread(r, "socials-http").apply { isDaemon = true } }
        server.createContext("/") { ex ->
            try {
                handle(ex)
            } catch (e: Exception) {
                ex.reply(500, "text/plain", e.toString())
            } finally {
                ex.close()
            }
        }
    }

    /** The account of that login on service (TWITTER, VK, GOOGLE, FACEBOOK), made on first use. */
    fun account(service: String, login: String): Account = accounts.computeIfAbsent("$service/$login") {
        Account(service, login, if (service == GOOGLE) login else ids.incrementAndGet().toString())
    }

    /** The contact that a messenger's AddExternalContact of that type, login and password links, or null. */
    fun contact(type: Int, login: String, password: String): String? = when (type) {
        3 -> access(FACEBOOK, password)?.id?.takeIf { it == login }
        4 -> grants[login]?.takeIf { it.secret == password }?.let { access(TWITTER, login) }?.login
        5 -> access(GOOGLE, password)?.login?.takeIf { it == login }
        7 -> access(VK, password)?.id?.takeIf { it == login }
        else -> null
    }

    private fun access(service: String, token: String?): Account? =
        token?.let { grants[it] }?.takeIf { it.access && it.service == service }?.account

    private fun grant(service: String, account: Account?, scope: String = "", callback: String? = null, access: Boolean = true): String {
        val token = secret()
        grants[token] = Grant(service, secret(), callback, scope, access).also { it.account = account }
        return token
    }

    private fun secret() = ByteArray(16).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        requests += path
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val form = ex.requestHeaders.getFirst("Content-Type")?.startsWith("application/x-www-form-urlencoded") == true
        val q = params(ex.requestURI.rawQuery) + (if (form) params(body) else emptyMap())
        val oauth = Regex("(\\w+)=\"([^\"]*)\"").findAll(ex.requestHeaders.getFirst("Authorization") ?: "")
            .associate { it.groupValues[1] to decode(it.groupValues[2]) }
        val graph = Regex("/v[0-9.]+/(.+)").matchEntire(path)?.groupValues?.get(1)
        when {
            // Twitter, OAuth 1.0a
            path == "/oauth/request_token" -> {
                val token = grant(TWITTER, null, callback = oauth["oauth_callback"], access = false)
                ex.reply(200, FORM, "oauth_token=$token&oauth_token_secret=${grants[token]!!.secret}&oauth_callback_confirmed=true")
            }
            path == "/oauth/authorize" -> {
                val request = grants[q["oauth_token"]]?.takeIf { !it.access } ?: return ex.reply(401, "text/plain", "Unknown request token")
                signIn(ex, path, q, TWITTER) { account ->
                    request.account = account
                    request.verifier = secret()
                    "${request.callback}?oauth_token=${q["oauth_token"]}&oauth_verifier=${request.verifier}"
                }
            }
            path == "/oauth/access_token" -> {
                val request = grants[oauth["oauth_token"]]
                val account = request?.account
                // Only the token and the verifier are checked here. The header's oauth_signature
                // and consumer key are never verified, unlike Twitter, which refuses OAuth 1.0a
                // requests whose signature does not match.
                if (request == null || account == null || request.access || request.verifier != oauth["oauth_verifier"])
                    return ex.reply(401, "text/plain", "Invalid request token or verifier")
                grants.remove(oauth["oauth_token"])
                val token = grant(TWITTER, account)
                ex.reply(200, FORM, "oauth_token=$token&oauth_token_secret=${grants[token]!!.secret}" +
                    "&user_id=${account.id}&screen_name=${account.login}")
            }
            path.startsWith("/1.1/") -> {
                // Any access token of a Twitter grant is enough, with no signature check, unlike
                // Twitter's API, which verifies each request's OAuth 1.0a signature.
                val me = access(TWITTER, oauth["oauth_token"]) ?: return ex.reply(401, JSON, """{"errors":[{"code":89}]}""")
                when (path) {
                    "/1.1/account/verify_credentials.json" -> ex.reply(200, JSON, twitterUser(me))
                    "/1.1/friends/list.json" ->
                        ex.reply(200, JSON, """{"users":[${friends(me).joinToString(",") { twitterUser(it) }}],"next_cursor":0}""")
                    "/1.1/direct_messages/new.json" -> {
                        val to = accounts["$TWITTER/${q["screen_name"]}"] ?: return ex.reply(404, JSON, """{"errors":[{"code":34}]}""")
                        to.inbox += q["text"] ?: ""
                        ex.reply(200, JSON, """{"id":${ids.incrementAndGet()},"text":${json(q["text"])}}""")
                    }
                    else -> ex.reply(404, JSON, """{"errors":[{"code":34}]}""")
                }
            }

            // VK: the token goes to the redirect's fragment
            path == "/authorize" -> signIn(ex, path, q, VK) { account ->
                "${q["redirect_uri"]}#access_token=${grant(VK, account, q["scope"] ?: "")}&expires_in=0&user_id=${account.id}"
            }
            path.startsWith("/method/") -> {
                val token = grants[q["access_token"]]
                val me = access(VK, q["access_token"])
                    ?: return ex.reply(200, JSON, """{"error":{"error_code":5,"error_msg":"User authorization failed"}}""")
                when (path) {
                    "/method/users.get" -> ex.reply(200, JSON, """{"response":[${vkUser(me)}]}""")
                    "/method/friends.get" -> friends(me).let {
                        ex.reply(200, JSON, """{"response":{"count":${it.size},"items":[${it.joinToString(",") { f -> vkUser(f) }}]}}""")
                    }
                    "/method/messages.send" -> {
                        val to = accounts.values.firstOrNull { it.service == VK && it.id == q["user_id"] }
                        if ("messages" !in token!!.scope.split(",") || to == null)
                            return ex.reply(200, JSON, """{"error":{"error_code":15,"error_msg":"Access denied"}}""")
                        to.inbox += q["message"] ?: ""
                        ex.reply(200, JSON, """{"response":${ids.incrementAndGet()}}""")
                    }
                    else -> ex.reply(200, JSON, """{"error":{"error_code":3,"error_msg":"Unknown method passed"}}""")
                }
            }

            // Google: Play services' token for an account on the phone, then the APIs that take it
            path == "/auth" && ex.requestMethod == "POST" -> {
                val email = q["Email"] ?: return ex.reply(400, "text/plain", "Error=BadAuthentication")
                // Any Email gets a token, and no password is asked for or checked.
                ex.reply(200, "text/plain", "Auth=${grant(GOOGLE, account(GOOGLE, email), q["service"] ?: "")}\n")
            }
            path.startsWith("/oauth2/") || path.startsWith("/m8/") || path.startsWith("/gmail/") -> {
                val me = access(GOOGLE, q["access_token"]) ?: return ex.reply(401, JSON, """{"error":"invalid_token"}""")
                when (path) {
                    "/oauth2/v1/userinfo" ->
                        ex.reply(200, JSON, """{"id":${json(me.id)},"email":${json(me.login)},"name":${json(me.name)}}""")
                    "/m8/feeds/contacts/default/full" -> ex.reply(200, "application/atom+xml",
                        "<feed xmlns=\"http://www.w3.org/2005/Atom\" xmlns:gd=\"http://schemas.google.com/g/2005\">" +
                            friends(me).joinToString("") { "<entry><title>${html(it.name)}</title><gd:email address=\"${html(it.login)}\"/></entry>" } +
                            "</feed>")
                    "/gmail/v1/users/me/messages/send" -> {
                        val raw = Regex("\"raw\"\\s*:\\s*\"([^\"]*)\"").find(body)?.groupValues?.get(1)
                            ?: return ex.reply(400, JSON, """{"error":"no raw message"}""")
                        val mail = Base64.getUrlDecoder().decode(raw.replace(Regex("\\s|\\\\n"), "")).toString(Charsets.UTF_8)
                        val to = Regex("^To: (?:.*<)?([^<>\\s]+)>?$", RegexOption.MULTILINE).find(mail)!!.groupValues[1]
                        account(GOOGLE, to).inbox += mail.substringAfter("\n\n")
                        ex.reply(200, JSON, """{"id":"${secret()}"}""")
                    }
                    else -> ex.reply(404, JSON, """{"error":"not found"}""")
                }
            }

            // Facebook: the login dialog, then the Graph API
            graph == "dialog/oauth" -> signIn(ex, path, q, FACEBOOK) { account ->
                val scope = q["scope"] ?: ""
                val payload = """{"algorithm":"HMAC-SHA256","user_id":"${account.id}"}""".toByteArray()
                // This is a plain SHA-256 digest of the payload with no key, unlike Facebook's
                // signed_request, whose signature is an HMAC-SHA256 keyed with the app secret.
                val signature = MessageDigest.getInstance("SHA-256").digest(payload)
                // This uses the standard Base64 alphabet, with + and /, unlike Facebook's
                // signed_request, which uses base64url.
                val signed = Base64.getEncoder().withoutPadding().run { encodeToString(signature) + "." + encodeToString(payload) }
                // The SDK decodes the fragment, then each of its values once more.
                "${q["redirect_uri"]}#access_token=${grant(FACEBOOK, account, scope)}&expires_in=5184000" +
                    "&granted_scopes=${encode(scope)}&signed_request=${encode(encode(signed))}"
            }
            graph != null -> {
                val me = access(FACEBOOK, q["access_token"])
                when {
                    // A path of only digits, or the request's own client_id, is answered with just
                    // that id and needs no access token, unlike the Graph API, which asks for a
                    // token.
                    graph == q["client_id"] || graph.all { it.isDigit() } -> ex.reply(200, JSON, """{"id":${json(graph)}}""")
                    me == null -> ex.reply(400, JSON, """{"error":{"message":"Invalid OAuth access token.","type":"OAuthException","code":190}}""")
                    graph == "me" -> ex.reply(200, JSON, facebookUser(me))
                    graph == "me/friends" -> ex.reply(200, JSON, """{"data":[${friends(me).joinToString(",") { facebookUser(it) }}]}""")
                    else -> ex.reply(404, JSON, """{"error":{"message":"Unknown path","type":"GraphMethodException","code":100}}""")
                }
            }
            else -> ex.reply(404, "text/plain", "Not found")
        }
    }

    /** The sign-in form; once it carries a login, the redirect that next(account) names. */
    private fun signIn(ex: HttpExchange, path: String, q: Map<String, String>, service: String, next: (Account) -> String) {
        val login = q["login"]
        // Any non-blank login signs in, because there is no password field and nothing is checked
        // against one.
        if (login.isNullOrBlank()) {
            val hidden = q.entries.joinToString("") { "<input type=\"hidden\" name=\"${html(it.key)}\" value=\"${html(it.value)}\">" }
            return ex.reply(200, "text/html; charset=utf-8",
                "<html><body><form method=\"get\" action=\"$path\">$hidden<input name=\"login\"><button>Sign in</button></form></body></html>")
        }
        ex.responseHeaders.add("Location", next(account(service, login.trim())))
        ex.sendResponseHeaders(302, -1)
    }

    private fun friends(me: Account) = accounts.values.filter { it.service == me.service && it !== me }

    private fun twitterUser(a: Account) = """{"id":${a.id},"id_str":"${a.id}","screen_name":${json(a.login)},"name":${json(a.name)}}"""
    private fun vkUser(a: Account) = """{"id":${a.id},"first_name":${json(a.name)},"last_name":"","screen_name":${json(a.login)}}"""
    private fun facebookUser(a: Account) = """{"id":"${a.id}","name":${json(a.name)},"first_name":${json(a.name)}}"""

    fun start() = server.start()
    override fun close() = server.stop(0)

    companion object {
        const val TWITTER = "twitter"
        const val VK = "vk"
        const val GOOGLE = "google"
        const val FACEBOOK = "facebook"
        private const val JSON = "application/json; charset=utf-8"
        private const val FORM = "application/x-www-form-urlencoded"

        private fun decode(s: String) = URLDecoder.decode(s, "UTF-8")
        private fun encode(s: String) = URLEncoder.encode(s, "UTF-8")
        private fun params(s: String?): Map<String, String> = (s ?: "").split("&").filter { it.isNotEmpty() }
            .associate { decode(it.substringBefore('=')) to decode(it.substringAfter('=', "")) }
        private fun json(s: String?) = if (s == null) "null" else
            "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\""
        private fun html(s: String) = s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")

        private fun HttpExchange.reply(code: Int, type: String, body: String) {
            val bytes = body.toByteArray()
            responseHeaders.add("Content-Type", type)
            sendResponseHeaders(code, bytes.size.toLong())
            responseBody.write(bytes)
        }
    }
}
