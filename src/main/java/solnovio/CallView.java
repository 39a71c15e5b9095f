/*
 * Drives the call screen: it looks up the views of a call layout, forwards taps to an
 * MTCallViewController, and runs the animations for answering, dismissing, the bottom icon bar and
 * fullscreen mode. Taps on answer and video first go through a RuntimePermissionHandler. Granted
 * requests come back through onUserAcceptAction. A cancelled denial offers the app's settings
 * page, and the hosting activity must hand that result back to onActivityResult. Remote
 * participants are kept as uid-keyed PersonViewLayout tiles, with the own tile held apart. Changes
 * to users, ringing, video or orientation call applyConfiguration, which shows either the title or
 * the labels and moves the camera container between root and the own tile.
 */
package solnovio;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.collection.LongSparseArray;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.lannetia.ui.widget.AutoResizeTextView;
import com.welmevik.evtatro.R;

import java.util.ArrayList;
import java.util.List;

class CallView implements View.OnClickListener, RuntimePermissionHandler.PermissionListener {

    public static final int ID = R.layout.call_activity;

    /**
     * Request codes for opening the settings page after a cancelled denial; onActivityResult
     * matches on them to retry the microphone or camera action.
     */
    final static int REQUEST_MIC_PERMISSION_SETTING = 1020;
    final static int REQUEST_CAMERA_PERMISSION_SETTING = 1021;

    /**
     * The fixed order is mute, speaker, video, add person: startBottomIconBarAnimation puts the
     * first half left of the dismiss button and the rest right, and delays each icon by its index.
     */
    private View[] bottomIcons = new View[4];
    /**
     * Holds icon animators that have not yet ended; each removes itself on end or cancel, so a
     * non-empty list means an icon animation is still in flight.
     */
    private ArrayList<Animator> bottomIconAnimators = new ArrayList<>();
    /**
     * Tiles of remote participants keyed by uid; the own tile lives in ownSpaceLayout and is not
     * counted by usersCount.
     */
    private LongSparseArray<PersonViewLayout> usersDict = new LongSparseArray<>();
    private MTCallViewController callViewController;
    private PersonViewLayout ownSpaceLayout;
    private boolean ringingMode = false;

    private boolean isFullscreenMode = false;

    /**
     * The requested icon bar state, stored before any animation starts, so a repeated animated
     * request for the same state is ignored.
     */
    private boolean isBottomIconsShown = false;
    /**
     * The last value from setOrientation, compared with Configuration.ORIENTATION_PORTRAIT for
     * icon and camera placement.
     */
    private int orientation;

    /**
     * The camera container's params and its index in root, so applyConfiguration can put it back
     * where the layout had it after moving it into the own tile.
     */
    private final ViewGroup.LayoutParams restoreCameraParams;
    private final int restoreCameraIndex;

    /**
     * Set by the first startAnswerAnimation; it blocks any later animated answer.
     */
    private boolean answered = false;

    RuntimePermissionHandler permissionHandler;

    public final Context context;
    final ViewGroup root;

    final RelativeLayout topView;

    final TextView callStateTitle;
    final TextView encryptionMessage;
    final AutoResizeTextView titleName;
    final ImageView infoIcon;

    final TextView infoText;
    final ScrollView infoContainer;
    final GroupCallMemberAvatarLayout personContainer;
    final View videoDimMask;

    final LinearLayout bottomView;

    final ImageView dismissBtn;
    final FrameLayout answerBtn;
    final ImageView answerEncryptedIndicator;

    final ImageView mute;
    final ImageView speaker;
    final ImageView video;
    final ImageView addPerson;

    final FrameLayout cameraContainer;
    final MTCameraPreviewView cameraPreview;
    final ImageView cameraSwitch;

    private boolean isVideoCallActive = false;

