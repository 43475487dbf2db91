/*
 * Turns a typed-login answer into a plain map of its parameters and passes that map to
 * GameBridge.CCBxmXSoVQak.
 */
package com.brarovia.platform;

import com.game.GameBridge;

import app.service.PayResult;
import app.service.ResultCallback;

import java.util.HashMap;

public class LoginWithTypeCallback implements ResultCallback {

	public final LoginWithTypeTask task;
	
			public LoginWithTypeCallback(LoginWithTypeTask task) {
				this.task = task;
			}

			@Override
			public void onPayResult(PayResult result) {
				HashMap<String,String> pr = new HashMap<String,String>();
				
				// PayResult.setParams copies with putAll, so GameBridge receives this fresh map,
				// not the answer's own.
				result.setParams(pr);
				GameBridge.CCBxmXSoVQak(pr);
			}
        
		}
