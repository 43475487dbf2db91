/*
 * Opens links through the application Context kept in AppContextHolder. openUrl sends a URL down
 * one of three routes by prefix checks: an in-app WebViewActivity page, an intent carrying the URL
 * as data and restricted to one package, or an intent URI parsed and handed to launchIntent. When
 * an intent names no package, launchIntent picks a target package among the activities that
 * resolve it. If starting that copy fails, it starts the unmodified intent instead. isAllowedHost
 * separately checks a URL's scheme and host suffix.
 */
package app.launch.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.miui.zeus.landingpage.sdk.activity.WebViewActivity;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import text.crypt.impl.util.decode.StringDecoder;
import text.crypt.impl.util.decode.StringDecoder2;

public class LinkRouter {

    /**
     * Returns true as soon as one startActivity call succeeds; every failure is logged, and false
     * means nothing was started.
     */
    public static boolean launchIntent(Intent intent) {
        Context context = AppContextHolder.getContext();
        if (context == null || intent == null) {
            Logger.error(StringDecoder.decode(new byte[]{}, 180), StringDecoder2.decode(
                    new byte[]{}, 199));
            return false;
        }
        boolean launchBySpecificPackage = false;
        // An intent that already names a package skips selection and goes straight to the final
        // start.
        if (!TextUtils.isEmpty(intent.getPackage())) {
            launchBySpecificPackage = false;
        } else {
            // 获取目标应用的包名
            Intent copyIntent = new Intent(intent);
            // Selection works on a copy, so the caller's intent stays untouched and can still be
            // started unchanged as a fallback. Without a scheme no resolution is attempted and the
            // copy is started as it is.
            String scheme = copyIntent.getScheme();
            if (scheme != null) {
                PackageManager pm = context.getPackageManager();
                // GET_RESOLVED_FILTER fills ResolveInfo.filter, which the host check below reads.
                List<ResolveInfo> apps = pm.queryIntentActivities(copyIntent, PackageManager.GET_RESOLVED_FILTER);
                ResolveInfo app;
                if (apps == null) {
                    app = null;
                } else if (apps.size() == 1) {
                    // A single match is used directly.
                    app = apps.get(0);
                } else if (apps.size() > 1) {
                    // With several matches the order of precedence is: customerDefaultApp
                    // outright, then the first app in sorted order whose filter declares the
                    // intent's exact host, then defaultApp, then the first sorted app.
                    app = null;
                    // 所有app按名称排序
                    Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
                    ResolveInfo defaultApp = null;
                    ResolveInfo customerDefaultApp = null;
                    // If the same package appears twice, the later entry overwrites the earlier
                    // one.
                    for (ResolveInfo info : apps) {
                        if (TextUtils.equals(info.activityInfo.packageName, StringDecoder2.decode(new byte[]{}, 238))) {
                            defaultApp = info;
                        } else if (TextUtils.equals(info.activityInfo.packageName, StringDecoder2.decode(new byte[]{}, 145))) {
                            customerDefaultApp = info;
                        }
                    }
                    if (customerDefaultApp != null) {
                        app = customerDefaultApp;
                    } else {
                        for (ResolveInfo info : apps) {
                            // 判断是否可以处理对应的scheme和host
                            boolean hasAuthority = copyIntent.getData() != null && info.filter.hasDataAuthority(copyIntent.getData());
                            // hasDataAuthority also accepts wildcard authorities, so the entries
                            // are walked for an exact host. For example, a filter host of
                            // *.example.com passes for m.example.com but fails the equality test,
                            // so that app is not picked here.
                            Iterator it = hasAuthority ? info.filter.authoritiesIterator() : null;
                            boolean hostMatches = false;
                            while (hasAuthority && it != null && it.hasNext()) {
                                IntentFilter.AuthorityEntry authorityEntry = (IntentFilter.AuthorityEntry) it.next();
                                if (TextUtils.equals(authorityEntry.getHost(), copyIntent.getData().getHost())) {
                                    hostMatches = true;
                                    break;
                                }
                            }
                            if (hostMatches) {
                                app = info;
                                break;
                            }
                        }

                        if (app == null) {
                            // 都不匹配时取默认应用，没有则取第一个
                            if (defaultApp == null) {
                                app = apps.get(0);
                            } else {
                                app = defaultApp;
                            }
                        }
                    }

                } else {
                    // An empty list leaves the copy without a package.
                    app = null;
                }
                if (app != null) {
                    // Restricting the copy to one package narrows resolution to that app's
                    // activities.
                    copyIntent.setPackage(app.activityInfo.packageName);
                }
            }
            try {
                // A failure here is logged and control falls through to start the original intent.
                context.startActivity(copyIntent);
                return true;
            } catch (Exception e) {
                Logger.errorWithStack(StringDecoder.decode(new byte[]{}, 185), StringDecoder2.decode(
                        new byte[]{}, 44), e);
            }
        }
        if (!launchBySpecificPackage) {
            try {
                // The original intent, including any package the caller set, is started as given.
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                Logger.errorWithStack(StringDecoder2.decode(new byte[]{}, 251), StringDecoder2.decode(
                        new byte[]{}, 140), e);
            }
        }
        return false;
    }

    /**
     * A prefix test only; a null url throws NullPointerException, so callers check for emptiness
     * first.
     */
    public static boolean isWebUrl(String url) {
        return url.startsWith(StringDecoder2.decode(new byte[]{}, 40)) || url.startsWith(StringDecoder.decode(
                new byte[]{}, 227));
    }

