/*
 * Runs the main screen: a list of ListItem entries filtered by a category number, a bottom bar
 * that switches category, a search box, a side drawer and a rating prompt tied to the back button.
 * onCreate builds the views, loads every item and shows category 0. Bottom tab taps go through
 * showListByCategory, which rebuilds the adapter and swaps in a search listener bound to that
 * category. The item lists and the adapter are shared fields that each of these paths overwrites.
 * Back presses keep a count in SharedPreferences and, once the stored count is positive, open
 * Rating_dialog, whose callbacks write the rating state and may finish the activity.
 */
package net.bririmex.namehaye_edari_rasmi;

import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DebugLog;
import app.adapter.ItemsAdapter;
import app.listener.OnItemClickListener;
import app.model.ItemRepository;
import app.model.ListItem;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

import net.bririmex.namehaye_edari_rasmi.classes.CustomTypefaceSpan;
import net.bririmex.namehaye_edari_rasmi.classes.My_Dialog;

/**
 * Acts as the listener for the drawer menu, list item taps, the share dialog and the rating
 * dialog, so each of those components calls back into the methods below.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        OnItemClickListener, My_Dialog.ShareListener, Rating_dialog.RatingListener {


    public SearchView searchView;
    public TextView appBarText;
    public Menu menu;
    public RecyclerView recyclerView;
    public Rating_dialog ratingDialog;
    /**
     * Holds either every item from a repository or the latest search results; it is reassigned,
     * not just cleared, on each load or query.
     */
    public List<ListItem> items = new ArrayList<>();
    /**
     * Subset of items whose sort order matches the category on screen; the category adapter is
     * built on this list.
     */
    public List<ListItem> categoryItems = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    public ItemsAdapter adapter;

    /**
     * rateCount mirrors the stored ratenum value and rateMode the stored ratemode value, both read
     * once in onCreate; rateMode 0 lets the back button offer the rating dialog, and any other
     * value makes it behave normally.
     */
    public int rateCount = 0, rateMode = 0;
    public Typeface sansMediumFont;
    /**
     * Set only when the back button opens the rating dialog, so that any of the dialog's three
     * callbacks then closes the activity.
     */
    public boolean finishAfterRating = false;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public RelativeLayout searchBar;

    /**
     * Used by the search listener that showListByCategory installs; onCreate searches through its
     * own local repository instead.
     */
    public final ItemRepository repository = new ItemRepository();

    // بارگذاری همه آیتم‌ها
    private List<ListItem> loadAllItems() {
        // A new repository is created on each call and its full item list returned.
        ItemRepository repo = new ItemRepository();
        return repo.getAllItems();
    }

    // نمایش لیست بر اساس sortOrder
    private void showListByCategory(int sortOrder) {
        // Passing false to setQuery resets the text without submitting it, and clearFocus takes
        // focus off the search box before the list is rebuilt.
        items.clear();
        categoryItems.clear();
        searchView.setQuery("", false);
        searchView.clearFocus();

        // بارگذاری تمام آیتم‌ها
        items = loadAllItems();

        // فیلتر بر اساس sortOrder
        for (int j = 0; j < items.size(); j++) {
            // Keeps items whose sort order equals the argument; for sortOrder 2, an item with
            // getSortOrder() 2 is kept and one with 0 is skipped.
            ListItem item = items.get(j);
            if (item.getSortOrder() == sortOrder) {
                categoryItems.add(item);
            }
        }

        // تنظیم لایه و آداپتور
        layoutManager = new LinearLayoutManager(this);
        // Reverse layout draws the adapter's first item at the bottom, so the list reads from last
        // to first going down.
        layoutManager.setReverseLayout(true);
        adapter = new ItemsAdapter(this, categoryItems);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(this);
        adapter.notifyDataSetChanged();

        // تنظیم جستجو برای این دسته
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Each call replaces the listener installed earlier, and the captured sortOrder
                // scopes searches to the category on screen; both callbacks read the text from the
                // SearchView rather than their parameter, build a fresh adapter on the results and
                // return false so the view's default handling still runs.
                items.clear();
                items = repository.searchItems(searchView.getQuery().toString(), sortOrder);
                adapter = new ItemsAdapter(MainActivity.this, items);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(MainActivity.this);
                adapter.notifyDataSetChanged();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                items.clear();
                items = repository.searchItems(searchView.getQuery().toString(), sortOrder);
                adapter = new ItemsAdapter(MainActivity.this, items);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(MainActivity.this);
                adapter.notifyDataSetChanged();
                return false;
            }
        });
    }

    /**
     * Maps bottom tabs to sort orders: navigation_edari 0, navigation_hoqoqi 1,
     * navigation_qarardad 2, navigation_english 3. Returning true marks the tab selected; an
     * unknown id returns false and leaves the selection unchanged.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_edari:
                    showListByCategory(0);
                    return true;
                case R.id.navigation_qarardad:
                    showListByCategory(2);
                    return true;
                case R.id.navigation_hoqoqi:
                    showListByCategory(1);
                    return true;
                case R.id.navigation_english:
                    showListByCategory(3);
                    return true;
            }
            return false;
        }
    };

    public final void applyFont(MenuItem item) {
        // A new Typeface is loaded from the asset on every call, so once per menu item.
        Typeface font = Typeface.createFromAsset(getAssets(), "bhoma.ttf");
        CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", font);
        SpannableString spannableString = new SpannableString(item.getTitle());
        // The span covers the whole title.
        spannableString.setSpan(typefaceSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        item.setTitle(spannableString);
    }

    public void showRatingDialog() {
        // Keeps the dialog in ratingDialog so the rating callbacks below can dismiss it; those
        // callbacks rely on this method having run first.
        FragmentManager fragmentManager = getFragmentManager();
        ratingDialog = new Rating_dialog();
        ratingDialog.show(fragmentManager, "rating_dialog");
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Favorites and about start their activities, share opens My_Dialog and score opens the
        // store page; whatever the id, the drawer is closed and true returned.
        int id = item.getItemId();
        Intent myIntent;
        if (id == R.id.nav_favorite) {
            myIntent = new Intent(MainActivity.this, Favorites_Activity.class);
            MainActivity.this.startActivity(myIntent);
        } else if (id == R.id.nav_share) {
            FragmentManager fm = getFragmentManager();
            My_Dialog dialog = new My_Dialog();
            dialog.show(fm, "mydialog");
        } else if (id == R.id.nav_score) {
            // The market scheme targets an installed store app; if no activity handles it,
            // ActivityNotFoundException switches to the Play web page for the same package.
            Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName())));
            }
        } else if (id == R.id.nav_about) {
            myIntent = new Intent(MainActivity.this, About_Activity.class);
            MainActivity.this.startActivity(myIntent);
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void shareApk() {
        String filePath;
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        PackageManager pm = this.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(this.getPackageName(), 0);
            // sourceDir is the path of the installed APK; a failed lookup leaves an empty string,
            // which the length test below hands to the second lookup.
            filePath = packageInfo.applicationInfo.sourceDir;
        } catch (PackageManager.NameNotFoundException ignore) {
            filePath = "";
        }
        // A path shorter than 2 characters, such as the empty fallback, triggers a retry through
        // publicSourceDir.
        if (filePath.length() < 2) {
            try {
                ApplicationInfo applicationInfo = pm.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
                filePath = applicationInfo.publicSourceDir;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        // Sharing is tried only for a path longer than 3 characters; if both lookups failed the
        // method returns without showing anything.
        if (filePath.length() > 3) {
            try {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("application/zip");
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filePath));
                startActivity(Intent.createChooser(share, null));
            } catch (Exception e) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("application/vnd.android.package-archive");
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filePath));
                startActivity(Intent.createChooser(share, null));
            }
        }
    }

    @Override
    public void onRatingDismissed() {
        // Closing the dialog without choosing still finishes the activity when the back button
        // opened it.
        ratingDialog.dismiss();
        if (finishAfterRating) {
            finish();
        }
    }

    @Override
    public void shareText() {
        // Builds a Persian invitation text carrying a download page and two store links, the store
        // links built from the package name.
        String shareBody = "سلام برنامه\u200cی جالب نامه\u200cهای اداری و رسمی " +
                "را از لینک\u200c زیر دانلود کرده و از آن لذت ببرید: " + "\n\n" +
                "http://developer-site.example/namehaye_edari/" + "\n\n" + "بازار: " + "http://cafebazaar.ir/app/" + this.getPackageName()
                + "\n\n" + "گوگل پلی: " + "https://play.google.com/store/apps/details?id=" + this.getPackageName();
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "اشتراک گذاری بوسیله:"));
    }

    @Override
    public void rateApp() {
        // Stores ratemode 0 and ratenum 5; onCreate reads these back into rateMode and rateCount
        // on the next launch.
        editor = prefs.edit();
        editor.putInt("ratemode", 0);
        editor.putInt("ratenum", 5);
        editor.apply();
        editor.commit();
        // Same market-then-web fallback as the drawer's score entry.
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName())));
        }
        ratingDialog.dismiss();
        if (finishAfterRating) {
            finish();
        }
    }

    @Override
    public void onItemClick(int itemId) {
        Intent i = new Intent(this, Describation_Activity.class);
        // The clicked item's id is passed under the extra key id.
        i.putExtra("id", itemId);
        startActivity(i);
    }

    @Override
    public void onRatingDeclined() {
        // Storing ratemode 1 means later launches load rateMode 1 in onCreate, so the back button
        // falls through to the default behaviour; the rateMode field in this session is left
        // unchanged.
        editor = prefs.edit();
        editor.putInt("ratemode", 1);
        editor.apply();
        editor.commit();
        ratingDialog.dismiss();
        if (finishAfterRating) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer is closed first and the press goes no further.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (rateMode == 0) {
                editor = prefs.edit();
                // Worked case with rateMode 0: on a launch where ratenum reads 0, back stores 1
                // and finishes; on the next launch it reads 1, so back stores 0, sets
                // finishAfterRating and shows the dialog instead of closing.
                if (rateMode == 0 && rateCount > 0) {
                    editor.putInt("ratenum", 0);
                    editor.apply();
                    finishAfterRating = true;
                    showRatingDialog();
                } else {
                    // The incremented count is saved before finish so the next onCreate sees it;
                    // if anything here throws, the exception is dropped and finish is not reached.
                    rateCount++;
                    try {
                        editor.putInt("ratenum", rateCount);
                        editor.apply();
                        editor.commit();
                        finish();
                    } catch (Exception ignore) {
                    }
                }
            } else {
                // Any non-zero rateMode, such as 1 after a decline, gives the normal back
                // behaviour.
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The window is laid out right to left, while the list further down is set left to right.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                DebugLog.log("initialization completed " + initializationStatus);
            }
        });

        // The preferences file and the count key share the name ratenum; missing keys default to
        // 0, so a first launch starts with rateCount 0 and rateMode 0.
        prefs = getSharedPreferences("ratenum", Context.MODE_PRIVATE);
        rateCount = prefs.getInt("ratenum", 0);
        rateMode = prefs.getInt("ratemode", 0);
        Typeface.createFromAsset(getAssets(), "sanslight.ttf");
        // Only the medium font is kept in a field; it styles the app bar title.
        sansMediumFont = Typeface.createFromAsset(getAssets(), "sansmed.ttf");
        Typeface.createFromAsset(getAssets(), "sansbold.ttf");
        Typeface.createFromAsset(getAssets(), "bhoma.ttf");


        searchBar = findViewById(R.id.search_bar);

        appBarText = findViewById(R.id.app_bar_text);
        appBarText.setTypeface(sansMediumFont);
        searchView = findViewById(R.id.search_view);
        searchView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the search bar expands the SearchView so typing can start.
                searchView.setFocusable(true);
                searchView.setIconified(false);
            }
        });

        FirebaseMessaging.getInstance().subscribeToTopic("nameedari");
        FirebaseInstanceId.getInstance().getToken();
        recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        // This local repository shadows the field; items are filtered to sort order 0, giving the
        // same list that showListByCategory(0) would show.
        ItemRepository repository = new ItemRepository();
        items = repository.getAllItems();
        for (int i = 0; i < items.size(); i++) {
            ListItem item = items.get(i);
            if (item.getSortOrder() == 0) {
                categoryItems.add(item);
            }
        }

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setReverseLayout(true);
        adapter = new ItemsAdapter(this, categoryItems);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(this);
        adapter.notifyDataSetChanged();
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        menu = navigationView.getMenu();
        // Walks each top-level drawer item, applying the font to its submenu entries first and
        // then to the item itself.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyFont(subMenuItem);
                }
            }
            applyFont(mi);
        }

        // Until a bottom tab is chosen, searches use sort order 0 through this separate
        // repository; showListByCategory later replaces this listener.
        ItemRepository repo = new ItemRepository();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                items.clear();
                items = repo.searchItems(searchView.getQuery().toString(), 0);
                adapter = new ItemsAdapter(MainActivity.this, items);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(MainActivity.this);
                adapter.notifyDataSetChanged();
                return false;
            }


            @Override
            public boolean onQueryTextChange(String newText) {
                items.clear();
                items = repo.searchItems(searchView.getQuery().toString(), 0);
                adapter = new ItemsAdapter(MainActivity.this, items);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(MainActivity.this);
                adapter.notifyDataSetChanged();
                return false;
            }
        });
    }
}
