/*
 * Downloads the contacts feed of one Google social connection page by page and turns each email
 * address, phone number and profile link into its own ExternalContactVo. executeTask starts
 * cursorRequest at the default full contacts feed. Each page is fetched as XML with the access
 * token and the version header, parsed on the thread pool and appended to one shared list, and the
 * next page is requested while the feed carries a next link. When paging ends, the list is stored
 * under the connection id, and a SendAddressBookPCommand is queued only if the list is not empty.
 * Persistence goes through the id in CommandVo.args, which Creator reads back.
 */
package com.welmevik.app.command.persistent

import android.os.AsyncTask
import android.text.TextUtils
import com.ixdetec.dao.CommandVo
import com.ixdetec.dao.ExternalContactVo
import com.ixdetec.dao.SocialConnectionVo
import com.welmevik.app.Env
import com.welmevik.app.network.http.HTTP
import com.welmevik.app.ui.socials.OAuthUtils
import com.welmevik.app.utils.E164Utils
import com.welmevik.app.utils.Hasher
import com.eltebex.promise.Promise
import com.eltebex.udom.Node
import com.eltebex.url.URL
import org.slf4j.LoggerFactory
import java.util.regex.Pattern

class LoadGoogleContactsPCommand(private val contactId: Long) : PersistentCommand<List<ExternalContactVo>>() {
    /**
     * Headers sent with every page request; filled in init.
     */
    private val mCommonHeaders: HashMap<String, String>

    override fun getCommandName(): String
        = COMMAND_NAME

    override fun getExecutionType(): Int
        = 1

    override fun serializeToDb(): CommandVo {
        val vo = CommandVo()
        vo.type = COMMAND_NAME
        vo.args = contactId.toString()
        return vo
    }

    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean {
        return if (otherCommand !is LoadGoogleContactsPCommand) {
            false
        } else contactId == otherCommand.contactId
    }

    override fun executeTask(env: Env): Promise<List<ExternalContactVo>> {
        // The !! throws synchronously if the id no longer resolves to a connection.
        val contact = env.managers.socialConnections.getById(contactId)!!
        val url = OAuthUtils.host("www.google.com")
                .withPath("m8", "feeds", "contacts", "default", "full")
        // The single list that every page appends to; cursorRequest resolves with this same
        // instance.
        val contacts = ArrayList<ExternalContactVo>()
        return cursorRequest(contacts, url, contact)
                .then(env.executor) {
                    val list = result
                    env.managers.externalContacts.update(list, contactId)
                    // update runs even for an empty result, but the upload command is only queued
                    // when something was found.
                    if (!list.isEmpty()) {
                        env.pCommandProcessor.add(SendAddressBookPCommand())
                    }
                    list
                }
    }

    class Creator : PCommandCreator {
        override fun create(commandVo: CommandVo): LoadGoogleContactsPCommand {
            return LoadGoogleContactsPCommand(commandVo.args.toLong())
        }
    }

    init {
        mCommonHeaders = HashMap()
        mCommonHeaders["GData-Version"] = "3.0" // Google's API version
    }

    /**
     * Each call fetches one page, parses it into dst and, if a next URI was found, chains the next
     * call, so the returned promise resolves with dst only after the last page.
     */
    private fun cursorRequest(dst: MutableList<ExternalContactVo>, url: URL, contact: SocialConnectionVo): Promise<List<ExternalContactVo>> {
        return HTTP.getXML(
                url.withParam("access_token", contact.accessToken2).toString(),
                mCommonHeaders
        ).thenFlatten(AsyncTask.THREAD_POOL_EXECUTOR) {
            val feed = result.optNode("feed")
            val nextUri = createContacts(feed, dst, contact)
            if (TextUtils.isEmpty(nextUri)) {
                Promise.succeeded(dst)
            } else {
                // The next URI is used as given, and the recursive call adds access_token to it
                // again.
                cursorRequest(dst, URL.parse(nextUri), contact)
            }
        }
    }

    /**
     * Returns the href of a link with rel next, or null on the last page; if several appear, the
     * last one wins.
     */
    private fun createContacts(feed: Node, dst: MutableList<ExternalContactVo>, contact: SocialConnectionVo): String? {
        var next: String? = null
        val hasher = Hasher.getSha1Instance()
        for (entry in feed.range()) {
            if (entry.name == "entry") {
                parseEntry(dst, entry, contact, hasher)
            } else if (entry.name == "link" && entry.optAttr("rel") == "next") {
                next = entry.optAttr("href")
            }
        }
        return next
    }

