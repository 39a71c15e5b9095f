/*
 * Helpers for the social sign-in flows: they let one optional server take the place of each
 * service's addresses, send OAuth-signed GET and POST requests, and read key=value pairs from
 * redirect URLs. A caller builds a URL with host, signs and sends it with request, post or
 * postViaOAuthClient, and reads a callback with parseParameters, which splits both query and
 * fragment through parseKeyValue. The only shared setting is the system property, read again on
 * every call.
 */
package com.welmevik.app.ui.socials

import android.net.Uri

import androidx.collection.ArrayMap

import com.welmevik.app.network.http.HTTP
import com.eltebex.promise.Promise
import com.eltebex.url.URL

import java.net.URLDecoder
import java.util.StringTokenizer

import org.json.JSONObject
import org.scribe.model.OAuthRequest
import org.scribe.model.Token
import org.scribe.model.Verb
import org.scribe.oauth.OAuthService

object OAuthUtils {
	/**
	 * The system property that names one server for the pages and APIs of the sign-in services
	 * (Twitter, VK, Google); unset, their given addresses are used.
	 */
	const val SERVER_PROPERTY = "messenger.socials"

	/** The URL, or its path and query on the server that SERVER_PROPERTY names. */
	fun address(url: String): String = System.getProperty(SERVER_PROPERTY)
		?.let { url.replaceFirst(Regex("^[a-z]+://[^/?#]*"), it.trimEnd('/')) } ?: url

	/** https://host, or the server that SERVER_PROPERTY names. */
	fun host(host: String): URL = URL.parse(address("https://$host"))

	/**
	 * Scribe signs the request, and then both the completed URL and the headers go out, so the
	 * signature arrives in whichever place the service's signature type puts it; the reply is
	 * parsed as a JSON object.
	 */
	fun request(service: OAuthService, accessToken: Token, url: URL): Promise<JSONObject> {
		val request = OAuthRequest(Verb.GET, url.toString())
		service.signRequest(accessToken, request)
		return HTTP.getJSONObject(request.completeUrl, request.headers)
	}

	/**
	 * The query parameters of params become body parameters before signing so the signature covers
	 * them, and the same pairs are sent again as the string body.
	 */
	fun post(service: OAuthService, accessToken: Token, url: URL, params: URL): Promise<String> {
		val request = OAuthRequest(Verb.POST, url.toString())
		for (param in params.toFinalUrl().paramsIterable)
			request.addBodyParameter(param.key, param.value)
		service.signRequest(accessToken, request)
		return HTTP.post(request.completeUrl, request.headers, params.toFinalUrl().paramsString)
	}

	/**
	 * Signed the same way as post, but Scribe sends it inside HTTP.call and the raw response body
	 * is the result.
	 */
	fun postViaOAuthClient(service: OAuthService, accessToken: Token, url: URL, params: URL): Promise<String> {
		return HTTP.call(0) {
			val request = OAuthRequest(Verb.POST, url.toString())
			for (param in params.toFinalUrl().paramsIterable)
				request.addBodyParameter(param.key, param.value)
			service.signRequest(accessToken, request)
			val response = request.send()
			return@call response.body
		}
	}

	/**
	 * Null gives an empty map; each pair is trimmed before decoding and dropped when key or value
	 * is empty, and a later duplicate key replaces an earlier one, so "a=1&b&=2&c=%20x&a=3" gives
	 * a=3 and c=" x".
	 */
	fun parseKeyValue(src: String?): Map<String, String> {
		if (src == null) return emptyMap<String, String>()

		val map = ArrayMap<String, String>()
		val st = StringTokenizer(src, "&")
		while (st.hasMoreElements()) {
			val pair = st.nextToken()
			val eq = pair.indexOf('=')
			val key = (if (eq < 0) pair else pair.substring(0, eq)).trim()
			val value = (if (eq < 0) "" else pair.substring(eq + 1)).trim()
			if (key.isNotEmpty() && value.isNotEmpty())
				map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"))
		}
		return map
	}

	/**
	 * Encoded parts are passed because parseKeyValue decodes them; the fragment is merged last, so
	 * its values win over the query's for the same key.
	 */
	fun parseParameters(url: String): Map<String, String> {
		val uri = Uri.parse(url)

		val map = ArrayMap<String, String>()
		map.putAll(parseKeyValue(uri.encodedQuery))
		map.putAll(parseKeyValue(uri.encodedFragment))
		return map
	}

}
