package id.solodroid.nativetemplateslibrary;

import android.graphics.drawable.ColorDrawable;

/**
 * Plain stand-in for the native ad template's style (not served): it keeps the background colour.
 */
public class NativeTemplateStyle {

    ColorDrawable mainBackgroundColor;

    public static class Builder {

        private final NativeTemplateStyle style = new NativeTemplateStyle();

        public Builder withMainBackgroundColor(ColorDrawable color) {
            style.mainBackgroundColor = color;
            return this;
        }

        public NativeTemplateStyle build() {
            return style;
        }
    }
}
