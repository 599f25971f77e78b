/*
 * Robolectric tests of Describation_Activity, the screen for one letter chosen by the int extra
 * "id". They cover the empty text shown for a missing or unknown id, the zoom buttons and their
 * saved size, the favourite toggle with its image colour and toast, both share buttons, the back
 * button and the two ad banners. open builds and starts the activity and drains the main looper,
 * and FavoritesActivityTest reuses it to mark favourites. The SharedPreferences files "zoom" and
 * "favs" are read directly to check what the activity saved.
 */
package net.bririmex.namehaye_edari_rasmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DescribationActivityTest {
    /**
     * bothBannersGetARequest expects the letter with this id to have non-empty text, so the id
     * must exist in items.json.
     */
    private static final int ID = 5;

    /**
     * setup() runs the activity through create, start and resume; only the extras of the given
     * intent are carried over, and null gives an intent with no id.
     */
    static Describation_Activity open(Intent intent) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Describation_Activity.class);
        if (intent != null) {
            start.putExtras(intent);
        }
        Describation_Activity activity = Robolectric.buildActivity(Describation_Activity.class, start)
                .setup().get();
        // Runs the tasks the activity posted during setup, so the views are in their final state
        // before any assertion.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static Describation_Activity open(int id) {
        return open(new Intent().putExtra("id", id));
    }

    private static String text(Describation_Activity activity) {
        return ((TextView) activity.findViewById(R.id.desc_text)).getText().toString();
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void noOrUnknownIdShowsAnEmptyText() {
        assertEquals("", text(open(null)));
        assertEquals("", text(open(999)));
    }

    @Test
    public void zoomGrowsAndShrinksTheTextAndIsKept() {
        Describation_Activity activity = open(ID);
        TextView desc = activity.findViewById(R.id.desc_text);
        float first = desc.getTextSize();
        // The first size must truncate to (int) (20 / 1.3) = 15, so it lies between 15 and 16 px.
        assertEquals((int) (20 / 1.3), (int) first);

        activity.findViewById(R.id.zoom_in).performClick();
        // Zoom in multiplies by 1.1 and zoom out divides by 1.3, so the two don't cancel: from
        // 15.38 px, in gives 16.92 and saves 16, then out gives 13.02 and saves 13.
        assertEquals(first * 1.1, desc.getTextSize(), 0.01);
        assertEquals((int) (first * 1.1), prefs("zoom").getInt("zoom", 0));
        float grown = desc.getTextSize();
        activity.findViewById(R.id.zoom_out).performClick();
        assertEquals(grown / 1.3, desc.getTextSize(), 0.01);
        int saved = prefs("zoom").getInt("zoom", 0);
        assertEquals((int) (grown / 1.3), saved);

        // A new instance starts from the saved whole number, so the size is exactly 13 here, not
        // 13.02.
        TextView again = open(ID).findViewById(R.id.desc_text);
        assertEquals(saved, again.getTextSize(), 0.01);
    }

    /**
     * ARGB values expected at the sampled pixel of the fav image when the letter is marked and
     * when it is not.
     */
    private static final int IS_FAV_COLOUR = 0xfff9a825;
    private static final int NO_FAV_COLOUR = 0xffffffff;

    /** The colour near the top of the image, waiting up to a second for Glide to show the expected one. */
    private static int colourOnceLoaded(ImageView view, int expected) throws InterruptedException {
        int colour = 0;
        // At most 50 rounds of 20 ms, about one second, ending early once the expected colour
        // appears; it returns the last colour seen, or 0 if no bitmap was shown, so a failure
        // shows the actual value.
        for (int wait = 0; wait < 50 && colour != expected; wait++) {
            Thread.sleep(20);
            // Image loads deliver their result through the main looper, so it is drained on each
            // round.
            ShadowLooper.idleMainLooper();
            if (view.getDrawable() instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
                // Samples the pixel at the horizontal centre, one fifth of the way down.
                colour = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 5);
            }
        }
        return colour;
    }

    @Test
    public void favTogglesTheFlagImageAndToast() throws InterruptedException {
        Describation_Activity activity = open(ID);
        ImageView fav = activity.findViewById(R.id.fav);
        assertEquals(NO_FAV_COLOUR, colourOnceLoaded(fav, NO_FAV_COLOUR));
        fav.performClick();
        ShadowLooper.idleMainLooper();
        // 1 under "favs" + id marks a favourite; the defaults 0 here and 1 below make a missing
        // key fail both checks instead of passing.
        assertEquals(1, prefs("favs").getInt("favs" + ID, 0));
        assertEquals("به علاقه‌مندی اضافه شد", ShadowToast.getTextOfLatestToast());
        assertEquals(IS_FAV_COLOUR, colourOnceLoaded(fav, IS_FAV_COLOUR));

        fav.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, prefs("favs").getInt("favs" + ID, 1));
        assertEquals("از علاقه‌مندی حذف شد", ShadowToast.getTextOfLatestToast());
        assertEquals(NO_FAV_COLOUR, colourOnceLoaded(fav, NO_FAV_COLOUR));
    }

    @Test
    public void bothShareButtonsSendTheLetter() {
        Describation_Activity activity = open(ID);
        // getNextStartedActivity removes the intent it returns, so each button is checked against
        // its own chooser.
        for (int button : new int[] {R.id.share, R.id.image_share_text}) {
            activity.findViewById(button).performClick();
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            // startsWith allows the shared text to carry more after the letter itself.
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(text(activity)));
        }
    }

    @Test
    public void backButtonGoesBack() {
        Describation_Activity activity = open(ID);
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bothBannersGetARequest() {
        Describation_Activity activity = open(ID);
        List<String> requests = new ArrayList<>();
        // AdView.loadAd, as defined under stubs, logs "loadAd <view id>" under the tag AdView, so
        // each loaded banner leaves one entry.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdView")) {
            requests.add(item.msg);
        }
        assertEquals(2, requests.size());
        // The spaces around the id keep an id such as 12 from matching inside 123; the order shows
        // adView is loaded before adView2.
        assertTrue(requests.get(0).contains(" " + R.id.adView + " "));
        assertTrue(requests.get(1).contains(" " + R.id.adView2 + " "));
        assertNotEquals("", text(activity));
    }
}
