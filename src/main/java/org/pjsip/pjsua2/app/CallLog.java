package org.pjsip.pjsua2.app;

/**
 * The log of a SIP call: its end code, its length and whether it was answered.
 */
public class CallLog {
    private int statusCode;
    private long duration;
    private boolean goThrough;

    public int getStatusCode() {
        return statusCode;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isGoThrough() {
        return goThrough;
    }
}
