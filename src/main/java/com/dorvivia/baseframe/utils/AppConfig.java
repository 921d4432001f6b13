/*
 * Holds app-wide constants; USER_AGENT is the one string that HTTP requests and the web view both
 * send.
 */
package com.dorvivia.baseframe.utils;

public class AppConfig {

    /**
     * Sent by HttpRequester and set on the WebView.
     */
    public static final String USER_AGENT = "Mozilla/5.0 (Linux; Android) AppleWebKit/537.36 (KHTML, like Gecko) Mobile Safari/537.36 carfriend/1.0";
}
