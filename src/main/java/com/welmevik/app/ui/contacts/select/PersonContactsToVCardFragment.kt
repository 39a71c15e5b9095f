/*
 * A fragment shows a person's name, avatar and contact entries and lets the user tick which of
 * them go into an outgoing vCard. The name, avatar URI and contact list arrive as fragment
 * arguments built by newInstance and are read in onCreate. The ticks are kept in a HashSet that
 * the list adapter reads and changes through a CheckHolder. When the send menu item is tapped, the
 * selection is copied and a VCard is built on a background executor. The result is then passed on
 * the fragment's executor to the host activity, which must implement OnVCardReadyListener.
 */
package com.welmevik.app.ui.contacts.select

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.welmevik.R
import com.welmevik.app.AppInstance
import com.welmevik.app.Executors
import com.welmevik.app.ModelFragment
import com.welmevik.app.ui.profile.user.CheckHolder
import com.welmevik.app.ui.profile.user.Contact
import com.welmevik.app.ui.profile.user.ContactsToVCardAdapter
import com.welmevik.app.utils.VCardHelper
import com.welmevik.layouts.ProfileToVcardLayout
import com.google.common.io.Closer
import com.nostra13.universalimageloader.core.assist.ImageSize
import com.eltebex.promise.Promise
import ezvcard.VCard
import ezvcard.parameter.EmailType
import ezvcard.parameter.ImageType
import ezvcard.parameter.TelephoneType
import ezvcard.property.Photo
import ezvcard.property.StructuredName
import java.io.ByteArrayOutputStream

/**
 * Lets the user pick which of a person's contacts go into a vCard.
 */
class PersonContactsToVCardFragment : ModelFragment() {

