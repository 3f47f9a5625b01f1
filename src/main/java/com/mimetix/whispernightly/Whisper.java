package com.mimetix.whispernightly;

/**
 * One whisper. replyId is -1 when it replies to none.
 */
public class Whisper {
    long id;
    int background;
    String content;
    int likeCount;
    int sameFeelingCount;
    long replyId;
    String replyContent;
    boolean liked;
    boolean agreed;
    String identifier;
    String image;
    boolean isPrivate;

    Whisper(long id, int color, String content, int like, int sameFeeling, long reply, String replyContent, boolean isLike, boolean isAgree, String identifier, String image) {
        this(id, color, content, like, sameFeeling, reply, replyContent, isLike, isAgree, identifier, image, false);
    }

    Whisper(long id, int color, String content, int like, int sameFeeling, long reply, String replyContent, boolean isLike, boolean isAgree, String identifier, String image, boolean isPrivate) {
        this.id = id;
        this.background = color;
        this.content = content;
        this.likeCount = like;
        this.sameFeelingCount = sameFeeling;
        this.replyId = reply;
        this.replyContent = replyContent;
        this.liked = isLike;
        this.agreed = isAgree;
        this.identifier = identifier;
        this.image = image;
        this.isPrivate = isPrivate;
    }
}
