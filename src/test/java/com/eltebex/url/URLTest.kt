package com.eltebex.url

import org.junit.Assert.assertEquals
import org.junit.Test

class URLTest {

    @Test
    fun buildsUploadAndServerListAddresses() {
        // ServerManager's upload server and the uploader's media path
        val upload = URL.http().withHost("upload.example").withPort(8080)
        assertEquals("http://upload.example:8080/media/", upload.withPath("media", "").toString())
        assertEquals("http://upload.example:8080/avatar/", upload.withPath("avatar", "").toString())
        // the base stays as it was
        assertEquals("http://upload.example:8080", upload.toString())
        // the server list request
        assertEquals("https://mux.example?uid=42", URL.parse("https://mux.example").withParam("uid", 42L).toString())
        // segments and values are encoded, parameters kept in order
        assertEquals("https://h.example/1.1/a+b%2Fc?text=x+%26+y&skip_status=true",
            URL.https().withHost("h.example").withPath("1.1", "a b/c")
                .withParam("text", "x & y").withParam("skip_status", true).toString())
    }

    @Test
    fun parsesWhatItWritesAndAddsToIt() {
        // the stored upload address is read back on the next start
        for (s in listOf("http://upload.example:8080", "http://10.0.2.2:80/media/", "content://com.example.files/id/5?size=10#top"))
            assertEquals(s, URL.parse(s).toString())
        // a next-page address from a feed gets the token appended, its own parameters first
        val next = URL.parse("https://www.google.com/m8/feeds/contacts/default/full?start-index=26&q=a%26b")
            .withParam("access_token", "t/1")
        assertEquals("https://www.google.com/m8/feeds/contacts/default/full?start-index=26&q=a%26b&access_token=t%2F1",
            next.toString())
        assertEquals(listOf("start-index" to "26", "q" to "a&b", "access_token" to "t/1"),
            next.toFinalUrl().paramsIterable.map { it.key to it.value })
        // a later part replaces the parsed one
        assertEquals("https://other.example:9/x?a=1", URL.parse("https://h.example:1/p?a=1").withHost("other.example").withPort(9).withPath("x").toString())
        // IPv6 host with port
        assertEquals("http://[::1]:8080/a", URL.parse("http://[::1]/z").withPort(8080).withPath("a").toString())
    }

    @Test(expected = IllegalArgumentException::class)
    fun rejectsTextWithoutScheme() {
        URL.parse("upload.example/media")
    }
}