    /**
     * Being a data class, two instances with the same type, contact and displayName are equal and
     * hash alike. This lets the HashSet of checked contacts match entries that were recreated from
     * a parcel.
     */
    data class VCardContact(
        override val type: Int,
        override val contact: String?,
        override val displayName: String?
    ) : Contact, Parcelable {
        /**
         * Every contact in this screen reports the fixed status 1, whatever its type or value.
         */
        override val status: Int
            get() = 1

        /**
         * Writes fields in the same order the Parcel constructor reads them: int type, then
         * contact, then displayName.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(type)
            dest.writeString(contact)
            dest.writeString(displayName)
        }

        constructor(parcel: Parcel): this(
            parcel.readInt(), parcel.readString(), parcel.readString()
        )

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<VCardContact> =
                object : Parcelable.Creator<VCardContact> {
                    override fun createFromParcel(parcel: Parcel) = VCardContact(parcel)
                    override fun newArray(size: Int): Array<VCardContact?> = arrayOfNulls(size)
                }
        }
    }

    /**
     * The hosting activity must implement this, because the send action casts the activity to it
     * without a check.
     */
    interface OnVCardReadyListener {
        fun onVCardReady(vCard: VCard)
    }

    private var avatar: String? = null
    private var firstName: String? = null
    private var lastName: String? = null
    /**
     * Filled in onCreate from the arguments. It is an empty list when no list was supplied.
     */
    private lateinit var contacts: List<VCardContact>

    /**
     * Holds the ticked contacts. It is filled with every contact when the view is created, and
     * contacts of type 10 count as chosen even if they are missing from it.
     */
    private val checkedContacts = HashSet<VCardContact>()
    private val checkedContactsHolder = object : CheckHolder {
        override fun isChecked(id: Long, contact: Contact): Boolean = checkedContacts.contains(contact)
        // The id argument is ignored. Entries of type 10 are treated as always checked, and the
        // send filter includes them in the same way.
        override fun isAlwaysChecked(id: Long, contact: Contact): Boolean {
            return contact.type == 10 // Always include Ixdetec contact
        }

        // Adding casts to VCardContact, so the adapter must only hand back contacts taken from
        // this fragment's list.
        override fun setCheckStatus(id: Long, contact: Contact, checked: Boolean) {
            if (checked) checkedContacts.add(contact as VCardContact)
            else checkedContacts.remove(contact)
        }
    }

    private lateinit var layout: ProfileToVcardLayout

    init {
        setHasOptionsMenu(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireArguments().also { args ->
            avatar = args.getString(EXTRA_AVATAR)
            firstName = args.getString(EXTRA_FIRST_NAME)
            lastName  = args.getString(EXTRA_LAST_NAME)
            // A missing list falls back to an empty list, so later code never deals with an
            // uninitialised or null list.
            contacts  = args.getParcelableArrayList(EXTRA_CONTACT_LIST) ?: listOf()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        layout = ProfileToVcardLayout(inflater.inflate(R.layout.profile_to_vcard, container, false))
        return layout.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initiate person's view
        val baseInfo = layout.baseInfo
        baseInfo.baseInfo.profileName.text    = firstName
        baseInfo.baseInfo.profileCompany.text = lastName

        baseInfo.profileBaseInfoAvatarChecked.also {
            // The checkbox starts checked even when it is hidden for an empty avatar. Its ticked
            // state alone then has no effect, because buildVCard skips an empty avatar URI.
            it.visibility = if (TextUtils.isEmpty(avatar)) View.INVISIBLE else View.VISIBLE
            it.isChecked  = true // Always check icon by default
        }

        // Toggle with or without avatar image
        baseInfo.baseInfo.profileAvatar.setOnClickListener {
            // Tapping the avatar image flips the same checkbox that onOptionsItemSelected reads to
            // decide whether the photo is included.
            baseInfo.profileBaseInfoAvatarChecked.toggle()
        }

        baseInfo.baseInfo.profileAvatar.setIdAndUri(1, avatar)

        // All contacts start checked
        checkedContacts.addAll(contacts)

        // Initiate list view
        layout.contactsList.also {
            // The adapter reads and changes the checked set only through checkedContactsHolder.
            it.adapter = ContactsToVCardAdapter(contacts, checkedContactsHolder)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.send, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.menu_action_send -> {
            // Disabling the item stops a second tap from starting another build while one is
            // running.
            item.isEnabled = false
            val baseInfo = layout.baseInfo
            // A null URI here makes buildVCard leave the photo out.
            val avatarUri =
                if (baseInfo.profileBaseInfoAvatarChecked.isChecked) avatar
                else null
            // The filter keeps the original list order and takes a snapshot, so ticks changed
            // after sending do not affect the background build. For example, with contacts of
            // types 1, 2 and 10 where only type 1 is ticked, the list holds the type 1 and type 10
            // entries.
            val list = ArrayList(contacts.filter { checkedContacts.contains(it) || it.type == 10 })
            // The image load and JPEG compression run on the bitmap executor. The result is
            // delivered on the fragment's executor before the activity is called.
            Promise.call(Executors.BITMAP) {
                buildVCard(firstName, lastName, avatarUri, list)
            }.then(executor) {
                (activity as OnVCardReadyListener).onVCardReady(result)
            }
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * Builds the card from the arguments only and reads no fragment fields, which is why the
     * fragment's values are passed in when it runs on a background thread.
     */
    private fun buildVCard(
        firstName: String?,
        lastName: String?,
        avatar: String?,
        contacts: List<VCardContact>
    ): VCard {
        return VCard().also { vc ->
            // Add structured name
            vc.structuredName = StructuredName().also {
                it.given = firstName
                it.family = lastName
            }

            // loadImageSync is asked for a 100 by 100 size. If it returns null, the card gets no
            // photo and no error is raised.
            if (!TextUtils.isEmpty(avatar)) {
                // Include cached avatar as Bitmap
                AppInstance.appServices.imageLoader.loadImageSync(
                    avatar,
                    ImageSize(100, 100)
                )?.also { bitmap ->
                    val closer = Closer.create()
                    // The bitmap is compressed to JPEG at quality 100 into a memory buffer
                    // registered with the Closer. On failure the Closer rethrows the error after
                    // closing the buffer.
                    val photoBytes = try {
                        val bos = closer.register(ByteArrayOutputStream())
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                        bos.toByteArray()
                    } catch (e: Throwable) {
                        try {
                            throw closer.rethrow(e)
                        } finally {
                            closer.close()
                        }
                    }
                    closer.close()
                    vc.addPhoto(Photo(photoBytes, ImageType.JPEG))
                }
            }

            // Cycle through contacts
            for (contact in contacts) {

                // Each known type code adds one property. Codes 3, 4 and 7 append the contact
                // value to a fixed profile URL prefix, so a type 7 contact with value 123 gives a
                // URL ending in id123. Any other code adds nothing.
                when (contact.type) {
                    // Facebook
                    3 -> {
                        vc.addUrl("https://www.facebook.com/" + contact.contact)
                    }

                    // Phone
                    1 -> {
                        vc.addTelephoneNumber(contact.contact, TelephoneType.CELL)
                    }

                    // E-mail
                    2 -> {
                        vc.addEmail(contact.contact, EmailType.INTERNET)
                    }

                    // Twitter
                    4 -> {
                        vc.addUrl("https://twitter.com/" + contact.contact)
                    }

                    // Ixdetec
                    10 -> {
                        // Type 10 entries are handed to VCardHelper along with the card being
                        // built.
                        VCardHelper.ixdeTecToVCard(vc, contact)
                    }

                    // VKontakte
                    7 -> {
                        vc.addUrl("https://vk.com/id" + contact.contact)
                    }
                }
            }
        }
    }

    companion object {
        private const val EXTRA_AVATAR = "EXTRA_AVATAR"
        private const val EXTRA_FIRST_NAME = "EXTRA_FIRST_NAME"
        private const val EXTRA_LAST_NAME = "EXTRA_LAST_NAME"
        private const val EXTRA_CONTACT_LIST = "EXTRA_CONTACT_LIST"

        /**
         * Packs the arguments under the private keys that onCreate reads back. Any of the strings
         * may be null.
         */
        @JvmStatic
        fun newInstance(
            userAvatarUri: String?,
            firstName: String?,
            lastName: String?,
            userContacts: ArrayList<VCardContact>
        ): PersonContactsToVCardFragment {
            return PersonContactsToVCardFragment().also {
                it.arguments = Bundle().also { b ->
                    b.putString(EXTRA_AVATAR, userAvatarUri)
                    b.putString(EXTRA_FIRST_NAME, firstName)
                    b.putString(EXTRA_LAST_NAME, lastName)
                    b.putParcelableArrayList(EXTRA_CONTACT_LIST, userContacts)
                }
            }
        }
    }
}
