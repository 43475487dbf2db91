/*
 * Posted by SocialManager.login(int, int) and run on the main thread; it finds the agent by id and
 * starts a login of the given type with a LoginWithTypeCallback bound to this task, and an unknown
 * id does nothing.
 */
package com.brarovia.platform;

import com.ovo.xh.PluginBase;

public class LoginWithTypeTask implements Runnable {

	public final int agentId;
	public final int loginType;
	
	public LoginWithTypeTask(SocialManager manager, int agentId, int loginType) {
		this.agentId = agentId;
		this.loginType = loginType;
	}

	@Override
	public void run() {
		PluginBase pluginBase = SocialManager.getInstance().getAgent(agentId);
		if(pluginBase != null) {
			LoginWithTypeCallback cb = new LoginWithTypeCallback(this);
			pluginBase.login(loginType, cb);			
		}
		
	}
	
}
