/*
 * Orders Whisper objects by ascending id, used to sort a conversation's messages after parsing.
 */
package com.mimetix.whispernightly;

import java.util.Comparator;

public class IdComparator implements Comparator {
    final ConversationActivity activity;

    public IdComparator(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object left, Object right) {
        return compareById((Whisper) left, (Whisper) right);
    }

    public int compareById(Whisper left, Whisper right) {
        // Negative when left's id is smaller, e.g. ids 5 and 9 give -4, so 5 sorts first.
        return (int) (left.id - right.id);
    }
}
