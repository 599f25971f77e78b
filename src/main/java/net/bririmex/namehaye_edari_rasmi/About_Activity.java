/*
 * Shows a static about screen. onCreate sets the layout and toolbar, forces a left-to-right layout
 * direction, and loads bundled fonts from assets. It applies the medium font to the app bar title,
 * bold to the first of four text views and light to the other three, and makes the back control
 * act like the system back key. No state is used after setup; the fields only keep references
 * taken in onCreate.
 */
package net.bririmex.namehaye_edari_rasmi;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

public class About_Activity extends AppCompatActivity {

    public TextView appBarText;
    public RelativeLayout backButton;
    public ImageView backImage;

    public Typeface sansLightFont;
    public Typeface sansMediumFont;
    public Typeface sansBoldFont;

    public Context context = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Sets the whole window to left-to-right regardless of the device locale, so the toolbar
        // and back control keep the same positions.
        this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        sansLightFont = Typeface.createFromAsset(getAssets(),"sanslight.ttf");
        sansMediumFont = Typeface.createFromAsset(getAssets(),"sansmed.ttf");
        sansBoldFont = Typeface.createFromAsset(getAssets(),"sansbold.ttf");
        Typeface.createFromAsset(getAssets(),"bhoma.ttf");

        appBarText = findViewById(R.id.app_bar_text);
        appBarText.setTypeface(sansMediumFont);

        backImage = findViewById(R.id.back_image);
        Glide.with(this).load(R.drawable.back).into(backImage);
        backButton = findViewById(R.id.back_button);
        // Delegates to onBackPressed, so tapping the back control behaves like the system back key
        // and closes this screen.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        TextView txtMain1 = findViewById(R.id.about_text1);
        TextView txtMain2 = findViewById(R.id.about_text2);
        TextView txtMain3 = findViewById(R.id.about_text3);
        TextView txtMain4 = findViewById(R.id.about_text4);


        txtMain1.setTypeface(sansBoldFont);
        txtMain2.setTypeface(sansLightFont);
        txtMain3.setTypeface(sansLightFont);
        txtMain4.setTypeface(sansLightFont);

    }

}