    /**
     * Reads appContext directly, so an unset context is logged and returns false rather than
     * throwing as getContext would. The prefix checks run in a fixed order, so a URL matching the
     * first pair never reaches isWebUrl. The outer catch turns any unexpected exception into
     * false.
     */
    public static boolean openUrl(String url, boolean shouldBlockBackKey, int orientationEnum) {
        final Context context = AppContextHolder.appContext;
        if (context == null) {
            Logger.error(StringDecoder.decode(new byte[]{}, 177), StringDecoder2.decode(new byte[]{}, 127));
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            Logger.error(StringDecoder.decode(new byte[]{}, 162), StringDecoder2.decode(new byte[]{}, 113));
            return false;
        }
        try {
            Logger.debugVarargs(StringDecoder2.decode(new byte[]{}, 168), StringDecoder.decode(
                    new byte[]{}, 211), url, StringDecoder2.decode(new byte[]{}, 17),
                    shouldBlockBackKey + StringDecoder2.decode(new byte[]{}, 160) + orientationEnum);
            // First route: the URL and both flags travel to WebViewActivity as Bundle extras. Only
            // this route uses shouldBlockBackKey and orientationEnum.
            if (!TextUtils.isEmpty(url) && (url.startsWith(StringDecoder.decode(new byte[]{}, 62)) || url.startsWith(StringDecoder2.decode(
                    new byte[]{}, 123)))) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 119), StringDecoder2.decode(
                        new byte[]{}, 201));
                try {
                    Context appContext = AppContextHolder.getContext();
                    Intent intent = new Intent(appContext, WebViewActivity.class);
                    // NEW_TASK is required because the start comes from an application Context,
                    // not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Bundle bd = new Bundle();
                    bd.putString(StringDecoder.decode(new byte[]{}, 60), url);
                    bd.putBoolean(StringDecoder2.decode(new byte[]{}, 153), shouldBlockBackKey);
                    bd.putInt(StringDecoder2.decode(new byte[]{}, 175), orientationEnum);

                    intent.putExtras(bd);
                    appContext.startActivity(intent);

                } catch (Exception e) {
                    Logger.errorWithStack(StringDecoder.decode(new byte[]{}, 7),
                            StringDecoder.decode(new byte[]{}, 69), e);
                    return false;
                }
                return true;
            }
            // Second route: the URL is sent as data to a single fixed package.
            if (isWebUrl(url)) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 23), StringDecoder.decode(
                        new byte[]{}, 100));
                Context launchContext = AppContextHolder.getContext();
                if (!TextUtils.isEmpty(url) && isWebUrl(url)) {
                    try {
                        final Intent intent1 = new Intent();
                        intent1.setData(android.net.Uri.parse(url));
                        intent1.setPackage(StringDecoder.decode(new byte[]{}, 69));
                        // NEW_TASK together with MULTIPLE_TASK opens a fresh task on every call,
                        // and EXCLUDE_FROM_RECENTS keeps that task out of the recents list.
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        launchContext.startActivity(intent1);
                    } catch (Exception ex) {
                        Logger.errorWithStack(StringDecoder2.decode(new byte[]{}, 89), StringDecoder2.decode(
                                new byte[]{}, 203), ex);
                        return false;
                    }
                    return true;
                }
                return false;
            }
            Logger.debug(StringDecoder.decode(new byte[]{}, 27), StringDecoder.decode(
                    new byte[]{}, 22));
            // 跳转App.
            {
                // Third route: the URL is parsed as an intent URI. A parse failure is logged and
                // leaves intent null, so the method returns false.
                Intent intent = null;
                if (!TextUtils.isEmpty(url)) {
                    try {
                        intent = Intent.parseUri(url, 0);
                    } catch (Exception e) {
                        Logger.errorWithStack(StringDecoder2.decode(new byte[]{}, 14), StringDecoder2.decode(
                                new byte[]{}, 113), e);
                    }
                }
                boolean isLaunch = false;
                if (null != intent) {
                    // Clearing the component and selector drops any explicit target the URI
                    // carried, so launchIntent picks the package itself.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    isLaunch = launchIntent(intent);
                }
                return isLaunch;
            }
        } catch (Exception ex) {
            Logger.errorWithStack(StringDecoder2.decode(new byte[]{}, 147), StringDecoder.decode(
                    new byte[]{}, 148), ex);
        }
        return false;
    }

    /**
     * Returns true only when the scheme equals one fixed value and the host ends with one of three
     * suffixes. A missing host or any exception gives false.
     */
    public static boolean isAllowedHost(String url) {
        try {
            Uri uri = Uri.parse(url);
            if (TextUtils.equals(uri.getScheme(), StringDecoder.decode(new byte[]{}, 159))) {
                String host = uri.getHost();
                if (!TextUtils.isEmpty(host) && (host.endsWith(StringDecoder.decode(new byte[]{}, 79)) || host.endsWith(
                        StringDecoder2.decode(new byte[]{}, 223)) || host.endsWith(StringDecoder.decode(new byte[]{}, 86)))) {
                    return true;
                }
            }
        } catch (Exception ex) {
            Logger.errorWithStack(StringDecoder.decode(new byte[]{}, 179), StringDecoder2.decode(
                    new byte[]{}, 50), ex);
        }
        return false;
    }

}
