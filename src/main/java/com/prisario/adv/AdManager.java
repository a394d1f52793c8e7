/*
 * Exposes one shared ad entry point that sets up the Mobile Ads SDK, then serves ad items from an
 * AdPool by alias group name. init must run first, because until then adPool is null, lookups
 * return null or false, and preloadAds does nothing. init copies every AdConfig value into the
 * static AdRequestConfig and AdConfigUtil, which the availability and gating checks here later
 * read. The show methods fetch an item, check its type code and cast it, while showAdOrAppWall
 * decides whether the app wall takes over the follow-up action.
 */
package com.prisario.adv;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.prisario.adv.ads.ActivityLifecycleTracker;
import com.prisario.adv.ads.AdItem;
import com.prisario.adv.ads.AppOpenListener;
import com.prisario.adv.ads.InterstitialAdItem;
import com.prisario.adv.ads.NativeAdItem;
import com.prisario.adv.manager.AdConfigUtil;
import com.prisario.adv.manager.AdPool;
import com.prisario.adv.display.AdDisplayCounter;
import com.prisario.adv.display.AdShowCallback;
import com.prisario.adv.stats.AdFrequency;
import com.prisario.adv.request.AdRequestConfig;
import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;
import com.prisario.appwall.AppWallManager;
import com.lb.library.ApplicationHolder;
import com.lb.library.DebugFlags;
import com.lb.library.NetworkUtil;
import com.lb.library.thread.TaskExecutor;

import analytics.sdk.agent.AnalyticsAgent;
import analytics.sdk.config.AnalyticsInitializer;

import java.util.List;

public class AdManager {
    /**
     * Created lazily by getInstance, which checks again inside the class lock so two threads
     * racing on first use share one instance.
     */
    private static AdManager instance;
    private Context context;
    private AdPool adPool;
    private AdConfig config;

