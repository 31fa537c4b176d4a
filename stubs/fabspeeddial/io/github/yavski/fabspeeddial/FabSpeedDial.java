// Stand-in for the FabSpeedDial library (io.github.yavski:fab-speed-dial), which no registry here serves:
// a floating button that opens the menu named by app:fabMenu and hands the picked item to the listener.
package io.github.yavski.fabspeeddial;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FabSpeedDial extends FrameLayout {

    public interface MenuListener {
        boolean onMenuItemSelected(MenuItem menuItem);
    }

    private final int menuRes;
    private MenuListener menuListener;

    public FabSpeedDial(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FabSpeedDial);
        menuRes = a.getResourceId(R.styleable.FabSpeedDial_fabMenu, 0);
        a.recycle();

        // The button is a child, so a click listener set on this view itself does not replace it.
        FloatingActionButton button = new FloatingActionButton(context);
        button.setImageResource(android.R.drawable.ic_input_add);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenu(v);
            }
        });
        addView(button);
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    private void openMenu(View anchor) {
        PopupMenu popup = new PopupMenu(getContext(), anchor);
        popup.inflate(menuRes);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return menuListener != null && menuListener.onMenuItemSelected(item);
            }
        });
        popup.show();
    }
}
