/*
 * Volley error handler that acts only while the fragment still has a context. It shows the error,
 * clears loading, re-enables pull-to-refresh and the list, stops the refresh spinner and hides the
 * progress bar.
 */
package com.mimetix.whispernightly;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RefreshErrorListener implements Response.ErrorListener {
    final WhisperFragment fragment;

    RefreshErrorListener(WhisperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (this.fragment.getContext() != null) {
            MyApp.showErrorToast(this.fragment.getContext(), error);
            this.fragment.loading = false;
            this.fragment.refreshLayout.setEnabled(true);
            this.fragment.mRecyclerView.setEnabled(true);
            this.fragment.refreshLayout.setRefreshing(false);
            // The progress bar is found through the fragment's view, which may already be gone.
            if (this.fragment.getView() != null) {
                this.fragment.getView().findViewById(R.id.pb_loading).setVisibility(View.INVISIBLE);
            }
        }
    }
}
