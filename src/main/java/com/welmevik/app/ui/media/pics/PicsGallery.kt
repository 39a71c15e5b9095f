/*
 * Shows a swipeable full-screen gallery of image attachments and can export images to the device
 * gallery. The launching intent carries an id, a source type and an optional preselected
 * attachment. In onStart the source type picks one loader, and every loader ends in setData, which
 * fills the pager adapter, moves to the preselected item and refreshes the title and menu. Save
 * asks for permission first and then copies the file through MediaStore, while delete removes the
 * page at once through a DeleteAttachAction. Bus events then patch or shrink the list that is
 * shown.
 */
package com.welmevik.app.ui.media.pics

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.viewpager.widget.ViewPager

import com.ixdetec.dao.AttachVo
import com.welmevik.R
import com.welmevik.app.CommandActivity
import com.welmevik.app.Executors
import com.welmevik.app.FileDownloadedEvent
import com.welmevik.app.command.persistent.DeleteAttachPCommand
import com.welmevik.app.command.persistent.PersistentCommand
import com.welmevik.app.core.dao.event.ChatMessageDaoEvent
import com.welmevik.app.core.dao.event.DaoEvent
import com.welmevik.app.uploadService
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.attach.AttachModel
import com.welmevik.app.ui.CancellableAction
import com.welmevik.app.ui.UploadServiceHost
import com.welmevik.app.ui.chat.forward.ForwardAttachActivity
import com.welmevik.app.ui.chat.messages.PermissionsMVPView
import com.welmevik.app.ui.chat.messages.PermissionsPresenter
import com.welmevik.app.ui.media.provider.FilesContentProvider
import com.welmevik.app.utils.suh.SystemUiHelper
import com.welmevik.uploader.IUploader
import com.welmevik.utils.IntentUtils
import com.welmevik.utils.UserNameFormatter
import com.welmevik.utils.getRealPathFromURI
import com.welmevik.utils.isExists
import com.avast.android.dialogs.fragment.SimpleDialogFragment
import com.avast.android.dialogs.iface.IPositiveButtonDialogListener
import com.google.common.io.Closer
import com.eltebex.promise.Promise

import java.io.File

import kotlin.io.copyTo

import org.slf4j.LoggerFactory

