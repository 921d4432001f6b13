/*
 * The verbs HttpRequester can send; name() becomes the request method.
 */
package com.dorvivia.baseframe.net.http;

public class HttpMethods {

    public enum Method {
        GET, POST, PUT, DELETE
    }
}
