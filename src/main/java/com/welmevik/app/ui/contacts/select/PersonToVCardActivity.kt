/*
 * Lets the user pick a person, then the contacts to include, saves the result as a vCard, and
 * returns it to the caller. The selection list is added first. Picking a registered user or an
 * invite entry turns that person's contacts into a sorted VCardContact list and stacks the
 * contact-choosing fragment above the hidden list. When that fragment reports a finished VCard,
 * the card and its thumbnail are written on the disk executor, and the activity sets its result
 * and finishes.
 */
package com.welmevik.app.ui.contacts.select

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import com.welmevik.R
import com.welmevik.app.CommandActivity
import com.welmevik.app.Executors
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.contacts.invite.InviteUser
import com.welmevik.utils.ContactsByTypeComparator
import com.welmevik.utils.VCardUtils
import com.eltebex.promise.Promise

import ezvcard.VCard

import org.slf4j.LoggerFactory

class PersonToVCardActivity : CommandActivity(),
        PersonContactsToVCardFragment.OnVCardReadyListener,
        InviteUserRVAdapter.OnInviteUserClickListener,
        SelectPersonForVCardFragment.OnContactSelectedListener
{

    companion object {
        /**
         * Key for the LocalVCardInfo extra placed in the result Intent when the card was saved.
         */
        val EXTRA_VCARD_INFO = "EXTRA_VCARD_INFO"

        /**
         * Builds the Intent that starts this screen; the caller reads the outcome from
         * EXTRA_VCARD_INFO in the returned result.
         */
        fun create(context: Context): Intent {
            return Intent(context, PersonToVCardActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.util_empty_frame)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // On recreation the FragmentManager restores the existing fragments itself, so adding only
        // on a fresh start avoids stacking a second list in the wrapper.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.wrapper, SelectPersonForVCardFragment())
                    .commit()
        }
    }

    // Saving runs off the main thread. The continuation runs on executor and finishes the activity
    // in every case, returning RESULT_OK with the card info or RESULT_CANCELED if anything in the
    // block throws.
    override fun onVCardReady(vCard: VCard) {
        saveVCard(vCard)
                .then(executor) {
                    try {

                        // result is the pair built by saveVCard: the card file path and a
                        // thumbnail path that may be null.
                        val (vCardPath, vCardThumbPath) = result
                        val vCardName = VCardUtils.formatVCardName(this@PersonToVCardActivity, vCard)
                        val resultIntent = Intent()
                        resultIntent.putExtra(EXTRA_VCARD_INFO, LocalVCardInfo(vCardName, vCardPath, vCardThumbPath))
                        setResult(Activity.RESULT_OK, resultIntent)
                    } catch (ex: Exception) {
                        LoggerFactory.getLogger("AnyUI").error("Failed to save VCard", ex)
                        setResult(Activity.RESULT_CANCELED)
                    }
                    finish()
                }

    }

    override fun onContactSelected(user: UserModel) {
        showChooseContactsForVCardFragment(user.avatarCompact, user.firstName, user.lastName, userContactToVCard(user))
    }

    override fun onInviteUserClicked(user: InviteUser, viaInviteButton: Boolean) {
        // Invite entries carry no display name, so each VCardContact gets null there. The sort
        // uses the same comparator as the registered-user path.
        val contacts = user.inviteContactList.mapTo(ArrayList()) { PersonContactsToVCardFragment.VCardContact(it.type, it.contact, null) }
        contacts.sortWith(ContactsByTypeComparator())
        showChooseContactsForVCardFragment(user.getAvatarUri(), user.firstName, user.lastName, contacts)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // Does nothing when the wrapper holds no fragment. The list is hidden rather than replaced so
    // it keeps its state, and the back stack entry makes Back pop the contact chooser and show the
    // list again.
    private fun showChooseContactsForVCardFragment(
            avatar: String?, firstName: String?, lastName: String?, contactList: ArrayList<PersonContactsToVCardFragment.VCardContact>
    ) {
        supportFragmentManager.findFragmentById(R.id.wrapper)?.let { currentFragment ->
            supportFragmentManager
                    .beginTransaction()
                    .hide(currentFragment)
                    .add(R.id.wrapper, PersonContactsToVCardFragment.newInstance(avatar, firstName, lastName, contactList))
                    .addToBackStack("ChooseContactsForVCard")
                    .commit()
        }
    }

    // Both files are written one after the other on Executors.DISK; only the thumbnail path is
    // nullable.
    private fun saveVCard(vCard: VCard): Promise<Pair<String, String?>> {
        return Promise.call(Executors.DISK) {
            val vCardPath = VCardUtils.saveVCardToFile(this@PersonToVCardActivity, vCard)
            val vCardThumbPath = VCardUtils.saveVCardThumbToFile(this@PersonToVCardActivity, vCard)
            vCardPath to vCardThumbPath
        }
    }

    // Builds the list for a registered user: an entry of type 10 holding ixdetecId, then every
    // entry of contacts unchanged, then the local contacts not already present, sorted with
    // ContactsByTypeComparator.
    private fun userContactToVCard(userModel: UserModel): ArrayList<PersonContactsToVCardFragment.VCardContact> {
        // The extra slot is for the ixdetecId entry added below.
        val sourceContacts = ArrayList<PersonContactsToVCardFragment.VCardContact>(userModel.contacts.size + userModel.localContacts.size + 1)
        sourceContacts.add(PersonContactsToVCardFragment.VCardContact(10, userModel.ixdetecId, null))
        userModel.contacts.forEach { src ->
            sourceContacts.add(PersonContactsToVCardFragment.VCardContact(src.type, src.contact, src.displayName))
        }
        // Local contacts are added only when not already present with the same type and value
        userModel.localContacts.forEach { src ->
            val alreadyExist = sourceContacts.any { dst ->
                dst.type == src.type && dst.contact == src.contact
            }
            // The check covers everything added so far, including the ixdetecId entry and earlier
            // local contacts, so duplicates inside localContacts are dropped too. Example:
            // contacts [(A,"a")] and local [(A,"a"),(B,"b")] give three entries before sorting.
            if (!alreadyExist) {
                sourceContacts.add(PersonContactsToVCardFragment.VCardContact(src.type, src.contact, src.displayName))
            }
        }
        sourceContacts.sortWith(ContactsByTypeComparator())
        return sourceContacts
    }
}
