// Stand-in for the Xiaomi ad SDK's file provider: androidx's FileProvider under the SDK's name.
package com.miui.zeus.mimo.sdk;

public class FileProvider extends androidx.core.content.FileProvider {
}
