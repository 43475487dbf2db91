package ad.mediation.adapter.agent;

import java.util.HashMap;

// What every format agent of a plug-in adapter does: drop an ad that timed out.
public interface AgentListener {
    void handleClear(HashMap<String, String> params);
}
