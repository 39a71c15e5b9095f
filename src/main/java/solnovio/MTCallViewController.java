/*
 * Drives one call's screen: startWithCallController registers this object as the call controller's
 * delegate, fills the CallView with a tile per other member, and either shows the answered layout
 * or rings. Button presses from the view become controller calls, and controller events (answer,
 * start, change of members, video, audio levels, end) update the tiles, the title and the
 * notification. A main-thread ticker refreshes the title each second while the call screen is
 * shown. Mute, speaker and camera state live here, so they survive a new screen attaching, and
 * they are reapplied to each audio session the controller asks for.
 */
package solnovio;

import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.SparseArray;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.welmevik.evtatro.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import mpview.bridge.UIApplication;
import mpview.graphics.UIImage;

import evtatro.audio.MTAudioSession;
import evtatro.entities.MTCall;
import evtatro.helpers.MTFramesData;
import evtatro.helpers.MTPeer;
import evtatro.platform.android.MTAndroidCamera;
import evtatro.platform.android.MTAndroidMicrophone;
import evtatro.platform.android.MTAndroidSpeaker;
import evtatro.services.MTCallController;
import evtatro.services.MTCallControllerDelegate;
import evtatro.video.MTVideoOutput;

import protos.LogCallRequest;

/**
 * Shows one call in the call screen's CallView and turns its buttons into calls of the
 * MTCallController: answer, decline or hang up, mute, speaker, camera, invite. It rings and
 * vibrates for an incoming call, counts the call's time in the title, keeps the foreground call
 * notification in step (through the host delegate), and closes the screen when the call ends. A
 * new activity re-attaches the same controller (attach) while the call goes on.
 */
public class MTCallViewController implements MTCallViewDelegate, MTCallControllerDelegate {
    /**
     * Loudness (average sample value) that fills the avatar's signal ring.
     */
    private static final float FULL_SIGNAL = 8000f;
    /**
     * With vibrate(pattern, 0) this means no delay, 1000 ms on, 1000 ms off, repeated from the
     * start until stopRinging cancels it.
     */
    private static final long[] VIBRATION_PATTERN = {0, 1000, 1000};

    /**
     * Set by startWithCallController; nearly every other method reads it, so they expect that call
     * to have happened first.
     */
    MTCallController callController;

    private CallView callView;
    private MTCallsMainDelegate mainDelegate;
    private MTCallViewControllerDelegate delegate;
    private MTProximitySensorDelegate proximityDelegate;
    private boolean ringingEnabled;
    private boolean vibrationEnabled;

    /**
     * Main looper, so the ticker and everything it touches run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SimpleMediaPlayer ringPlayer;
    private Vibrator vibrator;
    /**
     * Guards startRinging against running twice and tells the ticker whether a finished ringtone
     * should be started again.
     */
    private boolean ringing;
    /**
     * Reset by attach so a new screen plays its answer transition once; showAnswered does nothing
     * after the first time.
     */
    private boolean answeredShown;
    /**
     * True once the call has a start time; selects which notification update goes to the host
     * delegate.
     */
    private boolean established;
    /**
     * Kept across audio sessions: callControllerProvideAudioSession applies it to every new
     * session.
     */
    private boolean micMuted;
    /**
     * Also reapplied when the call links, since the session may not exist yet when the button is
     * pressed.
     */
    private boolean speakerOn;
    /**
     * Non-null exactly while our camera feeds the call; it takes part in the proximity and
     * rotation rules.
     */
    private MTAndroidCamera camera;
    /**
     * Cached result of updateProximity, read by the proximity delegate through
     * isProximityMonitoringRequired.
     */
    private boolean proximityMonitoringRequired;

    /**
     * Once a second: the call's time in the title, and the ringtone again when it has played out.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            updateStateTitle();
            // A ringtone that failed to play is not tried again.
            if (ringing && ringPlayer != null && ringPlayer.isCompleted() && !ringPlayer.isError()) {
                // The finished player is released before a fresh one is made, so only one player
                // holds the ringtone at a time.
                ringPlayer.release();
                ringPlayer = null;
                startRingtone();
            }
            // The runnable posts itself again, so once started it ticks until removeCallbacks is
            // called (detach, call end, or a new start).
            handler.postDelayed(this, 1000L);
        }
    };

    public MTCallViewController(CallView callView, MTCallsMainDelegate mainDelegate, MTCallViewControllerDelegate delegate,
                                MTProximitySensorDelegate proximityDelegate, boolean ringingEnabled, boolean vibrationEnabled) {
        // All setup goes through attach, so the first screen and a later one are bound the same
        // way.
        attach(callView, mainDelegate, delegate, proximityDelegate, ringingEnabled, vibrationEnabled);
    }

    /**
     * Binds this controller to a (new) call screen.
     */
    public void attach(CallView callView, MTCallsMainDelegate mainDelegate, MTCallViewControllerDelegate delegate,
                       MTProximitySensorDelegate proximityDelegate, boolean ringingEnabled, boolean vibrationEnabled) {
        // Only screen-side references and settings are replaced; the call controller and the mute,
        // speaker and camera state are kept.
        this.callView = callView;
        this.mainDelegate = mainDelegate;
        this.delegate = delegate;
        this.proximityDelegate = proximityDelegate;
        this.ringingEnabled = ringingEnabled;
        this.vibrationEnabled = vibrationEnabled;
        this.answeredShown = false;
        callView.setCallViewController(this);
    }

