/*
 * Wraps a bitmap that is either given directly or decoded lazily from an app resource. The first
 * getNativeBitmap call decodes the resource as ARGB_8888 through the application context and
 * caches the result, so later calls return the same bitmap.
 */
package mpview.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import mpview.bridge.UIApplication;

/**
 * Represents a class for bitmaps manipulation
 */
public class UIImage {
    private final int resourceId;
    private Bitmap nativeBitmap;
        
    public static UIImage imageNamed(int resourceId) {
        return new UIImage(resourceId);
    }
    
    public UIImage(int resourceId) {
        this.resourceId = resourceId;
    }
    
    private void loadBitmapIfNeeded() {
        if (nativeBitmap != null) return;
        // Id 0 marks a bitmap-built image, so a null bitmap given to that constructor stays null.
        if (resourceId == 0) return;
        
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Resources resources = UIApplication.getContext().getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resourceId, options);
        nativeBitmap = bitmap;
    }
    
    public UIImage(Bitmap bitmap) {
        this.resourceId = 0;
        this.nativeBitmap = bitmap;
    }
    
    public Bitmap getNativeBitmap() {
        loadBitmapIfNeeded();
        return nativeBitmap;
    }
}
