package com.mimetix.whispernightly;

/**
 * One notification row.
 */
public class WhisperItem {
    long id;
    long replyId;
    String replyContent;
    String content;
    boolean hasReply;

    WhisperItem(long replyId, long id, String replyContent, String content) {
        this(true, id, replyId, replyContent, content);
    }

    WhisperItem(boolean hasReply, long id, long replyId, String replyContent, String content) {
        this.hasReply = hasReply;
        this.id = id;
        this.replyId = replyId;
        this.replyContent = replyContent;
        this.content = content;
    }
}
