/*
 * Base screen for a refreshable, endlessly scrolling grid of Whisper cards. onCreateView builds
 * the view and backs a CardAdapter with the shared whispers list. It then wires three helpers: a
 * one-shot layout listener and the swipe gesture both call refresh, and a scroll listener calls
 * loadMore at the end of the list. Subclasses supply the loading logic and keep the loading flag
 * and the swipe spinner in step, and the permission callback reads both to resume whichever
 * request was waiting.
 */
package com.mimetix.whispernightly;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseWhisperListFragment extends Fragment {

    protected SwipeRefreshLayout swipeRefresh;
    protected RecyclerView recyclerView;
    protected TextView emptyText;
    /**
     * Shared with the CardAdapter created in onCreateView, so changes here show once the adapter
     * is notified.
     */
    protected List<Whisper> whispers;

    protected abstract void setupListeners();
    protected abstract void loadMore();
    protected abstract void refresh();
    /**
     * Set when a permission result arrives with no grant entries.
     */
    public boolean permissionDenied = false;

    /**
     * True while a page load is in flight; onRequestPermissionsResult and resetLoadingState clear
     * it.
     */
    protected boolean loading = false;
    protected CardAdapter adapter;
    /**
     * Reset to -1 by subclasses at the start of a refresh.
     */
    protected long lastId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_whisper, container, false);

        emptyText = (TextView) view.findViewById(R.id.main_empty_text);
        recyclerView = (RecyclerView) view.findViewById(R.id.main_card_recycler_view);
        // Only on API 21 and up are the bottom insets below adjusted; older devices keep the
        // layout's own margins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Point size = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getRealSize(size);
            int realHeight = size.y;
            int physicalHeight = getResources().getDisplayMetrics().heightPixels;
            int navBarHeight = NotificationsActivity.getNavigationBarHeight(getContext());
            // Only when the usable height plus the navigation bar height equals the real screen
            // height, e.g. 1794 + 126 = 1920, does the code make room for the bar at the bottom.
            if (physicalHeight + navBarHeight == realHeight) {
                int actionBarSize = 0;
                TypedArray styledAttributes = getActivity().getTheme().obtainStyledAttributes(
                        new int[]{android.R.attr.actionBarSize});
                // Falls back to 0 when the theme gives no action bar size.
                actionBarSize = (int) styledAttributes.getDimension(0, 0);
                styledAttributes.recycle();
                ((FrameLayout.LayoutParams) recyclerView.getLayoutParams()).bottomMargin =
                        NotificationsActivity.getNavigationBarHeight(getContext());
                // 4 dp in pixels, e.g. 8 px at density 2.0.
                int padding = (int) (4 * getResources().getDisplayMetrics().density);
                // Bottom padding becomes that 4 dp plus the bar height; the progress view's margin
                // after it is the larger of bar and action bar height plus the bar again, e.g.
                // max(126, 168) + 126 = 294 px.
                recyclerView.setPadding(recyclerView.getPaddingLeft(),
                        recyclerView.getPaddingTop(),
                        recyclerView.getPaddingRight(),
                        padding
                                + NotificationsActivity.getNavigationBarHeight(getContext()));
                ((FrameLayout.LayoutParams) view
                        .findViewById(R.id.main_load_progress).getLayoutParams())
                        .bottomMargin = Math.max(NotificationsActivity.getNavigationBarHeight(getContext()),
                        actionBarSize)
                        + NotificationsActivity.getNavigationBarHeight(getContext());
            }
        }

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.main_card_swipe_refresh_layout);
        // Created fresh for each view, so recreating the view starts from an empty list.
        whispers = new ArrayList<>();
        // Triggers the first refresh after the first layout pass; the listener then removes
        // itself.
        swipeRefresh.getViewTreeObserver().addOnGlobalLayoutListener(
                new LayoutReadyListener(this));

        adapter = new CardAdapter(getActivity(), whispers);
        // orientation 1 is vertical
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Three columns in landscape, two otherwise.
            StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(3,
                    1);
            recyclerView.setLayoutManager(mLayoutManager);
        } else {
            StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2,
                    1);
            recyclerView.setLayoutManager(mLayoutManager);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ScrollEndListener(this));
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));

        // Runs last, so subclasses find the views, the adapter and the list already set.
        setupListeners();

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 matches the READ_PHONE_STATE request made in
        // WhisperListFragment.runAfterUserReady.
        if (requestCode == 2) {
            // An empty result, as when the request is interrupted, marks denial and falls through
            // to the toast and reset below.
            if (grantResults.length <= 0) {
                permissionDenied = true;
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On a grant, calls loadMore when loading is set, or refresh when swipeRefresh.isRefreshing()
                // is true, and returns.
                if (loading) {
                    // loadMore starts only while loading is false, so the pending load is cleared first.
                    loading = false;
                    loadMore();
                    return;
                }
                // A running refresh is marked only by the spinner, since refresh does not set
                // loading.
                if (swipeRefresh.isRefreshing()) {
                    refresh();
                    return;
                }
            }

            // Reached on denial, on an empty result, or on a grant with nothing pending; the steps
            // after the toast are the same as resetLoadingState.
            Toast.makeText(getContext(), getString(R.string.permission_read_phone_request_denied), Toast.LENGTH_LONG).show();
            loading = false;
            swipeRefresh.setEnabled(true);
            swipeRefresh.setRefreshing(false);
            recyclerView.setEnabled(true);
            if (getView() != null) {
                getView().findViewById(R.id.main_load_progress).setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * Returns the screen to idle: clears loading, re-enables swiping and the list, stops the
     * spinner and hides the progress view if the view exists.
     */
    protected void resetLoadingState() {
        loading = false;
        swipeRefresh.setEnabled(true);
        swipeRefresh.setRefreshing(false);
        recyclerView.setEnabled(true);
        if (getView() != null) {
            getView().findViewById(R.id.main_load_progress).setVisibility(View.INVISIBLE);
        }
    }
    public int getWhisperCount() {
        return whispers.size();
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

}
