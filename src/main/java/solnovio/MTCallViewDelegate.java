package solnovio;

/**
 * Receives user actions from the call view; each method reports one button press or mode change.
 */
public interface MTCallViewDelegate {
    /** Called when red button pressed **/
    void callViewDidRedButtonPressed();

    /** Called when green button pressed **/
    void callViewDidGreenButtonPressed();

    /** Called when camera enabled or disabled **/
    void callViewDidCameraButtonPressed();

    void callViewDidInviteButtonPressed();

    void callViewDidChangeCameraPressed();

    void callViewDidMuteButtonPressed();

    void callViewDidSpeakerButtonPressed();

    void callViewDidFullscreenModeChanged();

    void callViewDidInfoButtonPressed();
}
