package solnovio;

import java.lang.ref.WeakReference;
import java.util.List;

import evtatro.services.MTCallController;

/**
 * Callbacks from call view controllers to the host. The list returned by getCallViewControllers is
 * modified by MTCallsActivity, which appends new weak references and treats the last entry as the
 * active controller. Entries may be cleared, so every reader checks for null.
 */
public interface MTCallViewControllerDelegate {
    /** Get call view controllers **/
    List<WeakReference<MTCallViewController>> getCallViewControllers();

    /** Called when call has started **/
    void                                      callViewControllerCallDidStarted();

    /** Call started **/
    void                                      callViewControllerCalling(long callId, MTCallController callController);

    /** Callback for asking about debug mode **/
    boolean                                   callViewControllerIsDebug();

    /** Called when peer does not support calls **/
    void                                      callViewControllerPeerNotSupportCalls();

    /** Called when call has ended **/
    void                                      callViewControllerCallDidEnded(MTCallController callController);

    /** Called when invite window is requested **/
    void                                      callViewControllerInviteWindowDidRequested(MTCallController callController);

    /** Called when call notifications should be hidden **/
    void                                      callViewControllerHideNotifications(MTCallController callController);

    /** Called during call **/
    void                                      callViewControllerDuringCall(MTCallController callController);

    /** Should provide avatar for call UI**/
    void                                      callViewControllerProvideAvatarForUid(long userId, MTAvatarCallback callback);

    /** Should provide nick for call UI**/
    void                                      callViewControllerProvideNickForUid(long userId, MTNickCallback callback);
}