class PicsGallery : CommandActivity(), PictureFragmentListener, UploadServiceHost, IPositiveButtonDialogListener,
        PermissionsMVPView {

    /**
     * The IS_* values pick the loading path in onStart and decide which menu items exist;
     * RC_DELETE_PHOTO ties the delete dialog to onPositiveButtonClicked.
     */
    companion object {
        private const val EXTRA_CURRENT = "current"
        private const val EXTRA_ID = "id"
        private const val EXTRA_ATTACH_TYPE = "attachType"
        private const val EXTRA_FILTER_MT = "filterMT"
        private const val EXTRA_IMAGE_URI = "imageUri"
        const val IS_CHAT_ATTACHES = 0
        const val IS_ALL_ATTACHES = 1
        const val IS_CHAT_AVATAR = 2
        const val IS_CHAT_AVATAR_THUMB = 3
        const val IS_USER_AVATAR = 4
        const val IS_SMART_LINK = 5
        const val RC_DELETE_PHOTO = 1051

        /**
         * An attachId of -1 means nothing is preselected, because findCurrentIndex rejects
         * negative ids; a filterMT of -1 is passed unchanged to the chat and user loaders.
         */
        @JvmStatic
        fun newIntent(context: Context, id: Long, attachType: Int, attachId: Long = -1L, filterMT: Int = -1, imageUri: String? = null): Intent {
            val intent = Intent(context, PicsGallery::class.java)
            intent.putExtra(EXTRA_ID, id)
            intent.putExtra(EXTRA_ATTACH_TYPE, attachType)
            intent.putExtra(EXTRA_CURRENT, attachId)
            intent.putExtra(EXTRA_FILTER_MT, filterMT)
            intent.putExtra(EXTRA_IMAGE_URI, imageUri)
            return intent
        }

        /**
         * Runs each copy on the disk executor and reports a single toast on the UI executor; a
         * failure stops the loop, so files copied before it stay in the gallery.
         */
        fun saveToGallery(applicationContext: Application, srcUriList: List<String>) {
            val cr = applicationContext.contentResolver
            Promise.call(Executors.DISK) {
                // Only the first inserted row is used to create the parent directory, since all
                // rows go to the same MediaStore collection.
                var onFirst = true
                for (srcUri in srcUriList) {
                    val cv = ContentValues()
                    cv.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
                    cv.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")

                    // Each source gets a new MediaStore row stamped with the current time and a
                    // JPEG mime, and the bytes are then streamed into that row's URI.
                    val dstUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv)
                            ?: throw NullPointerException("Can not resolve dstUri")

                    // Make sure the target directory exists before the first copy
                    if (onFirst) {
                        onFirst = false
                        // If the real path cannot be resolved, the error is only logged at debug
                        // level and the copy still goes through the content URI.
                        try {
                            val dstFile = File(
                                    getRealPathFromURI(cr, dstUri) ?: throw NullPointerException(""))
                            dstFile.parentFile?.mkdirs()
                        } catch (e: Exception) {
                            LoggerFactory.getLogger("AnyApp").debug("", e)
                        }
                    }

                    // Closer closes both streams whatever happens; rethrow records the throwable
                    // so that a failure while closing does not hide the original error.
                    val closer = Closer.create()
                    try {
                        val input = closer.register(cr.openInputStream(Uri.parse(srcUri))) ?: throw NullPointerException()
                        val output = closer.register(cr.openOutputStream(dstUri)) ?: throw NullPointerException()
                        input.copyTo(output)
                    } catch (t: Throwable) {
                        throw closer.rethrow(t)
                    } finally {
                        closer.close()
                    }
                }
            }.then(Executors.UI) {
                // Reading result throws when the disk stage failed, so the catch turns any failure
                // into the error toast and a normal read gives done.
                val stringRes = try {
                    result
                    R.string.done
                } catch (e: Exception) {
                    R.string.error
                }
                Toast.makeText(applicationContext, stringRes, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private lateinit var pager: ViewPager
    private lateinit var presenter: PermissionsPresenter<PermissionsMVPView>

    private var messageId: Long = 0
    private var adapter_: ImagePagerAdapter? = null
    private lateinit var systemUiHelper: SystemUiHelper
    private var currentAttachId: Long = 0
    private var deleteAttachAction: DeleteAttachAction? = null
    private var imageUri: String? = null

    /**
     * Creates the adapter on first access and attaches it to the pager, so pager must already be
     * set in onCreate before anything reads this property.
     */
    private val adapter: ImagePagerAdapter
        get() {
            var a: ImagePagerAdapter? = adapter_
            if (a == null) {
                a = ImagePagerAdapter(this)
                pager.adapter = a
                adapter_ = a
            }
            return a
        }

    private val LOG = LoggerFactory.getLogger("AnyApp")
    override var uploader: IUploader? = null

    /**
     * Keeps uploader in step with a bound upload service: it is set on connect and cleared on
     * disconnect.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, ibinder: IBinder) {
            uploader = IUploader.Stub.asInterface(ibinder)
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            uploader = null
        }
    }

    /**
     * A negative id makes onStart skip loading completely, which leaves the gallery empty.
     */
    private var id = -1L
    /**
     * The last loaded list and title are cached here so that onStart can show them again without a
     * new query.
     */
    private var attaches = emptyList<AttachModel>()
    private var chatName = ""
    /**
     * LazyThreadSafetyMode.NONE skips locking, so the first access must not race between threads.
     */
    private val userNameFormatter by lazy(LazyThreadSafetyMode.NONE) { UserNameFormatter(this) }
    /**
     * Starts at IS_ALL_ATTACHES and is replaced from the intent in onCreate.
     */
    private var attachType = 1
    private var filterMT = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = presenterDelegate.register(savedInstanceState, PermissionsPresenter::class.java.name) { PermissionsPresenter() }
        systemUiHelper = SystemUiHelper(this, 1, 1)

        setContentView(R.layout.pics_gallery)
        val viewPager = findViewById<View>(R.id.view_pager) as ViewPager
        viewPager.pageMargin =
                resources.getDimension(R.dimen.pics_gallery_page_margin).toInt()
        // Keeps one page on each side of the visible one alive, so that neighbours are ready while
        // swiping.
        viewPager.offscreenPageLimit = 1
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            // Every swipe informs the adapter, retitles the screen and records the new item as
            // current, which also refreshes the menu for that item.
            override fun onPageSelected(position: Int) {
                val adapter = viewPager.adapter as ImagePagerAdapter
                adapter.onPageSelected(position)

                title = adapter.getPageTitle(position)
                val item = adapter.getInfo(position)
                if (item != null)
                    selectItem(item)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}
        })

        this.pager = viewPager
        // The page transformer, system UI display and up button are only set up on API 11 and
        // later.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            viewPager.setPageTransformer(true, DepthPageTransformer())
            systemUiHelper.show()
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        val intent = intent
        id = intent.getLongExtra(EXTRA_ID, -1)
        attachType = intent.getIntExtra(EXTRA_ATTACH_TYPE, IS_ALL_ATTACHES)
        filterMT = intent.getIntExtra(EXTRA_FILTER_MT, -1)
        imageUri = intent.getStringExtra(EXTRA_IMAGE_URI)

        // After recreation the saved position wins over the intent, so rotating keeps the image
        // the user was viewing instead of the first one that was opened.
        if (savedInstanceState != null) {
            currentAttachId = savedInstanceState.getLong(EXTRA_CURRENT, -1)
        } else {
            var attachId = intent.getLongExtra(EXTRA_CURRENT, -1)
            currentAttachId = attachId
        }
        // Rebuilds the menu at once, even before any data is loaded.
        supportInvalidateOptionsMenu()
    }

    /**
     * Called on every page change and keeps currentAttachId, which onSaveInstanceState stores,
     * equal to what is shown.
     */
    private fun selectItem(item: AttachModel) {
        currentAttachId = item.id
        messageId = item.messageId
        supportInvalidateOptionsMenu()
    }

    /**
     * Takes the uploader straight from the application's upload service, then either loads data
     * once or shows the cached list again.
     */
    override fun onStart() {
        super.onStart()

        val app = application
        val service = app.uploadService
        uploader = service.binder

        if (attaches.isEmpty()) {
            if (id < 0) return
            when (attachType) {
                IS_CHAT_ATTACHES -> loadByChatId(id)
                IS_ALL_ATTACHES -> loadByUserId(id)
                IS_CHAT_AVATAR -> loadAvatarByChatId(id)
                // For this type the id is a chat id, and the attachment comes from the preselected
                // attach id.
                IS_CHAT_AVATAR_THUMB -> loadAvatarByAttachId(id, currentAttachId)
                IS_USER_AVATAR -> {
                    // A supplied image URI bypasses the database, and only when it is null is the
                    // avatar looked up by user id.
                    imageUri?.also {
                        loadAvatarByUri(it)
                    } ?: loadAvatarByUserId(id)
                }
                // Here currentAttachId is used as the local id of the message that holds the smart
                // link.
                IS_SMART_LINK -> loadSmartLink(id, currentAttachId)
            }
        } else {
            setData(attaches, chatName)
        }
    }

    /**
     * The pending delete is committed only when the activity is really finishing, not when it is
     * just stopped.
     */
    override fun onStop() {
        super.onStop()
        adapter_?.finish()
        val a = deleteAttachAction
        if (a != null && isFinishing) {
            a.commit()
            deleteAttachAction = null
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(EXTRA_CURRENT, currentAttachId)
    }

    /**
     * Only the chat and all-attachment types can delete; avatar and smart link galleries hide the
     * item.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.attach_action, menu)

        if (attachType == IS_USER_AVATAR || attachType == IS_CHAT_AVATAR || attachType == IS_CHAT_AVATAR_THUMB
                || attachType == IS_SMART_LINK) {
            val mi = menu.findItem(R.id.delete)
            mi.isVisible = false
        }

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Reading adapter here creates it if needed; with no pages, info stays null and save, share
     * and forward are all disabled.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)

        val info = if (adapter.count > 0) {
            adapter.getInfo(pager.currentItem)
        } else {
            null
        }

        var isSaveEnabled = false
        var isShareEnabled = false
        var isForwardEnabled = false

        if (info != null) {
            // Share depends on save: for example, a smart link with isShareEnabled true still gets
            // save false and so share false. Forward is decided separately.
            isSaveEnabled = attachType != PicsGallery.IS_SMART_LINK && info.isSaveEnabled
            if (isSaveEnabled) isShareEnabled = info.isShareEnabled
            isForwardEnabled = info.isForwardEnabled
        }

        var item = menu.findItem(R.id.share)
        item.isEnabled = isShareEnabled

        item = menu.findItem(R.id.forward)
        item.isEnabled = isForwardEnabled

        item = menu.findItem(R.id.save)
        item.isEnabled = isSaveEnabled

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Save does not write directly: request code 11 comes back through onUserAcceptAction
            // once the permission is granted.
            R.id.save -> presenter.checkOrRequestPermission(11)

            R.id.share -> {
                val info = adapter.getInfo(pager.currentItem)
                if (info != null) {
                    val fileUri = FilesContentProvider.getShareUri(this, info.localURL)
                    // If the provider cannot build a share URI for the local file, the tap does
                    // nothing.
                    if (fileUri != null) {
                        val mimeType = info.vo.mime
                        startActivity(IntentUtils.createShareIntent(mimeType, fileUri))
                    }
                }
            }

            R.id.forward -> {
                val info = adapter.getInfo(pager.currentItem)
                if (info != null) {
                    startActivity(ForwardAttachActivity.newIntent(this, longArrayOf(info.id)))
                }
            }

            R.id.delete -> showDeleteDialog()

            android.R.id.home -> finish()

            else -> return super.onOptionsItemSelected(item)
        }

        return true
    }

    private fun showDeleteDialog() {
        SimpleDialogFragment.createBuilder(this, supportFragmentManager)
                .setMessage(R.string.android_delete_dialog_message)
                .setPositiveButtonText(R.string.delete)
                .setNegativeButtonText(R.string.cancel)
                .setRequestCode(RC_DELETE_PHOTO).show()
    }

    /**
     * This only acts on the delete dialog's request code. The page is removed through prepare,
     * commit runs straight away, and the action is kept for onStop.
     */
    override fun onPositiveButtonClicked(requestCode: Int) {
        if (requestCode == RC_DELETE_PHOTO) {

            val item = adapter.getInfo(pager.currentItem)

            if (item != null) {
                val deleteAttachAction = DeleteAttachAction(this, model, adapter, item)
                deleteAttachAction.prepare()
                deleteAttachAction.commit()
                this.deleteAttachAction = deleteAttachAction
            }
        }
    }

    /**
     * The chat and the attachment list are requested together, and whenAll waits for both before
     * reading either result.
     */
    private fun loadByChatId(chatLocalId: Long) {
        val appModel = model
        val chatPromise = appModel.storage.chats.request(chatLocalId)
        val attachesPromise = appModel.promise {
            it.managers.attaches.loadByChatLocalId(chatLocalId, filterMT, appModel)
        }

        Promise.whenAll(attachesPromise, chatPromise)
                .then(executor) {
                    try {
                        val chat = chatPromise.result
                        // Secret or encrypted chats mark the screen as secure before the images
                        // are shown.
                        isSecure = chat.isSecret || chat.isEncrypted
                        setData(attachesPromise.result, chat.getTitle(userNameFormatter))
                    } catch (e: Exception) {
                        LOG.error("Failed to load image gallery for chat $chatLocalId", e)
                        finish()
                    }
                }
    }

    /**
     * Shows a single image built from the given URI, with the user's formatted name as title;
     * nothing is looked up in attachment storage.
     */
    private fun loadAvatarByUri(imageUri: String) {
        val appModel = model
        val userPromise = appModel.storage.users.request(id)
        userPromise
                .then(executor) {
                    val users = result
                    try {
                        // The field values are taken as given; only localUri and the JPEG mime
                        // come from this call.
                        val attachVo = AttachVo().apply {
                            type = 5
                            mediaType = 1
                            syncStatus = 6
                            localUri = imageUri
                            mime = "image/jpeg"
                        }
                        val attaches = mutableListOf(AttachModel(attachVo, appModel))
                        setData(attaches, userNameFormatter.format(users))
                    } catch (e: Exception) {
                        LOG.error("Failed to load image gallery for imageUri $imageUri", e)
                        finish()
                    }
                }
    }

    /**
     * The avatar query is chained after the user request, because the choice of avatar depends on
     * that user's fields.
     */
    private fun loadAvatarByUserId(userId: Long) {
        val appModel = model
        val userPromise = appModel.storage.users.request(userId)
        val attachesPromise = userPromise.thenFlatten {
            val user = result
            appModel.promise {
                val im = it.managers
                val attaches = im.attaches
                // For another user whose isShowChatInfo is set, the avatar of the first kind is
                // tried first and the second is the fallback; everyone else, including the current
                // user, gets the second kind directly.
                when {
                    user.isShowChatInfo && user.id != it.userId -> attaches.getUserAvatar(userId, 5)
                            ?: attaches.getUserAvatar(userId, 1)
                    else -> attaches.getUserAvatar(userId, 1)
                }
            }
        }

        Promise.whenAll(attachesPromise, userPromise)
                .then(executor) {
                    try {
                        val avatarAttachVo = attachesPromise.result
                        // A missing avatar gives an empty list, and setData then leaves the pager
                        // without pages.
                        val list = if (avatarAttachVo == null) {
                            emptyList<AttachModel>()
                        } else {
                            listOf(AttachModel(avatarAttachVo, appModel))
                        }
                        setData(list, userNameFormatter.format(userPromise.result))
                    } catch (e: Exception) {
                        LOG.error("Failed to load image gallery for user $userId", e)
                        finish()
                    }
                }
    }

    /**
     * The chat's own avatarVo is the only image, titled with the chat's name; a chat with no
     * avatar gives an empty gallery.
     */
    private fun loadAvatarByChatId(chatId: Long) {
        val appModel = model
        val userPromise = appModel.storage.chats.request(chatId)
        userPromise
                .then(executor) {
                    try {
                        val chat = result
                        val avatar = chat.avatarVo

                        val attaches = if (avatar == null) emptyList<AttachModel>() else {
                            val list = mutableListOf<AttachModel>()
                            list.add(AttachModel(avatar, chat.appModel))
                            list
                        }

                        setData(attaches, chat.getTitle(userNameFormatter))
                    } catch (e: Exception) {
                        LOG.error("Failed to load image gallery for user $chatId", e)
                        finish()
                    }
                }
    }

    /**
     * Loads this user's attachments, filtered by filterMT, together with the user, and titles the
     * gallery with the formatted user name.
     */
    private fun loadByUserId(userId: Long) {
        val appModel = model
        val userPromise = appModel.storage.users.request(userId)
        val attachesPromise = appModel.promise {
            it.managers.attaches.loadByUserId(userId, filterMT, appModel)
        }

        Promise.whenAll(attachesPromise, userPromise)
                .then(executor) {
                    try {
                        setData(attachesPromise.result, userNameFormatter.format(userPromise.result))
                    } catch (e: Exception) {
                        LOG.error("Failed to load image gallery for user $userId", e)
                        finish()
                    }
                }
    }

    /**
     * Loads one attachment by id, with the chat named by chatId used only for the title.
     */
    private fun loadAvatarByAttachId(chatId: Long, attachId: Long) {
        val appModel = model
        val chatPromise = appModel.storage.chats.request(chatId)
        val attachesPromise = appModel.promise {
            val attachVo = it.managers.attaches.getById(attachId)
            attachVo
        }

        Promise.whenAll(attachesPromise, chatPromise)
                .then(executor) {
                    try {
                        val avatarAttachVo = attachesPromise.result
                        val list = if (avatarAttachVo == null) {
                            emptyList<AttachModel>()
                        } else {
                            listOf(AttachModel(avatarAttachVo, appModel))
                        }
                        val chatName = chatPromise.result.getTitle(userNameFormatter)
                        setData(list, chatName)
                    } catch (e: Exception) {
                        LOG.error("Failed to load image gallery for user $attachId", e)
                        finish()
                    }
                }

    }

    /**
     * Builds a one-item gallery from the smart link's image URL and gives the item the message id,
     * so that findCurrentIndex can match the preselected id against it.
     */
    private fun loadSmartLink(chatId: Long, messageLocalId: Long) {
        messageId = messageLocalId

        val appModel = model

        val chatPromise = appModel.storage.chats.request(chatId)
        val attachesPromise = appModel.promise {
            it.database.managers.attaches.loadSmartLink(messageLocalId)
        }

        Promise.whenAll(attachesPromise, chatPromise)
                .then(executor) {
                    try {
                        val smartLinkProto = attachesPromise.result

                        val list = if (smartLinkProto == null) {
                            emptyList<AttachModel>()
                        } else {
                            val attachVo = AttachVo().apply {
                                id = messageLocalId
                                mediaType = 1
                                localUri = smartLinkProto.image?.url
                            }
                            listOf(AttachModel(attachVo, appModel))
                        }
                        val chatName = chatPromise.result.getTitle(userNameFormatter)
                        setData(list, chatName)
                    } catch (e: Exception) {
                        LOG.error("Failed to load image gallery for attachId $messageLocalId", e)
                        finish()
                    }
                }
    }

    /**
     * The cache is updated before the empty check, so an empty result is still remembered and
     * onStart will not query again.
     */
    private fun setData(list: List<AttachModel>, chatName: String) {
        attaches = list
        this.chatName = chatName
        if (list.isEmpty()) return

        val adapter = adapter
        adapter.setData(list, chatName)

        // Jumps to the preselected item if it is in the list. For example, ids [10, 20, 30] with
        // current id 20 select page 1; with no match the pager stays where it is.
        val i = findCurrentIndex(list, currentAttachId)
        if (i >= 0)
            pager.currentItem = i

        val pos = pager.currentItem
        title = adapter.getPageTitle(pos)

        supportInvalidateOptionsMenu()
    }

    override fun toggleUI() {
        if (systemUiHelper.isShowing) {
            systemUiHelper.hide()
        } else {
            systemUiHelper.show()
        }
    }

    /**
     * Matches on the cached list by attachment id, swaps in the downloaded data, and then redraws
     * the pages and the menu, whose save and share state depends on each item.
     */
    fun onEventMainThread(e: FileDownloadedEvent) {
        val item = attaches.find {
            it.id == e.vo.id
        }
        if (item != null) {
            item.vo = e.vo
            adapter.notifyDataSetChanged()
            supportInvalidateOptionsMenu()
        }
    }

    /**
     * Handles both hard deletes and messages that are flagged as deleted; only the first image
     * whose message id matches is removed.
     */
    fun onEventMainThread(e: ChatMessageDaoEvent) {
        if (e.type == DaoEvent.Type.DELETED || e.message.isDeleted) {
            val messageId = e.message.id
            val item = adapter.images.find {
                it.messageId == messageId
            }

            if (item != null) {
                adapter.remove(item)
            }

            // The gallery closes whenever no pages are left, even if this event removed nothing.
            if (adapter.count == 0) finish()
        }
    }

    /**
     * Besides returning the index, this records the matching item's message id as a side effect.
     */
    private fun findCurrentIndex(list: List<AttachModel>, currentAttachId: Long): Int {
        if (currentAttachId < 0) return -1

        for ((i, model) in list.withIndex()) {
            if (model.id == currentAttachId) {
                messageId = model.messageId
                return i
            }
        }

        return -1
    }

    //------------------------------------------------------------------------------------
    // Permission handling
    //------------------------------------------------------------------------------------

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * A plain denial is silent; only when the user chose never to ask again is there a snackbar
     * pointing to settings.
     */
    override fun onUserDeniedAction(requestCode: Int, userChoseNeverAsk: Boolean) {
        if (userChoseNeverAsk) {
            showSnackbarGoToSettings(findViewById(R.id.view_pager),
                    getRationaleForAction(requestCode)
            )
        }
    }

    /**
     * Completes a save that was started from the menu: it copies the current item's local file
     * only if the URI exists, and otherwise does nothing.
     */
    override fun onUserAcceptAction(requestCode: Int, isFromDialog: Boolean) {
        if (requestCode == 11) {
            adapter.getInfo(pager.currentItem)?.let {
                val uri = it.vo.localUri
                if (uri != null) {
                    val cr = contentResolver
                    if (isExists(cr, uri)) {
                        saveToGallery(application, listOf(uri))
                    }
                }
            }
        }
    }

    /**
     * Removes an image from the pager first and applies the real deletion later, so the removal
     * can be undone by putting it back at its old place.
     */
    private class DeleteAttachAction(
            @field:SuppressLint("StaticFieldLeak")
            private val context: Context,
            private val appModel: AnyAppModel,
            private val adapter: ImagePagerAdapter,
            private val item: AttachModel

    ) : CancellableAction() {

        /**
         * Stays -1 until onPrepare runs, which tells onCancel that there is nothing to restore.
         */
        private var removedIndex = -1

        override fun onPrepare() {
            removedIndex = adapter.remove(item)
        }

        /**
         * Puts the item back at the same index it was removed from, so the page order is kept.
         */
        override fun onCancel() {
            if (removedIndex < 0) return
            adapter.addAt(removedIndex, item)
        }

        /**
         * Deletes the thumbnail and then the full file, and queues a persistent command to remove
         * the record. The context is the gallery activity, which is why it can be finished once no
         * pages remain.
         */
        override fun onCommit() {
            val vo = item.vo
            FilesContentProvider.safeDelete(context, vo.thumbLocalUri)
            FilesContentProvider.safeDelete(context, vo.localUri)
            val command: PersistentCommand<Unit> = DeleteAttachPCommand(item.id)
            appModel.call(command)

            if (adapter.count == 0) {
                (context as Activity).finish()
            }
        }

    }
}
