/*
 * Implements the chat message input bar: a text field with emoji, attachment, camera, voice
 * recording, call and send controls. The host drives it through FragmentSubmitController, whose
 * flags and reply or edit models choose the panel mode and redraw the input. The fragment reports
 * back through InputPanelCallback, looked up on itself, then its target fragment, then its
 * activity. Attachment actions go through PermissionsPresenter first, and granted requests reach
 * onUserAcceptAction, which starts pickers or camera intents. Their results come back in
 * onActivityResult or the CameraHelper callbacks, collect in AttachHolder and are sent at once by
 * processAttaches, while typed text is trimmed and packed into MessageContentData on submit.
 */
package com.welmevik.app.ui.chat.messages.input

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.ixdetec.network.serverConfig
import com.welmevik.R
import com.welmevik.app.ModelFragment
import com.welmevik.app.binding.EventListener
import com.welmevik.app.model.messages.ChatMessageModel
import com.welmevik.app.model.messages.TextMessageModel
import com.welmevik.app.model.storage.SmartLinkStorage
import com.welmevik.app.ui.setMaxLength
import com.welmevik.app.ui.chat.messages.MessageContentData
import com.welmevik.app.ui.chat.messages.PermissionsMVPView
import com.welmevik.app.ui.chat.messages.PermissionsPresenter
import com.welmevik.app.ui.chat.messages.attach.ChatInputExtraPanel
import com.welmevik.app.ui.chat.messages.attach.Emoji
import com.welmevik.app.ui.chat.messages.attach.EmojiView
import com.welmevik.app.ui.contacts.select.LocalVCardInfo
import com.welmevik.app.ui.contacts.select.PersonToVCardActivity
import com.welmevik.app.ui.location.LocationActivity
import com.welmevik.app.ui.location.PickedLocation
import com.welmevik.app.ui.media.CameraHelper
import com.welmevik.app.ui.media.MediaSelectActivity
import com.welmevik.app.ui.media.MediaType
import com.welmevik.app.ui.media.provider.FilesContentProvider
import com.welmevik.app.ui.menu.SimpleContextMenuFragment
import com.welmevik.app.utils.AudioRecorder
import com.welmevik.app.utils.FileInfoUtils
import com.welmevik.app.utils.SoftKeyboardUtils
import com.welmevik.utils.IntentUtils
import com.welmevik.utils.isGoogleMapsInstalled
import com.welmevik.utils.UserNameFormatter
import com.avast.android.dialogs.fragment.SimpleDialogFragment
import com.avast.android.dialogs.iface.IPositiveButtonDialogListener

import java.io.File

/**
 * Input bar fragment. It also acts as the target of the attach and camera choosers (onItemClick),
 * of the Google Maps install dialog (onPositiveButtonClicked) and as the view of its own
 * PermissionsPresenter.
 */
