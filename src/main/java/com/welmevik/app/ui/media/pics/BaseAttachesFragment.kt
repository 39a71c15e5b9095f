/*
 * Base screen for attachment lists that passes plain taps to subclasses and runs a multi-choice
 * action mode for delete, save, forward and share. Subclasses supply the adapter and the
 * AbsListView. Checked list positions are mapped back to AttachModel through the adapter, so both
 * must show the same items. Deletion takes two steps: the action stores the mode and opens a
 * confirm dialog. That dialog's positive button sends one delete command per checked attach and
 * then closes the mode.
 */
package com.welmevik.app.ui.media.pics

import android.os.Bundle
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AbsListView
import android.widget.AbsListView.MultiChoiceModeListener
import android.widget.TextView

import com.welmevik.R
import com.welmevik.app.ProgressFragment
import com.welmevik.app.command.persistent.DeleteAttachPCommand
import com.welmevik.app.model.attach.AttachModel
import com.welmevik.app.ui.ArrayAdapter
import com.welmevik.app.ui.chat.forward.ForwardAttachActivity
import com.welmevik.utils.IntentUtils
import com.welmevik.utils.isExists
import com.avast.android.dialogs.fragment.SimpleDialogFragment
import com.avast.android.dialogs.iface.IPositiveButtonDialogListener

