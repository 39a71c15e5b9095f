/*
 * Abstract video source whose session sets its delegate, with controls for rotation, frame rate
 * and switching camera.
 */
package evtatro.video;

public abstract class MTVideoInput
        implements MTVideoLayer
{
    protected MTVideoInputDelegate videoInputDelegate;

    public abstract void setRotationDegrees(final int degrees);
    public abstract void setFrameRate(final int fps);

    public abstract void switchToBackCamera(final boolean backCamera, final Runnable callback);
    public abstract boolean backCameraActive();
}
