package com.mimetix.whispernightly;

import java.util.Comparator;

/**
 * Orders colors by contrastRatio against each other: darker colors first.
 */
public class ColorComparator implements Comparator {

    final WhisperActivity activity;

    public ColorComparator(WhisperActivity activity) {
        this.activity = activity;
    }

    public int compareScores(Integer i1, Integer i2) {
        // The ratio is above 1 exactly when i1 is the lighter color, and 1 for equal luminance.
        return Double.compare(WhisperActivity.contrastRatio(i1, i2), 1);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareScores((Integer) o1, (Integer) o2);
    }
}
