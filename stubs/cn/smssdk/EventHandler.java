// Stand-in for the SMS verification SDK's event handler (cn.smssdk.EventHandler).
package cn.smssdk;

public abstract class EventHandler {

    /** event 2 = code sent, 3 = code checked; result SMSSDK.RESULT_COMPLETE or an error. */
    public void afterEvent(int event, int result, Object data) {
    }
}
