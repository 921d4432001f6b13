/*
 * Holds a text and an optional h media item, filled from a ShareContent or via setters and read
 * back by the no-argument accessors.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.ShareContent;

public class f {

    private String a;
    private h b;

    public f() {
    }


    public f(ShareContent content) {
        a = content.mText;
        // Media of any other type is dropped, so b stays null.
        if (content.mMedia instanceof h) {
            this.b = (h) content.mMedia;
        }
    }

    public void a(String text) {
        this.a = text;
    }

    public void a(h media) {
        this.b = media;
    }

    public String a() {
        return a;
    }

    public h b() {
        return b;
    }
}