    /**
     * The call screen is gone; the call goes on and a new screen can attach.
     */
    public void detach() {
        // The camera field and the controller's video input are left as they are; only the preview
        // is stopped.
        handler.removeCallbacks(ticker);
        stopRinging();
        if (camera != null) {
            callView.cameraPreview.stopCamera();
        }
    }

    /**
     * Shows the call and takes its controller's events. Opened from the notification, the screen
     * appears without animations.
     */
    public void startWithCallController(MTCallController callController, boolean fromNotification) {
        this.callController = callController;
        // From here on the controller's events come to this object.
        callController.delegate = this;
        MTCall call = callController.call;

        callView.setCallViewController(this);
        callView.showEncryptedCall(call.isEncrypted());
        // addMember skips uids that already have a tile, so running this again for the same screen
        // adds nothing twice.
        for (long uid : memberUids()) {
            addMember(uid);
        }
        callView.addOwnUserSpace();

        // Our own call or one already answered goes straight to the answered layout, without
        // animation; otherwise the screen rings.
        if (call.ourCall() || call.answered()) {
            showAnswered(false);
        } else {
            callView.setRingingMode(true);
            callView.startAppearMembersAnimation(!fromNotification);
            startRinging();
        }
        // Such a call cannot be answered: the green button returns early under the same check.
        if (!callController.canBeDecrypted()) {
            callView.encryptionMessage.setText(R.string.call_encryption_key_not_entered);
            callView.encryptionMessage.setVisibility(View.VISIBLE);
        }

        established = call.getStartTime() != 0;
        // Removing first keeps a single tick chain when start is called again; the direct run
        // updates the title at once and schedules the next tick.
        handler.removeCallbacks(ticker);
        ticker.run();
        updateForegroundNotification();
        updateProximity();
    }

    private long ourUid() {
        return callController.ourUid();
    }

    /**
     * The others in the call; before the server's first snapshot of our own call, the invited.
     */
    private List<Long> memberUids() {
        MTCall call = callController.call;
        List<Long> uids = new ArrayList<>();
        List<MTPeer> peers = call.peers();
        if (peers.isEmpty()) {
            // Before the first peer list the uids of the call are used instead.
            uids.addAll(call.uidsArray);
        } else {
            for (MTPeer peer : peers) {
                uids.add(peer.uid);
            }
        }
        // Long.valueOf makes this remove(Object); a plain long would pick remove(int index) after
        // widening fails to match and remove by position.
        uids.remove(Long.valueOf(ourUid()));
        return uids;
    }

    private void addMember(final long uid) {
        if (callView.getUserSpaceForUid(uid) != null) {
            return;
        }
        callView.addUserSpaceForUid(uid);
        showName(uid);
        // The avatar may arrive later; the tile is looked up again by uid then, and nothing
        // happens if it has been removed meanwhile.
        delegate.callViewControllerProvideAvatarForUid(uid, new MTAvatarCallback() {
            @Override
            public void callback(UIImage image) {
                AvatarView avatar = callView.avatarForUid(uid);
                if (avatar != null) {
                    avatar.setImage(image);
                }
            }
        });
    }

    /**
     * The member's name on its tile, and in the title while it is the only one on screen.
     */
    private void showName(final long uid) {
        delegate.callViewControllerProvideNickForUid(uid, new MTNickCallback() {
            @Override
            public void callback(String name, String shortName) {
                PersonViewLayout member = callView.getUserSpaceForUid(uid);
                if (member != null) {
                    // The tile shows the short name; the full name goes to the title.
                    member.getPersonName().setText(shortName);
                }
                // Checked when the name arrives, not when it was asked for, so a call that gained
                // members meanwhile keeps its title.
                if (callView.usersCount() == 1) {
                    callView.titleName.setText(name);
                }
            }
        });
    }

