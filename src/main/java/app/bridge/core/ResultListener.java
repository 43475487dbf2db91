package app.bridge.core;

import ad.mediation.adapter.agent.AgentListener;
import ad.mediation.base.AdConfig;

// The reward video agent of a plug-in adapter.
public abstract class ResultListener implements AgentListener {
    public abstract void handleSuccess(AdConfig config);

    public abstract void handleStart(AdConfig config);

    public abstract void handleFailure(AdConfig config);
}