    private AdManager() {
    }

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, AdConfig config) {
        context = context.getApplicationContext();
        // A second call with the same application context returns here, so the pool, lifecycle
        // tracker and SDK are set up once, and a different config passed later is ignored.
        if (context == null || context == this.context) {
            return;
        }
        this.context = context;
        this.config = config == null ? new AdConfig() : config;
        // The cast requires the application context to be an Application instance.
        ApplicationHolder.getInstance().init((Application) context);
        ApplicationHolder.getInstance().getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        this.adPool = new AdPool(context);
        MobileAds.initialize(context, this.config.getInitListener());
        if (this.config.isMuted()) {
            MobileAds.setAppMuted(true);
        }
        // In debug or test mode the detected device id, if any, and a fixed id are sent as test
        // devices, with the rating cap when one is set. Otherwise only a set rating cap produces a
        // RequestConfiguration, and with neither none is sent.
        if (DebugFlags.debug || this.config.isTestMode()) {
            String testDeviceId = AdRequestConfig.getTestDeviceId(context);
            if (!TextUtils.isEmpty(testDeviceId)) {
                this.config.addTestDeviceId(testDeviceId);
            }
            this.config.addTestDeviceId("B3EEABB8EE11C2BE770B684D95219ECB");
            RequestConfiguration.Builder configuration = new RequestConfiguration.Builder().setTestDeviceIds(this.config.getTestDeviceIds());
            if (this.config.getMaxContentRating() != null) {
                configuration.setMaxAdContentRating(this.config.getMaxContentRating());
            }
            MobileAds.setRequestConfiguration(configuration.build());
        } else if (this.config.getMaxContentRating() != null) {
            RequestConfiguration.Builder configuration = new RequestConfiguration.Builder().setMaxAdContentRating(this.config.getMaxContentRating());
            MobileAds.setRequestConfiguration(configuration.build());
        }
        // Pushes settings into static holders, which the rest of the ad code reads instead of this
        // config.
        AdRequestConfig.setAdsEnabled(this.config.isAdsEnabled());
        AdRequestConfig.setTestMode(this.config.isTestMode());
        AdRequestConfig.setEnabledTypes(this.config.getEnabledTypes());
        AdRequestConfig.setLoadedTypes(this.config.getLoadedTypes());
        AdRequestConfig.setLimits(this.config.getLimits());
        AdRequestConfig.setTimeoutMs(this.config.getTimeoutMs());
        AdRequestConfig.setAdListener(this.config.getAdListener());
        AdRequestConfig.setAppWallConfig(this.config.getAppWallConfig());
        AdConfigUtil.setIntervalMs(this.config.getIntervalMs());
    }

    /**
     * True only after a successful init, because both fields are assigned there.
     */
    public boolean isReady() {
        return context != null && config != null;
    }

    /**
     * Needs both ads not disabled in AdRequestConfig and the app wall reporting itself available.
     */
    public boolean isAdAllowed() {
        return !AdRequestConfig.isAdDisabled() && AppWallManager.getInstance().isAvailable();
    }

    public boolean isAdsConsented() {
        return AdRequestConfig.isAdsConsented();
    }

    /**
     * A null array is ignored, and before init each alias is skipped because there is no pool.
     */
    public void preloadAds(String... aliasGroup) {
        if (aliasGroup == null) {
            return;
        }
        for (String alias : aliasGroup) {
            if (adPool != null) {
                adPool.preload(alias);
            }
        }
    }

    public AdConfig getConfig() {
        return config;
    }

    /**
     * Returns null before init; allowIdle and force pass straight to the pool.
     */
    AdItem getAdItem(String aliasGroup, boolean allowIdle, boolean force) {
        return adPool == null ? null : adPool.getAdItem(aliasGroup, allowIdle, force);
    }

    /**
     * 创建Native广告容器
     *
     * @param nativeAdName 广告链接名称
     * @param layoutName   布局文件名称
     * @return Native广告容器
     */
    public NativeAdsContainer createNativeContainer(String nativeAdName, int layoutName) {
        AdItem adItem = getAdItem(nativeAdName, true, true);
        if (adItem == null) {
            return null;
        }
        // type 4: native ad
        if (adItem.getAdType() != 4) {
            if (DebugFlags.logEnabled) {
                Log.e("AdvManager", nativeAdName + "\u4e0d\u662fNative\u7c7b\u578b\u5e7f\u544a");
            }
            return null;
        }
        NativeAdsContainer result = new NativeAdsContainer(context);
        result.setGroupName(nativeAdName);
        result.setInflateLayoutId(layoutName);
        // The cast relies on the type code 4 check above.
        NativeAdItem item = (NativeAdItem) adItem;
        item.setAdsContainer(result);
        item.loadAd();
        return result;
    }

    /**
     * The callback must be non-null and gets exactly one onResult call. Its item is null when the
     * request was refused, no item exists or the item is not an interstitial, and allowShow lets
     * it tell a refusal apart from a missing ad.
     */
    public void showInterstitialAd(String aliasGroup, AdShowCallback adShowCallback) {
        boolean allowShow = adShowCallback.isRequestAllowed();
        if (DebugFlags.logEnabled) {
            Log.v("AdvManager", "showInterstitialAdv isRequestAllowed:" + allowShow);
        }
        InterstitialAdItem result = null;
        if (allowShow) {
            AdItem adItem = getAdItem(aliasGroup, true, true);
            if (adItem != null) {
                // type 2: interstitial ad
                if (adItem.getAdType() != 2) {
                    if (DebugFlags.logEnabled) {
                        Log.e("AdvManager", aliasGroup + "\u4e0d\u662f\u5168\u5c4f\u5e7f\u544a\u7c7b\u578b!");
                    }
                } else {
                    result = (InterstitialAdItem) adItem;
                }
            }
        }
        adShowCallback.onResult(result, allowShow);
    }

    public void showAppOpenAd(Activity activity, AppOpenListener dismissListener) {
        // Uses the fixed alias, so an app open ad must be configured under that group name. When
        // no item exists nothing is shown and the listener is never attached or called.
        AdItem adItem = getAdItem("ADMOB_APP_OPEN", true, true);
        if (adItem != null) {
            if (dismissListener != null) {
                // A null listener leaves whatever listener the item already had.
                adItem.setAppOpenListener(dismissListener);
            }
            adItem.show(activity);
        }
    }

    public void showAdOrAppWall(Activity activity, Runnable actionAfterAd) {
        boolean rewardedForAd = AdRequestConfig.isRewardedForAd();
        // The wall is only considered when no reward is due, no requests are pending and ads are
        // allowed.
        if (!rewardedForAd && AdRequestConfig.getPendingCount() <= 0 && isAdAllowed()) {
            // Only odd show counts reach the wall, so it alternates with plain continuation. For
            // example, count 3 gives 3 % 2 = 1 and is checked, count 4 gives 0 and skips, and a
            // negative odd count gives -1 and skips too.
            if (AdFrequency.getShowCount() % 2 == 1) {
                if (AdFrequency.getWallMode() == 1) {
                    // Returning hands actionAfterAd to the wall instead of running it here.
                    AppWallManager.getInstance().show(activity, actionAfterAd);
                    return;
                } else {
                    // A count above 0 or of -1 shows the wall, and 0 skips it. A count above 0 is
                    // used up by the show and stores 0, while -1 (unlimited) stays.
                    boolean hasAd = AdDisplayCounter.getCount() > 0;
                    boolean isUnlimited = AdDisplayCounter.getCount() == -1;
                    if (hasAd || isUnlimited) {
                        AppWallManager.getInstance().show(activity, actionAfterAd);
                        if (hasAd) {
                            AdDisplayCounter.setCount(0);
                        } else {
                            AdDisplayCounter.setCount(-1);
                        }
                        return;
                    }
                }
            }
        }
        // Every path that did not show the wall ends here, and a null action is simply skipped.
        if (actionAfterAd != null) {
            actionAfterAd.run();
        }
    }

    public void initAnalyticsAsync(final Context context) {
        // Runs the full analytics init off the caller's thread on TaskExecutor, reading the app
        // key and channel from string resources.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AnalyticsInitializer.init(context, context.getString(StringIds.umeng_app_key), context.getString(StringIds.umeng_channel), 1, null);
            }
        });
    }

    public void initAnalytics(Context context) {
        // Unlike initAnalyticsAsync, this pre-init runs synchronously on the caller's thread and
        // then switches page collection to automatic mode.
        AnalyticsInitializer.preInit(context, context.getString(StringIds.umeng_app_key), context.getString(StringIds.umeng_channel));
        AnalyticsAgent.setPageCollectionMode(AnalyticsAgent.PageMode.AUTO);
    }


    public boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isConnected(context);
    }

    /**
     * False before init, and otherwise true only when the pool reports the group as STATE_LOADED.
     */
    public boolean isAdAvailable(String group) {
        if (adPool == null) {
            return false;
        }
        return adPool.getLoadState(group) == AdItem.STATE_LOADED;
    }

    /**
     * Builds one text block where each group's name is followed by its ids, tab-indented, between
     * separator lines. It is logged at error level whatever DebugFlags.logEnabled holds, unlike
     * the other logs here.
     */
    public void logAdmobIds() {
        List<AdmobIdGroup> adIdGroups = RequestBuilder.getAdmobIdGroups();
        StringBuilder builder = new StringBuilder();
        builder.append("AdmobIdGroup:\n");
        builder.append("-----------------------------------------------\n");
        for (AdmobIdGroup adIdGroup : adIdGroups) {
            builder.append("\n").append(adIdGroup.getName()).append(":\n");
            for (String id : adIdGroup.getItems()) {
                builder.append("\t").append(id).append("\n");
            }
        }
        builder.append("\n").append("-----------------------------------------------");
        Log.e("AdvManager", builder.toString());
    }

}