    private void showAnswered(boolean animated) {
        if (answeredShown) {
            return;
        }
        answeredShown = true;
        callView.setRingingMode(false);
        callView.startAnswerAnimation(animated);
    }

    private void updateStateTitle() {
        MTCall call = callController.call;
        if (callController.isEnded()) {
            callView.callStateTitle.setText(R.string.call_info_events_call_ended);
        } else if (call.getStartTime() != 0) {
            // Whole seconds as minutes and seconds, minutes not wrapped: 125 s gives "02:05" and
            // 3725 s gives "62:05".
            int seconds = (int) call.callDuration();
            callView.callStateTitle.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
        } else {
            callView.callStateTitle.setText(stateTitle(call));
        }
    }

    private static int stateTitle(MTCall call) {
        boolean encrypted = call.isEncrypted();
        // A non-zero group id makes it a group call; with direction and encryption that selects
        // one of eight strings.
        boolean group = call.groupId != 0L;
        if (call.ourCall()) {
            return encrypted ? (group ? R.string.android_call_local_notify_outgoing_encrypted_group_call : R.string.android_call_local_notify_outgoing_encrypted_call)
                    : (group ? R.string.android_call_local_notify_outgoing_group_call : R.string.android_call_local_notify_outgoing_call);
        }
        return encrypted ? (group ? R.string.android_call_local_notify_incoming_encrypted_group_call : R.string.android_call_local_notify_incoming_encrypted_call)
                : (group ? R.string.android_call_local_notify_incoming_group_call : R.string.android_call_local_notify_incoming_call);
    }

    private void updateForegroundNotification() {
        // The order matters: an ended call hides the notification even if it had been established.
        if (callController.isEnded()) {
            delegate.callViewControllerHideNotifications(callController);
        } else if (established) {
            delegate.callViewControllerCalling(callController.call.getStartTime(), callController);
        } else {
            delegate.callViewControllerDuringCall(callController);
        }
    }

    // MARK: - Ringing

