/*
 * Keeps one instance field holding a fixed array of 63 class literals, each listed once, that
 * cover activities, services, views, helpers and bridges from many packages, GameBridge among
 * them. Nothing in this class reads the array or calls into the listed classes. Creating an
 * instance only fills the array.
 */
package com.welnofen;

import com.account.AccountHelper;
import com.hk.ads.AdSlot;
import com.zinoga.AdApi;
import com.w.onb.SdkAdapter;
import com.w.z.SplashAdapter;
import com.adapters.AdapterRegistry;
import com.ralmevio.AgreementDialogActivity;
import app.core.callback.AnalyticsBridge;
import com.audio.AudioHelper;
import com.background.BackgroundService;
import com.cache.CacheHelper;
import com.cash.NetCashApi;
import com.channel.ChannelHelper;
import com.common.wrapper.CommonWrapper;
import com.config.ConfigLoader;
import com.connection.ConnectionHelper;
import com.content.ContentHelper;
import com.crash.CrashHandler;
import com.deviceinfo.DeviceInfo;
import com.dialog.DialogActivity;
import com.entry.point.EntryPoint;
import com.ovo.xh.PluginBase;
import com.game.GameBridge;
import com.image.ImageHelper;
import com.invite.InviteApi;
import com.nativebridge.AppNativeBridge;
import com.launch.setup.SetupActivity;
import com.layout.AspectRatioFrameLayout;
import com.lifecycle.hook.LifecycleHook;
import com.locale.LocaleHelper;
import com.logbridge.LogBridge;
import com.login.LoginActivity;
import com.media.MediaHelper;
import app.notify.NotificationHelper;
import com.alnetor.payment.OrderPayChannel;
import com.overlay.OverlayView;
import com.permission.PermissionHelper;
import com.uk.analytics.PluginDispatcher;
import com.htetfg.PopupActivity;
import com.primaryregistry.PrimaryServiceRegistry;
import com.push.PushHelper;
import com.receiver.EventReceiver;
import com.register.RegisterActivity;
import app.settings.SettingsManager;
import com.nativereport.NativeReporter;
import com.reward.RewardHelper;
import com.secondaryregistry.SecondaryServiceRegistry;
import com.security.SecurityHelper;
import com.services.ServiceAdapterRegistry;
import com.session.SessionHelper;
import com.share.ShareHelper;
import com.bridge.ShellBridge;
import com.brarovia.platform.SocialManager;
import com.startup.StartupHook;
import com.talmetec.adapter.AnalyticsAdapter;
import com.storage.StorageHelper;
import com.task.TaskRunner;
import com.tertiaryregistry.TertiaryServiceRegistry;
import com.timer.TimerHelper;
import com.tracker.Tracker2;
import com.update.UpdateHelper;
import com.mellara.WebViewActivity2;
import com.widget.MirroredTextView;

/**
 * No constructor is declared, so the default public one builds a new array for each instance. Per
 * the Java language rules, a class literal loads the named class but does not run its static
 * initializer, so building this array runs no code in the listed classes. It does require every
 * listed class to be present when this class is linked. The field is public and not final, so any
 * holder can replace the array or change its elements, and it uses the raw Class type.
 */
public class AppClassRegistry {
    // Holds direct references to these classes in one array.
    public Class[] clzz = {
            SetupActivity.class, // com.launch.setup.SetupActivity
            SplashAdapter.class, // com.w.z.SplashAdapter
            SdkAdapter.class, // com.w.onb.SdkAdapter
            PluginDispatcher.class, // com.uk.analytics.PluginDispatcher
            EntryPoint.class, // com.entry.point.EntryPoint
            PluginBase.class, // com.ovo.xh.PluginBase
            SocialManager.class, // com.brarovia.platform.SocialManager
            OrderPayChannel.class, // com.alnetor.payment.OrderPayChannel
            AdSlot.class, // com.hk.ads.AdSlot
            LifecycleHook.class, // com.lifecycle.hook.LifecycleHook
            CommonWrapper.class, // com.common.wrapper.CommonWrapper
            AspectRatioFrameLayout.class, // com.layout.AspectRatioFrameLayout
            ContentHelper.class, // com.content.ContentHelper
            EventReceiver.class, // com.receiver.EventReceiver
            MirroredTextView.class, // com.widget.MirroredTextView
            BackgroundService.class, // com.background.BackgroundService
            TaskRunner.class, // com.task.TaskRunner
            NotificationHelper.class, // app.notify.NotificationHelper
            MediaHelper.class, // com.media.MediaHelper
            PopupActivity.class, // com.htetfg.PopupActivity
            OverlayView.class, // com.overlay.OverlayView
            WebViewActivity2.class, // com.mellara.WebViewActivity2
            RegisterActivity.class, // com.register.RegisterActivity
            ConfigLoader.class, // com.config.ConfigLoader
            LoginActivity.class, // com.login.LoginActivity
            AccountHelper.class, // com.account.AccountHelper
            RewardHelper.class, // com.reward.RewardHelper
            DialogActivity.class, // com.dialog.DialogActivity
            PermissionHelper.class, // com.permission.PermissionHelper
            AgreementDialogActivity.class, // com.ralmevio.AgreementDialogActivity
            StorageHelper.class, // com.storage.StorageHelper
            ConnectionHelper.class, // com.connection.ConnectionHelper
            CrashHandler.class, // com.crash.CrashHandler
            ServiceAdapterRegistry.class, // com.services.ServiceAdapterRegistry
            ChannelHelper.class, // com.channel.ChannelHelper
            UpdateHelper.class, // com.update.UpdateHelper
            StartupHook.class, // com.startup.StartupHook
            ShareHelper.class, // com.share.ShareHelper
            PushHelper.class, // com.push.PushHelper
            LocaleHelper.class, // com.locale.LocaleHelper
            AdapterRegistry.class, // com.adapters.AdapterRegistry
            SecondaryServiceRegistry.class, // com.secondaryregistry.SecondaryServiceRegistry
            PrimaryServiceRegistry.class, // com.primaryregistry.PrimaryServiceRegistry
            TertiaryServiceRegistry.class, // com.tertiaryregistry.TertiaryServiceRegistry
            Tracker2.class, // com.tracker.Tracker2
            TimerHelper.class, // com.timer.TimerHelper
            AnalyticsBridge.class, // app.core.callback.AnalyticsBridge
            ShellBridge.class, // com.bridge.ShellBridge
            GameBridge.class, // com.game.GameBridge
            AudioHelper.class, // com.audio.AudioHelper
            InviteApi.class, // com.invite.InviteApi
            ImageHelper.class, // com.image.ImageHelper
            LogBridge.class, // com.logbridge.LogBridge
            CacheHelper.class, // com.cache.CacheHelper
            SecurityHelper.class, // com.security.SecurityHelper
            AppNativeBridge.class, // com.nativebridge.AppNativeBridge
            NativeReporter.class, // com.nativereport.NativeReporter
            SessionHelper.class, // com.session.SessionHelper
            NetCashApi.class, // com.cash.NetCashApi
            AdApi.class, // com.zinoga.AdApi
            SettingsManager.class, // app.settings.SettingsManager
            DeviceInfo.class, // com.deviceinfo.DeviceInfo
            AnalyticsAdapter.class // com.talmetec.adapter.AnalyticsAdapter
    };
}
