/*
 * Switches the toolbar between drawer mode and up-arrow mode for an AppCompat activity. Subclasses
 * supply the drawer toggle and may extend turnOn and turnOff, but an override must call through to
 * the version here.
 */
package com.ralvevex.app1178.activity.menu.actionbarcontroller;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralvevex.app1178.model.template.abstracttemplate.AbstractMenuTemplate;
import com.ralvevex.app1178.view.navigationdrawer.ActionBarDrawerToggle;

public class BaseActionBarController {

    protected final AppCompatActivity mActivity;
    protected final Toolbar mToolbar;
    protected final AbstractMenuTemplate mTemplate;
    /**
     * The constructor leaves this unset, so a subclass must assign it before turnOn or turnOff
     * runs.
     */
    protected ActionBarDrawerToggle mDrawerToggle;

    /**
     * Package-private, so only classes in this package, subclasses included, can construct one.
     */
    BaseActionBarController(AppCompatActivity activity, Toolbar toolbar, AbstractMenuTemplate template) {
        mActivity = activity;
        mToolbar = toolbar;
        mTemplate = template;
    }

    @CallSuper
    public void turnOn() {
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mDrawerToggle.syncState();
        int drawerIconId = mTemplate.drawerIconId();
        // Zero is never a valid resource id, so it means the template has no drawer icon and the
        // toolbar keeps the icon it already has.
        if (drawerIconId != 0) {
            mToolbar.setNavigationIcon(drawerIconId);
        }
    }

    @CallSuper
    public void turnOff() {
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mDrawerToggle.syncState();
    }

    public interface OnMenuClosedListener {

        void onMenuClosed();

    }
}
