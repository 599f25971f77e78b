/*
 * Robolectric tests of MainActivity, the start screen: a list of letters per category (sortOrder 0
 * to 3) chosen by bottom tabs, a title search, rows that open Describation_Activity, a drawer with
 * favourites, about, store and share entries, and a back-press flow that keeps values in the
 * "ratenum" preferences and may show Rating_dialog. Expected lists come from ItemRepository
 * through titlesOfCategory, so they follow items.json rather than fixed titles. shownTitles is
 * static and package-visible, so FavoritesActivityTest reuses it.
 */
package net.bririmex.namehaye_edari_rasmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ItemRepository;
import app.model.ListItem;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The titles that the list shows, in adapter order. */
    static List<String> shownTitles(RecyclerView list) {
        // Robolectric does no layout of its own, so the list is measured and laid out at 1080 by
        // 5000 px; only rows that fit in that height are bound, so a longer category would be cut
        // short.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        // Keyed by adapter position, so the titles come out in adapter order whatever the order of
        // the child views.
        TreeMap<Integer, String> titles = new TreeMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            titles.put(list.getChildAdapterPosition(row),
                    ((TextView) row.findViewById(R.id.title)).getText().toString());
        }
        return new ArrayList<>(titles.values());
    }

    /**
     * Applies the same filter as ItemRepository.searchItems: exact category and case-sensitive
     * contains, where an empty part keeps the whole category.
     */
    static List<String> titlesOfCategory(int sortOrder, String part) {
        List<String> titles = new ArrayList<>();
        for (ListItem item : new ItemRepository().getAllItems()) {
            if (item.getSortOrder() == sortOrder && item.getTitle().contains(part)) {
                titles.add(item.getTitle());
            }
        }
        return titles;
    }

    /** Runs the drawer's slide to its end, as the frames on a screen would. */
    static void settle(DrawerLayout drawer) {
        // Sixty 16 ms frames make about one second; computeScroll is what advances the drawer's
        // slide during drawing, which does not happen here.
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks posted during setup, so the list and the logs are complete before the
        // checks.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private List<String> shown(MainActivity activity) {
        return shownTitles(activity.findViewById(R.id.list));
    }

    private void tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startShowsCategoryZeroRightToLeft() {
        MainActivity activity = start();
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.getWindow().getDecorView().getLayoutDirection());
        assertEquals(activity.getString(R.string.app_name),
                ((TextView) activity.findViewById(R.id.app_bar_text)).getText().toString());
        // items.json must hold exactly three letters of category 0.
        assertEquals(3, titlesOfCategory(0, "").size());
        assertEquals(titlesOfCategory(0, ""), shown(activity));
        assertNotNull(activity.findViewById(R.id.nav_view));
        assertNotNull(activity.findViewById(R.id.navigation));
        assertFalse(ShadowLog.getLogsForTag("sam").isEmpty());
        // FirebaseMessaging.subscribeToTopic, as defined under stubs, logs the topic, so this
        // checks the first subscription's topic.
        assertTrue(ShadowLog.getLogsForTag("FirebaseMessaging").get(0).msg.contains("nameedari"));
    }

    @Test
    public void eachTabListsItsCategoryAndResetsTheSearch() {
        MainActivity activity = start();
        SearchView search = activity.findViewById(R.id.search_view);
        // Indexed by sortOrder: tabs[i] is the tab for category i.
        int[] tabs = {R.id.navigation_edari, R.id.navigation_hoqoqi, R.id.navigation_qarardad,
                R.id.navigation_english};
        // Going from 3 down to 0 makes every tap a change of category and ends back on category 0;
        // the query "x" set before each tap checks that the tab clears it.
        for (int sortOrder = 3; sortOrder >= 0; sortOrder--) {
            search.setQuery("x", false);
            tap(activity, tabs[sortOrder]);
            assertEquals(titlesOfCategory(sortOrder, ""), shown(activity));
            assertEquals("", search.getQuery().toString());
        }
    }

    @Test
    public void searchFiltersTheCurrentCategoryByTitle() {
        MainActivity activity = start();
        SearchView search = activity.findViewById(R.id.search_view);
        assertTrue(search.isIconified());
        // The search starts iconified, and tapping search_bar expands it.
        tap(activity, R.id.search_bar);
        assertFalse(search.isIconified());

        search.setQuery("درخواست", false);
        assertEquals(titlesOfCategory(0, "درخواست"), shown(activity));
        // Category 0 must have exactly two titles containing that word.
        assertEquals(2, shown(activity).size());
        search.setQuery("", false);
        assertEquals(titlesOfCategory(0, ""), shown(activity));

        tap(activity, R.id.navigation_english);
        search.setQuery("Letter", true);
        assertEquals(titlesOfCategory(3, "Letter"), shown(activity));
        // No title of category 3 contains this query, and the search never looks outside the
        // current category.
        search.setQuery("قرارداد", false);
        assertTrue(shown(activity).isEmpty());
    }

    @Test
    public void tappingARowOpensThatLetter() {
        MainActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.list);
        // Called only to lay the list out, so the view holder at position 1 exists.
        shownTitles(list);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // The click listener is on the list_item view inside the row, so that view is clicked
        // rather than itemView.
        row.findViewById(R.id.list_item).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Describation_Activity.class.getName(), opened.getComponent().getClassName());
        // Entry 1 of the whole file is position 1 of category 0 only while the category 0 letters
        // come first in items.json.
        ListItem item = new ItemRepository().getAllItems().get(1);
        assertEquals(item.getItemId(), opened.getIntExtra("id", -1));

        Describation_Activity letter = Robolectric.buildActivity(Describation_Activity.class, opened)
                .setup().get();
        assertEquals(item.getText(),
                ((TextView) letter.findViewById(R.id.desc_text)).getText().toString());
    }

    private SharedPreferences ratePrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ratenum", Context.MODE_PRIVATE);
    }

    @Test
    public void backOnFreshInstallSavesOneAndFinishes() {
        MainActivity activity = start();
        // With no "ratenum" stored, back finishes at once, stores 1 and shows no dialog.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(1, ratePrefs().getInt("ratenum", 0));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Launches with a count above zero, presses back to the rating dialog and takes one choice,
     * which closes it and finishes.
     */
    private MainActivity chooseOnExit(int button) {
        // commit writes synchronously, so the value is in place before the new activity reads it.
        ratePrefs().edit().putInt("ratenum", 1).commit();
        MainActivity activity = start();
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void ratingDialogChoices() {
        // Positive opens the store page, sets ratemode to 0 and ratenum to 5.
        MainActivity activity = chooseOnExit(AlertDialog.BUTTON_POSITIVE);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), market.getData());
        assertEquals(0, ratePrefs().getInt("ratemode", -1));
        assertEquals(5, ratePrefs().getInt("ratenum", 0));

        // chooseOnExit stores 1 again before each launch, so every choice starts from the same
        // count; neutral leaves ratemode at 0.
        chooseOnExit(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(0, ratePrefs().getInt("ratemode", -1));

        chooseOnExit(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, ratePrefs().getInt("ratemode", -1));

        // Once declined, back takes the default path on the next launch.
        activity = start();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The latest dialog is still the one already closed, so the check is that it is not
        // showing rather than null.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void backWithTheDrawerOpenOnlyClosesIt() {
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation so it is open at once; closing is animated, hence settle before
        // the check.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
    }

    /**
     * Taps a drawer entry through the menu, waits for the drawer to close and returns the next
     * started activity, or null if none was started.
     */
    private Intent chooseInDrawer(MainActivity activity, int id) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void drawerOpensFavouritesAboutAndTheStore() {
        MainActivity activity = start();
        assertEquals(Favorites_Activity.class.getName(),
                chooseInDrawer(activity, R.id.nav_favorite).getComponent().getClassName());
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()),
                chooseInDrawer(activity, R.id.nav_score).getData());

        Intent about = chooseInDrawer(activity, R.id.nav_about);
        assertEquals(About_Activity.class.getName(), about.getComponent().getClassName());
        About_Activity screen = Robolectric.buildActivity(About_Activity.class, about).setup().get();
        int[] texts = {R.id.about_text1, R.id.about_text2, R.id.about_text3, R.id.about_text4};
        for (int id : texts) {
            TextView text = screen.findViewById(id);
            assertEquals(View.VISIBLE, text.getVisibility());
            assertFalse(text.getText().toString().isEmpty());
        }
        screen.findViewById(R.id.back_button).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutAStoreAppTheStoreLinksOpenTheWebPage() {
        // Only a browser resolves the web page URL; checkActivities(true) makes Robolectric throw
        // ActivityNotFoundException for an intent nothing resolves, so the market link fails and
        // the app has to fall back to this URL.
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id="
                + RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        assertEquals(web, chooseInDrawer(start(), R.id.nav_score).getData());
        // The positive rating button falls back to the same page.
        assertEquals(web, shadowOf(chooseOnExit(AlertDialog.BUTTON_POSITIVE)).getNextStartedActivity().getData());
    }

    private Intent shareChoice(MainActivity activity, int which) {
        // Share starts no activity; it only shows the dialog.
        assertNull(chooseInDrawer(activity, R.id.nav_share));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Item indexes follow My_Dialog's choices: 0 sends the app file, 1 the text.
        shadowOf(dialog).clickOnItem(which);
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void shareDialogSendsTheAppFileOrTheLinks() {
        MainActivity activity = start();
        Intent file = shareChoice(activity, 0);
        assertEquals(Uri.parse("file://" + activity.getApplicationInfo().sourceDir),
                file.getParcelableExtra(Intent.EXTRA_STREAM));
        Intent text = shareChoice(activity, 1);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + activity.getPackageName()));
    }
}
