/*
 * Abstract AgentListener carrying a public Dispatcher reference and leaving start, attach with an
 * ActivityBridge, finish and an error report for subclasses.
 */
package app.bridge.core;

import ad.mediation.adapter.agent.AgentListener;
import ad.mediation.base.ActivityBridge;
import ad.mediation.base.AdConfig;

// The splash agent of a plug-in adapter.
public abstract class RequestHandler implements AgentListener {
    /**
     * Public and set from outside; this class never assigns or reads it.
     */
    public Dispatcher initAgent;

    public abstract void start(AdConfig config);

    public abstract void attach(AdConfig config, ActivityBridge bridge);

    public abstract void finish();

    public abstract void reportError(String isTest, String thirdPartyZid, String splashType, String platformId);
}
