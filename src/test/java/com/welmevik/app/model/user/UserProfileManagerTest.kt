/*
 * Signs one account in on StandInFixture and wraps its client in a TestUser. It then edits the
 * profile through the env's profile manager and checks both the local UserModel and the server's
 * copy, read back with GetUserProfileRequest. Name and status edits are awaited locally first,
 * then on the server. The avatar test wires the upload service and upload URL to the fixture's
 * servers, writes a PNG, sets it, and waits until the server's avatar URL reaches the local
 * profile.
 */
package com.welmevik.app.model.user

import android.net.Uri
import com.eltebex.url.URL
import com.ixdetec.network.requests.GetUserProfileRequest
import com.welmevik.app.AppInstance
import com.welmevik.app.command.model.SaveUserStatusMCommand
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.waitResult
import com.welmevik.app.model.waitUntil
import com.welmevik.app.services.AnyService
import com.welmevik.app.services.upload.AttachUploader
import com.welmevik.uploader.UploadService
import com.zentemex.ixdetec.proto2.PBGetUserProfileResponse
import com.zentemex.ixdetec.proto2.PBProfile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInFixture
import stubs.server.waitFor
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * My own profile: my name, company and avatar and my status text are stored and reach
 * the stand-in server, which others read them from.
 */
@RunWith(RobolectricTestRunner::class)
class UserProfileManagerTest {
    private val fixture = StandInFixture()
    /**
     * Property initializers run in declaration order, so the fixture exists before this sign-in.
     * The pair holds the client first and the user id second.
     */
    private val me = fixture.signIn("+15550201")
    private val user = TestUser(me.second, me.first)

    @After
    fun close() = fixture.close()

    /**
     * Uses my own client to request only my profile and expects exactly one entry. Because it is
     * called inside waitUntil, each poll sends a fresh request.
     */
    private fun serverProfile(): PBProfile =
            me.first.request(GetUserProfileRequest(listOf(me.second)), PBGetUserProfileResponse::class.java)
                    .waitFor().message.user.single()

    @Test
    fun editMyNameAndStatus() {
        val myself = user.appModel.storage.users.request(me.second).waitResult()
        // Waits until the model holds a non-empty ixdetecId before any edit is made.
        waitUntil { myself.ixdetecId.isNotEmpty() }

        user.onEnv { it.managers.profiles.updateUserFriendName(me.second, "Ann", "Lee", "Acme") }
        waitUntil { myself.firstName == "Ann" }
        // The company is polled on the server. The last name, which sits in the same
        // globalFullName, is then asserted once.
        waitUntil { serverProfile().globalFullName?.companyName == "Acme" }
        assertEquals("Lee", serverProfile().globalFullName!!.lastName)

        // The status goes through the model command queue rather than the env, yet is checked the
        // same two ways: locally, then on the server.
        user.appModel.queue.offer(SaveUserStatusMCommand("On holiday"))
        waitUntil { myself.status == "On holiday" }
        waitUntil { serverProfile().status == "On holiday" }
    }

    @Test
    fun myNewAvatarIsUploadedAndSet() {
        val app = user.app as AppInstance
        // Creates an upload service only when the app has none, and calls onCreate by hand.
        if (app.uploadService == null) app.uploadService = UploadService(app).apply { onCreate() }
        val settings = fixture.servers.settings
        AnyService.uploadServerURL = URL.parse("http://${settings.host}:${settings.uploadPort}/")
        // An upload token kept from another test's server would be refused by this one.
        AttachUploader.requestTokenPromise = null
        val myself = user.appModel.storage.users.request(me.second).waitResult()
        waitUntil { myself.ixdetecId.isNotEmpty() }

        // The cropped picture as the avatar editor leaves it.
        val photo = File(user.app.cacheDir, "avatar.png").also { ImageIO.write(BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", it) }
        // Hands the photo over as a file URI string.
        user.onEnv { it.managers.profiles.setAvatarAndSync(me.second, Uri.fromFile(photo).toString()) }
        waitUntil { serverProfile().globalAvatar != null }
        val avatar = serverProfile().globalAvatar!!
        // The server's URL must contain /avatar/. The local large avatar is then polled until it
        // equals that URL exactly.
        assertTrue(avatar.avatarUrl!!.contains("/avatar/"))
        waitUntil { user.onEnv { it.managers.profiles.getByUserId(me.second)!!.globalAvatarLarge } == avatar.avatarUrl }
    }
}
