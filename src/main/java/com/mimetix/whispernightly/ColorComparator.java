package com.mimetix.whispernightly;

import java.util.Comparator;

/**
 * Orders colors by the truncated value of contrastRatio.
 */
public class ColorComparator implements Comparator {

    final WhisperActivity activity;

    public ColorComparator(WhisperActivity activity) {
        this.activity = activity;
    }

    public int compareScores(Integer i1, Integer i2) {
        // The cast truncates before 1 is subtracted, e.g. 4.7 gives 3 and anything in [1,2) gives
        // 0.
        return (int) WhisperActivity.contrastRatio(i1, i2) - 1;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareScores((Integer) o1, (Integer) o2);
    }
}
