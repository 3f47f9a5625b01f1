package com.mimetix.whispernightly;

import android.view.View;

class RefreshErrorListener implements com.a.a.x {
    final WhisperFragment fragment;

    RefreshErrorListener(WhisperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.a.a.ad error) {
        if (this.fragment.b() != null) {
            MyApp.showError(this.fragment.b(), error);
            // Restores everything loadMore and refreshWhispers switch off, so either can start
            // again.
            this.fragment.loading = false;
            this.fragment.refreshLayout.setEnabled(true);
            this.fragment.recyclerView.setEnabled(true);
            this.fragment.refreshLayout.setRefreshing(false);
            if (this.fragment.h() != null) {
                this.fragment.h().findViewById(R.id.progress_more_notes).setVisibility(View.INVISIBLE);
            }
        }
    }
}
