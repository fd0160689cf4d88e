/*
 * Checks the app's native screens under Robolectric. It covers the first-run consent dialog, the
 * three bottom tabs with their fragments and icons, the back-twice exit, and the card list and
 * banner that open DetailActivity. It also covers the card detail page, WebActivity's URL filter
 * and user agent, and the links on the article and mine tabs. Each test builds its own activities,
 * and clicks are followed by idling the main looper so posted work has run before the asserts.
 */
package com.ixtedor.creditcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtedor.zq.model.CardCatalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The h1600dp qualifier gives a 1600dp-high screen; the card list test counts the RecyclerView's
 * laid-out children, which depends on the height available.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class HomeTest {
    private static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Idling after the click lets fragment transactions and other posted work run before the
     * caller asserts.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the next started intent, so each call consumes one start, and fails when that intent
     * targets another class.
     */
    private static Intent opened(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static int imageOf(Activity activity, int id) {
        // Drawables are compared by the resource id they were created from, read through the
        // Robolectric shadow.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void consentOnFirstRunStoresAgreementOrFinishes() {
        // Refusing the consent dialog that a first run shows must finish the activity.
        HomeActivity refused = home();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(refused.isFinishing());

        HomeActivity agreed = home();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(agreed.isFinishing());
        // Agreeing is stored as accept_policy true in the privacy_policy preferences, the same
        // flag LaunchTest presets to skip the dialog.
        assertTrue(agreed.getSharedPreferences("privacy_policy", 0).getBoolean("accept_policy", false));
    }

    @Test
    public void navButtonsSwapFragmentsAndImagesAndBackTwiceFinishes() {
        HomeActivity activity = home();
        click(activity, R.id.btnTwo);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment_content) instanceof TopArticlesFragment);
        // The selected tab shows the icon whose name ends in p, and the other tabs show their
        // plain icon: sjb1/sjb1p, sjb3/sjb3p, sjb5/sjb5p.
        assertEquals(R.drawable.sjb1, imageOf(activity, R.id.nav1));
        assertEquals(R.drawable.sjb3p, imageOf(activity, R.id.nav2));
        click(activity, R.id.btnThree);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment_content) instanceof MineFragment);
        assertEquals(R.drawable.sjb3, imageOf(activity, R.id.nav2));
        assertEquals(R.drawable.sjb5p, imageOf(activity, R.id.nav3));
        click(activity, R.id.btnOne);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment_content) instanceof ColumnListFragment);
        assertEquals(R.drawable.sjb1p, imageOf(activity, R.id.nav1));
        assertEquals(R.drawable.sjb5, imageOf(activity, R.id.nav3));

        // The first back press only shows a toast; the second, sent with no time passing, finishes
        // the activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreatingKeepsTheChosenTabAlone() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        click(controller.get(), R.id.btnTwo);
        HomeActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation the second tab must still be shown, and no fragment tagged ONE may
        // exist beside it.
        assertNull(activity.getFragmentManager().findFragmentByTag("ONE"));
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment_content) instanceof TopArticlesFragment);
        assertEquals(R.drawable.sjb3p, imageOf(activity, R.id.nav2));
    }

    @Test
    public void cardListShowsBannerAndCardsAndOpensTheirDetail() {
        HomeActivity activity = home();
        RecyclerView list = activity.findViewById(R.id.list);
        // Five children are laid out. Child 0 is not compared with a card, and children 1 to 4
        // must match the catalog entries of the same index.
        assertEquals(5, list.getChildCount());
        for (int i = 1; i < 5; i++) {
            View card = list.getChildAt(i);
            CardCatalog.CardInfo info = CardCatalog.cards.get(i);
            assertEquals(info.title, ((TextView) card.findViewById(R.id.name)).getText().toString());
            assertEquals(info.approvalCount, ((TextView) card.findViewById(R.id.sqrs)).getText().toString());
            card.performClick();
            // A card's click passes its icon resource as the logo extra, which is what
            // DetailActivity uses to pick the card.
            assertEquals(info.iconRes, opened(activity, DetailActivity.class).getIntExtra("logo", 0));
        }
        ViewGroup banner = activity.findViewById(R.id.banner);
        assertEquals(R.drawable.b1, shadowOf(((ImageView) banner.getChildAt(0)).getDrawable()).getCreatedFromResId());
        banner.getChildAt(0).performClick();
        // The first banner image opens the detail of the card with the logo_jiexin icon.
        assertEquals(R.drawable.logo_jiexin, opened(activity, DetailActivity.class).getIntExtra("logo", 0));
    }

    @Test
    public void detailShowsTheNamedCardAndSubmitsToItsUrl() {
        // The logo extra picks the card the detail shows, so its texts and its icon must be that
        // card's.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("logo", R.drawable.logo_xinfu);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals("颜卡定制款“牛气冲天”", text(detail, R.id.name));
        assertEquals("5000-150000", text(detail, R.id.ed));
        assertEquals("20-50天", text(detail, R.id.qx));
        assertEquals("200元/年", text(detail, R.id.lx));
        assertEquals(R.drawable.logo_xinfu, imageOf(detail, R.id.logo));
        // null is accepted as the View argument of both handlers. Submitting opens WebActivity at
        // a URL carrying the card's pid.
        detail.toSubmit(null);
        assertTrue(opened(detail, WebActivity.class).getStringExtra("url").contains("pid=CS0827"));
        detail.clickBack(null);
        assertTrue(detail.isFinishing());

        // Without a logo extra, the detail falls back to a default card.
        DetailActivity fallback = Robolectric.buildActivity(DetailActivity.class).setup().get();
        assertEquals("颜卡星座系列金卡", text(fallback, R.id.name));
    }

    /**
     * WebActivity takes its page from the url extra.
     */
    private static WebActivity web(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static String loaded(WebActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void webPageLoadsOnlyWebUrls() {
        WebActivity page = web("https://articles.example/a.html");
        assertEquals("https://articles.example/a.html", loaded(page));
        assertTrue(((WebView) page.findViewById(R.id.webView)).getSettings().getUserAgentString()
                .endsWith("; demochannel/demoapp"));
        page.clickBack(null);
        assertTrue(page.isFinishing());
        // A file: URL and a missing extra both leave the WebView without any load.
        assertNull(loaded(web("file:///sdcard/a.html")));
        assertNull(loaded(web(null)));
    }

    @Test
    public void topArticlesAndMineOpenTheirPages() {
        HomeActivity activity = home();
        click(activity, R.id.btnTwo);
        // The ids and the page paths are paired by index; each click must open WebActivity at that
        // article's URL.
        int[] tops = {R.id.top1, R.id.top2, R.id.top3, R.id.top4, R.id.top5, R.id.top6};
        String[] pages = {"2022/dkgl_0113/56", "2022/dkgl_0113/55", "2022/dkgl_0113/57",
                "2019/dkgl_0418/44", "2019/dkgl_0302/42", "2019/dkgl_0418/43"};
        for (int i = 0; i < tops.length; i++) {
            click(activity, tops[i]);
            assertEquals("http://articles.example/html/" + pages[i] + ".html",
                    opened(activity, WebActivity.class).getStringExtra("url"));
        }

        click(activity, R.id.btnThree);
        // On the mine tab, person and shezhi open web pages, while secret, lecense and about open
        // the three static screens.
        click(activity, R.id.person);
        assertEquals("http://member.example/index.php?m=User&a=index",
                opened(activity, WebActivity.class).getStringExtra("url"));
        click(activity, R.id.shezhi);
        assertEquals("http://notice.example/xiaoxi/index1.html",
                opened(activity, WebActivity.class).getStringExtra("url"));
        click(activity, R.id.secret);
        opened(activity, SecretActivity.class);
        click(activity, R.id.lecense);
        opened(activity, LecenseActivity.class);
        click(activity, R.id.about);
        opened(activity, AboutActivity.class);

        // Each static screen must have put exactly one view into the content frame.
        for (Class<? extends Activity> screen : new Class[] {SecretActivity.class, LecenseActivity.class, AboutActivity.class}) {
            Activity shown = Robolectric.buildActivity(screen).setup().get();
            assertEquals(1, ((ViewGroup) shown.findViewById(android.R.id.content)).getChildCount());
        }
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // In the about screen that single view is a TextView showing the app_name string.
        TextView name = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(about.getString(R.string.app_name), name.getText().toString());
    }
}
