/*
 * Base fragment for a pull-to-refresh list of whispers in a one-column staggered grid.
 * onCreateView inflates the layout and reserves space for a navigation bar drawn over the content.
 * It then creates the backing list and adapter and attaches the scroll, refresh and first-layout
 * listeners before calling onListReady. Subclasses supply loading through refreshWhispers and
 * loadMore and call finishLoading when a load ends. Both need the views set up in onCreateView.
 */
package com.mimetix.whispernightly;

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

import java.util.ArrayList;
import java.util.List;

public abstract class WhisperListFragment3 extends Fragment {
    /**
     * Shares whispers with WhisperAdapter2, which reads it for every count and bind.
     */
    protected WhisperAdapter2 adapter;
    protected List whispers;
    protected boolean loading = false;
    protected TextView txt_empty;
    /**
     * Starts at -1 before any page has been read.
     */
    protected long lastId=-1;
    protected SwipeRefreshLayout refreshLayout;
    protected RecyclerView mRecyclerView;
    /**
     * Called by EndlessScrollListener when the last item is visible at rest.
     */
    protected abstract void loadMore();
    /**
     * Called by RefreshListener3 on a pull and once by ListLayoutListener after the first layout.
     */
    protected abstract void refreshWhispers();

    /**
     * Called at the end of onCreateView, when the adapter, list and listeners are all in place.
     */
    protected abstract void onListReady();

    /**
     * Re-enables swipe and list. The progress bar is hidden only when getView() is non-null.
     */
    protected void finishLoading() {
        // Uses refreshLayout and mRecyclerView, so it must only run after onCreateView has set
        // them.
        loading = false;
        refreshLayout.setEnabled(true);
        refreshLayout.setRefreshing(false);
        mRecyclerView.setEnabled(true);
        if(getView()!=null)
            getView().findViewById(R.id.pb_loading).setVisibility(View.INVISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                      Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_whisperlistfragment,
                container, false);
        txt_empty=(TextView)v.findViewById(R.id.text_view_empty);
        txt_empty.setText("什么也没有");
        mRecyclerView=(RecyclerView)v.findViewById(R.id.recycler_view_list);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            Point realSize=new Point();
            getActivity().getWindowManager().getDefaultDisplay().getRealSize(realSize);
            // Navigation bar is drawn over the content: make room for it
            if((getResources().getDisplayMetrics().heightPixels+NotificationsActivity.getNavigationBarHeight(getContext()))==realSize.y){
                TypedArray styledAttributes = getActivity().getTheme().obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
                float actionBarHeight=styledAttributes.getDimension(0, 0);
                styledAttributes.recycle();
                ((FrameLayout.LayoutParams)mRecyclerView.getLayoutParams()).bottomMargin=NotificationsActivity.getNavigationBarHeight(getContext());
                // The extra 4dp is scaled by density, giving 12px at density 3, for a padding of
                // 126 + 12.
                mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(),mRecyclerView.getPaddingTop(),mRecyclerView.getPaddingRight(),NotificationsActivity.getNavigationBarHeight(getContext())+(int)(4*getResources().getDisplayMetrics().density));
                ((FrameLayout.LayoutParams)v.findViewById(R.id.pb_loading).getLayoutParams()).bottomMargin=Math.max(NotificationsActivity.getNavigationBarHeight(getContext()),(int)actionBarHeight)+NotificationsActivity.getNavigationBarHeight(getContext());
            }

        }

        refreshLayout=(SwipeRefreshLayout)v.findViewById(R.id.swipe_container2);
        // Created before the adapter and the listeners, which read it.
        whispers = new ArrayList();
        // Registered before the adapter is set. ListLayoutListener runs refreshWhispers after the
        // first layout and then removes itself.
        refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ListLayoutListener(this));
        adapter=new WhisperAdapter2(this);
        // Both orientations get the same StaggeredGridLayoutManager(1,1).
        if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE)
            mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1,1));
        else
            mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1,1));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(this));
        refreshLayout.setOnRefreshListener(new RefreshListener3(this));
        onListReady();
        return v;
    }



}
