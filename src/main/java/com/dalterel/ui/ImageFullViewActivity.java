/*
 * Shows one image full screen: the URL comes from the intent extra keyed by AppUtils.IMAGE_URL,
 * and Glide loads it into the image view. The toolbar's up arrow closes the screen.
 */
package com.dalterel.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalterel.R;
import com.dalterel.utils.AppUtils;

public class ImageFullViewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_full_view);
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        // The toolbar is optional in the layout; without it, no action bar title or up arrow is
        // set up.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(
                    "Image"
            );
            toolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
        }
        ImageView imgHolder = findViewById(R.id.imgFullView);

        if (getIntent().getExtras() != null) {
            getIntent().getExtras().getString(AppUtils.IMAGE_URL);
            String url;
            getIntent().getExtras().containsKey(AppUtils.IMAGE_URL);

            url = getIntent().getExtras().getString(AppUtils.IMAGE_URL);
            // Glide.with ties the load to this activity's lifecycle; when extras exist but carry
            // no URL key, url is null.
            com.bumptech.glide.Glide.with(ImageFullViewActivity.this).load(url).into(imgHolder);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only finishes this screen; the item is still passed on to the superclass
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
