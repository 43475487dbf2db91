/*
 * Posted by SocialManager.updateUserInfo(int, int); when it runs, it finds the agent by id and
 * requests a user info update. Type 0 uses the untyped call with UpdateUserInfoCallback, and any
 * other type uses the typed call; an unknown id does nothing.
 */
package com.brarovia.platform;

import com.ovo.xh.PluginBase;

public class UpdateUserInfoTask implements Runnable {

	public final int agentId;
	public final int type;
	
	public UpdateUserInfoTask(SocialManager manager, int agentId, int type) {
		this.agentId = agentId;
		this.type = type;
	}

	@Override
	public void run() {
		PluginBase pluginbase = SocialManager.getInstance().getAgent(agentId);
		if (pluginbase != null) {
			if(type == 0) {
				UpdateUserInfoCallback cb = new UpdateUserInfoCallback(this);
				pluginbase.updateUserInfo(cb);
			} else {
				UpdateUserInfoTypeCallback typeCb = new UpdateUserInfoTypeCallback(this);
				pluginbase.updateUserInfo(typeCb, type);
			}
		}
	}
	
}
