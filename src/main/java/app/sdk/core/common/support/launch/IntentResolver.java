/*
 * Chooses one package to handle an implicit intent by querying the matching activities along with
 * their resolved filters. A single match is returned directly. Among several, resolveBestActivity
 * prefers one decoded package, then the first entry in display-name order whose filter names the
 * intent's data host, then a second decoded package, and finally the first sorted entry.
 * resolvePackage writes the winner's package onto the intent.
 */
package app.sdk.core.common.support.launch;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import strings.encoded.codec.runtime.decoder.StringDecoder;
import strings.encoded.codec.runtime.decoder.StringDecoder2;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Resolves which installed package should handle an intent.
 */
public class IntentResolver {

    /**
     * Picks a preferred app package for the given intent and sets it on the intent.
     */
    public static void resolvePackage(Intent intent, Context context) {
        // Intents without a scheme, such as those naming only an action, are left for the system
        // to resolve.
        if (intent == null || intent.getScheme() == null) {
            return;
        }
        ResolveInfo best = resolveBestActivity(intent, context);
        if (best == null) {
            return;
        }
        intent.setPackage(best.activityInfo.packageName);
    }

    public static ResolveInfo resolveBestActivity(Intent intent, Context context) {
        PackageManager pm = context.getPackageManager();
        // GET_RESOLVED_FILTER fills ResolveInfo.filter, which matchesDataAuthority later reads.
        List<ResolveInfo> resolvers = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (resolvers == null) {
            return null;
        }
        if (resolvers.size() == 1) {
            return resolvers.get(0);
        }
        // After the single-match case, this catches only an empty list, which yields null.
        if (resolvers.size() <= 1) {
            return null;
        }
        // Sorting by label makes both the first-match loop and the final fallback depend on
        // display name instead of query order.
        Collections.sort(resolvers, new ResolveInfo.DisplayNameComparator(pm));
        ResolveInfo preferred = null;
        ResolveInfo fallback = null;
        // If a package appears more than once, its last entry in sorted order is the one kept.
        for (ResolveInfo info : resolvers) {
            if (TextUtils.equals(info.activityInfo.packageName, StringDecoder2.decode(new byte[] { }, 95))) {
                fallback = info;
            } else if (TextUtils.equals(info.activityInfo.packageName, StringDecoder.decode(new byte[] { }, 157))) {
                preferred = info;
            }
        }
        if (preferred != null) {
            return preferred;
        }
        for (ResolveInfo info : resolvers) {
            if (matchesDataAuthority(intent, info)) {
                return info;
            }
        }
        return fallback != null ? fallback : resolvers.get(0);
    }

    public static boolean matchesDataAuthority(Intent intent, ResolveInfo info) {
        Uri data = intent.getData();
        if (data == null) {
            return false;
        }
        // This first rejects filters whose declared authorities do not accept the URI's host and
        // port.
        if (!info.filter.hasDataAuthority(data)) {
            return false;
        }
        // This then requires an entry whose host text equals the URI host exactly, regardless of
        // port.
        Iterator<IntentFilter.AuthorityEntry> entries = info.filter.authoritiesIterator();
        while (entries != null && entries.hasNext()) {
            IntentFilter.AuthorityEntry entry = entries.next();
            if (TextUtils.equals(entry.getHost(), data.getHost())) {
                return true;
            }
        }
        return false;
    }
}
