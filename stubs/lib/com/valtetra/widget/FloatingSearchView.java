// Stands in for the FloatingSearchView widget: a search bar (icon, text field, menu) over a suggestion list.
package com.valtetra.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.widget.ActionMenuView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FloatingSearchView extends LinearLayout {
    /** Told when the icon is clicked. */
    public interface c_2 {
        void a();
    }

    /** Told when the text field gains or loses focus. */
    public interface d_2 {
        void a(boolean focused);
    }

    /** The search bar: icon, text field and menu. */
    public final LinearLayout g;
    /** The text field. */
    public final EditText d;
    private final ImageView icon;
    private final ActionMenuView menuView;
    private final RecyclerView list;
    private c_2 iconListener;
    private d_2 focusListener;

    public FloatingSearchView(Context context) {
        this(context, null);
    }

    /** The layout's app:fsv_menu attribute names the menu shown at the bar's end. */
    public FloatingSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int iconSize = Math.round(48 * getResources().getDisplayMetrics().density);

        g = new LinearLayout(context);
        g.setOrientation(HORIZONTAL);
        g.setGravity(Gravity.CENTER_VERTICAL);
        g.setBackgroundColor(Color.WHITE);
        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER);
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iconListener != null) {
                    iconListener.a();
                }
            }
        });
        d = new EditText(context);
        d.setSingleLine(true);
        d.setBackground(null);
        d.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusListener != null) {
                    focusListener.a(hasFocus);
                }
            }
        });
        menuView = new ActionMenuView(context);
        g.addView(icon, new LayoutParams(iconSize, iconSize));
        g.addView(d, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        g.addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(g, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        addView(list, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{com.syvanex.indianrailways.R.attr.fsv_menu});
        int menuRes = a.getResourceId(0, 0);
        a.recycle();
        if (menuRes != 0) {
            new SupportMenuInflater(context).inflate(menuRes, menuView.getMenu());
        }
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        list.setAdapter(adapter);
    }

    public void setIcon(int drawableRes) {
        icon.setImageResource(drawableRes);
    }

    public void setOnIconClickListener(c_2 listener) {
        iconListener = listener;
    }

    public void setOnSearchFocusChangedListener(d_2 listener) {
        focusListener = listener;
    }

    public void setOnMenuItemClickListener(ActionMenuView.OnMenuItemClickListener listener) {
        menuView.setOnMenuItemClickListener(listener);
    }

    public Menu getMenu() {
        return menuView.getMenu();
    }

    public void setHint(CharSequence hint) {
        d.setHint(hint);
    }

    public CharSequence getText() {
        return d.getText();
    }

    public void setText(CharSequence text) {
        d.setText(text);
    }

    /** Activated: the field takes focus and the keyboard and the suggestions show; otherwise they go. */
    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        InputMethodManager keyboard = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        list.setVisibility(activated ? VISIBLE : GONE);
        if (activated) {
            d.requestFocus();
            keyboard.showSoftInput(d, 0);
        } else {
            d.clearFocus();
            keyboard.hideSoftInputFromWindow(d.getWindowToken(), 0);
        }
    }

    /** Sets the activated state (see setActivated). */
    public void b(boolean activated) {
        setActivated(activated);
    }

    /** Shows the search bar in its laid-out place. */
    public void c() {
        g.setVisibility(VISIBLE);
        g.setTranslationY(0);
    }
}
