package com.mimetix.whispernightly;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Routes action bar, menu inflater and content-view calls through a delegate so this
 * PreferenceActivity can use them.
 */
public abstract class DelegatePreferenceActivity extends PreferenceActivity {

    private android.support.v7.a.w delegate;

    public DelegatePreferenceActivity() {
    }

    /**
     * Created on first use, so any hook or setter may be the first caller, even before onCreate.
     */
    private android.support.v7.a.w getDelegate() {
        if(this.delegate == null) {
            this.delegate = android.support.v7.a.w.a(this, null);
        }
        return this.delegate;
    }

    public android.support.v7.a.a_2 getSupportActionBar() {
        return this.getDelegate().a();
    }

    public void addContentView(View view, ViewGroup.LayoutParams params) {
        this.getDelegate().b(view, params);
    }

    public MenuInflater getMenuInflater() {
        return this.getDelegate().b();
    }

    public void invalidateOptionsMenu() {
        this.getDelegate().e();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.getDelegate().a(newConfig);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Both delegate steps run before super.onCreate, in this order. The other lifecycle hooks
        // call super first.
        this.getDelegate().g();
        this.getDelegate().a(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    protected void onDestroy() {
        // The delegate is torn down only after the activity's own onDestroy.
        super.onDestroy();
        this.getDelegate().f();
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.getDelegate().b(savedInstanceState);
    }

    protected void onPostResume() {
        super.onPostResume();
        this.getDelegate().d();
    }

    protected void onStop() {
        super.onStop();
        this.getDelegate().c();
    }

    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        this.getDelegate().a(title);
    }

    /**
     * Content goes only to the delegate, never to PreferenceActivity's own setContentView.
     */
    public void setContentView(int layoutResID) {
        this.getDelegate().a(layoutResID);
    }

    public void setContentView(View view) {
        this.getDelegate().a(view);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        this.getDelegate().a(view, params);
    }
}
