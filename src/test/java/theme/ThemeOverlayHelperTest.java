/*
 * Checks under Robolectric which context ThemeOverlayHelper.wrapWithThemeOverlay returns. With no
 * default style, or when the context already wraps the style's overlay, the same context instance
 * comes back. Otherwise the result is a ContextThemeWrapper that reports the overlay as its theme
 * resource. An android:theme in the view's attributes also takes effect in that result.
 */
package theme;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ThemeOverlayHelperTest {
    /**
     * Wrapping the application in the app theme lets the material color attributes below resolve.
     */
    private final Context base = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            net.brirerel.worldcup.R.style.AppTheme);
    /** Its materialThemeOverlay is ThemeOverlay.MaterialComponents.BottomAppBar.Primary. */
    private static final int STYLE = R.style.Widget_MaterialComponents_BottomAppBar_Colored;
    private static final int OVERLAY = R.style.ThemeOverlay_MaterialComponents_BottomAppBar_Primary;

    /**
     * resolveAttribute follows references (resolveRefs true), so for a color attribute data holds
     * the final ARGB int. An unresolved attribute leaves data at 0.
     */
    private static int color(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    @Test
    public void baseComesBackWithoutOverlayOrWhenItAlreadyWrapsIt() {
        assertSame(base, ThemeOverlayHelper.wrapWithThemeOverlay(base, null, 0, 0));
        Context wrapped = new ContextThemeWrapper(base, OVERLAY);
        // The context already carries OVERLAY, so the helper must not wrap it a second time.
        assertSame(wrapped, ThemeOverlayHelper.wrapWithThemeOverlay(wrapped, null, 0, STYLE));
    }

    @Test
    public void overlayIsWrappedWithTheViewsOwnThemeOnTop() {
        Context overlaid = ThemeOverlayHelper.wrapWithThemeOverlay(base, null, 0, STYLE);
        assertEquals(OVERLAY, ((ContextThemeWrapper) overlaid).getThemeResId());
        // Under the overlay, colorControlNormal resolves to the base theme's colorOnPrimary.
        assertEquals(color(base, R.attr.colorOnPrimary), color(overlaid, R.attr.colorControlNormal));

        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.theme, "@style/ThemeOverlay.MaterialComponents.Dark").build();
        Context themed = ThemeOverlayHelper.wrapWithThemeOverlay(base, attrs, 0, STYLE);
        assertEquals(OVERLAY, ((ContextThemeWrapper) themed).getThemeResId());
        Context dark = new ContextThemeWrapper(base, R.style.ThemeOverlay_MaterialComponents_Dark);
        // colorOnSurface matches a plain Dark overlay, so the android:theme from attrs is applied
        // even though the reported resource id stays OVERLAY.
        assertEquals(color(dark, R.attr.colorOnSurface), color(themed, R.attr.colorOnSurface));
    }
}
