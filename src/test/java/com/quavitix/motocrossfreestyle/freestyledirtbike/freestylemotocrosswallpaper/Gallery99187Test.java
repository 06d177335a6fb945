package com.quavitix.motocrossfreestyle.freestyledirtbike.freestylemotocrosswallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Gallery99187Test {

    private static final String PHOTOS = "Gallery99187/gallery_653413_554756_99187/";
    private static final String[] PERMISSION = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private Gallery99187 gallery;

    /** Starts the gallery and waits until the thumbnail tasks have run and shown their results. */
    private RecyclerView startGallery() throws Exception {
        gallery = Robolectric.buildActivity(Gallery99187.class).setup().get();
        FutureTask<Void> afterThumbnails = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(afterThumbnails);
        afterThumbnails.get();
        shadowOf(Looper.getMainLooper()).idle();
        return gallery.findViewById(R.id.recycler);
    }

    private static int photoColour(String file) throws Exception {
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open(PHOTOS + file);
        return BitmapFactory.decodeStream(in).getPixel(5, 5);
    }

    private static int shownColour(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(5, 5);
    }

    @Test
    public void galleryShowsItsTitleAndAThumbnailOfEachPhoto() throws Exception {
        RecyclerView recycler = startGallery();

        assertEquals("Freestyle Motocross", ((Toolbar) gallery.findViewById(R.id.toolbar)).getTitle());
        assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // The default screen is 320x470: thumbnails of min(320, 470) / 3 give 4 columns.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        String[] photos = {"photo_1.jpg", "photo_2.jpg", "photo_3.jpg"};
        assertEquals(photos.length, recycler.getChildCount());
        for (int i = 0; i < photos.length; i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            assertEquals(photoColour(photos[i]), shownColour(thumbnail));
            assertNull(thumbnail.getTag());
        }
    }

    @Test
    public void tapOpensThatPhotoAndUpLeadsBackToTheGallery() throws Exception {
        startGallery().getChildAt(1).performClick();

        Intent detail = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery99187_Content.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("index_position", -1));

        Gallery99187_Content content = Robolectric.buildActivity(Gallery99187_Content.class, detail).setup().get();
        assertEquals("Freestyle Motocross", ((Toolbar) content.findViewById(R.id.toolbar)).getTitle());
        ImageView photo = content.findViewById(R.id.photo);
        assertEquals(photoColour("photo_2.jpg"), shownColour(photo));
        assertNotEquals(photoColour("photo_1.jpg"), shownColour(photo));

        assertTrue(shadowOf(content).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(content).getNextStartedActivity();
        assertEquals(Gallery99187.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(content.isFinishing());
    }
}
