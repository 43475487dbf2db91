/*
 * Extends a. Its static a() returns true only when i.a gives non-empty text for each of two
 * decoded strings, and its instance a(Context) hands the context to d_2.a.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.i;

import app.lib.common.text.codec.StringDecoder;
import app.lib.common.text.codec.StringDecoder2;

public class c_2 extends a {
    public static boolean a() {
        return !TextUtils.isEmpty(
                i.a(StringDecoder.decode(new byte[] {}, 197))) &&
                !TextUtils.isEmpty(i.a(StringDecoder2.decode(new byte[] {}, 200)));
    }

    @Override
    public String a(Context context) {
        return d_2.a(context);
    }
}
