/*
 * Robolectric tests of Favorites_Activity: it lists only the letters marked as favourites, in
 * repository order, refreshes when it comes back to the front, shows the fav_text message when
 * there are none, opens a tapped letter and finishes on back. Letters are marked by clicking the
 * fav view of a Describation_Activity opened through DescribationActivityTest.open, so the tests
 * go through the same SharedPreferences as the app.
 */
package net.bririmex.namehaye_edari_rasmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ItemRepository;
import app.model.ListItem;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FavoritesActivityTest {

    /**
     * Each call flips the mark, so a second call on the same id removes it.
     */
    private static void toggleFavourite(int id) {
        DescribationActivityTest.open(id).findViewById(R.id.fav).performClick();
    }

    /**
     * With no titles, the list must be GONE and fav_text VISIBLE, and no rows are read; otherwise
     * the reverse holds and the rows must show the titles in that order.
     */
    private static void assertShows(Favorites_Activity activity, String... titles) {
        RecyclerView list = activity.findViewById(R.id.list);
        boolean empty = titles.length == 0;
        assertEquals(empty ? View.GONE : View.VISIBLE, list.getVisibility());
        assertEquals(empty ? View.VISIBLE : View.GONE, activity.findViewById(R.id.fav_text).getVisibility());
        assertEquals(Arrays.asList(titles), empty ? Collections.emptyList() : MainActivityTest.shownTitles(list));
    }

    @Test
    public void listsTheMarkedLettersAndFollowsChanges() {
        ListItem first = new ItemRepository().getAllItems().get(0);
        // The first and the eleventh entries of items.json, so the file needs at least eleven
        // items.
        ListItem english = new ItemRepository().getAllItems().get(10);
        ActivityController<Favorites_Activity> controller =
                Robolectric.buildActivity(Favorites_Activity.class).setup();
        assertShows(controller.get());

        // Marked in the reverse of file order, yet the expected list below is first then english,
        // so the order follows the repository, not the marking.
        toggleFavourite(english.getItemId());
        toggleFavourite(first.getItemId());
        // Cycling through pause, stop, restart and resume lets the activity reload its list on
        // return; the click on another screen does not update it otherwise.
        controller.pause().stop().restart().start().resume();
        assertShows(controller.get(), first.getTitle(), english.getTitle());

        toggleFavourite(first.getItemId());
        controller.pause().stop().restart().start().resume();
        assertShows(controller.get(), english.getTitle());

        // A new instance shows the same list, so the marks come from stored preferences and not
        // from the old activity's memory.
        Favorites_Activity fresh = Robolectric.buildActivity(Favorites_Activity.class).setup().get();
        assertShows(fresh, english.getTitle());
        RecyclerView list = fresh.findViewById(R.id.list);
        // findViewHolderForAdapterPosition needs a laid-out list, which assertShows has just done
        // through shownTitles.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(fresh).getNextStartedActivity();
        assertEquals(Describation_Activity.class.getName(), opened.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check.
        assertEquals(english.getItemId(), opened.getIntExtra("id", -1));
    }

    @Test
    public void backButtonGoesBack() {
        Favorites_Activity activity = Robolectric.buildActivity(Favorites_Activity.class).setup().get();
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
