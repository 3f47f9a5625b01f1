package com.mimetix.whispernightly;

import android.graphics.Color;
import android.graphics.PorterDuff;

class TabSelectListener implements android.support.design.widget.bu {
    final MainActivity activity;
    TabSelectListener(MainActivity a) {
        activity = a;
    }
    @Override
    public void a(android.support.design.widget.by tab) {
        // SRC_IN keeps the shape but replaces its colour: opaque white when selected, translucent
        // 0x70ffffff when deselected.
        tab.b().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        activity.viewPager.setCurrentItem(tab.c());
    }

    @Override
    public void b(android.support.design.widget.by tab) {
        tab.b().setColorFilter(0x70ffffff, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void c(android.support.design.widget.by tab) {

    }
}
