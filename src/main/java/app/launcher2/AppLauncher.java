/*
 * Opens an installed app by package name through its launch intent, returning true only when
 * startActivity was called without throwing.
 */
package app.launcher2;

import android.content.Context;
import android.content.Intent;

import lib.util.text.codec.strings.StringDecoder;
import lib.util.text.codec.strings.StringDecoder2;

import app.launch.core.Logger;

public final class AppLauncher {
    /**
     * 启动已安装的应用
     *
     * @param pkgName 应用包名
     * @return 是否成功
     */
    public static boolean launchApp(Context context, String pkgName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            // A null intent, meaning the package has no launchable entry, returns false. Any
            // exception is logged with its stack and also gives false.
            if (intent != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            Logger.errorWithStack(StringDecoder2.decode(new byte[] {}, 223), StringDecoder.decode(new byte[] {}, 44), e);
        }
        return false;
    }
}