abstract class BaseAttachesFragment<A : ArrayAdapter<AttachModel>>: ProgressFragment(),
        ThumbnailGridMVPView, MultiChoiceModeListener, IPositiveButtonDialogListener {

    companion object {
        /**
         * Request code that ties the delete confirmation dialog back to onPositiveButtonClicked.
         */
        const val RC_DELETE = 12

        const val EXTRA_ID = "id"
        const val EXTRA_IS_CHAT = "isChat"
        const val EXTRA_FILTER_MEDIA_TYPE = "filter"
    }

    private var presenter: ThumbnailGridPresenter? = null
    private var actionMode: ActionMode? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered under the presenter class name so that saved state restores the same
        // presenter; the fragment must have arguments, or the !! throws.
        presenter = presenterDelegate.register(savedInstanceState,
                ThumbnailGridPresenter::class.java.name) {
            ThumbnailGridPresenter(model, arguments!!)
        }
    }

    abstract val adapter: A
    abstract val list: AbsListView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        list.setOnItemClickListener { parent, v, position, _ ->
            val model = parent.getItemAtPosition(position) as AttachModel
            onItemClick(model, v)
        }
        list.setMultiChoiceModeListener(this)
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?) = true

    override fun onActionItemClicked(actionMode: ActionMode, menu: MenuItem): Boolean {
        // Kept so the dialog's positive button can finish the mode later; the delete action itself
        // leaves the mode open, so cancelling the dialog keeps the selection.
        this.actionMode = actionMode

        when (menu.itemId) {
            R.id.delete -> showDeleteDialog()

            R.id.save -> {
                // Only local URIs that the content resolver reports as existing are saved, and the
                // gallery call is skipped when none remain.
                getCheckedItems()
                        .map { it.vo.localUri }
                        .filter { requireContext().contentResolver.isExists(it) }
                        .run {
                            if (isNotEmpty()) {
                                PicsGallery.saveToGallery(requireActivity().application, this)
                            }
                        }
                actionMode.finish()
            }

            R.id.forward -> {
                getCheckedItems()
                        .map { it.id }
                        .run {
                            val attachIds = toLongArray()
                            val intent = ForwardAttachActivity.newIntent(requireActivity(), attachIds)
                            startActivity(intent)
                        }
                actionMode.finish()
            }

            R.id.share -> {
                getCheckedItems()
                        .run {
                            val intent = IntentUtils.shareMessageToSystem(requireContext(), null, this)
                            startActivity(intent)
                        }
                actionMode.finish()
            }
            else -> return false
        }
        return true
    }

    override fun showMessage(message: Int) {
        showPage(1)
        (view?.findViewById<View>(R.id.message) as? TextView)?.run {
            setText(message)
            // Clears any top image left by the overload that sets one.
            setCompoundDrawables(null, null, null, null)
        }
    }

    override fun showMessage(message: CharSequence) {
        showPage(1)
        (view?.findViewById<View>(R.id.message) as? TextView)?.run {
            setText(message)
            setCompoundDrawables(null, null, null, null)
        }
    }

    override fun showMessage(message: Int, topImage: Int) {
        showPage(1)
        (view?.findViewById<View>(R.id.message) as? TextView)?.run {
            setText(message)
            // The intrinsic-bounds variant sizes the drawable from its resource; 0 means no
            // drawable on that side.
            setCompoundDrawablesWithIntrinsicBounds(0, topImage, 0, 0)
        }
    }

    override fun onItemCheckedStateChanged(actionMode: ActionMode,
                                           position: Int, id: Long, checked: Boolean) {
        // Every check change recomputes the title and the menu enablement from scratch.
        configureActionMode(actionMode)
    }

    private fun configureActionMode(mode: ActionMode) {
        mode.title = list.checkedItemCount.toString()
        // The sparse array can hold positions with false values after unchecking, hence the
        // valueAt test below.
        val checked = list.checkedItemPositions

        val len = checked.size()
        var shareEnabled = true
        var forwardEnabled = true
        var saveEnabled = true

        // Each flag starts true and stays false once cleared, so an action is enabled only when
        // all checked items allow it. With nothing checked, all three stay enabled. Example: item
        // A allows save and share, item B does not allow save; the result is save false, share
        // false, and forward enabled only if both allow it.
        for (i in 0 until len) {
            val position = checked.keyAt(i)
            if (checked.valueAt(i)) {
                val model = adapter.getItem(position)
                if (forwardEnabled) {
                    forwardEnabled = model.isForwardEnabled
                }

                if (saveEnabled) {
                    saveEnabled = model.isSaveEnabled
                }

                // Sharing also requires every checked attach to be saveable
                if (shareEnabled) {
                    shareEnabled = saveEnabled && model.isShareEnabled
                }
            }
        }

        val menu = mode.menu
        menu.findItem(R.id.share).isEnabled = shareEnabled
        menu.findItem(R.id.forward).isEnabled = forwardEnabled
        menu.findItem(R.id.save).isEnabled = saveEnabled
    }

    override fun onContent(attaches: List<AttachModel>) {
        // Each presenter update replaces the adapter's whole item list.
        adapter.items = attaches
    }

    override fun showDeleteDialog() {
        SimpleDialogFragment.createBuilder(activity, childFragmentManager)
                .setMessage(R.string.android_delete_dialog_message)
                .setPositiveButtonText(R.string.delete)
                .setNegativeButtonText(R.string.cancel)
                .setTargetFragment(this, RC_DELETE)
                .show()
    }

    override fun onPositiveButtonClicked(requestCode: Int) {
        // Only the delete dialog's code is handled; each checked attach gets its own
        // DeleteAttachPCommand through model.call.
        if (requestCode == RC_DELETE) {
            val models = getCheckedItems()
            models.forEach {
                val command = DeleteAttachPCommand(it.id)
                model.call(command)
            }
            // Null when the mode was already destroyed, in which case nothing is finished.
            actionMode?.finish()
        }
    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // The title starts as the checked count, matching what configureActionMode later sets.
        mode?.menuInflater?.inflate(R.menu.attach_action, menu)
        mode?.title = list.checkedItemCount.toString()
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        // Dropped so that a later dialog confirmation finds no stale mode.
        actionMode = null
    }

    /**
     * Collects checked rows in the sparse array's key order, skipping entries stored as false.
     */
    private fun getCheckedItems(): List<AttachModel> {
        val checked = list.checkedItemPositions
        val len = checked.size()
        val result = mutableListOf<AttachModel>()
        for (i in 0 until len) {
            val position = checked.keyAt(i)
            if (checked.valueAt(i)) {
                val model = adapter.getItem(position)
                result.add(model)
            }
        }
        return result
    }

    override fun scrollToEnd() {
        // Passes Int.MAX_VALUE as the target instead of working out the last index from the
        // adapter.
        list.setSelection(Int.MAX_VALUE)
    }

    /**
     * Called for each plain tap, after the tapped row's item has been cast to AttachModel.
     */
    abstract fun onItemClick(attach: AttachModel, view: View)

}
