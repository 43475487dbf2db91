/*
 * Abstract AgentListener that leaves six handler methods, each taking an AdConfig, for a subclass
 * to implement; it holds no state.
 */
package app.bridge.core;

import ad.mediation.adapter.agent.AgentListener;
import ad.mediation.base.AdConfig;

// The interstitial agent of a plug-in adapter.
public abstract class CallbackListener implements AgentListener {
    public abstract void handleStart(AdConfig config);

    public abstract void handleTimeout(AdConfig config);

    public abstract void handlePause(AdConfig config);

    public abstract void handleCancel(AdConfig config);

    public abstract void handleFailure(AdConfig config);

    public abstract void handleSuccess(AdConfig config);
}
