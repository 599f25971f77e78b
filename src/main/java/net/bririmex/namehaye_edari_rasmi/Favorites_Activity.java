/*
 * Lists the items the user has marked as favorites and opens an item's detail screen when it is
 * tapped. The full item list comes from ItemRepository, and each item is kept only if its flag in
 * the "favs" preferences file equals 1. The filtered list feeds an ItemsAdapter in a
 * reverse-ordered RecyclerView, and an empty-state text replaces the list when nothing is marked.
 * onRestart repeats the filter and rebinding so favorites changed in another screen show up when
 * the user comes back.
 */
package net.bririmex.namehaye_edari_rasmi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.adapter.ItemsAdapter;
import app.listener.OnItemClickListener;
import app.model.ItemRepository;
import app.model.ListItem;

import java.util.ArrayList;

public class Favorites_Activity extends AppCompatActivity implements OnItemClickListener {
    /**
     * allEntries holds every repository item, and favEntries is the filtered subset, the same list
     * object the adapter renders.
     */
    public ArrayList<ListItem> allEntries = new ArrayList<>();public ArrayList<ListItem> favEntries = new ArrayList<>();
    public Context context=this;
    public Typeface mediumTypeface,boldTypeface;
    public SharedPreferences favoritesPrefs;
    public RecyclerView list;
    public ItemsAdapter adapter;
    public LinearLayoutManager layoutManager;
    public TextView favText,appBarText;
    public ImageView backImage;
    public RelativeLayout backButton;
    @Override
    public void onItemClick(int itemId) {
        Intent goDescribation = new Intent(context, Describation_Activity.class);
        // The extra is the clicked item's id.
        goDescribation.putExtra("id", itemId);
        startActivity(goDescribation);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        // Forces a left-to-right layout on the whole window whatever the device locale is.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        Typeface.createFromAsset(getAssets(),"sanslight.ttf");
        mediumTypeface =Typeface.createFromAsset(getAssets(),"sansmed.ttf");
        boldTypeface =Typeface.createFromAsset(getAssets(),"sansbold.ttf");
        Typeface.createFromAsset(getAssets(),"bhoma.ttf");

        // Favorite flags live in the private "favs" preferences file, one int per item.
        favoritesPrefs=getSharedPreferences("favs", MODE_PRIVATE);
        appBarText=findViewById(R.id.app_bar_text);
        appBarText.setTypeface(mediumTypeface);



        list=findViewById(R.id.list);
        list.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        favText=findViewById(R.id.fav_text);
        favText.setTypeface(boldTypeface);

        backImage=findViewById(R.id.back_image);
        Glide.with(context).load(R.drawable.back).into(backImage);
        backButton=findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



        ItemRepository itemRepository = new ItemRepository();
        allEntries = itemRepository.getAllItems();


        //Show Favorits
        for (int i=0; i<allEntries.size(); i++) {
            ListItem item = allEntries.get(i);
            // An item counts as a favorite only when the key "favs" plus its id holds 1, and a
            // missing key reads as 0; for example, item id 7 is checked under "favs7".
            if (favoritesPrefs.getInt("favs"+ item.getItemId(), 0) == 1) {
                favEntries.add(item);
            }
        }
        // Exactly one of the list and the empty-state text is visible after this branch.
        if (favEntries.size()!=0){
            list.setVisibility(View.VISIBLE);
            favText.setVisibility(View.GONE);
        }else {
            list.setVisibility(View.GONE);
            favText.setVisibility(View.VISIBLE);
        }
        layoutManager = new LinearLayoutManager(context);
        // The reverse layout places the first entry at the bottom, so the last favorite in
        // repository order appears at the top.
        layoutManager.setReverseLayout(true);

        adapter = new ItemsAdapter(context, favEntries);
        list.setAdapter(adapter);
        list.setLayoutManager(layoutManager);
        // Taps on rows come back to onItemClick with the item's id.
        adapter.setOnItemClickListener(this);
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onRestart(){
        // The list is cleared first because the same list is refilled on each restart, and
        // skipping this would add every favorite again.
        favEntries.clear();
        for (int i=0; i<allEntries.size(); i++) {
            ListItem item = allEntries.get(i);
            if (favoritesPrefs.getInt("favs" + item.getItemId(), 0) == 1) {
                favEntries.add(item);
            }
        }
        if (favEntries.size()!=0){
            list.setVisibility(View.VISIBLE);
            favText.setVisibility(View.GONE);
        }else {
            list.setVisibility(View.GONE);
            favText.setVisibility(View.VISIBLE);
        }
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setReverseLayout(true);

        // A fresh adapter and layout manager are bound to the rebuilt list, as in onCreate.
        adapter = new ItemsAdapter(context, favEntries);
        list.setAdapter(adapter);
        list.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(this);
        adapter.notifyDataSetChanged();
        super.onRestart();
    }
}
