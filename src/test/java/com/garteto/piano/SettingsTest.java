/*
 * Robolectric tests for the settings screen, the subscription, survey and gold screens, the
 * nine-cell lottery, and WinningHintDialog. The lottery keeps its draws in the shared preference
 * lottery_count. lottery() seeds it before building the activity; a draw lowers the shown count at
 * once but stores the new value only when the spin stops. idle(ms) advances the paused main
 * looper's clock, so spin lengths and the repeat guard are checked without real waiting. The
 * AliPayCommonConfig test switch makes the product count as paid, and @After turns it off again.
 */
package com.garteto.piano;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysano.alipaycommon.base.AliPayCommonConfig;
import com.garteto.piano.Subscription.SubscriptionActivity;
import com.garteto.piano.Subscription.WenJuanActivity;
import com.garteto.piano.utils.SharedPreferencesUtils;
import com.garteto.piano.view.LuckyMonkeyPanelView;
import com.garteto.piano.view.WinningHintDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The same address must back both the settings feedback row and the lottery screen's mail
     * link.
     */
    private static final String MAIL = "feedback@garteto.com";

    @After
    public void unpaid() {
        AliPayCommonConfig.sharedCommonConfig.setProductValidForTest(false);
    }

    private static void idle(long ms) {
        // Runs every task due within the next ms of looper time; idle(0) runs only those already
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(0);
    }

    private static SudokuTurnTableActivity lottery(int count) {
        // The count is written before setup because the screen shows it as soon as it is created.
        SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), "lottery_count", count);
        return Robolectric.buildActivity(SudokuTurnTableActivity.class).setup().get();
    }

    private static int highlightedCell(Activity a) {
        // Only the first eight children are checked, giving indexes 0 to 7; -1 means no cell is
        // highlighted, as before any draw.
        ViewGroup panel = a.findViewById(R.id.lucky_panel);
        for (int i = 0; i < 8; i++) {
            if (panel.getChildAt(i).isSelected()) return i;
        }
        return -1;
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void settingsRowsOpenTheirScreensAndBackCloses() {
        // Granting the phone permission and a device id lets the welfare URL end with
        // device_id=860001.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("860001");
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();

        click(s, R.id.rl_custom_ad);
        Intent web = next(s);
        assertEquals(BaseWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("webUrl").endsWith("appEntrance=7&business=money&appType=app&device_id=860001"));
        // Each row opens its own screen or intent, checked in turn through the next started
        // activity.
        assertEquals("领取福利", web.getStringExtra("title"));
        click(s, R.id.rlWenJuan);
        assertEquals(WenJuanActivity.class.getName(), next(s).getComponent().getClassName());
        click(s, R.id.rlJianYi);
        Intent mail = next(s);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:" + MAIL), mail.getData());
        click(s, R.id.rlPingJia);
        assertEquals("https://play.google.com/store/apps/details?id=com.garteto.piano", next(s).getDataString());
        click(s, R.id.rl_my_gold);
        assertEquals(MyGoldActivity.class.getName(), next(s).getComponent().getClassName());
        click(s, R.id.vip_relative);
        assertEquals(SubscriptionActivity.class.getName(), next(s).getComponent().getClassName());

        click(s, R.id.ivBack);
        assertTrue(s.isFinishing());
    }

    @Test
    public void ratingPrefersAnInstalledStoreApp() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garteto.piano"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "store.app";
        store.activityInfo.name = "store.app.Details";
        // Once a store activity resolves the market intent, the rating row must start that intent
        // instead of the web page opened when none resolves.
        shadowOf(s.getPackageManager()).addResolveInfoForIntent(market, store);
        click(s, R.id.rlPingJia);
        assertEquals("market://details?id=com.garteto.piano", next(s).getDataString());
    }

    @Test
    public void rightArrowDrawsItsRedTip() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View arrow = s.findViewById(R.id.right_icon_iv);
        // Layout gives the view a 40 by 40 size so drawing has bounds.
        arrow.layout(0, 0, 40, 40);
        final List<float[]> dots = new ArrayList<>();
        // The recording canvas keeps the centre of every circle drawn in pure red and draws
        // nothing itself.
        arrow.draw(new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float r, Paint paint) {
                if (paint.getColor() == Color.RED) dots.add(new float[]{cx, cy});
            }
        });
        assertEquals(1, dots.size());
        // Exactly one red dot, centred left of the middle and below it, so in the lower-left
        // quadrant of the 40 by 40 view.
        assertTrue(dots.get(0)[0] < 20 && dots.get(0)[1] > 20);
    }

    @Test
    public void newScreensShowStateAndCloseWithBack() {
        SubscriptionActivity sub = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        assertEquals("一个月会员：18.0元", text(sub, R.id.tv_price));
        assertEquals("会员状态：未开通", text(sub, R.id.tv_vip_state));
        // Without a valid product, buying shows the failure toast and the state line stays
        // unchanged.
        click(sub, R.id.btn_buy);
        assertEquals("支付未完成，会员未开通", ShadowToast.getTextOfLatestToast());
        assertEquals("会员状态：未开通", text(sub, R.id.tv_vip_state));
        click(sub, R.id.tv_back);
        assertTrue(sub.isFinishing());

        // With the switch on, a newly built screen shows the opened state, so the state is read
        // when the screen is created.
        AliPayCommonConfig.sharedCommonConfig.setProductValidForTest(true);
        assertEquals("会员状态：已开通", text(Robolectric.buildActivity(SubscriptionActivity.class).setup().get(), R.id.tv_vip_state));

        for (Class<? extends Activity> c : List.of(WenJuanActivity.class, MyGoldActivity.class)) {
            Activity a = Robolectric.buildActivity(c).setup().get();
            click(a, R.id.tv_back);
            assertTrue(c.getSimpleName(), a.isFinishing());
        }
    }

    @Test
    public void drawEndsOnACellOfItsLevelThenStoresTheCount() {
        SudokuTurnTableActivity a = lottery(3);
        assertEquals("今日免费抽奖次数：3次", text(a, R.id.tv_hint_count));
        // Starting a draw lowers the shown count from 3 to 2 immediately.
        click(a, R.id.id_draw_btn);
        LuckyMonkeyPanelView panel = a.findViewById(R.id.lucky_panel);
        assertTrue(panel.isGameRunning());
        assertEquals("今日免费抽奖次数：2次", text(a, R.id.tv_hint_count));
        // At 2.9 s the spin still runs and the stored count is still 3.
        idle(2900);
        assertTrue(panel.isGameRunning());
        assertEquals(3, SharedPreferencesUtils.get(a, "lottery_count", 0));

        // By 12.9 s in total the spin has stopped and the stored count is 2.
        idle(10000);
        assertFalse(panel.isGameRunning());
        assertEquals(2, SharedPreferencesUtils.get(a, "lottery_count", 0));
        int cell = highlightedCell(a);
        Dialog d = ShadowDialog.getLatestDialog();
        // The prize depends on the final cell: 0 and 6 show one hint text, 2, 4 and 7 show
        // another, and 1, 3 and 5 show no dialog.
        if (cell == 0 || cell == 6) {
            assertEquals("免费获取VIP特权，解锁全部歌曲", ((TextView) d.findViewById(R.id.tv_winning_hint)).getText().toString());
        } else if (cell == 2 || cell == 4 || cell == 7) {
            assertEquals("免费领取优惠券资格奖励", ((TextView) d.findViewById(R.id.tv_winning_hint)).getText().toString());
        } else {
            assertTrue("cell " + cell, cell == 1 || cell == 3 || cell == 5);
            assertNull(d);
        }
    }

    @Test
    public void prizeWonJustBeforeLeavingShowsNoDialog() {
        SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), "lottery_count", 3);
        ActivityController<SudokuTurnTableActivity> c = Robolectric.buildActivity(SudokuTurnTableActivity.class).setup();
        SudokuTurnTableActivity a = c.get();
        ReflectionHelpers.setField(a, "random", new Random() { // draws the coupon prize
            @Override
            public int nextInt(int bound) {
                // nextInt(100) returns 10 and every other bound returns 0.
                return bound == 100 ? 10 : 0;
            }
        });
        click(a, R.id.id_draw_btn);
        // Steps 10 ms at a time, for at most 20 s of looper time, until the stored count leaves 3,
        // which marks the end of the spin.
        for (int i = 0; i < 2000 && (int) SharedPreferencesUtils.get(a, "lottery_count", 0) == 3; i++) idle(10);
        assertEquals(2, SharedPreferencesUtils.get(a, "lottery_count", 0));
        a.finish();
        // Once the screen is finished and destroyed, the prize dialog must not appear even after
        // two more seconds of posted work.
        c.pause().stop().destroy();
        idle(2000);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void drawIsRefusedWithinFiveSecondsOrWithNoCountLeft() {
        SudokuTurnTableActivity a = lottery(3);
        click(a, R.id.id_draw_btn);
        idle(1000);
        // A second press one second after the first is refused with a toast and does not spend a
        // draw.
        click(a, R.id.id_draw_btn);
        assertEquals("心急吃不了热豆腐，请5秒后再点击哦", ShadowToast.getTextOfLatestToast());
        assertEquals("今日免费抽奖次数：2次", text(a, R.id.tv_hint_count));
        // After the spin only the first draw is counted.
        idle(10000);
        assertEquals(2, SharedPreferencesUtils.get(a, "lottery_count", 0));

        // With no draws left the hint line says so, a press repeats it as a toast, and nothing
        // spins or lights up.
        SudokuTurnTableActivity none = lottery(0);
        assertEquals("今日抽奖次数已用完", text(none, R.id.tv_hint_count));
        click(none, R.id.id_draw_btn);
        assertEquals("今日抽奖次数已用完", ShadowToast.getTextOfLatestToast());
        assertFalse(((LuckyMonkeyPanelView) none.findViewById(R.id.lucky_panel)).isGameRunning());
        idle(10000);
        assertEquals(-1, highlightedCell(none));
    }

    @Test
    public void mailTextIsALinkThatStartsAnEmail() {
        SudokuTurnTableActivity a = lottery(8);
        TextView hint = a.findViewById(R.id.tv_mail_hint);
        Spanned text = (Spanned) hint.getText();
        // Exactly one clickable span is expected, covering exactly the mail address.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals(MAIL, text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // Clicking the span must start a mailto intent to the same address.
        links[0].onClick(hint);
        assertEquals(Uri.parse("mailto:" + MAIL), next(a).getData());
    }

    private static WinningHintDialog winning(Activity host, int type) {
        // The type picks the prize behaviour; the dialog is shown and the looper run so it is on
        // screen.
        WinningHintDialog d = new WinningHintDialog(host, type);
        d.show();
        idle(0);
        return d;
    }

    private static void clickIn(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle(0);
    }

    @Test
    public void winningDialogTypesOneAndThreeAndBack() {
        SudokuTurnTableActivity a = lottery(8);
        WinningHintDialog vip = winning(a, 1);
        clickIn(vip, R.id.fbt_receive_award);
        assertFalse(vip.isShowing());
        // Receiving a type 1 prize closes the dialog, shows a toast, and logs a subscription event
        // under each of the two log tags.
        assertEquals("領取成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("TCAgent").stream().anyMatch(l -> l.msg.contains("订阅成功") && l.msg.contains("oneMonth")));
        assertTrue(ShadowLog.getLogsForTag("ZhugeSDK").stream().anyMatch(l -> l.msg.contains("订阅成功")));

        // A type 3 prize opens the web page with a coupon title and an https URL.
        clickIn(winning(a, 3), R.id.fbt_receive_award);
        Intent coupon = next(a);
        assertEquals(BaseWebViewActivity.class.getName(), coupon.getComponent().getClassName());
        assertEquals("领取优惠券", coupon.getStringExtra("title"));
        assertTrue(coupon.getStringExtra("webUrl").startsWith("https://"));

        WinningHintDialog back = winning(a, 1);
        // The back icon only closes the dialog; nothing is started.
        clickIn(back, R.id.iv_back);
        assertFalse(back.isShowing());
        assertNull(next(a));
    }

    @Test
    public void winningDialogTypeTwoHidesTheHomeBanner() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.banner_view_container).getVisibility());
        // A type 2 prize stores is_close_home_ad as true and hides MainActivity's banner
        // container.
        clickIn(winning(main, 2), R.id.fbt_receive_award);
        assertEquals(true, SharedPreferencesUtils.get(main, "is_close_home_ad", false));
        assertEquals(View.GONE, main.findViewById(R.id.banner_view_container).getVisibility());
    }
}
