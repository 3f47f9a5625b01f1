/*
 * Holds one whisper row's header text, body text and reply button. It tints the reply icon with
 * the inverse of the theme's background color so the icon contrasts with the background.
 */
package com.mimetix.whispernightly;

import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class WhisperViewHolder2 extends RecyclerView.ViewHolder {
    TextView bodyText;
    TextView headerText;
    ImageButton replyButton;
    final WhisperAdapter2 adapter;

    public WhisperViewHolder2(WhisperAdapter2 adapter,View v){
        super(v);
        this.adapter=adapter;
        bodyText=(TextView)v.findViewById(R.id.txt_body_text);
        headerText=(TextView)v.findViewById(R.id.txt_header_text);
        replyButton=(ImageButton)v.findViewById(R.id.btn_reply);
        int color;
        int[] attribute = new int[] { android.R.attr.colorBackground };
        TypedArray array = v.getContext().getTheme().obtainStyledAttributes(attribute);
        // The fallback -16777216 is opaque black, 0xFF000000.
        color = array.getColor(0, -16777216);
        // Invert the background color's RGB for the reply icon tint
        color=(-1-color)-16777216;
        array.recycle();
        // The filter is set on the button's drawable, so its effect depends on whether that
        // drawable is shared.
        replyButton.getDrawable().setColorFilter(color,PorterDuff.Mode.SRC_IN);
    }
}