    /**
     * Each child is looked up once and every clickable view is wired to onClick. The context must
     * be an Activity, because it is cast for the permission handler and later for
     * startActivityForResult.
     */
    CallView(ViewGroup root) {
        this.root = root;
        context = root.getContext();

        topView = root.findViewById(R.id.top_view);
        callStateTitle = topView.findViewById(R.id.call_state_title);
        encryptionMessage = root.findViewById(R.id.encryption_message);
        titleName = topView.findViewById(R.id.interlocutor);
        infoIcon = topView.findViewById(R.id.debug_info);
        infoText = root.findViewById(R.id.debug_display);
        infoContainer =  root.findViewById(R.id.debug_container);
        personContainer =  root.findViewById(R.id.group_call_members_container);
        videoDimMask = root.findViewById(R.id.video_dim_mask);

        bottomView = root.findViewById(R.id.bottom_view);
        dismissBtn = bottomView.findViewById(R.id.dismiss_btn);
        answerBtn = bottomView.findViewById(R.id.answer_btn);
        answerEncryptedIndicator = bottomView.findViewById(R.id.answer_encrypted);
        mute = bottomView.findViewById(R.id.mute);
        speaker = bottomView.findViewById(R.id.speaker);
        video = bottomView.findViewById(R.id.video);
        addPerson = bottomView.findViewById(R.id.add_person);

        cameraContainer = root.findViewById(R.id.camera_container);
        cameraPreview = cameraContainer.findViewById(R.id.camera_preview);
        cameraSwitch = cameraContainer.findViewById(R.id.camera_switch);

        // Captured while the camera container still sits in root as inflated; taking them after a
        // move into the own tile would record the wrong params and an index of -1.
        this.restoreCameraParams = cameraContainer.getLayoutParams();
        this.restoreCameraIndex = root.indexOfChild(cameraContainer);

        // Lets the auto-resizing title shrink down to 10 dp.
        titleName.setMinTextSize(DimenUtils.dpToPx(10f));

        bottomIcons[0] = mute;
        bottomIcons[1] = speaker;
        bottomIcons[2] = video;
        bottomIcons[3] = addPerson;

        // The root itself is clickable, so taps on empty space reach onClick, which reports a
        // fullscreen toggle.
        root.setOnClickListener(this);
        infoIcon.setOnClickListener(this);
        answerBtn.setOnClickListener(this);
        dismissBtn.setOnClickListener(this);
        mute.setOnClickListener(this);
        speaker.setOnClickListener(this);
        video.setOnClickListener(this);
        addPerson.setOnClickListener(this);
        cameraContainer.setOnClickListener(this);

        permissionHandler = new RuntimePermissionHandler((Activity)context, this);
    }

    @Override
    public void onClick(View v) {
        if (callViewController != null) {
            int id = v.getId();
            // Tapping the camera preview only switches cameras and leaves the fullscreen state
            // alone.
            if (id != R.id.camera_container) {
                callViewController.callViewDidFullscreenModeChanged();
            }

            if (id == R.id.debug_info) {
                callViewController.callViewDidInfoButtonPressed();
            } else if (id == R.id.answer_btn) {
                // 0: microphone permission for answering the call
                permissionHandler.checkOrRequestPermission(0);
            } else if (id == R.id.dismiss_btn) {
                callViewController.callViewDidRedButtonPressed();
            } else if (id == R.id.mute) {
                callViewController.callViewDidMuteButtonPressed();
            } else if (id == R.id.speaker) {
                callViewController.callViewDidSpeakerButtonPressed();
            } else if (id == R.id.video) {
                // 1: camera permission for the video call
                permissionHandler.checkOrRequestPermission(1);
            } else if (id == R.id.add_person) {
                callViewController.callViewDidInviteButtonPressed();
            } else if (id == R.id.camera_container) {
                callViewController.callViewDidChangeCameraPressed();
            }
        }
    }

    /**
     * Must be set before use: onClick ignores taps while it is null, but the permission, dialog
     * and activity-result paths call it without a check.
     */
    void setCallViewController(MTCallViewController callViewController) {
        this.callViewController = callViewController;
    }

