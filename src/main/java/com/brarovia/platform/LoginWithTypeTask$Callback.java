package com.brarovia.platform;

import com.game.GameBridge;

import app.service.PayResult;
import app.service.ResultCallback;

import java.util.HashMap;

public class LoginWithTypeTask$Callback implements ResultCallback {

	public final LoginWithTypeTask this$0;
	
			public LoginWithTypeTask$Callback(LoginWithTypeTask task) {
				this$0 = task;
			}

			@Override
			public void onPayResult(PayResult result) {
				HashMap<String,String> pr = new HashMap<String,String>();
				
				result.setParams(pr);
				GameBridge.CCBxmXSoVQak(pr);
			}
        
		}
