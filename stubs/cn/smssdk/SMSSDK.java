// Stand-in for the SMS verification SDK (cn.smssdk.SMSSDK), a sign-in service that is not to be
// had: asking for a code reports "code sent" to every registered handler on a worker thread.
package cn.smssdk;

import java.util.ArrayList;
import java.util.List;

public class SMSSDK {

    public static final int RESULT_COMPLETE = -1;

    private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
    private static String lastPhone;

    public static void registerEventHandler(EventHandler handler) {
        synchronized (handlers) {
            handlers.add(handler);
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        synchronized (handlers) {
            handlers.remove(handler);
        }
    }

    /**
     * country is ignored here, unlike the real SDK, which sends it to the service along with the
     * phone number.
     */
    public static void getVerificationCode(String country, final String phone) {
        lastPhone = phone;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<EventHandler> copy;
                synchronized (handlers) {
                    copy = new ArrayList<EventHandler>(handlers);
                }
                for (EventHandler h : copy) {
                    h.afterEvent(2, RESULT_COMPLETE, null);
                }
            }
        }).start();
    }

    /** Test hook: the phone of the last code request. */
    public static String lastPhone() {
        return lastPhone;
    }
}
