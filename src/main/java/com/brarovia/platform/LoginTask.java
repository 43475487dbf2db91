/*
 * Posted by SocialManager.login(int) and run on the main thread; it finds the agent by id and
 * starts its login with a LoginCallback bound to this task, and an unknown id does nothing.
 */
package com.brarovia.platform;

import com.ovo.xh.PluginBase;

public class LoginTask implements Runnable {

	public final int agentId;
	
	public LoginTask(SocialManager manager, int agentId) {
		this.agentId = agentId;
	}

	@Override
	public void run() {
		PluginBase pluginBase = SocialManager.getInstance().getAgent(agentId);
		if(pluginBase != null) {
			LoginCallback cb = new LoginCallback(this);
			pluginBase.login(cb);
		}
		
	}
	
}
