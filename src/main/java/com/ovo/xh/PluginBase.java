/*
 * Gives every agent a do-nothing default for each life-cycle hook and action, so a subclass
 * overrides only what its SDK supports; getAgentId is the one method it must write. The query
 * defaults answer false or null, so an agent that overrides nothing reports itself unsupported,
 * uninitialised and logged out. None of its action defaults ever calls back the ResultCallback it
 * is given.
 */
package com.ovo.xh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import app.service.PayResult;
import app.service.ResultCallback;

import java.util.HashMap;

// A social sign-in agent that SocialManager loads by class name; each agent overrides what its SDK offers.
public abstract class PluginBase {

    public abstract int getAgentId();

    // Sets the agent up, then hands it to SocialManager through the runnable.
    public void initialize(Context context, Runnable onReady) {
        // The default runs onReady at once, on the calling thread. An override that sets up
        // asynchronously must still run it, or the agent is never handed over.
        onReady.run();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    /**
     * Returns null until an agent overrides it, so by default callers receive no PayResult.
     */
    public PayResult getLoginResult() {
        return null;
    }

    public PayResult getUserInfo() {
        return null;
    }

    public boolean isInitialized() {
        return false;
    }

    public boolean isLoggedIn() {
        return false;
    }

    public boolean isSupported() {
        return false;
    }

    public boolean isInviteEnabled() {
        return false;
    }

    public void updateUserInfo(ResultCallback callback) {
    }

    /**
     * This typed overload has its own empty body; it does not delegate to the untyped form, so an
     * agent must override both.
     */
    public void updateUserInfo(ResultCallback callback, int type) {
    }

    public void login(ResultCallback callback) {
    }

    /**
     * Like the typed updateUserInfo, this overload does not delegate to login(callback) and needs
     * its own override.
     */
    public void login(int loginType, ResultCallback callback) {
    }

    public void logout() {
    }

    public void share(HashMap<String, String> params, ResultCallback callback) {
    }

    public void invite(HashMap<String, String> params, ResultCallback callback) {
    }

    public void openApplication() {
    }

    public void launchMiniProgram(String miniProgramId, String path) {
    }

    public void openCustomerService(String corpId, String url, ResultCallback callback) {
    }

    /**
     * The default never invokes callback, so a caller waiting on it gets no answer unless the
     * agent overrides this.
     */
    public void requestPermissions(int requestCode, String[] permissions, String moduleName, String itemName, ResultCallback callback) {
    }

    public void setUserInfo(HashMap<String, String> params) {
    }
}
