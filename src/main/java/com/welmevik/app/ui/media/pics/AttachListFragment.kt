/*
 * Shows attachments of one kind in a full-screen list, choosing the adapter from the filter
 * argument set by create. Filter 3 gives an audio list built on the fragment's model, 6 gives a
 * file list, and any other value throws. Item clicks are forwarded to the control in the tapped
 * row's holder, and the adapter is released when the view is destroyed.
 */
package com.welmevik.app.ui.media.pics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import com.welmevik.R
import com.welmevik.app.model.attach.AttachModel

/**
 * Shows full screen list for attached files with AUDIO, FILE type.
 */
class AttachListFragment : BaseAttachesFragment<BaseAttachListAdapter>() {

	override lateinit var list: ListView

	/**
	 * Reads back list.adapter, so it is valid only after onCreateContentView has run.
	 */
	override val adapter: BaseAttachListAdapter
		get() = list.adapter as BaseAttachListAdapter

	protected override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
		val root = inflater.inflate(R.layout.thumbnail_list, container, false)
		list = root.findViewById<View>(R.id.media_items) as ListView
		list.adapter = when (arguments!!.getInt("filter", -1)) {
			3 -> {
				AudioListAdapter(model)
			}
			6 -> {
				FileListAdapter()
			}
			else -> throw NullPointerException()
		}
		return root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		adapter.release()
	}

	override fun onItemClick(attach: AttachModel, view: View) {
		val holder = view.tag
		if (holder is FileAttachViewHolder) {
			holder.button.callOnClick()
		} else if (holder is AudioAttachViewHolder) {
			holder.indicator.callOnClick()
		}
	}

	companion object {
		fun create(id: Long, isChat: Boolean, filter: Int): AttachListFragment {
			return AttachListFragment().apply {
				val args = Bundle().apply {
					putLong("id", id)
					putBoolean("isChat", isChat)
					putInt("filter", filter)
				}
				arguments = args
			}
		}
	}
}
