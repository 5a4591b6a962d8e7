/*
 * Drives MainActivity under Robolectric to check several behaviours: the exit prompt on back, the
 * daily grant stored for a certain sign-in value, the rate button, and the banner and float ads.
 * It also calls TencentAdManager directly for each ad type. Screen tests build the activity with
 * start(), and ad tests build an AdBean with bean(); empty ids make the manager report a load
 * failure. Analytics is observed through log lines under the TCAgent and ZhugeSDK tags. reset()
 * restores the shared product flag and config after each test, because tests change these static
 * objects.
 */
package com.garteto.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cysano.adadapter.AdBean;
import com.cysano.adadapter.AdListener;
import com.cysano.adadapter.AdsAdapter;
import com.cysano.alipaycommon.base.AliPayCommonConfig;
import com.cysano.common.CommonConfig;
import com.cysano.tencentad.TencentAdManager;
import com.garteto.piano.utils.SharedPreferencesUtils;
import com.garteto.piano.view.HintDialog;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** Stands for the ad platform in the float test: keeps what the screen hands it. */
    public static class RecordingAdapter implements AdsAdapter {
        /**
         * The screen is given only this class's name, so the test cannot hold the instance and
         * reads results through static fields. The float test clears both of them before it
         * starts.
         */
        static final List<AdBean> shown = new ArrayList<>();
        static int destroyed;

        @Override
        public void initAdSdk(Application application, String appId, boolean isDebug) {
        }

        @Override
        public void showAd(AdBean adBean) {
            shown.add(adBean);
        }

        @Override
        public void disPlayInterstitialAd() {
        }

        @Override
        public void destoryAd() {
            destroyed++;
        }
    }

    /**
     * Records each callback as a short string, with the ad type appended where the callback has
     * one, so a test can compare the exact sequence.
     */
    private static class Events implements AdListener {
        final List<String> got = new ArrayList<>();

        public void onLoaded(int adType) { got.add("loaded" + adType); }

        public void onLoadFailed(int adType) { got.add("failed" + adType); }

        public void onTimeOut() { got.add("timeout"); }

        public void onCloseClick() { got.add("close"); }

        public void onAdExposure(int adType) { got.add("exposure" + adType); }

        public void onAdClick(int adType) { got.add("click" + adType); }

        public void onDismiss() { got.add("dismiss"); }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        // These static objects outlive a test. Without this reset, a valid product or a changed
        // float ad name would carry into later tests.
        AliPayCommonConfig.sharedCommonConfig.setProductValidForTest(false);
        CommonConfig.sharedCommonConfig = new CommonConfig();
    }

    private ActivityController<MainActivity> start() {
        // setup runs the activity through create, start and resume and makes it visible. The idle
        // then runs the messages the screen posted while starting.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static boolean pressBack(Activity activity) {
        // Calls onKeyDown directly instead of dispatching the event, so the result is the
        // activity's own handling of back.
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backUnpaidSometimesAsksThenYesOpensSongsAndNoQuits() {
        MainActivity activity = start().get();
        HintDialog asked = null;
        // Back prompts only on some presses, so it is pressed up to 60 times, until a prompt has
        // been captured and the activity is finishing. ShadowDialog.reset at the start of each
        // round makes getLatestDialog return only a dialog shown by that press.
        for (int i = 0; i < 60 && (asked == null || !activity.isFinishing()); i++) {
            ShadowDialog.reset();
            pressBack(activity);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof HintDialog && dialog.isShowing()) {
                asked = (HintDialog) dialog;
            }
        }
        assertTrue("back closed the app at once on some presses", activity.isFinishing());
        assertNotNull("back asked on some presses", asked);
        // Yes on the prompt must start the song list and close the prompt. No is then clicked on
        // the same dialog object, and its effect shows only as an analytics log line.
        asked.findViewById(R.id.tv_yes).performClick();
        assertEquals(PianoScoreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(asked.isShowing());
        asked.findViewById(R.id.tv_no).performClick();
        assertTrue(ShadowLog.getLogsForTag("TCAgent").stream().anyMatch(l -> l.msg.equals("主界面-退出时弹窗-下次再说按钮")));
    }

    @Test
    public void backWithValidProductQuitsWithoutAsking() {
        // With a valid product the screen finishes at once, so no dialog is recorded after the
        // reset.
        AliPayCommonConfig.sharedCommonConfig.setProductValidForTest(true);
        MainActivity activity = start().get();
        ShadowDialog.reset();
        pressBack(activity);
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void dailyStatusIsGrantedOncePerDayOnlyForSignin2() {
        // A first start without the signin value grants nothing: the lottery count stays 0.
        start();
        assertEquals(0, (int) (Integer) SharedPreferencesUtils.get(context, "lottery_count", 0));

        // With signin set to 2, a start unlocks exercise tracks 1 through 53, sets the lottery
        // count to 8 and marks the day as signed in.
        SharedPreferencesUtils.put(context, "signin", 2);
        start();
        for (int i = 1; i <= 53; i++) {
            assertTrue((Boolean) SharedPreferencesUtils.get(context, "exercise_tracks" + i, false));
        }
        assertEquals(8, (int) (Integer) SharedPreferencesUtils.get(context, "lottery_count", 0));
        assertTrue((Boolean) SharedPreferencesUtils.get(context, "is_sign_in", false));

        // Setting the count to 3 and starting again shows the grant is not repeated on the same
        // day. The count stays 3 instead of going back to 8.
        SharedPreferencesUtils.put(context, "lottery_count", 3);
        start();
        assertEquals(3, (int) (Integer) SharedPreferencesUtils.get(context, "lottery_count", 0));
    }

    @Test
    public void rateButtonOpensStorePage() {
        MainActivity activity = start().get();
        activity.findViewById(R.id.rate_iv).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Only the package name is checked in the data, so the form of the store URL is left open.
        assertTrue(store.getDataString().contains("com.garteto.piano"));
    }

    @Test
    public void bannerLandsInContainerAndItsLoadReachesTheScreenAndAnalytics() {
        ActivityController<MainActivity> controller = start();
        ViewGroup banner = controller.get().findViewById(R.id.banner_view_container);
        // The banner must be the first child of its container, and a successful load must be
        // logged under both analytics tags.
        assertTrue(banner.getChildAt(0) instanceof BannerView);
        assertTrue(ShadowLog.getLogsForTag("TCAgent").stream().anyMatch(l -> l.msg.equals("小米广告请求成功数-首界面-横幅广告")));
        assertTrue(ShadowLog.getLogsForTag("ZhugeSDK").stream().anyMatch(l -> l.msg.equals("小米广告请求成功数-首界面-横幅广告")));
        controller.pause().stop().destroy();
        // Destroying the screen must empty the container, which releases the banner view.
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void floatAdGoesToTheNamedAdapterWithItsContainerAndIsReleasedOnLeaving() {
        // Naming RecordingAdapter as the float ad adapter makes the screen send its float request
        // to this test class.
        CommonConfig.sharedCommonConfig.floatAdName = RecordingAdapter.class.getName();
        RecordingAdapter.shown.clear();
        RecordingAdapter.destroyed = 0;
        ActivityController<MainActivity> controller = start();
        AdBean bean = RecordingAdapter.shown.get(0);
        // The screen must send type 6, the float container and the activity itself as listener.
        // Exactly one destroy call is expected once the activity is destroyed.
        assertEquals(6, bean.getAdType());
        assertSame(controller.get().findViewById(R.id.floatAdContentView), bean.getViewGroup());
        assertSame(controller.get(), bean.getAdListener());
        controller.pause().stop().destroy();
        assertEquals(1, RecordingAdapter.destroyed);
    }

    private AdBean bean(Activity activity, int type, ViewGroup container, Events events, boolean withIds) {
        AdBean bean = new AdBean(activity, type, container, events);
        // When withIds is false, every placement id is empty, and the manager answers with a load
        // failure instead of showing an ad. The target class is where a splash moves on to.
        String id = withIds ? "piano-test" : "";
        bean.setTencentAppId("piano-app");
        bean.setNativeLId(id);
        bean.setInterstitialId(id);
        bean.setSplashId(id);
        bean.setBannerId(id);
        bean.setTargetClass(MainActivity.class);
        return bean;
    }

    @Test
    public void nativeAdsLandInTheirContainerOrReportFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Types 2 to 4 each go through the native path. With ids, a NativeExpressADView must land
        // in the container and loaded must be reported. Without ids, exactly one failure and
        // nothing else must be reported.
        for (int type = 2; type <= 4; type++) {
            FrameLayout container = new FrameLayout(activity);
            Events events = new Events();
            new TencentAdManager().showAd(bean(activity, type, container, events, true));
            assertTrue(container.getChildAt(0) instanceof NativeExpressADView);
            assertTrue(events.got.contains("loaded" + type));

            Events failing = new Events();
            new TencentAdManager().showAd(bean(activity, type, new FrameLayout(activity), failing, false));
            assertEquals(List.of("failed" + type), failing.got);
        }
    }

    @Test
    public void interstitialShowsOnlyAfterALoad() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TencentAdManager manager = new TencentAdManager();
        // Displaying before any load, or after a load that failed for lack of ids, must show no
        // dialog. Only after a load with ids does display show the interstitial and report
        // exposure for type 5, and destoryAd then closes it.
        manager.disPlayInterstitialAd();
        manager.showAd(bean(activity, 5, null, new Events(), false));
        manager.disPlayInterstitialAd();
        assertNull(ShadowDialog.getLatestDialog());

        Events events = new Events();
        manager.showAd(bean(activity, 5, null, events, true));
        manager.disPlayInterstitialAd();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(events.got.contains("exposure5"));
        manager.destoryAd();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void splashMovesOnToItsTargetEitherWay() {
        // Type 8 must start the target activity and finish the current one within two seconds in
        // both cases. A load with ids ends with dismiss, and one without ids ends with failed8.
        for (boolean withIds : new boolean[]{true, false}) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            Events events = new Events();
            new TencentAdManager().showAd(bean(activity, 8, new FrameLayout(activity), events, withIds));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
            assertTrue(events.got.contains(withIds ? "dismiss" : "failed8"));
        }
    }

    @Test
    public void bannerWithoutIdsReportsFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Events events = new Events();
        // Type 9 without ids must report one failure and no other callback.
        new TencentAdManager().showAd(bean(activity, 9, new FrameLayout(activity), events, false));
        assertEquals(List.of("failed9"), events.got);
    }
}