    private void startRinging() {
        // A second call while already ringing would start another player and vibration.
        if (ringing) {
            return;
        }
        // The flag is set even with both sound and vibration off, so stopRinging and the ticker
        // see one consistent state.
        ringing = true;
        if (ringingEnabled) {
            startRingtone();
        }
        if (vibrationEnabled) {
            vibrator = (Vibrator) callView.context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // Repeat index 0 loops the whole pattern until cancel.
                vibrator.vibrate(VIBRATION_PATTERN, 0);
            }
        }
    }

    private void startRingtone() {
        // Checked again because the ticker restarts the ringtone through this method.
        if (!ringingEnabled) {
            return;
        }
        Context context = callView.context;
        ringPlayer = new SimpleMediaPlayer();
        ringPlayer.setStreamType(AudioManager.STREAM_RING);
        // An android.resource URI built from the package name and the raw resource id.
        ringPlayer.setDataSource(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.call_incoming_long));
        ringPlayer.startPlaying(context);
    }

    /**
     * Can be called when nothing rings: each resource is checked for null and cleared, so repeat
     * calls do nothing.
     */
    private void stopRinging() {
        ringing = false;
        if (ringPlayer != null) {
            ringPlayer.stop();
            ringPlayer.release();
            ringPlayer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    // MARK: - Proximity and rotation

    /**
     * The screen goes dark at the ear only in an answered voice call on the earpiece.
     */
    public boolean isProximityMonitoringRequired() {
        return proximityMonitoringRequired;
    }

    private void updateProximity() {
        // Any of ended, not answered, speaker on or our camera on turns the sensor rule off.
        proximityMonitoringRequired = !callController.isEnded() && callController.call.answered() && !speakerOn && camera == null;
        proximityDelegate.callViewControllerUpdateProximitySettings();
    }

    /**
     * A voice call stays in portrait; with video on, the screen may turn.
     */
    public boolean isRotationAllowed() {
        return camera != null || callView.anyVideoActive();
    }

    public void updateLayoutAfterRotation() {
        // 1 for portrait and 0 for landscape, the values the member layout expects as display
        // mode.
        callView.setOrientation(UIApplication.isPortraitOrientation(callView.context) ? 1 : 0);
    }

    /**
     * Leaving the call screen stops our camera, except when the screen only went dark at the ear.
     */
    public void onPause() {
        // A screen turned off by the proximity sensor also pauses the activity; the camera stays
        // on then.
        if (proximityDelegate.isScreenOff()) {
            return;
        }
        if (camera != null) {
            setCameraEnabled(false);
        }
    }

    private void setCameraEnabled(boolean enabled) {
        if (enabled) {
            camera = new MTAndroidCamera();
            // On enable the preview gets the camera before it becomes the call's video input; on
            // disable the input is cleared before the preview stops.
            callView.cameraPreview.setCamera(camera);
            callController.setVideoInput(camera);
            callView.cameraPreview.updateView();
        } else {
            callController.setVideoInput(null);
            callView.cameraPreview.stopCamera();
            camera = null;
        }
        callView.video.setSelected(enabled);
        callView.setOwnUserCameraEnabled(enabled);
        mainDelegate.setNeedsStatusBarAppearanceUpdate();
        // The camera counts in the proximity rule, so it is evaluated again after each switch.
        updateProximity();
    }

    // MARK: - MTCallViewDelegate

    @Override
    public void callViewDidRedButtonPressed() {
        // Ringing stops at once; the rest of the teardown follows when the controller reports the
        // end.
        stopRinging();
        callController.endCall();
    }

    @Override
    public void callViewDidGreenButtonPressed() {
        // Without a usable key the press does nothing.
        if (!callController.canBeDecrypted()) {
            return;
        }
        stopRinging();
        callController.answerCall();
        showAnswered(true);
    }

    @Override
    public void callViewDidCameraButtonPressed() {
        // After the end the camera cannot be turned on or off from the button.
        if (callController.isEnded()) {
            return;
        }
        setCameraEnabled(camera == null);
    }

    @Override
    public void callViewDidInviteButtonPressed() {
        delegate.callViewControllerInviteWindowDidRequested(callController);
    }

    @Override
    public void callViewDidChangeCameraPressed() {
        if (camera != null) {
            // Picks the side opposite to the one active now.
            callView.cameraPreview.switchCamera(!camera.backCameraActive());
        }
    }

    @Override
    public void callViewDidMuteButtonPressed() {
        // The flag changes even with no audio session yet; the session made later takes it from
        // callControllerProvideAudioSession.
        micMuted = !micMuted;
        callView.mute.setSelected(micMuted);
        MTAudioSession audioSession = callController.call.audioSession;
        if (audioSession != null) {
            audioSession.setMicMuted(micMuted);
        }
    }

    @Override
    public void callViewDidSpeakerButtonPressed() {
        speakerOn = !speakerOn;
        callView.speaker.setSelected(speakerOn);
        MTAudioSession audioSession = callController.call.audioSession;
        if (audioSession != null) {
            audioSession.switchOutputToSpeaker(speakerOn);
        }
        // Speaker on stops the screen from darkening at the ear, so the proximity rule is
        // evaluated again.
        updateProximity();
    }

    /**
     * Only an answered call with video hides its controls; a tap brings them back also after the
     * video has stopped.
     */
    @Override
    public void callViewDidFullscreenModeChanged() {
        // Leaving fullscreen is always allowed; entering it needs an answered call with some video
        // running.
        if (callView.isFullscreenMode() || answeredShown && callView.anyVideoActive()) {
            callView.setFullscreenMode(!callView.isFullscreenMode(), true);
        }
    }

    @Override
    public void callViewDidInfoButtonPressed() {
        if (delegate.callViewControllerIsDebug()) {
            // Toggles the debug info panel that callControllerDidDumpStats fills.
            boolean shown = callView.infoContainer.getVisibility() == View.VISIBLE;
            callView.infoContainer.setVisibility(shown ? View.GONE : View.VISIBLE);
        }
    }

    // MARK: - MTCallControllerDelegate

    @Override
    public MTAudioSession callControllerProvideAudioSession(MTCallController controller) {
        // Each session starts with the current mute flag, so a mute pressed before the call linked
        // still holds.
        MTAudioSession audioSession = new MTAudioSession(new MTAndroidMicrophone(), new MTAndroidSpeaker());
        audioSession.setMicMuted(micMuted);
        return audioSession;
    }

    /**
     * The member's video plays in a texture view inside its tile.
     */
    @Override
    public MTVideoOutput callControllerProvideVideoOutputForUid(MTCallController controller, long uid) {
        // The tile for the uid is taken or added through addUserSpaceForUid, so video can arrive
        // for a member before its tile exists.
        PersonViewLayout member = callView.addUserSpaceForUid(uid);
        ViewGroup videoContainer = (ViewGroup) member.getVideo();
        TextureView textureView = new TextureView(callView.context);
        // Earlier views are cleared so the container holds only the newest texture view.
        videoContainer.removeAllViews();
        videoContainer.addView(textureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new MTMemberVideoView(new Point(), textureView);
    }

    @Override
    public void callControllerCallDidFailed(MTCallController controller, MTCall call) {
        callView.callStateTitle.setText(R.string.call_info_events_call_ended);
    }

    @Override
    public void callControllerCallDidAnswered(MTCallController controller, MTCall call) {
        stopRinging();
        showAnswered(true);
        updateProximity();
    }

    @Override
    public void callControllerCallDidStart(MTCallController controller, MTCall call) {
        // Marks the call established before the title and notification are refreshed, so both
        // switch to the running time.
        established = true;
        updateStateTitle();
        updateForegroundNotification();
        delegate.callViewControllerCallDidStarted();
    }

    @Override
    public void callControllerCallDidLinked(MTCallController controller, MTCall call) {
        // The new session gets the speaker choice made before it existed.
        MTAudioSession audioSession = call.audioSession;
        if (audioSession != null) {
            audioSession.switchOutputToSpeaker(speakerOn);
        }
    }

    @Override
    public void callControllerCallDidEnd(MTCallController controller, MTCall call) {
        // Teardown order: stop sound, stop the ticker, show the final title, drop the camera, then
        // update the notification and proximity, which read the ended state.
        stopRinging();
        handler.removeCallbacks(ticker);
        updateStateTitle();
        if (camera != null) {
            callView.cameraPreview.stopCamera();
            camera = null;
        }
        updateForegroundNotification();
        updateProximity();
        List<WeakReference<MTCallViewController>> controllers = delegate.getCallViewControllers();
        // Walked from the end so removals do not shift entries still to be checked; cleared
        // references are dropped along with this controller.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            MTCallViewController controllerInList = controllers.get(i).get();
            if (controllerInList == null || controllerInList == this) {
                controllers.remove(i);
            }
        }
        delegate.callViewControllerCallDidEnded(controller);
        // The window is destroyed only once the dismiss animation has run.
        callView.startDismissOnCallAnimation(true, new Runnable() {
            @Override
            public void run() {
                mainDelegate.destroyWindow();
            }
        });
    }

    @Override
    public void callControllerPeerNotSupportCalls(MTCallController controller, MTCall call) {
        delegate.callViewControllerPeerNotSupportCalls();
    }

    @Override
    public void callControllerCallDidChange(MTCallController controller, MTCall call, List<MTPeer> newParticipants, List<Long> disconnectedParticipants) {
        for (MTPeer peer : newParticipants) {
            // Our own uid never gets a tile.
            if (peer.uid != ourUid()) {
                addMember(peer.uid);
            }
        }
        for (Long uid : disconnectedParticipants) {
            callView.removeSpaceViewForUid(uid);
        }
        // The one member left on screen is named in the title.
        if (callView.usersCount() == 1) {
            // Re-asks the name of the one member left so the title shows it.
            for (long uid : memberUids()) {
                if (callView.getUserSpaceForUid(uid) != null) {
                    showName(uid);
                }
            }
        }
        updateStateTitle();
    }

    @Override
    public void callControllerDidDumpStats(MTCallController controller, LogCallRequest stats) {
        // Stats text is shown only in debug mode.
        if (delegate.callViewControllerIsDebug()) {
            callView.infoText.setText(stats.toString());
        }
    }

    @Override
    public void onAudioSignalChange(SparseArray<MTFramesData> framesData) {
        for (int i = 0; i < framesData.size(); i++) {
            // Streams without a known peer or without a tile are skipped.
            MTPeer peer = callController.call.peerForStreamId(framesData.keyAt(i));
            AvatarView avatar = peer == null ? null : callView.avatarForUid(peer.uid);
            if (avatar != null) {
                // Example: an average of 4000 gives 0.5; 12000 gives 1.5, which setSignalLevel
                // clamps to 1.
                avatar.setSignalLevel(framesData.valueAt(i).averageSignalValue() / FULL_SIGNAL);
            }
        }
    }

    @Override
    public void callControllerUidDidActivateVideo(MTCallController controller, long uid, boolean started) {
        PersonViewLayout member = callView.getUserSpaceForUid(uid);
        if (member != null) {
            // The tag marks a tile with running video (CallView.anyVideoActive).
            member.getRoot().setTag(started ? Boolean.TRUE : null);
        }
        callView.showVideoForUid(uid, started);
        // Video changes what the status bar should look like, so the host is asked to update it.
        mainDelegate.setNeedsStatusBarAppearanceUpdate();
    }

    @Override
    public String toString() {
        return String.format("<MTCallViewController: %s>", callController);
    }
}
