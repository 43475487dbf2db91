/*
 * Abstract AgentListener whose subclasses implement attach, binding to an ActivityBridge and
 * detach for a given AdConfig.
 */
package app.bridge.core;

import ad.mediation.adapter.agent.AgentListener;
import ad.mediation.base.ActivityBridge;
import ad.mediation.base.AdConfig;

// The banner agent of a plug-in adapter.
public abstract class ViewListener implements AgentListener {
    public abstract void onAttach(AdConfig config);

    public abstract void bindTo(AdConfig config, ActivityBridge bridge);

    public abstract void onDetach(AdConfig config);
}
