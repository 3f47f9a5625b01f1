/*
 * Callback for the two card buttons; each call gets the tapped view and the card's position.
 */
package com.mimetix.whispernightly;

import android.view.View;

interface OnCardActionListener {
	public void onFirstAction(View view, int pos);
	public void onSecondAction(View view, int pos);
}
