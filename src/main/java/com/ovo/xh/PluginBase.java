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

    // The agent's id.
    public abstract int getPriority();

    // Sets the agent up, then hands it to SocialManager through the runnable.
    public void postRunnable(Context context, Runnable onReady) {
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

    // login result
    public PayResult getSettings() {
        return null;
    }

    // user info
    public PayResult getConfig() {
        return null;
    }

    // inited
    public boolean isReady() {
        return false;
    }

    // logged in
    public boolean isEnabled() {
        return false;
    }

    public boolean isSupported() {
        return false;
    }

    // invite enabled
    public boolean isOptional() {
        return false;
    }

    // update user info
    public void onUserAction(ResultCallback callback) {
    }

    // update user info of a type
    public void handleRequest(ResultCallback callback, int type) {
    }

    // login
    public void onCancel(ResultCallback callback) {
    }

    // login with a type
    public void onResult(int loginType, ResultCallback callback) {
    }

    // logout
    public void onInit() {
    }

    // share
    public void onRequest(HashMap<String, String> params, ResultCallback callback) {
    }

    // invite
    public void onDataLoaded(HashMap<String, String> params, ResultCallback callback) {
    }

    // open the agent's application
    public void onLowMemory() {
    }

    // launch a mini program
    public void onEvent(String miniProgramId, String path) {
    }

    // open customer service
    public void onOrderResult(String corpId, String url, ResultCallback callback) {
    }

    public void requestPermissions(int requestCode, String[] permissions, String moduleName, String itemName, ResultCallback callback) {
    }

    // set user info
    public void onMetaData(HashMap<String, String> params) {
    }
}