    private fun parseEntry(dst: MutableList<ExternalContactVo>, entry: Node, contact: SocialConnectionVo, hasher: Hasher) {
        val logger = LoggerFactory.getLogger("AnyApp")

        val title = entry.optNode("title")
        logger.debug(title.text)

        val accessToken = contact.accessToken2
        val avatarURL = getAvatarURL(entry, accessToken)
        // One entry can yield several contacts; e.g. two emails and a phone number give three VOs
        // that share the name and avatar.
        for (entryNode in entry.range()) {
            var foundContact: String? = null
            var type = 0
            if (entryNode.name == "gd:email") {
                foundContact = entryNode.optAttr("address")
                type = 2
                LoggerFactory.getLogger("AnyApp").debug("Email: {}", foundContact)
            } else if (entryNode.name == "gd:phoneNumber") {
                foundContact = cleanPhone(entryNode.text)
                type = 1
                LoggerFactory.getLogger("AnyApp").debug("Phone: {}", foundContact)
            } else if (entryNode.name == "gContact:website" && entryNode.optAttr("rel") == "profile") {
                foundContact = getPlusId(entryNode)
                type = 5
                LoggerFactory.getLogger("AnyApp").debug("G+: {}", foundContact)
            }

            if (foundContact == null) {//this is not an interesting contact
                continue
            }

            val vo = ExternalContactVo()
            parseName(vo, entry, foundContact)

            vo.type = type
            // The !! throws if the connection has no id.
            vo.source = contact.id!!
            vo.avatarUri = avatarURL
            vo.contact = foundContact
            vo.hash = hasher.encode(vo.contact).asHexString()
            dst.add(vo)
        }
    }

    /**
     * Returns null for null, empty or any number containing # or *, e.g. *100#, so parseEntry
     * skips it; other numbers are passed to E164Utils.
     */
    fun cleanPhone(phoneNumber: String?): String? {
        val dstPhone: String?
        if (phoneNumber == null || phoneNumber.isEmpty() || REGEX_USSD_PHONE_NUMBER_PATTERN.containsMatchIn(phoneNumber)) {
            dstPhone = null
        } else {
            dstPhone = E164Utils.formatToE164(phoneNumber)
        }
        return dstPhone
    }

    /**
     * The name falls back in order: given and family names if either is non-empty, then the full
     * name, then the entry title, then the contact value itself.
     */
    private fun parseName(vo: ExternalContactVo, entry: Node, foundContact: String) {
        val name = entry.optNode("gd:name")
        val firstName = name.optNode("gd:givenName").text
        val lastName = name.optNode("gd:familyName").text

        if (!firstName.isEmpty() || !lastName.isEmpty()) {
            vo.firstName = firstName
            vo.lastName = lastName
            return
        }

        val fullName = name.optNode("gd:fullName").text
        if (!fullName.isEmpty()) {
            vo.firstName = fullName
            return
        }

        val title = entry.optNode("title").text
        if (!title.isEmpty()) {
            vo.firstName = title
            return
        }

        vo.firstName = foundContact
    }

    private fun getPlusId(node: Node): String? {
        // matches needs the whole href to fit, so only the exact http profiles prefix gives an id;
        // e.g. a href ending in profiles/abc yields abc, anything else yields null and the link is
        // skipped.
        val matcher = G_PLUS_PROFILE_REGEXP.matcher(node.optAttr("href"))
        if (matcher.matches()) {
            return matcher.group(1)
        }
        return null
    }

    private fun getAvatarURL(entry: Node, accessToken: String): String? {
        try {
            for (link in entry.range()) {
                // The first photo link wins; if a link has no rel, the !! throws, the catch logs
                // it and the entry gets no avatar.
                if (link.name == "link" && link.optAttr("rel")!!.endsWith("#photo")) {
                    return URL.parse(link.optAttr("href")).withParam("access_token", accessToken).toString()
                }
            }
        } catch (e: Exception) {
            LoggerFactory.getLogger("AnyApp").error("Can not get avatar URL", e)
        }

        return null
    }

    companion object {
        val COMMAND_NAME = "LoadGoogleContactsPCommand"
        private val G_PLUS_PROFILE_REGEXP = Pattern.compile("http://www\\.google\\.com/profiles/(.*)")
        /**
         * Matches any string with a # or * anywhere in it.
         */
        private val REGEX_USSD_PHONE_NUMBER_PATTERN = "^.*[#*].*".toRegex()
    }
}
