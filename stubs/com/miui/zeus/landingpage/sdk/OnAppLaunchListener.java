// Stand-in for the Xiaomi landing-page SDK app-launch listener (a marker here: no member is called).
package com.miui.zeus.landingpage.sdk;

public interface OnAppLaunchListener {
}
