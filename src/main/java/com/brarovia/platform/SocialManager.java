/*
 * Keeps a registry of social plugin agents and routes callers' requests and activity lifecycle
 * events to them by numeric agent id. init(), which activityOnCreate calls and which runs its body
 * only once, reads plugin class names from a settings-backed config. It then loads and initializes
 * each PluginBase, adding each to the agents list only when its initialize callback fires, and
 * finally reads the default agent id from an asset file. Login, logout, share, invite and similar
 * calls are posted to MainThread and look up their agent only when they run, so an agent not yet
 * registered counts as absent. A separate path stores an app id and hands it to callbacks
 * registered before or after it is set.
 */
package com.brarovia.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.game.GameBridge;
import com.ovo.xh.PluginBase;

import app.service.ModuleLoadCallback;
import app.service.PayResult;
import app.service.ResultCallback;
import app.device.info.AssetCacheLoader;
import app.device.info.LogUtils;
import app.device.info.MainThread;
import app.sdk.ads.SdkManager;
import app.settings.SettingsManager;
import app.base.util.codec.strings.StringDecoder;
import app.base.util.codec.strings.TextDecoder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class SocialManager {

	/**
	 * Set by setWxAppid and read outside any lock in registerWxConfigCallback; volatile makes the
	 * latest value visible to every thread.
	 */
	private volatile String				wxAppid;
	/**
	 * Callbacks waiting for the app id. The list is created lazily on first registration, so
	 * dispatchWxAppid must handle null. Copy-on-write lets dispatch remove entries while it
	 * iterates over a snapshot.
	 */
	private CopyOnWriteArrayList<ModuleLoadCallback>			wxCallbacks;
	/**
	 * Agents in the order their initialize callbacks fired; getAgent and every lifecycle forwarder
	 * walk this list.
	 */
	private List<PluginBase>					agents = new ArrayList<PluginBase>();
	/**
	 * Guarded by this instance's monitor in init(). It is set before loading starts, so a load
	 * that fails is never retried.
	 */
	private boolean										initialized = false;
	
	/**
	 * Agent id that getDefaultAgent returns. It is 0 until init() runs; after that it is 1 unless
	 * the asset config maps it to 2, 3 or 4.
	 */
	private int												defaultAgentId = 0;
	//静态对象
	private static List<String> agentClassNames;
	static {
		// Class names that loadAgents fills and init() consumes. The list is static, so every
		// instance shares it, and loadAgents clears it before refilling.
		agentClassNames = new ArrayList<String>() {
		};
	}
	
	/**
	 * Created lazily by getInstance(); the methods below look agents up through it rather than
	 * through this.
	 */
	private static SocialManager instance = null;

	/**
	 * Under the class lock, delivers the current app id once to each queued callback and then
	 * removes it; with nothing queued it only logs. An id set before any registration reaches
	 * later callers directly through registerWxConfigCallback.
	 */
	private void dispatchWxAppid() {
		synchronized (SocialManager.class) {
			if (wxCallbacks == null || wxCallbacks.size() == 0) {
				LogUtils.logDebug(TextDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 140));
				return;
			}

			for (ModuleLoadCallback callback : wxCallbacks) {
				callback.onModuleLoaded(wxAppid);
				wxCallbacks.remove(callback);
			}
		}
	}

	/**
	 * Rebuilds agentClassNames from the config. The settings value read here names what
	 * AssetCacheLoader loads, and each returned entry is parsed as an XML document. In each entry,
	 * the text of the first element with the looked-up tag becomes one class name. A null context
	 * leaves the old list untouched, while null or empty entries leave it cleared.
	 */
	private void loadAgents(Context context) {
		LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 140), TextDecoder.decode(new byte[]{}, 50));
		if (context == null) {
			return;
		}

		// Cleared only after the null-context check, so a successful reload never keeps stale
		// names.
		agentClassNames.clear();
		try {
			String socialConfig = SettingsManager.shared().getRaw(StringDecoder.decode(new byte[]{}, 84));
			LogUtils.logInfo(TextDecoder.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 146) + socialConfig);
			List<String> entries = AssetCacheLoader.loadEntries(context, socialConfig);
			LogUtils.logInfo(TextDecoder.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 251) + entries);
			if (entries == null || entries.size() == 0) {
				LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 234));
				return;
			}

			for (String entry : entries) {
				// Each entry string is turned into bytes with the platform default charset before
				// parsing.
				Document factory = DocumentBuilderFactory.newInstance().
			            newDocumentBuilder().parse(new ByteArrayInputStream(entry.getBytes()));
				Element root = factory.getDocumentElement();
				if (root == null) {
					continue;
				}

				LogUtils.logInfo(TextDecoder.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 3));
				// Only the first matching element per entry counts; an entry without the tag adds
				// nothing.
				Element name = (Element) root.getElementsByTagName(TextDecoder.decode(new byte[]{}, 33)).item(0);
				if (name != null) {
					agentClassNames.add(name.getTextContent());
					LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 171), TextDecoder.decode(new byte[]{}, 176) + name.getTextContent());
				}
			}
		} catch (IOException e) {
			// A checked read or parse failure leaves the loop. Names from earlier entries are kept
			// and later entries are skipped.
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			// Any other error is logged and rethrown, which aborts init() after its initialized
			// flag is already set.
			LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 133));
			throw e;
		}
		LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 92), TextDecoder.decode(new byte[]{}, 161));
	}
	
	/**
	 * Loads one agent class with this class's loader, creates it through its no-argument
	 * constructor and starts its initialization. The agent becomes visible to getAgent only when
	 * the initialize callback runs. Null names, classes that are not PluginBase subtypes and any
	 * exception while loading or constructing are all ignored.
	 */
	private void loadAgent(String agent) {
		LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 178), TextDecoder.decode(new byte[]{}, 239) + agent);
		
		if (agent == null) {
			return;
		}
		
		final Class<PluginBase> agentclazz = PluginBase.class;
		ClassLoader loader = getClass().getClassLoader();
		try {
			Class<?> clazz = loader.loadClass(agent);
			// Rejects classes that are not PluginBase subtypes before the cast below is reached.
			if (!agentclazz.isAssignableFrom(clazz)) {
				return;
			}

			final String className = agent;
			final PluginBase loaded = (PluginBase) clazz.newInstance();
			LogUtils.logInfo(TextDecoder.decode(new byte[]{}, 254), TextDecoder.decode(new byte[]{}, 222));
			// Registration waits for this callback, so an agent whose initialization never
			// completes is never added.
			loaded.initialize(SdkManager.getSharedManager().getTopContext(), new Runnable() {

				@Override
				public void run() {
					LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 60), TextDecoder.decode(new byte[]{}, 23) + className);
					agents.add(loaded);
				}
				
			});
		} catch (Exception e) {
			// a class that cannot be loaded is skipped
		}
	}
	
	public static SocialManager getInstance() {
		if(instance == null) {
			instance = new SocialManager();

		}
		return instance;
	}
	
	/**
	 * This and the lifecycle forwarders that follow pass each event to every registered agent in
	 * list order; with no agents they do nothing.
	 */
	public void	activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
		for(PluginBase agent: agents) {
			agent.onActivityResult(activity, requestCode, resultCode, data);
		}		
	}

	public void	activityOnDestroy(Activity activity){
		for(PluginBase agent: agents) {
			agent.onDestroy(activity);
		}
	}

	public void	activityOnPause(Activity activity){
		for(PluginBase agent: agents) {
			agent.onPause(activity);
		}
	}

	public void	activityOnResume(Activity activity){
		for(PluginBase agent: agents) {
			agent.onResume(activity);
		}
	}

	public void	activityOnSaveInstanceState(Activity activity, Bundle outState){
		for(PluginBase agent: agents) {
			agent.onSaveInstanceState(activity, outState);
		}
	}

	public void	activityOnStop(Activity activity){
		for(PluginBase agent: agents) {
			agent.onStop(activity);
		}
	}

	public void	activityonStart(Activity activity){
		for(PluginBase agent: agents) {
			agent.onStart(activity);
		}
	}

	public void	activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
		for(PluginBase agent: agents) {
			agent.onConfigurationChanged(activity, newConfig);
		}
	}

	public void	activityOnCreate(Activity activity){
		// Makes sure agents are loaded before the first onCreate is forwarded; later calls return
		// early inside init(). An agent whose initialize callback has not fired yet misses this
		// onCreate.
		init();
		
		for(PluginBase agent: agents) {
			agent.onCreate(activity);
		}
	}

	public void	activityOnNewIntent(Activity activity, Intent intent){
		for(PluginBase agent: agents) {
			agent.onNewIntent(activity, intent);
		}
	}

	public void	activityOnRestart(Activity activity){
		for(PluginBase agent: agents) {
			agent.onRestart(activity);
		}
	}

	/**
	 * Linear scan that returns the first agent whose getAgentId equals the tag, or null. Ids from
	 * callers and the config must therefore match the agents' own ids.
	 */
	public PluginBase getAgent(int tag) {
		for(PluginBase agent: agents) {
			if(agent.getAgentId() == tag) {
				return agent;
			}
		}
		
		return null;
	}
	
	public PluginBase getDefaultAgent() {
		return getAgent(defaultAgentId);
	}

	/**
	 * Copies the agent's login result into a new map through PayResult.setParams. Returns null
	 * when the agent is absent or has no result.
	 */
	public HashMap<String, String>	getLoginResult(int agentId) {
		SocialManager manager = SocialManager.getInstance();
		PluginBase agent = manager.getAgent(agentId);
		if(agent != null) {
			PayResult result = agent.getLoginResult();
			if(result != null) {
				HashMap<String, String> channelResult = new HashMap<String, String>();
				result.setParams(channelResult);
				return channelResult;
			}
		}

		return null;

	}
	
	/**
	 * Same conversion as getLoginResult, applied to the agent's user info.
	 */
	public HashMap<String, String>	getUserInfo(int agentId) {
		SocialManager manager = SocialManager.getInstance();
		PluginBase agent = manager.getAgent(agentId);
		if(agent != null) {
			PayResult result = agent.getUserInfo();
			if(result != null) {
				HashMap<String, String> userInfo = new HashMap<String, String>();
				result.setParams(userInfo);
				return userInfo;
			}
		}

		return null;
	}

	/**
	 * Runs its body only once per instance. It loads the class names, loads each agent, then reads
	 * the default agent id from an asset XML file; any failure reading that file is swallowed.
	 */
	public void init() {
		synchronized(this) {
			if(initialized) {
				return;
			}

			initialized = true;
			
			loadAgents(SdkManager.getSharedManager().getTopContext());
			
			//运行agent类
			for(String agent: agentClassNames) {
				loadAgent(agent);
			}
			
			// Fallback used when the asset is missing or unreadable, lacks the tag, or holds a
			// value none of the case-insensitive comparisons match.
			defaultAgentId = 1;
			try{
				AssetManager manager = SdkManager.getSharedManager().getTopContext().getAssets();
				InputStream stream = manager.open(StringDecoder.decode(new byte[]{}, 181));
				Document factory = DocumentBuilderFactory.newInstance().
	            newDocumentBuilder().parse(stream);
				Element root = factory.getDocumentElement();
				if(root != null) {
					Element agent = (Element)root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 18)).item(0);
					if(agent != null) {
						String defaultValue = agent.getTextContent();
						if(defaultValue.equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 12))) {
							defaultAgentId = 1;
						} else if(defaultValue.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 114))) {
							defaultAgentId = 2;
						} else if(defaultValue.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 25))) {
							defaultAgentId = 3;
						}else if(defaultValue.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 123))) {
							defaultAgentId = 4;
						}
					}
				}
			}catch(Exception e) {
				
			}
		}
	}

	/**
	 * These status queries return false when no agent with the id is registered, including before
	 * that agent's initialize callback fires.
	 */
	public boolean isInited(int agentId){
		SocialManager manager = SocialManager.getInstance();
		PluginBase agent = manager.getAgent(agentId);
		if(agent != null) {
			return agent.isInitialized();
		}
		return false;
	}

	public boolean isLogined(int agentId){
		SocialManager manager = SocialManager.getInstance();
		PluginBase agent = manager.getAgent(agentId);
		if(agent != null) {
			return agent.isLoggedIn();
		}
		
		return false;
	}

	public boolean isSupportSocialAgent(int agentId){
		SocialManager manager = SocialManager.getInstance();
		PluginBase agent = manager.getAgent(agentId);
		if(agent != null) {
			return agent.isSupported();
		}
		
		return false;
	}


	/**
	 * Posted to MainThread. When no agent matches, the callback still gets onPayResult(null), so
	 * the caller always hears back.
	 */
	public void updateUserInfo(int agentId, ResultCallback callback){
		final int tag = agentId;
		final ResultCallback cb = callback;
		MainThread.post(new Runnable() {

			@Override
			public void run() {
				SocialManager manager = SocialManager.getInstance();
				PluginBase agent = manager.getAgent(tag);
				if(agent != null) {
					agent.updateUserInfo(cb);
				} else {
					cb.onPayResult(null);
				}
			}

		});
	}

	/**
	 * UpdateUserInfoTask picks the agent call from the type: 0 uses the untyped update and any
	 * other value the typed one.
	 */
	public void updateUserInfo(int agentId, int type){
		MainThread.post(new UpdateUserInfoTask(this, agentId, type));
	}	

	public void login(int agentId){
		MainThread.post(new LoginTask(this, agentId));
	}	

	public void login(int agentId, int loginType){
		MainThread.post(new LoginWithTypeTask(this, agentId, loginType));
	}	
	
	/**
	 * Posted like the other login overloads, but with a caller-supplied callback that receives
	 * onPayResult(null) when the agent is absent.
	 */
	public void login(int agentId, ResultCallback callback) {
		final ResultCallback cb = callback;
		final int aid = agentId;
		MainThread.post(new Runnable() {

			@Override
			public void run() {
				SocialManager manager = SocialManager.getInstance();
				PluginBase agent = manager.getAgent(aid);
				if(agent != null) {
					agent.login(cb);
				} else {
					cb.onPayResult(null);
				}
			}

		});
	}

	/**
	 * Posted; an unknown id is ignored without any callback.
	 */
	public void logout(int agentId){
		MainThread.post(new Runnable() {

			@Override
			public void run() {
				final SocialManager manager = SocialManager.getInstance();
				PluginBase agent = manager.getAgent(agentId);
				if(agent != null) {
					agent.logout();
				}
			}
			
		});
	}

	/**
	 * When the posted task runs, the agent id is read from params under a fixed key and parsed
	 * with Integer.parseInt. The share result code is passed as a string to GameBridge.bCpjgY, and
	 * a null result is dropped.
	 */
	public void share(HashMap<String, String> params){
		MainThread.post(new Runnable() {

			@Override
			public void run() {
				if(params != null && params.get(StringDecoder.decode(new byte[]{}, 176))!=null) {
					SocialManager manager = SocialManager.getInstance();
					PluginBase agent = manager.getAgent(Integer.parseInt(params.get(StringDecoder.decode(new byte[]{}, 176))));
					if(agent != null) {
						agent.share(params, new ResultCallback() {

							@Override
							public void onPayResult(PayResult result) {
								if(result != null) {
									GameBridge.bCpjgY(String.valueOf(result.getCode()));
								}
							}
							
						});
					}
				}
			}

		});
	}

	/**
	 * Finds the agent the same way share does, but the invite result is discarded.
	 */
	public void invite(HashMap<String, String> params){
		MainThread.post(new Runnable() {

			@Override
			public void run() {
				if(params != null && params.get(TextDecoder.decode(new byte[]{}, 79))!=null) {
					SocialManager manager = SocialManager.getInstance();
					PluginBase agent = manager.getAgent(Integer.parseInt(params.get(TextDecoder.decode(new byte[]{}, 79))));
					if(agent != null) {
						agent.invite(params, new ResultCallback() {

							@Override
							public void onPayResult(PayResult result) {
							}
							
						});
					}
				}
			}

		});
	}

	/**
	 * Runs synchronously, unlike share and invite. Returns false when the key is missing or no
	 * agent matches.
	 */
	public Boolean inviteEnable(HashMap<String, String> params){
		if(params != null && params.get(StringDecoder.decode(new byte[]{}, 36))!=null) {
			SocialManager manager = SocialManager.getInstance();
			PluginBase agent = manager.getAgent(Integer.parseInt(params.get(StringDecoder.decode(new byte[]{}, 36))));
			if(agent != null) {
				return agent.isInviteEnabled();
			}
		}	
		return false;
	}

	/**
	 * Posted; does nothing when the agent is absent.
	 */
	public void openApplication(int agentId){
		MainThread.post(new Runnable() {

			@Override
			public void run() {
				SocialManager manager = SocialManager.getInstance();
				PluginBase agent = manager.getAgent(agentId);
				if(agent != null) {
					agent.openApplication();
				} 
			}
		});
	}

	/**
	 * Runs directly on the caller's thread instead of being posted.
	 */
	public void launchMiniProgram(int agentId, String miniProgramID, String path) {
		SocialManager manager = SocialManager.getInstance();
		PluginBase agent = manager.getAgent(agentId);
		if(agent != null) {
			agent.launchMiniProgram(miniProgramID, path);
		} 
	}

	/**
	 * Always routed to agent 1, whatever the default agent is. The callback gets onPayResult(null)
	 * if that agent is not registered.
	 */
	public void openWxCustomer(String corpid, String url, ResultCallback callback){
		final ResultCallback cb = callback;
		final String id = corpid;
		final String u = url;
		MainThread.post(new Runnable() {

			@Override
			public void run() {
				SocialManager manager = SocialManager.getInstance();
				PluginBase agent = manager.getAgent(1);
				if(agent != null) {
					agent.openCustomerService(id, u, cb);
				} else {
					cb.onPayResult(null);
				}
			}

		});
	}

	/**
	 * Only agent id 3 does anything, and it runs on the caller's thread. It first checks that a
	 * package is installed, since getPackageInfo throws when it is not, and opens miniPath through
	 * an app URI. Any exception in that branch, including one from startActivity, leads to a
	 * second intent that opens webPath instead.
	 */
	public void launchPage(int agentId, String miniPath, String webPath) {
		if (agentId == 3) {
			try {
				SdkManager.getSharedManager().getTopContext().getPackageManager().getPackageInfo(TextDecoder.decode(new byte[]{}, 94), 0);
				String scheme = StringDecoder.decode(new byte[]{}, 20);
				Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, 34) + miniPath);
				Intent intent = new Intent(scheme, uri);
				SdkManager.getSharedManager().getTopContext().startActivity(intent);
				return;
			} catch (Exception e) {
				// fall back to the web page
			}

			String scheme = TextDecoder.decode(new byte[]{}, 69);
			Uri uri = Uri.parse(TextDecoder.decode(new byte[]{}, 209) + webPath);
			Intent intent = new Intent(scheme, uri);
			SdkManager.getSharedManager().getTopContext().startActivity(intent);
		} 
	}

	/**
	 * The permission result is converted into a map and handed to GameBridge.CCBxmXSoVQak; nothing
	 * happens when the agent is absent.
	 */
	public void askPeopleForSomething(int requestCode, String[] permissions, String modulename, String itemname, int agentId){
		SocialManager manager = SocialManager.getInstance();
		PluginBase agent = manager.getAgent(agentId);
		if(agent != null) {
			agent.requestPermissions(requestCode, permissions, modulename, itemname, new ResultCallback() {

				@Override
				public void onPayResult(PayResult result) {
					HashMap<String,String> pr = new HashMap<String,String>();
					result.setParams(pr);
					GameBridge.CCBxmXSoVQak(pr);
				}
				
			});
		} 
	}

	/**
	 * Calls back at once when an app id is already set; otherwise it queues the callback for
	 * setWxAppid. The list is created even when the callback is null.
	 */
	public void registerWxConfigCallback(ModuleLoadCallback callback) {
		if(wxCallbacks == null) {
			wxCallbacks = new CopyOnWriteArrayList<ModuleLoadCallback>();
		}
		if(callback == null) {
			return;
		}
		
		if(!TextUtils.isEmpty(wxAppid)) {
			callback.onModuleLoaded(wxAppid);
			return;
		}
		
		wxCallbacks.add(callback);
	}

	/**
	 * Forwards params on the caller's thread; ignored when the agent is absent.
	 */
	public void setUserInfo(int agentId, HashMap<String, String> params) {
		SocialManager manager = SocialManager.getInstance();
		PluginBase agent = manager.getAgent(agentId);
		if(agent != null) {
			agent.setUserInfo(params);
		}
	}

	/**
	 * Stores the id before dispatching, so queued callbacks and later registrations see the same
	 * value. An empty id is still dispatched to callbacks already queued.
	 */
	public void setWxAppid(String appid) {
		wxAppid = appid;
		dispatchWxAppid();
	}
}
