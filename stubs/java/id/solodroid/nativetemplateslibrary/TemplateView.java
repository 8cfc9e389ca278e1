package id.solodroid.nativetemplateslibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Plain stand-in for the native ad template view (not served): an empty view that takes the
 * style's background; with the ad stand-in no ad ever reaches it.
 */
public class TemplateView extends FrameLayout {

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeTemplateStyle styles) {
        setBackground(styles.mainBackgroundColor);
    }

    /**
     * Ignores the ad, unlike the real template.
     */
    public void setNativeAd(UnifiedNativeAd ad) {
    }
}
