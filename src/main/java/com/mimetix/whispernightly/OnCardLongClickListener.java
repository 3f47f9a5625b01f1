/*
 * Callback for a long press on a card; the result tells whether the press was consumed.
 */
package com.mimetix.whispernightly;

import android.view.View;

interface OnCardLongClickListener {
	public boolean onItemLongClick(View view, int pos);
}
