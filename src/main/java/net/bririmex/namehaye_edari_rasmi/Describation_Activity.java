/*
 * Shows the full text of one item, chosen by the "id" intent extra, with controls to resize, share
 * and mark it as a favourite. onCreate wires the views, restores the saved text size, then scans
 * the repository's items for the matching id to set the text and the favourite toggle. Two
 * preference files are shared by the listeners: "zoom" holds one size for all items, and "favs"
 * holds one int flag per item under "favs" plus the id. Toggling a favourite sets RESULT_OK so the
 * calling screen can tell that favourites may have changed.
 */
package net.bririmex.namehaye_edari_rasmi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

import app.model.ItemRepository;
import app.model.ListItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class Describation_Activity extends AppCompatActivity {
    public ArrayList<ListItem> items = new ArrayList<>();
    public TextView descText;
    public ImageView backImage;
    public ImageView favButton;
    public ImageView zoomInButton;
    public ImageView zoomOutButton;
    public ImageView shareButton;

    public RelativeLayout backButton;

    public ImageView shareTextButton;

    public Typeface sansLightFont;

    public Context context = this;

    public ScrollView scrollView;

    /**
     * Id of the item shown. If the extra is missing it is -1; then no item matches, and the text
     * and favourite click listener stay unset.
     */
    public int itemId = 0;

    public SharedPreferences zoomPrefs;
    public SharedPreferences favsPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_describation_);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        favsPrefs = getSharedPreferences("favs", MODE_PRIVATE);
        zoomPrefs = getSharedPreferences("zoom", MODE_PRIVATE);

        sansLightFont = Typeface.createFromAsset(getAssets(), "sanslight.ttf");
        Typeface.createFromAsset(getAssets(), "sansmed.ttf");
        Typeface.createFromAsset(getAssets(), "sansbold.ttf");
        Typeface.createFromAsset(getAssets(), "bhoma.ttf");

        scrollView = findViewById(R.id.scrollView);
        // Only the scroll view is right-to-left, inside a window forced left-to-right below.
        scrollView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        shareTextButton = findViewById(R.id.image_share_text);
        Glide.with(this).load(R.drawable.share_name).into(shareTextButton);
        shareTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareFromActivity(Describation_Activity.this);
            }
        });

        descText = findViewById(R.id.desc_text);
        backImage = findViewById(R.id.back_image);
        Glide.with(this).load(R.drawable.back).into(backImage);
        favButton = findViewById(R.id.fav);
        zoomInButton = findViewById(R.id.zoom_in);
        Glide.with(this).load(R.drawable.zoom_in).into(zoomInButton);
        zoomOutButton = findViewById(R.id.zoom_out);
        Glide.with(this).load(R.drawable.zoom_out).into(zoomOutButton);
        shareButton = findViewById(R.id.share);
        Glide.with(this).load(R.drawable.share).into(shareButton);

        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getTextSize is in pixels. The size grows by 1.1 and is divided by density, then
                // applied as sp. For example, 20px at density 2 becomes 22px, which is 11sp. This
                // matches pixels only at the default font scale.
                double currentSize = descText.getTextSize();
                currentSize *= 1.1;
                double currentSizeInDP = currentSize / getResources().getDisplayMetrics().density;
                descText.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP, (float) currentSizeInDP);
                SharedPreferences.Editor edit = zoomPrefs.edit();
                // Truncated to an int before saving, so 11.7 is stored as 11 and the text restores
                // slightly smaller on the next open.
                edit.putInt("zoom", (int) currentSizeInDP);
                edit.apply();
            }
        });
        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double currentSize = descText.getTextSize();
                // Shrinks by 1.3, not by the inverse of 1.1, so zooming in then out does not
                // return to the start size. For example, 20px becomes 22px, then about 16.9px.
                currentSize /= 1.3;
                double currentSizeInDP = currentSize / getResources().getDisplayMetrics().density;
                descText.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP, (float) currentSizeInDP);
                SharedPreferences.Editor edit = zoomPrefs.edit();
                edit.putInt("zoom", (int) currentSizeInDP);
                edit.apply();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareFromActivity(Describation_Activity.this);
            }
        });

        descText.setTypeface(sansLightFont);
        // Default size when nothing is saved: the layout's pixel size divided by 1.3 and density,
        // truncated. For example, 39px at density 3 gives 10. The int overload of setTextSize
        // applies it as sp.
        double descTextSize = descText.getTextSize();
        double density = getResources().getDisplayMetrics().density;
        descTextSize = descTextSize / 1.3 / density;
        int firstTextSize = (int) descTextSize;
        // A saved zoom value, if present, replaces the default. It is shared by all items.
        int textSize = zoomPrefs.getInt("zoom", firstTextSize);
        descText.setTextSize(textSize);

        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        itemId = getIntent().getIntExtra("id", -1);

        ItemRepository itemRepository = new ItemRepository();
        items = itemRepository.getAllItems();
        // Every item is checked. If two items had the same id, the last match would set the text
        // and listener again and win.
        for (int i = 0; i < items.size(); i++) {
            final ListItem item = items.get(i);

            if (item.getItemId() == itemId) {
                descText.setText(item.getText());

                // 1 means favourite; a missing key reads as 0, so an item starts as not a
                // favourite.
                int favStatus = favsPrefs.getInt("favs" + item.getItemId(), 0);
                Log.d("alex", favStatus + " ");
                if (favStatus == 1) {
                    Glide.with(context).load(R.drawable.is_fav).into(favButton);
                } else {
                    Glide.with(context).load(R.drawable.no_fav).into(favButton);
                }

                favButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the stored flag again at click time, so each tap toggles the value
                        // currently saved rather than the one read during setup.
                        favsPrefs = getSharedPreferences("favs", MODE_PRIVATE);
                        SharedPreferences.Editor edit = favsPrefs.edit();

                        int currentStatus = favsPrefs.getInt("favs" + item.getItemId(), 0);
                        if (currentStatus == 0) {
                            // RESULT_OK is set in both branches, so any toggle reports a change to
                            // the caller.
                            setResult(Activity.RESULT_OK);
                            edit.putInt("favs" + item.getItemId(), 1);
                            Glide.with(context).load(R.drawable.is_fav).into(favButton);
                            Toast.makeText(context, "به علاقه‌مندی اضافه شد", Toast.LENGTH_LONG).show();
                        } else {
                            setResult(Activity.RESULT_OK);
                            edit.putInt("favs" + item.getItemId(), 0);
                            Glide.with(context).load(R.drawable.no_fav).into(favButton);
                            Toast.makeText(context, "از علاقه‌مندی حذف شد", Toast.LENGTH_LONG).show();
                        }
                        // apply writes asynchronously after the in-memory value is updated, so a
                        // later click already reads the new flag.
                        edit.apply();
                    }
                });
            }
        }

        // The AdViews built here are never attached; the ads load into the layout's views.
        AdView mAdView;
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId("YOUR_AD_UNIT_ID_1");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // A separate request is built and loaded for each of the two banners in the layout.
        mAdView.loadAd(adRequest);

        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId("YOUR_AD_UNIT_ID_2");
        mAdView = findViewById(R.id.adView2);
        adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Sends the shown text, followed by a blank line and a fixed footer with a download link, as
     * plain text through a system chooser.
     */
    public final void share() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, descText.getText() + "\n\n" + "برگرفته شده از برنامه نمونه نامه های اداری ، دانلود از :" + "\n" + "http://downloads.example/app/");
        intent.setType("text/plain");
        // NEW_TASK starts the chooser in a new task instead of this activity's task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, "Select App to Share"));
    }

    /**
     * Static entry point used by both share buttons; it just calls share on the given activity.
     */
    public static void shareFromActivity(Describation_Activity activity) {
        activity.share();
    }
}
