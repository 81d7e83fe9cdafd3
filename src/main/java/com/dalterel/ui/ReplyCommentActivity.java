/*
 * Supplies only the fixed title; the comment extras are listed by the base screen.
 */
package com.dalterel.ui;

/**
 * Reply to a comment, or edit of a comment or reply, opened from CommentActivity. It shows its
 * toolbar and, below it, its extras.
 */
public class ReplyCommentActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Reply";
    }
}
