// Stand-in for the appcompat-v7 library's ActionBar, which no registry here serves.
// It hands every call the app makes on to the platform ActionBar.
package android.support.v7.app;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ActionBar {

    public static final int DISPLAY_SHOW_CUSTOM = android.app.ActionBar.DISPLAY_SHOW_CUSTOM;

    private final android.app.ActionBar mActionBar;

    ActionBar(android.app.ActionBar actionBar) {
        mActionBar = actionBar;
    }

    public CharSequence getTitle() {
        return mActionBar.getTitle();
    }

    public void setTitle(CharSequence title) {
        mActionBar.setTitle(title);
    }

    public void setTitle(int resId) {
        mActionBar.setTitle(resId);
    }

    public View getCustomView() {
        return mActionBar.getCustomView();
    }

    public void setCustomView(int resId) {
        mActionBar.setCustomView(resId);
    }

    public void setCustomView(View view) {
        mActionBar.setCustomView(view);
    }

    public void setDisplayOptions(int options) {
        mActionBar.setDisplayOptions(options);
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        mActionBar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void setDisplayShowCustomEnabled(boolean enabled) {
        mActionBar.setDisplayShowCustomEnabled(enabled);
    }

    public void setDisplayShowHomeEnabled(boolean enabled) {
        mActionBar.setDisplayShowHomeEnabled(enabled);
    }

    public void setDisplayShowTitleEnabled(boolean enabled) {
        mActionBar.setDisplayShowTitleEnabled(enabled);
    }

    public void setDisplayUseLogoEnabled(boolean enabled) {
        mActionBar.setDisplayUseLogoEnabled(enabled);
    }

    public void setHomeAsUpIndicator(int resId) {
        mActionBar.setHomeAsUpIndicator(resId);
    }

    public void setHomeAsUpIndicator(Drawable indicator) {
        mActionBar.setHomeAsUpIndicator(indicator);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        mActionBar.setHomeButtonEnabled(enabled);
    }

    public boolean invalidateOptionsMenu() {
        return mActionBar.invalidateOptionsMenu();
    }
}
