/*
 * Robolectric tests that start the game activity from the manifest's launch intent and drive it
 * through crasher's static entry points. Each test then checks the visible effects: started
 * intents, dialogs, banner views, the calls recorded by ShadowCrasher, and the scores and steps
 * carried by GamesClient's intents. Work the entry points post to the main looper runs only when
 * idle() drains it, so assertions follow idle(). Purchases go through InAppBillingService, where
 * pay() records an owned SKU and answer() builds the purchase screen's result.
 */
package com.garnoria.crasher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation.ActivityResult;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.android.vending.billing.InAppBillingService;
import com.inmobi.monetization.IMBanner;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class crasherTest {
    crasher game;
    /**
     * This shadow records the game's calls to SetPriceFunc, PurchasedFunc and Login in place of
     * the native code.
     */
    ShadowCrasher native_;

    /** Starts the game as the host does: the manifest's launcher activity. */
    @Before
    public void start() throws Exception {
        // The launcher comes from the manifest, not from a hard-coded class. If the launcher is
        // not a crasher activity, the cast below throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.garnoria.crasher");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through creation, start and resume, so its views exist before
        // any test runs.
        game = (crasher) Robolectric.buildActivity(launcher, launch).setup().get();
        native_ = Shadow.extract(game);
    }

    static void idle() {
        // Runs every task queued on the main looper, including handler posts and events queued to
        // the GL surface view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsTheGameScreen() {
        assertTrue(game.findViewById(R.id.game_gl_surfaceview) instanceof Cocos2dxGLSurfaceView);
        assertTrue(game.findViewById(R.id.banner) instanceof IMBanner);
    }

    @Test
    public void opensAWebPage() {
        crasher.OpenUrl("https://example.com/crasher");
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/crasher"), intent.getData());
    }

    @Test
    public void showsAndHidesTheBanner() {
        View banner = game.findViewById(R.id.banner);
        // A loaded banner has a solid ColorDrawable background. Hiding it makes it INVISIBLE, not
        // GONE, and disables it.
        crasher.ShowAdmob(1);
        idle();
        assertTrue(banner.getBackground() instanceof ColorDrawable);
        assertTrue(banner.isEnabled());
        assertEquals(View.VISIBLE, banner.getVisibility());
        crasher.ShowAdmob(0);
        idle();
        assertFalse(banner.isEnabled());
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    @Test
    public void showsTheFullScreenAdOnceLoaded() {
        // The ad loads at once, so after idle() the latest dialog must be the full-screen ad,
        // already showing.
        crasher.ShowInMobiFullScreen();
        idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
    }

    @Test
    public void signsInAndOut() {
        assertFalse(crasher.IsLogin());
        // Signing in must call the native Login exactly once.
        crasher.ShowGooglePlay(1);
        idle();
        assertEquals(1, native_.logins);
        assertTrue(crasher.IsLogin());
        crasher.Logout();
        idle();
        assertFalse(crasher.IsLogin());
    }

    @Test
    public void showsLeaderboardsSignedInOrNot() {
        // Both calls, the first made with no sign-in yet, must start the leaderboards screen with
        // request code 3000.
        crasher.ShowGameCenter(1);
        idle();
        IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(3000, started.requestCode);
        crasher.ShowGameCenter(1);
        idle();
        assertEquals(3000, shadowOf(game).getNextStartedActivityForResult().requestCode);
        assertEquals(game.getGamesClient().getAllLeaderboardsIntent().getAction(), started.intent.getAction());
    }

    @Test
    public void submitsNonZeroHighScores() {
        // The expected 300 shows that the 500, set before sign-in, never reached the client, since
        // submitScore keeps the maximum. A score of 0 is never submitted.
        crasher.SetHighScore("board", 500);
        idle();
        crasher.ShowGooglePlay(1);
        crasher.SetHighScore("board", 300);
        crasher.SetHighScore("other", 0);
        idle();
        Intent leaderboards = game.getGamesClient().getAllLeaderboardsIntent();
        assertEquals(300, leaderboards.getLongExtra("board", -1));
        assertFalse(leaderboards.hasExtra("other"));
    }

    @Test
    public void showsAchievementsSignedInOrNot() {
        // Achievements use request code 4000, the same whether or not the player has signed in.
        crasher.ShowAchivement(1);
        idle();
        IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(4000, started.requestCode);
        crasher.ShowAchivement(1);
        idle();
        assertEquals(4000, shadowOf(game).getNextStartedActivityForResult().requestCode);
        assertEquals(game.getGamesClient().getAchievementsIntent().getAction(), started.intent.getAction());
    }

    @Test
    public void advancesAchievementsByNonZeroSteps() {
        crasher.ShowGooglePlay(1);
        // Steps are summed by incrementAchievement, so 2 + 3 gives 5. A step of 0 is never sent.
        crasher.SetAchivement("first", 2);
        crasher.SetAchivement("first", 3);
        crasher.SetAchivement("other", 0);
        idle();
        Intent achievements = game.getGamesClient().getAchievementsIntent();
        assertEquals(5, achievements.getIntExtra("first", -1));
        assertFalse(achievements.hasExtra("other"));
    }

    @Test
    public void tellsTheGamePriceOrPremium() {
        // Unpaid, the game must be told a price at index 10 and no purchase. After pay(), which
        // persists in shared preferences, a second start reports index 0 as purchased.
        crasher.JavaPurchasedStart(0);
        idle();
        assertNotNull(native_.prices.get(10));
        assertTrue(native_.purchased.isEmpty());
        InAppBillingService.pay(game, crasher.SKU_PREMIUM);
        crasher.JavaPurchasedStart(0);
        idle();
        assertEquals(1, native_.purchased.size());
        assertEquals(0, (int) native_.purchased.get(0));
    }

    IntentForResult buy(int index) {
        crasher.JavaSelectItemFunc(index);
        idle();
        // The result is null when the selection started no screen.
        return shadowOf(game).getNextStartedActivityForResult();
    }

    void answer(IntentForResult purchaseScreen) {
        // The purchase screen's answer is delivered back to the activity as that request's
        // activity result.
        ActivityResult answer = InAppBillingService.answer(game, purchaseScreen.intent);
        shadowOf(game).receiveResult(purchaseScreen.intent, answer.getResultCode(), answer.getResultData());
        idle();
    }

    @Test
    public void buysPremium() {
        crasher.JavaPurchasedStart(0);
        idle();
        // Index 1 must start nothing. Index 0 must open the purchase screen with request code
        // 10001.
        assertNull(buy(1));
        IntentForResult purchaseScreen = buy(0);
        assertEquals(10001, purchaseScreen.requestCode);
        // Unpaid, answer() returns RESULT_CANCELED. The game must record no purchase and show an
        // error dialog.
        answer(purchaseScreen);
        assertTrue(native_.purchased.isEmpty());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Error: Error purchasing"));
        purchaseScreen = buy(0);
        // Paying while the screen is open makes answer() return RESULT_OK, so exactly one purchase
        // is recorded.
        InAppBillingService.pay(game, crasher.SKU_PREMIUM);
        answer(purchaseScreen);
        assertEquals(1, native_.purchased.size());
    }

    @Test
    public void asksBeforeLeaving() {
        // Back key down must ask before exiting. The negative button closes the dialog without
        // finishing the activity.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit?", shadowOf(exit).getMessage().toString());
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(exit.isShowing());
        assertFalse(game.isFinishing());
        // Back key up must be consumed without finishing, while volume up must be left unhandled.
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(game.isFinishing());
        assertFalse(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void picksTheAdSlotForTheScreen() {
        // The slot size must follow the screen: 15 with the default qualifiers, 11 at
        // w800dp-h480dp.
        assertEquals(15, (int) crasher.getOptimalSlotSize(game));
        RuntimeEnvironment.setQualifiers("w800dp-h480dp");
        assertEquals(11, (int) crasher.getOptimalSlotSize(game));
    }
}
