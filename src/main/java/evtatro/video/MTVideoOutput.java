/*
 * Abstract video sink that exposes a Surface and is bound to a delegate feeding it frames; stop
 * and free do nothing here.
 */
package evtatro.video;

import android.view.Surface;

public abstract class MTVideoOutput
        implements MTVideoLayer
{
    public MTVideoOutputDelegate videoDelegate;

    public abstract Surface getSurface();

    @Override
    public void stop()
    {
    }

    @Override
    public void free()
    {
    }

    public abstract boolean initVideoDelegate(MTVideoOutputDelegate videoDelegate);
}