    /**
     * applyConfiguration runs first so the camera container is placed for the new orientation.
     * Passing false for animation then skips the unchanged-state guard, so the icons are placed
     * again in their current shown or hidden state.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        this.personContainer.setLayoutDisplayMode(orientation);
        this.applyConfiguration();
        this.startBottomIconBarAnimation(this.isBottomIconsShown, false);
        if (this.cameraPreview != null) {
            this.cameraPreview.setOrientation(orientation);
        }
    }

    @Override
    public void onUserAcceptAction(int index, boolean never) {
        if (index == 0) {
            callViewController.callViewDidGreenButtonPressed();
        } else if (index == 1) {
            callViewController.callViewDidCameraButtonPressed();
        }
    }

    @Override
    public void onUserDeniedAction(final int index, boolean cancelled) {
        if (cancelled) {
            final int rcSettingsPermission;
            final int messageResId;

            if (index == 0) {
                rcSettingsPermission = CallView.REQUEST_MIC_PERMISSION_SETTING;
                messageResId = R.string.evtatro_rationale_mic_call;
            } else {
                rcSettingsPermission = CallView.REQUEST_CAMERA_PERMISSION_SETTING;
                messageResId = R.string.evtatro_rationale_camera_call;
            }

            // The dialog cannot be dismissed by back or outside taps, so the user either ends the
            // call through the red-button path or goes to settings.
            new AlertDialog.Builder(context)
                    .setMessage(Html.fromHtml(context.getString(messageResId)))
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callViewController.callViewDidRedButtonPressed();
                        }
                    }).setPositiveButton(R.string.evtatro_permission_settings, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showSystemPermissionSettings(rcSettingsPermission);
                }
            }).setCancelable(false).show();
        }
    }

    /**
     * Opens the app's details page in system settings; the request code returns through the
     * activity to onActivityResult.
     */
    private void showSystemPermissionSettings(int requestCode) {
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.fromParts("package", context.getPackageName(), null));
        ((Activity)context).startActivityForResult(i, requestCode);
    }

    /**
     * The permission is checked again after returning from settings, and the action the user first
     * tried resumes only if it is now granted. Other codes and still-missing permissions are
     * ignored.
     */
    public void onActivityResult(int requestCode) {
        if (requestCode == REQUEST_MIC_PERMISSION_SETTING) {
            if (permissionHandler.hasPermission(context, Manifest.permission.RECORD_AUDIO)) {
                callViewController.callViewDidGreenButtonPressed();
            }
        } else if (requestCode == REQUEST_CAMERA_PERMISSION_SETTING) {
            if (permissionHandler.hasPermission(context, Manifest.permission.CAMERA)) {
                callViewController.callViewDidCameraButtonPressed();
            }
        }
    }

    /**
     * Fades both call buttons out together over 300 ms and runs onEndAnimation when the set ends.
     * Without animation the buttons turn transparent and the callback runs at once.
     */
    void startDismissOnCallAnimation(boolean animated, final Runnable onEndAnimation) {
        if (animated) {
            ObjectAnimator dismissAlphaAnimator = createAlphaAnimator(dismissBtn, false);
            ObjectAnimator answerAlphaAnimator = createAlphaAnimator(answerBtn, false);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(dismissAlphaAnimator, answerAlphaAnimator);
            set.setDuration(300);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onEndAnimation.run();
                }
            });
            set.start();
        } else {
            dismissBtn.setAlpha(0f);
            answerBtn.setAlpha(0f);
            onEndAnimation.run();
        }
    }

    /**
     * Only the dismiss button fades, starting 150 ms late, and the callback waits for that fade
     * alone. The icon bar hides with its own staggered animation running in parallel.
     */
    void startDismissOnAnswerAnimation(boolean animated, final Runnable onEndAnimation) {
        if (animated) {
            ObjectAnimator dismissAlphaAnimator = createAlphaAnimator(dismissBtn, false);
            dismissAlphaAnimator.setStartDelay(150);
            dismissAlphaAnimator.setDuration(300);
            dismissAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onEndAnimation.run();
                }
            });
            dismissAlphaAnimator.start();

            this.startBottomIconBarAnimation(false, true);
        } else {
            dismissBtn.setAlpha(0f);
            this.startBottomIconBarAnimation(false, false);
            onEndAnimation.run();
        }
    }

    /**
     * An animated answer runs once per instance, while an unanimated call always reapplies the end
     * positions. The answer button drops by its own height while fading, and the dismiss button
     * moves to the bar's horizontal center.
     */
    void startAnswerAnimation(boolean withAnimation) {
        if (answered && withAnimation) return;

        this.answered = true;

        float answerBtnNewY = answerBtn.getY() + answerBtn.getHeight();
        // Both halvings are int divisions, so odd widths truncate: a 1080 px bar and a 201 px
        // button give 540 - 100 = 440.
        float dismissBtnNewX = (bottomView.getWidth() / 2) - (dismissBtn.getWidth() / 2);

        if (withAnimation) {
            ObjectAnimator answerAlphaAnimator = createAlphaAnimator(answerBtn, false);
            ObjectAnimator answerYAnimator = ObjectAnimator.ofFloat(answerBtn, FrameLayout.Y, answerBtnNewY);

            ObjectAnimator dismissXAnimator = ObjectAnimator.ofFloat(dismissBtn, FrameLayout.X, dismissBtnNewX);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(answerAlphaAnimator, answerYAnimator, dismissXAnimator);

            int animDuration = 300;

            // Only this animator carries the listener, so the icons appear after the dismiss
            // button reaches the center. The set has no duration of its own, so each child keeps
            // its 300 ms.
            dismissXAnimator.setDuration(animDuration);
            dismissXAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    startBottomIconBarAnimation(true, true);
                }
            });

            answerAlphaAnimator.setDuration(animDuration);
            answerYAnimator.setDuration(animDuration);

            animatorSet.start();
        } else {
            answerBtn.setAlpha(0f);
            answerBtn.setY(answerBtnNewY);
            dismissBtn.setX(dismissBtnNewX);
            this.startBottomIconBarAnimation(true, false);
        }
    }

    /**
     * Places the four icons either in slots around the centered dismiss button (show) or stacked
     * at the bar center (hide). An unanimated call always repositions, which setOrientation relies
     * on. Sizes come from laid-out views, and getWidth is 0 before layout.
     */
    void startBottomIconBarAnimation(boolean show, boolean withAnimation) {
        if (this.isBottomIconsShown == show && withAnimation) return;
        this.isBottomIconsShown = show;

        int defaultIconSize = mute.getWidth();
        int paddingSize = defaultIconSize / 5;

        float dismissBtnSizePadded = dismissBtn.getWidth() / 1.4f;
        int verticalPadding = DimenUtils.dpToPx(6f);
        float bottomBarCenter = bottomView.getWidth() / 2;
        // Centers an icon vertically against the dismiss button and lifts it by 6 dp; the halving
        // is int division before the float conversion.
        float comIconYPos = (dismissBtn.getHeight() - defaultIconSize) / 2 - verticalPadding;
        float iconSpaceWidth = (bottomView.getWidth() - dismissBtnSizePadded - defaultIconSize * this.bottomIcons.length);
        // The free width is split into length + 2 gaps. Example: a 1080 bar, 120 icons and a 168
        // dismiss button give a padded width of 120, free width 1080 - 120 - 480 = 480, and
        // xPadding 480 / 6 = 80.
        float xPadding = iconSpaceWidth / (bottomIcons.length + 2f);

        float targetY, targetX;

        // Running icon animators are stopped and the list is emptied. Their listeners are removed
        // before the cancel, so no entry leaves this list while it is being walked.
        boolean hasExistingAnimations = false;
        if (withAnimation) {
            for (int i=0; i<this.bottomIconAnimators.size(); i++) {
                Animator animator = this.bottomIconAnimators.get(i);
                animator.removeAllListeners();
                animator.cancel();
                hasExistingAnimations = true;
            }
            this.bottomIconAnimators.clear();
        }

        for (int i=0; i<this.bottomIcons.length; i++) {
            View view = this.bottomIcons[i];
            float leftOffset = this.dismissBtn.getY() + paddingSize;
            // With four icons, indices 0 and 1 go left and indices 2 and 3 go right.
            int numLeftItems = this.bottomIcons.length / 2;
            int numRightItems = numLeftItems - 1;

            // Continuing the example with center 540, the left slots are 540 - 60 - 2*200 = 80 and
            // 280, and the right slots are 540 + 60 + 80 = 680 and 880. That leaves 80 px at both
            // outer edges and beside the dismiss area.
            float leftX = bottomBarCenter - dismissBtnSizePadded / 2 + ((i - numLeftItems) * (defaultIconSize + xPadding));
            float rightX = bottomBarCenter + dismissBtnSizePadded / 2 + ((i - numLeftItems) * defaultIconSize) + ((i - numRightItems) * xPadding);
            float iconX = i < numLeftItems ? leftX : rightX;
            // In portrait the row sits at the dismiss button's Y plus paddingSize; otherwise it
            // aligns via comIconYPos.
            float iconY = this.orientation == Configuration.ORIENTATION_PORTRAIT ? leftOffset : comIconYPos;
            // The hidden spot is the bar center at comIconYPos in every orientation.
            float startY = comIconYPos;
            float startX = bottomBarCenter - (defaultIconSize / 2);

            // Icons move between the bar center and their own slot; the origin is used only for fresh animations
            float fromX, fromY;
            if (this.isBottomIconsShown) {
                targetX = iconX;
                targetY = iconY;
                fromX = startX;
                fromY = startY;
            } else {
                targetX = startX;
                targetY = startY;
                fromX = iconX;
                fromY = iconY;
            }

            if (withAnimation) {
                // Icon i starts i * 100 ms late, giving delays of 0, 100, 200 and 300 ms.
                int timeIncrement = i * 100;
                // Icons snap to the origin only when starting from rest. After a cancel above,
                // each icon continues from where it stopped, so a quick show followed by a hide
                // reverses smoothly.
                if (!hasExistingAnimations) {
                    view.setX(fromX);
                    view.setY(fromY);
                }

                ObjectAnimator alphaAnimator = createAlphaAnimator(view, this.isBottomIconsShown);
                alphaAnimator.setStartDelay(timeIncrement);
                alphaAnimator.setDuration(400);
                alphaAnimator.setInterpolator(new LinearOutSlowInInterpolator());
                alphaAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        bottomIconAnimators.remove(animation);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        bottomIconAnimators.remove(animation);
                    }
                });
                bottomIconAnimators.add(alphaAnimator);

                ObjectAnimator xAnimator = ObjectAnimator.ofFloat(view, FrameLayout.X, targetX);
                xAnimator.setStartDelay(timeIncrement);
                xAnimator.setDuration(400);
                xAnimator.setInterpolator(new OvershootInterpolator(1.5f));
                xAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        bottomIconAnimators.remove(animation);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        bottomIconAnimators.remove(animation);
                    }
                });
                bottomIconAnimators.add(xAnimator);

                ObjectAnimator yAnimator = ObjectAnimator.ofFloat(view, FrameLayout.Y, targetY);
                yAnimator.setStartDelay(timeIncrement);
                yAnimator.setDuration(400);
                yAnimator.setInterpolator(new OvershootInterpolator(1.5f));
                yAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        bottomIconAnimators.remove(animation);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        bottomIconAnimators.remove(animation);
                    }
                });
                bottomIconAnimators.add(yAnimator);
            } else {
                // Without animation the end state is written directly, with no overshoot.
                view.setAlpha(this.isBottomIconsShown ? 1f : 0f);
                view.setX(targetX);
                view.setY(targetY);
                view.invalidate();
            }
        }

        // Every icon animator starts in one set; the per-animator start delays create the stagger.
        if (withAnimation) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(this.bottomIconAnimators);
            animatorSet.start();
        }
    }

    // MARK: - Fullscreen

    boolean isFullscreenMode() {
        return this.isFullscreenMode;
    }

    /**
     * Returns early when the mode is unchanged. Entering fullscreen fades the dim mask from 0.75
     * to 0, fades out the bars and camera switch, and moves the top bar up and the bottom bar down
     * by their own heights. Leaving fullscreen sets the translations back to 0 and the dim mask to
     * 0.75.
     */
    void setFullscreenMode(boolean is, boolean animated) {
        if (isFullscreenMode == is) return;

        isFullscreenMode = is;

        float topY = this.topView.getHeight();

        float bottomY = this.bottomView.getHeight();
        float fromVal, toVal;

        if (is) {
            fromVal = 0.75f;
            toVal = 0.0f;
            topY = -topY;
        } else {
            fromVal = 0.0f;
            toVal = 0.75f;
            topY = 0.0f;
            bottomY = 0.0f;
        }

        if (animated) {
            List<Animator> animators = new ArrayList<>();
            {
                ObjectAnimator dimAnimator = ObjectAnimator.ofFloat(this.videoDimMask, FrameLayout.ALPHA, fromVal, toVal);
                dimAnimator.setDuration(200);
                dimAnimator.setInterpolator(new LinearOutSlowInInterpolator());
                animators.add(dimAnimator);
            }

            if ((this.isVideoCallActive && this.usersCount() < 3) || (this.isVideoCallActive && this.orientation == 0)) {

                // In both branches the camera container gets the same translation as the bottom
                // bar.
                ObjectAnimator animator = ObjectAnimator.ofFloat(this.cameraContainer, FrameLayout.TRANSLATION_Y, bottomY);
                animator.setDuration(200);
                animator.setInterpolator(new LinearOutSlowInInterpolator());
                animators.add(animator);
            } else {
                ObjectAnimator animator = ObjectAnimator.ofFloat(this.cameraContainer, FrameLayout.TRANSLATION_Y, bottomY);
                animator.setDuration(200);
                animator.setInterpolator(new LinearOutSlowInInterpolator());
                animators.add(animator);
            }

            {
                ObjectAnimator cameraSwitchAnimator = this.createAlphaAnimator(this.cameraSwitch, !is);
                cameraSwitchAnimator.setDuration(200);
                cameraSwitchAnimator.setInterpolator(new LinearOutSlowInInterpolator());
                animators.add(cameraSwitchAnimator);
            }

            {
                ObjectAnimator bottomViewAlphaAnimator = this.createAlphaAnimator(this.bottomView, !is);
                bottomViewAlphaAnimator.setDuration(200);
                bottomViewAlphaAnimator.setInterpolator(new LinearOutSlowInInterpolator());
                animators.add(bottomViewAlphaAnimator);

                ObjectAnimator topViewAlphaAnimator = this.createAlphaAnimator(this.topView, !is);
                topViewAlphaAnimator.setDuration(200);
                topViewAlphaAnimator.setInterpolator(new LinearOutSlowInInterpolator());
                animators.add(topViewAlphaAnimator);
            }

            {
                ObjectAnimator bottomViewAnimator = ObjectAnimator.ofFloat(this.bottomView, FrameLayout.TRANSLATION_Y, bottomY);
                bottomViewAnimator.setDuration(200);
                bottomViewAnimator.setInterpolator(new LinearOutSlowInInterpolator());
                animators.add(bottomViewAnimator);

                ObjectAnimator topViewAnimator = ObjectAnimator.ofFloat(this.topView, LinearLayout.TRANSLATION_Y, topY);
                topViewAnimator.setDuration(200);
                topViewAnimator.setInterpolator(new LinearOutSlowInInterpolator());
                animators.add(topViewAnimator);
            }

            int groupCallNumMembers = this.usersCount();

            // Name labels fade only with more than one remote user, since applyConfiguration hides
            // them for a single user. The own tile's label joins them when that tile exists.
            if (groupCallNumMembers > 1) {
                for (int i = 0; i < groupCallNumMembers; i++) {
                    PersonViewLayout ly = this.usersDict.valueAt(i);
                    ObjectAnimator labelAnimator = createAlphaAnimator(ly.getPersonName(), !is);
                    labelAnimator.setDuration(200);
                    labelAnimator.setInterpolator(new LinearOutSlowInInterpolator());
                    animators.add(labelAnimator);
                }

                if (this.ownSpaceLayout != null) {
                    PersonViewLayout ly = this.ownSpaceLayout;
                    ObjectAnimator labelAnimator = createAlphaAnimator(ly.getPersonName(), !is);
                    labelAnimator.setDuration(200);
                    labelAnimator.setInterpolator(new LinearOutSlowInInterpolator());
                    animators.add(labelAnimator);
                }
            }

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animators);
            animatorSet.start();
        } else {
            // Jumps straight to the end state. The camera container goes to bottomY only during a
            // video call with fewer than three remote users or orientation 0; otherwise it goes
            // back to 0.
            videoDimMask.setAlpha(toVal);
            videoDimMask.invalidate();

            if ((this.isVideoCallActive && this.usersCount() < 3) || (this.isVideoCallActive && this.orientation == 0)) {
                cameraContainer.setY(bottomY);
                cameraContainer.invalidate();
            } else {
                cameraContainer.setY(0);
                cameraContainer.invalidate();
            }

            this.cameraSwitch.setAlpha(is ? 0f : 1f);
            bottomView.setAlpha(is ? 0f : 1f);
            bottomView.setTranslationY(bottomY);
            bottomView.invalidate();

            topView.setAlpha(is ? 0f : 1f);
            topView.setY(topY);
            topView.invalidate();
        }
    }

    /**
     * Always sets an explicit start value, so the view first jumps fully hidden or fully shown and
     * then fades, whatever its current alpha.
     */
    private ObjectAnimator createAlphaAnimator(View view, boolean show) {
        float from = show ? 0f : 1f;
        float to = show ? 1f : 0f;
        return ObjectAnimator.ofFloat(view, FrameLayout.ALPHA, from, to);
    }

    // MARK: - Views

    void startAppearMembersAnimation(boolean animated) {
        if (animated) {
            int containerHeight = personContainer.getHeight();
            personContainer.setTranslationY(containerHeight);

            ObjectAnimator animator = ObjectAnimator.ofFloat(personContainer, GroupCallMemberAvatarLayout.TRANSLATION_Y, 0f);
            animator.setInterpolator(new OvershootInterpolator(1.5f));
            animator.setDuration(600);
            animator.start();
        }
    }

    /**
     * Switches the encrypted indicator, the root background and the container's activated state
     * together.
     */
    void showEncryptedCall(boolean show) {
        answerEncryptedIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        root.setBackgroundResource(show ? R.drawable.call_background_encrypted : R.drawable.call_background);
        personContainer.setActivated(show);
    }

    /**
     * Reapplies the layout because the own tile joins the three-person layout only when not
     * ringing.
     */
    void setRingingMode(boolean ringing) {
        this.ringingMode = ringing;
        personContainer.setRingingMode(ringing);
        applyConfiguration();
    }

    boolean isRingingMode() {
        return ringingMode;
    }

    /**
     * A known uid returns its existing tile, so repeated calls add no duplicate view; the layout
     * is reapplied either way.
     */
    PersonViewLayout addUserSpaceForUid(long uid) {
        PersonViewLayout personView = this.usersDict.get(uid);
        if (personView == null) {
            personView = new PersonViewLayout(this.personContainer);
            this.personContainer.addView(personView.getRoot());
            this.usersDict.put(uid, personView);
        }

        applyConfiguration();

        return personView;
    }

    /**
     * Removes the tile's view if one exists, drops the uid either way and reapplies the layout.
     */
    void removeSpaceViewForUid(long uid) {
        PersonViewLayout person = this.usersDict.get(uid);
        if (person != null) {
            this.personContainer.removeView(person.getRoot());
        }
        this.usersDict.remove(uid);
        applyConfiguration();
    }

    /**
     * Creates the own tile once and does not add it to the container; applyConfiguration decides
     * whether it is shown.
     */
    PersonViewLayout addOwnUserSpace() {
        if (this.ownSpaceLayout == null) {
            this.ownSpaceLayout = new PersonViewLayout(this.personContainer);
            // The own tile has no video view of its own. In the three-person portrait layout,
            // applyConfiguration puts the camera container there instead.
            this.ownSpaceLayout.getRoot().removeView(this.ownSpaceLayout.getVideo());
        }
        applyConfiguration();
        return ownSpaceLayout;
    }

    /**
     * For a known uid this swaps avatar and video visibility; the layout is reapplied even for an
     * unknown uid.
     */
    public void showVideoForUid(long uid, boolean show) {
        PersonViewLayout personViewLayout = this.usersDict.get(uid);
        if (personViewLayout != null) {
            personViewLayout.getAvatar().setVisibility(show ? View.GONE : View.VISIBLE);
            personViewLayout.getVideo().setVisibility(show ? View.VISIBLE : View.GONE);
        }
        applyConfiguration();
    }

    /**
     * Exactly one remote user shows the title and hides tile labels; any other count shows the
     * labels. With exactly three remote users and no ringing, portrait puts the own tile at index
     * 2 with the camera inside it, while landscape keeps it out and returns the camera to root.
     * Otherwise the camera goes back to root and the own tile leaves the container.
     */
    private void applyConfiguration() {
        int numPeople = usersCount();
        boolean isSinglePerson = numPeople == 1;

        this.titleName.setVisibility(isSinglePerson ? View.VISIBLE : View.GONE);
        for (int i=0; i<numPeople; i++) {
            TextView label = this.usersDict.valueAt(i).getPersonName();
            label.setVisibility(isSinglePerson ? View.GONE: View.VISIBLE);
        }

        // True when the camera container is not a direct child of root.
        boolean cameraExternal = this.root.indexOfChild(this.cameraContainer) == -1;

        if (this.ownSpaceLayout != null) {
            this.ownSpaceLayout.getPersonName().setVisibility(!isSinglePerson &&!this.isVideoCallActive ? View.VISIBLE : View.GONE);
            this.ownSpaceLayout.getAvatar().setVisibility(this.isVideoCallActive ? View.GONE : View.VISIBLE);
            // True when the camera container is not a direct child of the own tile.
            boolean cameraOutsideOwnTile = this.ownSpaceLayout.getRoot().indexOfChild(this.cameraContainer) == -1;


            if (numPeople == 3 && !ringingMode) {
                if (this.ownSpaceLayout != null) {
                    // Removed first so the re-add below never passes a view that still has a
                    // parent, which addView rejects.
                    this.personContainer.removeView(this.ownSpaceLayout.getRoot());
                    this.ownSpaceLayout.getAvatar().setVisibility(this.isVideoCallActive ? View.GONE : View.VISIBLE);
                    this.ownSpaceLayout.getPersonName().setVisibility(this.isVideoCallActive ? View.GONE: View.VISIBLE);

                    if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        if (cameraOutsideOwnTile && !cameraExternal) {
                            this.root.removeView(this.cameraContainer);
                            // Index 0 with full-size params makes the preview fill the tile behind
                            // its other children.
                            this.ownSpaceLayout.getRoot().addView(this.cameraContainer, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                        }
                        // Index 2 places the own tile after the first two of the three remote
                        // tiles.
                        this.personContainer.addView(this.ownSpaceLayout.getRoot(), 2);
                    } else {
                        if (!cameraOutsideOwnTile && cameraExternal) {
                            this.ownSpaceLayout.getRoot().removeView(cameraContainer);
                            // Clears any Y the container was given before it returns to root at
                            // its saved index and params.
                            this.cameraContainer.setY(0);
                            this.root.addView(cameraContainer, restoreCameraIndex, restoreCameraParams);
                        }
                    }
                }
            } else {
                if (this.ownSpaceLayout != null) {
                    if (!cameraOutsideOwnTile) {
                        this.ownSpaceLayout.getRoot().removeView(cameraContainer);
                        this.root.addView(cameraContainer, restoreCameraIndex, restoreCameraParams);
                    }
                    this.personContainer.removeView(this.ownSpaceLayout.getRoot());
                }
            }
        }

        // Each tile re-measures, since the visibility and membership changes above can alter the
        // container's layout.
        int childCount = this.personContainer.getChildCount();
        for (int i=0; i<childCount; i++) {
            View view = this.personContainer.getChildAt(i);
            view.requestLayout();
        }
    }

    /**
     * Counts remote participants only.
     */
    int usersCount() {
        return this.usersDict.size();
    }

    AvatarView avatarForUid(long uid) {
        PersonViewLayout personView = this.usersDict.get(uid);
        return personView == null ? null : personView.getAvatar();
    }

    /**
     * True when the local camera is visible or any tile, own or remote, has a non-null root tag.
     * This expects addOwnUserSpace to have run, because the own tile is read directly.
     */
    boolean anyVideoActive() {
        boolean hasVideos = cameraContainer.getVisibility() == View.VISIBLE || this.ownSpaceLayout.getRoot().getTag() != null;
        if (!hasVideos) {
            int numUsers = usersCount();
            for (int i=0; i<numUsers; i++) {
                PersonViewLayout v = this.usersDict.valueAt(i);
                if (v.getRoot().getTag() != null) {
                    hasVideos = true;
                    break;
                }
            }
        }
        return hasVideos;
    }

    PersonViewLayout getUserSpaceForUid(long uid) {
        return usersDict.get(uid);
    }

    PersonViewLayout getOwnUserSpace() {
        return this.ownSpaceLayout;
    }

    /**
     * LongSparseArray keeps keys in ascending order, so this returns the avatar of the smallest
     * uid; at least one remote user must exist.
     */
    AvatarView anyAvatarView() {
        return usersDict.valueAt(0).getAvatar();
    }

    /**
     * This flag drives own-tile avatar and label visibility in applyConfiguration and the camera
     * handling in setFullscreenMode.
     */
    public void setOwnUserCameraEnabled(boolean enabled) {
        this.isVideoCallActive = enabled;
        this.cameraContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
        this.applyConfiguration();
    }
}
