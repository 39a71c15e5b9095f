/*
 * Hosts an attachment browser for one chat or user, switching the content fragment from an
 * action-bar drop-down of images, videos, audio and files. The drop-down position becomes a filter
 * id, which picks either a thumbnail grid or an attachment list fragment built from the intent's
 * id and isChat extras. The chosen position is saved across recreation. The isReplaceable flag
 * stops the first navigation callback from replacing a fragment that is already in place.
 */
package com.welmevik.app.ui.media.pics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.ArrayAdapter

import androidx.appcompat.app.ActionBar
import androidx.fragment.app.FragmentTransaction

import com.welmevik.R
import com.welmevik.app.CommandActivity
import com.welmevik.app.uploadService
import com.welmevik.app.ui.UploadServiceHost
import com.welmevik.uploader.IUploader

class AttachesActivity : CommandActivity(), UploadServiceHost {

	override var uploader: IUploader? = null
	private var boundToUploader = false

	private var currentFilterPos = -1

	private var isReplaceable = false

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		isReplaceable = false

		val actionBar = supportActionBar!!
		actionBar.setDisplayHomeAsUpEnabled(true)
		actionBar.navigationMode = ActionBar.NAVIGATION_MODE_LIST
		actionBar.setDisplayShowTitleEnabled(false)

		setContentView(R.layout.empty_frame)

		val adapter = ArrayAdapter(this, R.layout.action_bar_spinner_item, arrayOf(getText(R.string.android_all_images), getText(R.string.android_all_videos), getText(R.string.android_all_audio), getText(R.string.android_all_files)))
		actionBar.setListNavigationCallbacks(adapter, object : ActionBar.OnNavigationListener {
			override fun onNavigationItemSelected(itemPosition: Int, itemId: Long): Boolean {
				// The first callback after setup only records the position and sets the flag;
				// later callbacks replace the content.
				currentFilterPos = itemPosition
				if (isReplaceable) {
					selectFilter(itemPosition)
				}
				isReplaceable = true
				return true
			}
		})

		// A fresh start shows filter 0 directly. On restore the flag is cleared, so the callback
		// triggered by setSelectedNavigationItem does not recreate the content fragment.
		if (savedInstanceState == null) {
			selectFilter(0)
		} else {
			val pos = savedInstanceState.getInt(SIS_FILTER_POS, currentFilterPos)
			// restore current selection
			isReplaceable = false
			actionBar.setSelectedNavigationItem(pos)
		}

	}

	override fun onStart() {
		super.onStart()
		val service = application.uploadService
		uploader = service.binder
	}

	override fun onSaveInstanceState(outState: Bundle) {
		outState.putInt(SIS_FILTER_POS, currentFilterPos)
		super.onSaveInstanceState(outState)
	}

	private fun selectFilter(filterPos: Int) {
		// Maps drop-down positions to filter ids; for example, the files entry at position 3
		// becomes filter 6. Unknown positions give -1, which ends up in the thumbnail grid.
		when (filterPos) {
			0 -> replaceFragment(1)
			1 -> replaceFragment(2)
			2 -> replaceFragment(3)
			3 -> replaceFragment(6)
			else -> replaceFragment(-1)
		}
	}

	private fun replaceFragment(filterId: Int) {
		val data = intent
		supportFragmentManager.beginTransaction()
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.replace(R.id.content, when (filterId) {
					// Audio (3) and files (6) use the list; every other id, including -1, uses the
					// grid. A missing id extra becomes -1.
					3, 6 -> AttachListFragment.create(data.getLongExtra(EXTRA_ID, -1), data.getBooleanExtra(EXTRA_IS_CHAT, false), filterId)
					else -> ThumbnailGridFragment.create(data.getLongExtra(EXTRA_ID, -1), data.getBooleanExtra(EXTRA_IS_CHAT, false), filterId)
				})
				.commit()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			android.R.id.home -> {
				finish()
				return true
			}
			else -> return false
		}
	}

	companion object {

		private const val SIS_FILTER_POS = "FILTER_POS"

		private const val EXTRA_ID = "id"
		private const val EXTRA_IS_CHAT = "isChat"

		@JvmStatic
		fun intentByChatId(context: Context, chatId: Long): Intent {
			return Intent(context, AttachesActivity::class.java).apply {
				putExtra(EXTRA_ID, chatId)
				putExtra(EXTRA_IS_CHAT, true)
			}
		}

		@JvmStatic
		fun intentByUserId(context: Context, userId: Long): Intent {
			return Intent(context, AttachesActivity::class.java).apply {
				putExtra(EXTRA_ID, userId)
				putExtra(EXTRA_IS_CHAT, false)
			}
		}
	}
}
