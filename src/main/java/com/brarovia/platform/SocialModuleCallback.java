/*
 * Each override forwards its activity event, with the same arguments, to the matching activityOn
 * method of the shared SocialManager instance.
 */
package com.brarovia.platform;

import android.app.Activity;
import android.content.Intent;

import app.core.IntegralModules;
import app.sdk.ads.SdkManager;

// Hands the game activity's life cycle, results and new intents on to the social agents (IntegralModules.socialCallback).
public class SocialModuleCallback extends IntegralModules.ModuleCallback {

    /**
     * Only create, resume, pause, activity result and new intent are overridden here; every other
     * ModuleCallback event keeps the base behaviour.
     */
    @Override
    public void onCreate(Activity activity) {
        SocialManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onResume(Activity activity) {
        SocialManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        SocialManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SocialManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The new-intent event carries no activity, so the top activity reported by SdkManager's
        // shared manager is passed in its place.
        SocialManager.getInstance().activityOnNewIntent(SdkManager.getSharedManager().getTopActivity(), intent);
    }
}
