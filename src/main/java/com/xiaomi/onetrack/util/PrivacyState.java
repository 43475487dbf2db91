package com.xiaomi.onetrack.util;

// Whether the user accepted the privacy policy: 1 accepted, 0 not.
public class PrivacyState {
    private volatile boolean accepted;

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public int getState() {
        return accepted ? 1 : 0;
    }
}
