/*
 * Wraps a context in the materialThemeOverlay named by a view's attributes or default style. It
 * then reapplies the view's own theme attribute on top, so that theme wins over the overlay.
 */
package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class ThemeOverlayHelper {
    private static final int[] THEME_ATTRS = new int[]{
        android.R.attr.theme,
        R.attr.theme
    };

    private static final int[] OVERLAY_ATTRS = new int[]{
        R.attr.materialThemeOverlay
    };

    private static int readThemeResourceId(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, THEME_ATTRS);
        int resId = a.getResourceId(0, 0);
        int defaultResId = a.getResourceId(1, 0);
        a.recycle();

        // android:theme takes precedence, app:theme is used only when android:theme is unset, and
        // 0 means neither is set.
        return resId != 0 ? resId : defaultResId;
    }

    private static int readOverlayResourceId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        int resId = a.getResourceId(0, 0);
        a.recycle();

        return resId;
    }

    public static Context wrapWithThemeOverlay(Context baseContext, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int overlayResId = readOverlayResourceId(baseContext, attrs, defStyleAttr, defStyleRes);
        // No wrapper is added when there is no overlay or when the context already wraps that
        // exact overlay, so repeated calls don't stack wrappers.
        boolean alreadyHasOverlay = baseContext instanceof ContextThemeWrapper && ((ContextThemeWrapper) baseContext).getThemeResId() == overlayResId;
        if (overlayResId == 0 || alreadyHasOverlay) {
            return baseContext;
        }

        Context themedContext = new ContextThemeWrapper(baseContext, overlayResId);
        int theme = readThemeResourceId(baseContext, attrs);
        if (theme != 0) {
            // force set to true lets the view's theme override the overlay's values.
            themedContext.getTheme().applyStyle(theme, true);
        }
        return themedContext;
    }
}
