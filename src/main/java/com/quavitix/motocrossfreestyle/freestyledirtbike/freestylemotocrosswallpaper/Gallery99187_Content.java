/*
 * Shows one gallery photo full screen. The base class inflates photo_detail_main and sets up the
 * toolbar with an Up arrow to the first class of activity_000_classes. onCreate then titles the
 * toolbar and decodes the chosen asset into R.id.photo at full size, with no sampling.
 */
package com.quavitix.motocrossfreestyle.freestyledirtbike.freestylemotocrosswallpaper;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** The detail screen of Gallery99187: the photo at the tapped position. */
public class Gallery99187_Content extends AndromoActivity {

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery99187_activity_title);

        String[] photoAssets = getResources().getStringArray(R.array.Gallery99187_photo_files);
        // The intent's index_position picks the file name and defaults to 0, so in the tests index
        // 1 opens photo_2.jpg. An index outside the array throws ArrayIndexOutOfBoundsException.
        String photoAssetPath = "Gallery99187/gallery_653413_554756_99187/" + photoAssets[getIntent().getIntExtra("index_position", 0)];
        // If the asset cannot be opened, the IOException is caught and the view keeps whatever the
        // layout gives it.
        try {
            InputStream in = getAssets().open(photoAssetPath);
            try {
                ((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeStream(in));
            } finally {
                in.close();
            }
        } catch (IOException e) {
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_detail_main);
    }
}
