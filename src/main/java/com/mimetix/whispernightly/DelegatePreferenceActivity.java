/*
 * Lets a PreferenceActivity use an AppCompat action bar and AppCompat-styled views by routing its
 * content view, menu, title and lifecycle calls to one AppCompatDelegate. The delegate is created
 * on first use and kept for the activity's life. Each overridden lifecycle method calls both the
 * framework and the delegate, and the order differs by phase. onCreate calls the delegate first.
 * onConfigurationChanged, onPostCreate, onPostResume, onStop and onDestroy call super first.
 * Subclasses add preferences and content as usual, and that content lands in the delegate's
 * layout.
 */
package com.mimetix.whispernightly;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class DelegatePreferenceActivity extends PreferenceActivity {

    private AppCompatDelegate delegate;

    public DelegatePreferenceActivity() {
    }

    /**
     * Creates the delegate lazily with a null callback, so every caller shares one instance. A
     * second create call would give a separate delegate whose state the others would not see.
     */
    private AppCompatDelegate getDelegate() {
        if(this.delegate == null) {
            this.delegate = AppCompatDelegate.create(this, null);
        }
        return this.delegate;
    }

    public ActionBar getSupportActionBar() {
        return this.getDelegate().getSupportActionBar();
    }

    /**
     * Content calls skip PreferenceActivity's own handling. This way views are placed inside the
     * delegate's decor, which hosts the support action bar.
     */
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        this.getDelegate().addContentView(view, params);
    }

    public MenuInflater getMenuInflater() {
        return this.getDelegate().getMenuInflater();
    }

    public void invalidateOptionsMenu() {
        this.getDelegate().invalidateOptionsMenu();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.getDelegate().onConfigurationChanged(newConfig);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // The view factory is installed before delegate.onCreate and super.onCreate. Views
        // inflated later in creation then go through the delegate.
        this.getDelegate().installViewFactory();
        this.getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    protected void onDestroy() {
        super.onDestroy();
        this.getDelegate().onDestroy();
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.getDelegate().onPostCreate(savedInstanceState);
    }

    protected void onPostResume() {
        super.onPostResume();
        this.getDelegate().onPostResume();
    }

    protected void onStop() {
        super.onStop();
        this.getDelegate().onStop();
    }

    /**
     * Passes the new title to the delegate so the support action bar shows it, not just the
     * framework title.
     */
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        this.getDelegate().setTitle(title);
    }

    public void setContentView(int layoutResID) {
        this.getDelegate().setContentView(layoutResID);
    }

    public void setContentView(View view) {
        this.getDelegate().setContentView(view);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        this.getDelegate().setContentView(view, params);
    }
}
