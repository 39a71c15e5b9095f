package com.welmevik.app.ui.chat.messages

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.welmevik.R
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.ui.cropper.CropImageActivity
import com.welmevik.app.ui.media.CameraHelper
import com.welmevik.app.ui.media.provider.FilesContentProvider
import com.welmevik.app.ui.mvp.DebugPresenter
import com.welmevik.utils.AvatarSelectMVPView
import java.io.IOException

/**
 * Gets a new avatar: a picture from the gallery or a photo from the camera app, cut to a square in
 * CropImageActivity. The result is kept in avatarUri until saveUserAvatar stores and uploads it.
 * The view passes its activity results through handleActivityResult.
 */
class CameraPresenter<V : AvatarSelectMVPView>(private val model: AnyAppModel) : DebugPresenter<V>() {

    /**
     * The cropped picture, while it is not saved yet.
     */
    var avatarUri: String? = null
        private set

    /**
     * Where the camera app writes the photo being taken.
     */
    private var pendingPhotoUri: Uri? = null

    fun avatarRequestPhotoFromGallery() {
        viewState.post { view ->
            val intent = Intent(Intent.ACTION_PICK)
                    .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            try {
                view.viewContext.startActivityForResult(intent, AvatarSelectMVPView.SELECT_PICTURE)
            } catch (e: Exception) {
                view.showSimpleError(R.string.error)
            }
        }
    }

    fun avatarRequestPhotoFromCamera() {
        viewState.post { view ->
            val context = view.viewContext.activity
            try {
                val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                        ?: throw IOException("No pictures directory")
                val photoUri = FilesContentProvider.getUriForFile(context,
                        FilesContentProvider.createTempFile("image/jpeg", dir))
                pendingPhotoUri = photoUri
                view.viewContext.startActivityForResult(CameraHelper.getTakePictureIntent(photoUri),
                        AvatarSelectMVPView.CAMERA_RESULT)
            } catch (e: Exception) {
                pendingPhotoUri?.let { FilesContentProvider.safeDelete(context, it.toString()) }
                pendingPhotoUri = null
                view.showSimpleError(R.string.camera_photo_error)
            }
        }
    }

    /**
     * True when the result was one of this presenter's requests.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        when (requestCode) {
            AvatarSelectMVPView.SELECT_PICTURE -> {
                val picture = data?.data
                if (resultCode == Activity.RESULT_OK && picture != null) {
                    // The gallery's picture is not ours, so the cropper must not delete it.
                    startCrop(picture.toString(), false)
                }
            }
            AvatarSelectMVPView.CAMERA_RESULT -> {
                val photo = pendingPhotoUri ?: return true
                pendingPhotoUri = null
                if (resultCode == Activity.RESULT_OK) {
                    // The photo is only a step to the crop, which deletes it when done.
                    startCrop(photo.toString(), true)
                } else {
                    viewState.post { view -> FilesContentProvider.safeDelete(view.viewContext.activity, photo.toString()) }
                }
            }
            AvatarSelectMVPView.CROP_RESULT -> {
                val cropped = data?.getStringExtra(CropImageActivity.EXTRA_OUTPUT_IMAGE_FILE_URI)
                if (resultCode == Activity.RESULT_OK && cropped != null) {
                    avatarUri = cropped
                    viewState.post { view -> view.onAvatarSelected(cropped) }
                }
            }
            else -> return false
        }
        return true
    }

    /**
     * Stores the picked avatar for the user and queues its upload; nothing happens when none was
     * picked.
     */
    fun saveUserAvatar(userId: Long) {
        val uri = avatarUri ?: return
        avatarUri = null
        model.promise { it.managers.profiles.setAvatarAndSync(userId, uri) }
    }

    private fun startCrop(srcUri: String, removeOriginal: Boolean) {
        viewState.post { view ->
            view.viewContext.startActivityForResult(
                    CropImageActivity.create(view.viewContext.activity, srcUri, removeOriginal),
                    AvatarSelectMVPView.CROP_RESULT)
        }
    }
}