class MessageInputFragment : ModelFragment(), IPositiveButtonDialogListener,
    SimpleContextMenuFragment.OnItemClickListener, PermissionsMVPView {

    /**
     * The host reads and changes the input state only through this controller. Its setters call
     * updateUiState, which reads inputPanel, so they should only be used once onCreateView has
     * run.
     */
    private val submitController = FragmentSubmitController()
    /**
     * Emoji panel set by the host through setAttachPanel. It stays null until then, so the smiles
     * button and hideExtraInputPanel do nothing panel-related before that.
     */
    private var extraPanel: ChatInputExtraPanel? = null

    /**
     * Assigned in onCreateView. Every view lookup in this class goes through it, so nothing may
     * touch it earlier.
     */
    private lateinit var inputPanel: InputPanelController

    /**
     * Forwards user edits to the callback as fresh MessageContentData. showDraft detaches this
     * watcher while it sets text, so only typing reaches the callback, not text set by code.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) = Unit

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        // The focus check skips changes while the field is not focused. Each forwarded change
        // builds content through submitController.messageContent, which calls getMessageContent.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val messageEditText = inputPanel.getMessageEditText()
            // panel mode 4 is the disabled panel
            if (messageEditText.isFocused && inputPanel.panelMode != 4) {
                (this@MessageInputFragment as? InputPanelCallback ?: targetFragment as? InputPanelCallback
                ?: activity as? InputPanelCallback)?.onMessageContentChanged(
                    submitController.messageContent
                )
            }
        }
    }
    /**
     * Created in onAttach and destroyed and nulled in onDetach. The recording callbacks use ?. on
     * it, so they do nothing outside that window.
     */
    private var audioRecorder: AudioRecorder? = null

    /**
     * This override and the two below call the PermissionsMVPView default implementations
     * explicitly.
     */
    override fun getRationaleForAction(@PermissionsPresenter.AnyPermissionId permissionId: Int): CharSequence {
        return super<PermissionsMVPView>.getRationaleForAction(permissionId)
    }

    override fun openIxdetecSettings() {
        super<PermissionsMVPView>.openIxdetecSettings()
    }

    override fun showSnackbarGoToSettings(view: View, text: CharSequence) {
        super<PermissionsMVPView>.showSnackbarGoToSettings(view, text)
    }

    /**
     * Maps permission ids to runtime permissions. It calls back onUserAcceptAction or
     * onUserDeniedAction with the same id that was passed to checkOrRequestPermission.
     */
    private lateinit var permissionsPresenter: PermissionsPresenter<PermissionsMVPView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered under the presenter's class name with the saved state. The lambda supplies a
        // new PermissionsPresenter when one has to be built.
        permissionsPresenter =
                presenterDelegate.register(savedInstanceState, PermissionsPresenter::class.java.name) {
                    PermissionsPresenter()
                }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The panel must exist before anything below, because updateUiState and every listener
        // read it.
        inputPanel = InputPanelController(inflater, container, false)

        // 8 is the audio recording permission request
        val audioRecordPermissions: Boolean =
            PermissionsPresenter.permissionsFor(8)
                .all { ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED }
        // If any permission for id 8 is still missing, the touch listener is left off. A tap on
        // the record button then asks for permission, and onUserAcceptAction(8) installs the
        // listener later.
        if (audioRecordPermissions) {
            inputPanel.initRecordButtonTouchListener()
        }

        return inputPanel.getMessageInputRoot()
    }

    override fun onViewCreated(fragmentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(fragmentView, savedInstanceState)

        updateUiState()

        inputPanel.getAttachButton().setOnClickListener {
            AttachTypeSelectFragment().apply {
                setTargetFragment(this@MessageInputFragment, RC_DIALOG_ATTACH)
                // When the fragment manager refuses the transaction with IllegalStateException,
                // the exception is swallowed and no chooser appears.
                try {
                    show(this@MessageInputFragment.requireFragmentManager(), null)
                } catch (e: IllegalStateException) {
                }
            }
        }

        inputPanel.getSmilesButton().setOnClickListener {
            extraPanel?.apply {
                togglePanel()
                if (isPanelShowing) {
                    // Focus is requested because losing focus hides the extra panel through the
                    // focus listener set below.
                    inputPanel.getMessageEditText().requestFocus()
                }
            }
        }

        inputPanel.getSubmitButton().setOnClickListener {
            tryToSendMessage()
        }

        inputPanel.getCallButton().setOnClickListener {
            // Ids 9 and 8 lead, once granted, to the call and record branches of
            // onUserAcceptAction.
            permissionsPresenter.checkOrRequestPermission(9)
        }

        inputPanel.getRecordButton().setOnClickListener {
            permissionsPresenter.checkOrRequestPermission(8)
        }

        // Inside these lambdas, this is the fragment, so the callback lookup order matches the
        // rest of the class.
        inputPanel.getReplyBlockDismiss().setOnClickListener {
            (this as? InputPanelCallback ?: targetFragment as? InputPanelCallback
            ?: activity as? InputPanelCallback)?.onClearReplyMessage()
        }

        inputPanel.getEditBlockDismiss().setOnClickListener {
            (this as? InputPanelCallback ?: targetFragment as? InputPanelCallback
            ?: activity as? InputPanelCallback)?.onDismissEditMessage()
        }

        inputPanel.getMessageEditText().run {
            addTextChangedListener(textWatcher)

            onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    hideExtraInputPanel(v)
                }
            }

            // Ctrl+Enter sends the message. Returning false leaves the key event unconsumed, so
            // the field's default key handling still runs.
            setOnKeyListener { _, _, event ->
                if (event.action == KeyEvent.ACTION_DOWN) {
                    if (event.isCtrlPressed && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                        tryToSendMessage()
                    }
                }
                false
            }
        }

        inputPanel.recordingListener = object : InputPanelController.AudioRecordingListener {
            // State for one recording. It is set in onStartRecording and read in onStopRecording
            // to size and attach the clip.
            var currentFile: File? = null
            var recordingStartTime: Long = -1

            override fun onStartRecording() {
                audioRecorder?.run {
                    // If getExternalFilesDir returns null, for example when external storage is
                    // unavailable, the temp file is created in the app cache directory instead.
                    val dir = requireContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC)
                    val file: File = dir?.let { FilesContentProvider.createTempFile("audio/mp4", it) }
                        ?: FilesContentProvider.createTempFile("audio/mp4", requireContext().cacheDir)
                    this.start(file)
                    currentFile = file
                    recordingStartTime = SystemClock.elapsedRealtime()
                }
            }

            override fun onStopRecording() {
                // Measured with elapsedRealtime, so changes to the wall clock do not affect it. If
                // recordingStartTime is still -1, the result is very large, but stop() and
                // currentFile still gate the attach.
                val recordingDuration: Long = SystemClock.elapsedRealtime() - recordingStartTime
                val localCopy: File? = currentFile
                // A clip is attached only if stop() reports success, a file exists and it lasted
                // at least 1000 ms. A 900 ms press is dropped and its file is deleted.
                if (audioRecorder?.stop() == true && localCopy != null && recordingDuration >= 1000) {
                    // The clip is stored as a content Uri string with its length in milliseconds
                    // and is sent right away through processAttaches.
                    attachHolder.addAudioAttach(
                        FilesContentProvider.getUriForFileOrCache(requireContext(), localCopy).toString(),
                        recordingDuration
                    )
                    processAttaches()
                    currentFile = null
                } else {
                    localCopy?.delete()
                    currentFile = null
                }
            }

            override fun onCancelRecording() {
                // Cancelling discards the partly written file.
                audioRecorder?.cancel()
                currentFile?.delete()
            }
        }
    }

    /**
     * A plain denial does nothing. Only after "never ask again" does a snackbar with the action's
     * rationale point the user to the system settings.
     */
    override fun onUserDeniedAction(requestCode: Int, userChoseNeverAsk: Boolean) {
        if (userChoseNeverAsk) {
            showSnackbarGoToSettings(inputPanel.getMessageInputRoot(), getRationaleForAction(requestCode))
        }
    }

    /**
     * The ids here are the same ids passed to checkOrRequestPermission from onItemClick and the
     * call and record buttons. The started activities report back through the RC_* codes in
     * onActivityResult.
     */
    override fun onUserAcceptAction(requestCode: Int, isFromDialog: Boolean) {
        when (requestCode) {
            // pick images
            1 ->
                startActivityForResult(MediaSelectActivity.start(requireActivity(), MediaType.IMAGE), RC_ATTACH)
            // pick videos
            2 ->
                startActivityForResult(MediaSelectActivity.start(requireActivity(), MediaType.VIDEO), RC_ATTACH)
            // share location
            3 -> {
                // Location picking needs Google Maps. Without it, a dialog offers installation,
                // and its positive button comes back to onPositiveButtonClicked with
                // RC_INSTALL_GOOGLE_MAPS.
                if (requireContext().isGoogleMapsInstalled()) {
                    startActivityForResult(LocationActivity.pickLocation(requireActivity()), RC_LOCATION)
                } else {
                    SimpleDialogFragment
                        .createBuilder(requireContext(), childFragmentManager)
                        .setMessage(R.string.android_install_google_maps_dialog_message)
                        .setPositiveButtonText(R.string.common_google_play_services_install_button)
                        .setNegativeButtonText(R.string.cancel)
                        .setTargetFragment(this, RC_INSTALL_GOOGLE_MAPS).show()
                }
            }
            // share contact
            4 -> {
                startActivityForResult(
                    PersonToVCardActivity.create(requireActivity()),
                    RC_VCARD
                )
            }
            // attach file
            5 -> {
                // This asks the system picker for any openable, local-only document. The single
                // chosen Uri arrives in data.data under RC_FILE.
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "*/*"
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                startActivityForResult(intent, RC_FILE)
            }
            // take photo
            6 -> {
                // A null cameraHelper or a failure to build or start the intent is caught here and
                // shown as a toast instead of crashing.
                try {
                    startActivityForResult(cameraHelper!!.takePictureToIxdetecAlbum(), RC_TAKE_PHOTO)
                } catch (e: Throwable) {
                    Toast.makeText(context, R.string.camera_photo_error, Toast.LENGTH_SHORT).show()
                }
            }
            // record video
            7 -> {
                try {
                    startActivityForResult(cameraHelper!!.takeVideoToIxdetecAlbum(), RC_TAKE_VIDEO)
                } catch (e: Throwable) {
                    Toast.makeText(context, R.string.camera_video_error, Toast.LENGTH_SHORT).show()
                }
            }
            // record audio
            8 -> {
                // Installs the touch listener that was skipped in onCreateView without permission,
                // then finishes the record button press that triggered the request.
                inputPanel.initRecordButtonTouchListener()
                inputPanel.handleRadioButtonClickEnd(true)
            }
            // start call
            9 -> {
                (this as? InputPanelCallback ?: targetFragment as? InputPanelCallback
                ?: activity as? InputPanelCallback)?.onCallButton()
            }
        }
    }

    /**
     * The result goes straight to the presenter, which turns it into onUserAcceptAction or
     * onUserDeniedAction.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        permissionsPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onPositiveButtonClicked(requestCode: Int) {
        when (requestCode) {
            RC_INSTALL_GOOGLE_MAPS -> {
                startActivity(IntentUtils.createInstallGoogleMapsIntent())
            }
        }
    }

    /**
     * The first call hides only the emoji panel if it is showing. Only when no panel is showing is
     * the soft keyboard hidden, using the view if one is given and otherwise the activity.
     */
    private fun hideExtraInputPanel(view: View?) {
        val panel = extraPanel
        if (panel != null && panel.isPanelShowing) {
            panel.hidePanel()
        } else {
            when {
                view != null -> SoftKeyboardUtils.hideSoftKeyboard(view)
                else -> SoftKeyboardUtils.hideSoftKeyboard(requireActivity())
            }
        }
    }

    /**
     * The host's handle for driving this fragment. It always returns the same instance.
     */
    fun getSubmitController(): SubmitController = submitController

    fun setExtraPanel(panel: ChatInputExtraPanel) {
        extraPanel = panel
        val editInput = inputPanel.getMessageEditText()
        // Each call adds one more filter to the existing array. The filter passes every inserted
        // piece of text through Emoji.replaceEmoji and returns the result, so the field stores the
        // Spannable in place of the raw source.
        editInput.filters = editInput.filters + InputFilter { source, _, _, _, _, _ ->
            val spannable = Spannable.Factory.getInstance().newSpannable(source)
            Emoji.getInstance(requireActivity()).replaceEmoji(spannable, requireActivity())
            spannable
        }
        panel.smilesListener = object : EmojiView.Listener {
            override fun onBackspace() {
                // Sends only a DEL key-down to the field, so its own key handling deletes one
                // character or selection.
                inputPanel.getMessageEditText().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
            }

            override fun onEmojiSelected(symbol: String) {
                // Inserts at the caret and moves the caret past the symbol. For example, a caret
                // at 3 and a two-char symbol gives a selection at 5.
                val i = inputPanel.getMessageEditText().selectionStart
                inputPanel.getMessageEditText().getText().insert(i, symbol)
                val j = i + symbol.length
                inputPanel.getMessageEditText().setSelection(j)
            }
        }
        // Swaps the smiles button between a keyboard icon while the panel shows and the smiles
        // icon while it is hidden.
        panel.stateChangeListener = { showing ->
            inputPanel.getSmilesButton().setImageResource(if (showing) R.drawable.ic_keyboard else R.drawable.ic_smiles)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Cancelled or empty results are ignored. MediaSelectActivity returns parallel lists
            // of Uris and MIME types, which are handed to AttachHolder together.
            RC_ATTACH -> if (resultCode == Activity.RESULT_OK && data != null) {
                val uris = data.getParcelableArrayListExtra<Uri>(MediaSelectActivity.SELECTED_ITEMS)
                val types = data.getStringArrayListExtra(MediaSelectActivity.SELECTED_TYPES)
                attachHolder.addMedia(requireActivity(), uris, types)
                processAttaches()
            }
            // CameraHelper handles the result itself and, on success, calls onPhoto or onVideo as
            // set up in onAttach.
            RC_TAKE_PHOTO -> cameraHelper?.processMedia(resultCode, data, MediaType.IMAGE)
            RC_TAKE_VIDEO -> cameraHelper?.processMedia(resultCode, data, MediaType.VIDEO)
            RC_LOCATION -> if (resultCode == Activity.RESULT_OK && data != null) {
                val location = data.getParcelableExtra<PickedLocation>("location")
                attachHolder.addAttach(location)
                processAttaches()
            }
            RC_VCARD -> if (resultCode == Activity.RESULT_OK && data != null) {
                val vcard = data.getParcelableExtra<LocalVCardInfo>(PersonToVCardActivity.EXTRA_VCARD_INFO)
                attachHolder.addVCardAttach(vcard)
                processAttaches()
            }
            // Only one file Uri is read. A missing Uri, an oversize file or any other failure ends
            // in an error message, and no attachment is sent.
            RC_FILE -> if (resultCode == Activity.RESULT_OK && data != null) {
                val uris: Uri? = data.data
                when {
                    uris != null -> {
                        try {
                            attachHolder.addFileAttach(requireActivity(), uris)
                            processAttaches()
                        } catch (e: AttachHolder.TooBigAttachFileSize) {
                            val fileName = e.fileName
                            // The message shows a short file name and human-readable sizes for the
                            // file and the allowed maximum.
                            val errorMsg = getString(R.string.chat_file_size_exceeds_limit,
                                FileInfoUtils.toShortFileName(fileName),
                                FileInfoUtils.getReadableFileSize(e.fileSize),
                                FileInfoUtils.getReadableFileSize(e.maxFileSize))
                            showSimpleError(errorMsg)
                        } catch (e: Throwable) {
                            // The failing Uri is logged before the generic error is shown.
                            attachHolder.log?.error("URI: $uris", e)
                            showSimpleError(R.string.error)
                        }
                    }
                    else -> showSimpleError(R.string.error)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Collects attachments between selection and sending. processAttaches and getMessageContent
     * both hand its contents on through takeAttaches.
     */
    private val attachHolder = AttachHolder()
    private var cameraHelper: CameraHelper? = null

    override fun onAttach(activity: Context) {
        super.onAttach(activity)

        // Built here rather than in onCreate so it gets the activity context and the gallery
        // setting. It must exist before onActivityCreated restores its state.
        cameraHelper = object : CameraHelper(activity, model.settings.saveInGallery) {
            // A captured photo is added as a JPEG and sent at once, without waiting for the send
            // button.
            override fun onPhoto(photoUri: Uri) {
                attachHolder.addImageAttach(activity, photoUri, "image/jpeg")
                processAttaches()
            }

            override fun onVideo(videoUri: Uri) {
                attachHolder.addMedia(activity, videoUri, "video/mp4")
                processAttaches()
            }
        }

        audioRecorder = AudioRecorder()
    }

    override fun onDetach() {
        super.onDetach()
        // Releasing the recorder here also turns any later recording callbacks into no-ops.
        audioRecorder?.destroy()
        audioRecorder = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing through the setters removes the UPDATED listeners from any reply or edit models
        // still held.
        submitController.run {
            replyMessageModel = null
            editMessageModel = null
        }
    }

    /**
     * Sends pending attachments on their own, as a separate message. Nothing happens if the holder
     * is empty or no callback is found, so attachments stay queued until a later call. The reply
     * id here is taken from the model's vo.
     */
    fun processAttaches() {
        if (attachHolder.hasAttaches()) {
            val callback: InputPanelCallback? = this as? InputPanelCallback
                ?: targetFragment as? InputPanelCallback ?: activity as? InputPanelCallback
            if (callback != null) {
                callback.onSubmit(
                    MessageContentData(
                        attaches = attachHolder.takeAttaches(),
                        replyMessageId = submitController.replyMessageModel?.vo?.id
                    )
                )
            }
        }
    }

    /**
     * Editing takes priority: it needs submit allowed and an edit model with an id. Otherwise a
     * send goes out if submit or new-chat creation is allowed. If neither holds, the field shows
     * an error hint.
     */
    private fun tryToSendMessage() {
        if (submitController.isSubmitAllowed && submitController.editMessageModel?.id != null) {
            (this as? InputPanelCallback ?: targetFragment as? InputPanelCallback
            ?: activity as? InputPanelCallback)?.onEdit(getMessageContent())
        } else if (submitController.isSubmitAllowed || submitController.isAllowedCreateNewChat) {
            (this as? InputPanelCallback ?: targetFragment as? InputPanelCallback
            ?: activity as? InputPanelCallback)?.onSubmit(getMessageContent())
        } else {
            inputPanel.getMessageEditText().error = getString(R.string.android_chat_view_hint)
        }
    }

    /**
     * Builds the outgoing content from the trimmed text, the queued attachments, the reply and
     * edit ids, and a smart link if one is found.
     */
    private fun getMessageContent(): MessageContentData {
        val editableText = inputPanel.getMessageEditText().text
        val text = editableText.toString()

        // Trims whitespace from both ends. For "  hi ", startIndex moves to 2, then endIndex moves
        // from 4 to 3, giving "hi". For "   ", startIndex passes endIndex, and the loop ends with
        // an empty string. Empty text starts with endIndex -1 and also yields "".
        var startIndex = 0
        var endIndex = text.length - 1
        var startingSpaceTrimmed = false
        while (startIndex <= endIndex) {
            val index = if (startingSpaceTrimmed) endIndex else startIndex
            val isWhitespace = text[index].isWhitespace()

            if (!startingSpaceTrimmed) {
                if (!isWhitespace) {
                    startingSpaceTrimmed = true
                } else {
                    startIndex++
                }
            } else {
                if (!isWhitespace) {
                    break
                } else {
                    endIndex--
                }
            }
        }

        val trimText = text.subSequence(startIndex, endIndex + 1).toString()
        // The link lookup is skipped for encrypted chats and for empty text.
        val smartLink =
            if (!submitController.isEncrypted && !trimText.isNullOrEmpty()) SmartLinkStorage.findLink(trimText) else null

        return MessageContentData(
            text = trimText,
            attaches = attachHolder.takeAttaches(),
            replyMessageId = submitController.replyMessageModel?.id,
            editMessageId = submitController.editMessageModel?.id,
            smartLinkURL = smartLink
        )
    }

    /**
     * Applies the resolved mode to the panel. It runs from onViewCreated and from every controller
     * flag change.
     */
    private fun updateUiState() {
        val mode = resolvePanelMode()
        inputPanel.panelMode = mode
        // disabled panel drops reply, edit and draft
        if (mode == 4) {
            // Clearing the reply and edit models removes their listeners and blocks. The draft is
            // set through showDraft, so the text watcher stays silent.
            submitController.run {
                replyMessageModel = null
                editMessageModel = null
                showDraft(text = "")
            }
        }
    }

    /**
     * Checks run in order, and the first match wins. For example, if the controller is enabled and
     * new-chat creation is allowed but submit is not, the result is 6. A disabled controller gives
     * 4 regardless of the other flags.
     */
    private fun resolvePanelMode(): Int {
        return when {
            !submitController.isEnabled -> 4
            submitController.isAllowedCreateNewChat -> {
                if (submitController.isSubmitAllowed) 2 else 6
            }
            submitController.isSubmitAllowed -> 2
            submitController.isCallAllowed -> 1
            else -> 3
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The same "CameraHelper" key must be used in onActivityCreated to restore the pending
        // capture state.
        cameraHelper?.onSaveState(outState, "CameraHelper")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        cameraHelper?.onRestoreState(savedInstanceState, "CameraHelper")
    }

    /**
     * Handles item picks from the two choosers this fragment opens. Attach chooser index 0 opens
     * the camera chooser. Indexes 1 to 5 request the permission id with the same number. Camera
     * chooser indexes 0 and 1 map to ids 6 and 7.
     */
    override fun onItemClick(fragment: SimpleContextMenuFragment, requestCode: Int, index: Int, itemId: Long) {
        when (requestCode) {
            RC_DIALOG_ATTACH -> {
                when (index) {
                    0 -> {
                        CameraTypeSelectFragment().apply {
                            setTargetFragment(this@MessageInputFragment, RC_CAMERA)
                            show(this@MessageInputFragment.requireFragmentManager(), null)
                        }
                    }
                    1 -> {
                        permissionsPresenter
                            .checkOrRequestPermission(1)
                    }
                    2 -> {
                        permissionsPresenter
                            .checkOrRequestPermission(2)
                    }
                    3 -> {
                        permissionsPresenter
                            .checkOrRequestPermission(3)
                    }
                    4 -> {
                        permissionsPresenter
                            .checkOrRequestPermission(4)
                    }
                    5 -> {
                        permissionsPresenter
                            .checkOrRequestPermission(5)
                    }
                }
            }
            RC_CAMERA -> when (index) {
                0 -> permissionsPresenter.checkOrRequestPermission(6)
                1 -> permissionsPresenter.checkOrRequestPermission(7)
            }
        }
    }

    /**
     * Holds the input state the host sets. Each flag setter redraws only when the value really
     * changes, and the reply and edit setters keep the two modes mutually exclusive.
     */
    inner class FragmentSubmitController : SubmitController {

        /**
         * Any change also triggers processAttaches, so queued attachments are offered to the
         * callback again.
         */
        override var isEnabled: Boolean = true
            set(value) {
                if (field != value) {
                    field = value
                    updateUiState()
                    processAttaches()
                }
            }

        override var isEncrypted: Boolean = false

        override var isSubmitAllowed: Boolean = false
            set(value) {
                if (field != value) {
                    field = value
                    updateUiState()
                }
            }

        override var isAllowedCreateNewChat: Boolean = false
            set(value) {
                if (field != value) {
                    field = value
                    updateUiState()
                }
            }

        override var isCallAllowed: Boolean = false
            set(value) {
                if (field != value) {
                    field = value
                    updateUiState()
                }
            }

        /**
         * Redraws the reply block whenever the replied message reports UPDATED.
         */
        private val onReplyMessageListener: EventListener<ChatMessageModel, ChatMessageModel.Events> =
                object :
                    EventListener<ChatMessageModel, ChatMessageModel.Events> {
                    override fun onEvent(
                        model: ChatMessageModel,
                        eventCode: ChatMessageModel.Events
                    ) {
                        showReply(model as TextMessageModel)
                    }
                }

        /**
         * The listener moves from the old model to the new one only when the model changes. The
         * block is redrawn or cleared on every assignment. A non-null reply first clears any edit,
         * which, if an edit was active, also resets isSubmitAllowed and calls cleanEdit.
         */
        override var replyMessageModel: TextMessageModel? = null
            set(value) {
            if (field != value) {
                field?.removeListener(
                    ChatMessageModel.Events.UPDATED,
                    onReplyMessageListener
                )
                field = value
                field?.addListener(
                    ChatMessageModel.Events.UPDATED,
                    onReplyMessageListener
                )
            }

            if (value == null) {
                cleanReply()
            } else {
                editMessageModel = null
                showReply(value)
            }
        }

        private val onEditMessageListener: EventListener<ChatMessageModel, ChatMessageModel.Events> =
                object :
                    EventListener<ChatMessageModel, ChatMessageModel.Events> {
                    override fun onEvent(
                        model: ChatMessageModel,
                        eventCode: ChatMessageModel.Events
                    ) {
                        // Passing false redraws the edit block without overwriting what the user
                        // has typed.
                        showEdit(model as TextMessageModel, false)
                    }
                }

        override var editMessageModel: TextMessageModel? = null
            set(value) {
            // Read before assignment, so clearing an edit that never started does not reset
            // isSubmitAllowed or call finishEditing.
            val wasEditing = field != null
            if (field != value) {
                field?.removeListener(
                    ChatMessageModel.Events.UPDATED,
                    onEditMessageListener
                )
                field = value
                field?.addListener(
                    ChatMessageModel.Events.UPDATED,
                    onEditMessageListener
                )
            }

            if (value == null) {
                if (wasEditing) {
                    isSubmitAllowed = false
                    cleanEdit()
                }
            } else {
                // Editing forces submit on, which redraws the panel, and drops any reply. Then the
                // old text is loaded as a draft.
                isSubmitAllowed = true
                replyMessageModel = null
                showEdit(value, true)
            }
        }

        /**
         * Computed on every read through getMessageContent, which also calls
         * attachHolder.takeAttaches.
         */
        override val messageContent: MessageContentData
            get() = this@MessageInputFragment.getMessageContent()

        private var mode: InputMode = InputMode.CHAT

        override fun setMode(mode: InputMode) {
            if (this.mode != mode) {
                this.mode = mode
            }
        }

        override fun reset() {
            updateUiState()
            showDraft(text = "")
        }

        override fun setAttachPanel(attachPanel: ChatInputExtraPanel) {
            setExtraPanel(attachPanel)
        }

        /**
         * Pushes the current content to the callback on demand. Unlike the text watcher, it does
         * not require the field to have focus.
         */
        override fun invalidate() {
            (this@MessageInputFragment as? InputPanelCallback ?: targetFragment as? InputPanelCallback
            ?: activity as? InputPanelCallback)?.onMessageContentChanged(getMessageContent())
        }

        override fun showKeyboard() {
            inputPanel.getMessageEditText().requestFocus()
            SoftKeyboardUtils.showKeyboard(inputPanel.getMessageEditText())
        }

        /**
         * The watcher is detached so that loading a draft does not report a content change, and it
         * is reattached afterwards. The field is cleared first, then the text is appended.
         */
        override fun showDraft(text: String) {
            inputPanel.getMessageEditText().removeTextChangedListener(textWatcher)
            inputPanel.getMessageEditText().setText("")
            inputPanel.getMessageEditText().append(text)
            inputPanel.getMessageEditText().addTextChangedListener(textWatcher)
        }

        override fun showReply(model: TextMessageModel?) {
            model ?: return
            val replyBlock = inputPanel.getReplyBlock()
            replyBlock.visibility = View.VISIBLE
            inputPanel.getReplyBlockUserName().text = UserNameFormatter(requireContext()).format(model.creatorUserModel)
            inputPanel.getReplyBlockMessage().text = model.getMessageDescriptionText(requireContext())
        }

        /**
         * Limits the field to the server's maxMessageLength, or 1000 if no server config is
         * available. cleanEdit lifts that limit again. It then tells the callback which remote
         * message is being edited.
         */
        override fun showEdit(model: TextMessageModel?, saveAsDraft: Boolean) {
            model ?: return
            val msg = model.getMessageDescriptionText(requireContext()).toString()
            val replyBlock = inputPanel.getEditBlock()
            replyBlock.visibility = View.VISIBLE
            inputPanel.getEditBlockMessage().text = msg
            inputPanel.getMessageEditText().setMaxLength((serverConfig?.maxMessageLength ?: 1000))
            if (saveAsDraft) {
                showDraft(msg)
            }
            (this@MessageInputFragment as? InputPanelCallback ?: targetFragment as? InputPanelCallback
            ?: activity as? InputPanelCallback)?.startEditing(editingMessageId = model.remoteId)
        }

        override fun cleanReply() {
            val replyBlock = inputPanel.getReplyBlock()
            replyBlock.visibility = View.GONE

            inputPanel.getReplyBlockUserName().apply {
                text = null
            }
            inputPanel.getReplyBlockMessage().apply {
                text = null
            }
        }

        /**
         * Clears the field with the text watcher still attached. Clearing it both hides the edit
         * block and lifts the length limit, then tells the callback that editing has finished.
         */
        override fun cleanEdit() {
            val replyBlock = inputPanel.getEditBlock()
            replyBlock.visibility = View.GONE

            inputPanel.getEditBlockMessage().apply {
                text = null
            }

            inputPanel.getMessageEditText().text = null
            inputPanel.getMessageEditText().setMaxLength(null)
            (this@MessageInputFragment as? InputPanelCallback ?: targetFragment as? InputPanelCallback
            ?: activity as? InputPanelCallback)?.finishEditing()
        }
    }

    /**
     * Host-side receiver for everything the input bar produces. It is looked up on the fragment,
     * then the target fragment, then the activity, and the call is skipped if none implements it.
     */
    interface InputPanelCallback {

        fun onMessageContentChanged(messageContent: MessageContentData)

        fun onSubmit(messageContent: MessageContentData)

        fun onEdit(messageContent: MessageContentData)

        fun onDismissEditMessage()

        fun startEditing(editingMessageId: Long)

        fun onClearReplyMessage()

        fun finishEditing()

        fun onCallButton()
    }

    companion object {

        /**
         * RC_ATTACH to RC_FILE are activity request codes handled in onActivityResult. They are
         * separate from the permission ids used with permissionsPresenter.
         */
        const val RC_ATTACH = 1
        const val RC_TAKE_PHOTO = 2
        const val RC_TAKE_VIDEO = 3
        const val RC_LOCATION = 4
        const val RC_VCARD = 5
        const val RC_FILE = 6

        const val REQUEST_PERMISSION_SETTING = 2712

        /**
         * Target request code for the attach chooser. onItemClick uses it to tell the chooser
         * apart from the camera chooser (RC_CAMERA).
         */
        const val RC_DIALOG_ATTACH = 9187

        /**
         * Target request code for the Google Maps install dialog, checked in
         * onPositiveButtonClicked.
         */
        private const val RC_INSTALL_GOOGLE_MAPS = 9119
        const val RC_CAMERA = 9112
    }
}
