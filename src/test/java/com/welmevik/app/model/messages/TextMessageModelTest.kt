/*
 * Builds a ChatMessageVo whose text holds one link of each kind and renders it through
 * TextMessageModel.getChatViewText. For each span class, it checks which substring that span
 * covers.
 */
package com.welmevik.app.model.messages

import android.text.Spanned
import com.ixdetec.dao.ChatMessageVo
import com.welmevik.app.model.TestUser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A message's phone numbers, mail addresses, IxdeTec IDs and web links each get the span that
 * opens their own actions.
 */
@RunWith(RobolectricTestRunner::class)
class TextMessageModelTest {
    private val user = TestUser()

    @Test
    fun eachKindOfLinkGetsItsOwnSpan() {
        // The content holds one phone number, one mail address, one dashed ID and one web link,
        // each separated by plain words.
        val vo = ChatMessageVo().apply {
            chatLocalId = 1; type = 2; status = 3; voState = 1; sortDate = 100; creatorId = 2000L
            content = "call +1 650 555 0100, mail ann@example.org, add ABC-DEF-123 or see www.example.org"
        }
        val text = TextMessageModel(vo, user.appModel).getChatViewText(user.app) as Spanned

        // Maps each span of the given class to the text between its start and end. A missing span
        // then shows as an empty list, and a span over the wrong range shows as the wrong
        // substring.
        fun <T> covered(type: Class<T>) = text.getSpans(0, text.length, type)
                .map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() }
        assertEquals(listOf("+1 650 555 0100"), covered(PhoneLinkSpan::class.java))
        assertEquals(listOf("ann@example.org"), covered(EmailLinkSpan::class.java))
        assertEquals(listOf("ABC-DEF-123"), covered(IxdeTecIdSpan::class.java))
        assertEquals(listOf("www.example.org"), covered(URLLongClickableSpan::class.java))
    }
}
