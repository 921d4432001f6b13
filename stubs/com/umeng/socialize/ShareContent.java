// Stand-in for the social share SDK's content holder (com.umeng.socialize.ShareContent), only what
// com/umeng/socialize/media/f.java reads.
package com.umeng.socialize;

public class ShareContent {
    public String mText;
    public Object mMedia;
}
