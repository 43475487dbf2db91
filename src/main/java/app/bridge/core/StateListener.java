/*
 * Abstract AgentListener with five handler methods, each taking an AdConfig, all left for a
 * subclass.
 */
package app.bridge.core;

import ad.mediation.adapter.agent.AgentListener;
import ad.mediation.base.AdConfig;

// The native/message agent of a plug-in adapter.
public abstract class StateListener implements AgentListener {
    public abstract void handleStart(AdConfig config);

    public abstract void handleFailure(AdConfig config);

    public abstract void handleCancel(AdConfig config);

    public abstract void handleSuccess(AdConfig config);

    public abstract void handleTimeout(AdConfig config);
}
