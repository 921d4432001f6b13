// Stand-in for a media object of the social share SDK (com.umeng.socialize.media.h); only its type
// is used, by f.java.
package com.umeng.socialize.media;

public class h {
}
