/*
 * Applies the server's reply to a remove request. The reply "1" drops the whisper at position from
 * WhisperListFragment2's list, keeps lastId and the empty-list text in step, and notifies the
 * adapter. Any other reply shows a short toast.
 */
package com.mimetix.whispernightly;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

class RemoveResponseListener implements Response.Listener {
    final int position;
    final WhisperListFragment2 fragment;

    RemoveResponseListener(WhisperListFragment2 f, int pos) {
        fragment = f;
        position = pos;
    }

    @Override
    public void onResponse(Object response) {
        handleRemove((String) response);
    }

    public void handleRemove(String response) {
        if (response.contentEquals("1")) {
            // When the removed whisper is the one lastId points at, lastId moves to the whisper
            // before it. For example, removing position 4 of 5 sets lastId to the id at position
            // 3.
            if (fragment.whispers.get(position).id == fragment.lastId) {
                if (fragment.whispers.size() > 1) {
                    fragment.lastId = fragment.whispers.get(position - 1).id;
                }
            }
            fragment.whispers.remove(position);
            if (fragment.whispers.size() > 0) {
                if (fragment.getView() != null) {
                    fragment.getView().findViewById(R.id.main_empty_text).setVisibility(View.GONE);
                }
            } else {
                if (fragment.getView() != null) {
                    fragment.getView().findViewById(R.id.main_empty_text).setVisibility(View.VISIBLE);
                }
            }
            // Notifying only the removed row lets the list update that item instead of rebinding
            // everything.
            fragment.adapter.notifyItemRemoved(position);
        } else {
            Toast.makeText(fragment.getContext(), "some error", Toast.LENGTH_SHORT).show();
        }
    }
}
