/*
 * Parses a small feed with an XmlPullParser under Robolectric, which supplies the Android runtime.
 * The test checks the Node tree that Generator builds: children in document order, prefixed
 * element names kept whole as "gd:email", element text and attributes. It also checks that optNode
 * on a missing name returns Node.NONE, and that Node.NONE in turn returns Node.NONE.
 */
package com.eltebex.udom

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.xmlpull.v1.XmlPullParserFactory
import java.io.StringReader

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GeneratorTest {

    @Test
    fun buildsTheFeedTree() {
        val xml = """<?xml version="1.0"?>
            <feed xmlns:gd="http://schemas.google.com/g/2005">
              <entry><title>Ann</title><gd:email address="ann@example.com"/><gd:email address="a2@example.com"/></entry>
              <entry><title>Bob</title></entry>
              <link rel="next" href="https://example.com/next"/>
            </feed>"""
        val parser = XmlPullParserFactory.newInstance().newPullParser()
        parser.setInput(StringReader(xml))
        // build returns a root node; the document element is then looked up by name.
        val feed = Generator().build(parser).optNode("feed")

        // Only three children are expected, so the whitespace between elements does not appear
        // among them.
        assertEquals(listOf("entry", "entry", "link"), feed.range().map { it.name })
        val ann = feed.getNode(0)
        assertEquals("Ann", ann.optNode("title").text)
        assertEquals(listOf("ann@example.com", "a2@example.com"),
            ann.range().filter { it.name == "gd:email" }.map { it.optAttr("address") })
        assertEquals("Bob", feed.getNode(1).optNode("title").text)
        assertEquals("https://example.com/next", feed.optNode("link").optAttr("href"))
        // A chain of lookups through a missing node ends at Node.NONE instead of null.
        assertSame(Node.NONE, feed.optNode("missing").optNode("title"))
    }
}
