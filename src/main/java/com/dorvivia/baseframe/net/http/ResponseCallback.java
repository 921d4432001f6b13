/*
 * Callers override only the outcomes they care about; the rest fall to the empty defaults.
 */
package com.dorvivia.baseframe.net.http;

/**
 * The outcome of one request. HttpRequester calls exactly one of these methods per request, on the
 * main thread. The defaults do nothing.
 */
public abstract class ResponseCallback {

    /**
     * A 2xx answer; body is handed over as the server sent it.
     */
    public void onSuccess(String body, Object extra) {
    }

    /**
     * A non-2xx answer whose body is a JSON object with a "message" string.
     */
    public void onFailure(String message, int code) {
    }

    /**
     * Any other non-2xx answer.
     *
     * @return true when the status was handled
     */
    public boolean onStatusError(int status) {
        // HttpRequester ignores the returned value, so returning true changes nothing there.
        return false;
    }

    /**
     * No answer at all (no connection, timeout).
     */
    public void onNetworkError() {
    }
}
