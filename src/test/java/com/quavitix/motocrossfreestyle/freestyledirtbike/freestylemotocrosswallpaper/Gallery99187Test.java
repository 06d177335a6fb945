/*
 * Drives the gallery and its detail screen under Robolectric: thumbnails, tapping through to a
 * photo and back Up, and each branch of the long-press menu. Those branches are the storage
 * permission request and its rationale, copying a wallpaper into Pictures for attach-data, the
 * WallpaperManager route when no app answers, the share-only menu on restricted devices, and
 * sharing through the asset provider. The helpers flush background and main-thread work before the
 * assertions run. Pixel (5, 5) or the raw bytes identify which photo arrived.
 */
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

    /**
     * Null until startGallery runs; JUnit builds a new instance for each test, so longPress starts
     * a fresh gallery in each test.
     */
    private Gallery99187 gallery;

    /** Starts the gallery and waits until the thumbnail tasks have run and shown their results. */
    private RecyclerView startGallery() throws Exception {
        gallery = Robolectric.buildActivity(Gallery99187.class).setup().get();
        // Thumbnail tasks queue on AsyncTask's serial executor, so an empty task queued behind
        // them completes only after all their doInBackground calls have returned.
        FutureTask<Void> afterThumbnails = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(afterThumbnails);
        afterThumbnails.get();
        // Then runs the onPostExecute calls those tasks posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return gallery.findViewById(R.id.recycler);
    }

    /** Long-presses a cell and returns the items of the context menu that the gallery builds. */
    private ListAdapter longPress(int position) throws Exception {
        // Reuses a gallery already started in this test, so a test may long-press more than once.
        RecyclerView recycler = gallery == null ? startGallery() : gallery.findViewById(R.id.recycler);
        // Asserted true so that a cell with no long-click handler fails here rather than at the
        // dialog lookup.
        assertTrue(recycler.getChildAt(position).performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
    }

    private void choose(int position, int itemTitle) throws Exception {
        ListAdapter items = longPress(position);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < items.getCount(); i++) {
            // Matches by visible text; if no item matches, nothing is clicked and later assertions
            // fail.
            if (items.getItem(i).toString().equals(gallery.getString(itemTitle))) {
                shadowOf(menu.getListView()).performItemClick(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int photoColour(String file) throws Exception {
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open(PHOTOS + file);
        // One pixel serves as a fingerprint to tell the three photos apart; shownColour reads the
        // same coordinates from what a view displays.
        return BitmapFactory.decodeStream(in).getPixel(5, 5);
    }

    private static int shownColour(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(5, 5);
    }

    private static File copied(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Freestyle Motocross Wallpaper/" + name);
    }

    /**
     * The app targets SDK 28, whose media store takes rows by file path; Robolectric's fake media
     * provider refuses them, so the content resolver records the inserts instead.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
    }

    private static byte[] photoBytes(String file) throws Exception {
        // Raw bytes, for checking that copies and shared streams match the asset byte for byte.
        return RuntimeEnvironment.getApplication().getAssets().open(PHOTOS + file).readAllBytes();
    }

    @Test
    public void galleryShowsItsTitleAndAThumbnailOfEachPhoto() throws Exception {
        RecyclerView recycler = startGallery();

        assertEquals("Freestyle Motocross", ((Toolbar) gallery.findViewById(R.id.toolbar)).getTitle());
        // No Up arrow: by AndromoActivity's rule, either the gallery is not parent-reachable or it
        // is itself the first parent class.
        assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // The default screen is 320x470: thumbnails of min(320, 470) / 3 give 4 columns.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        String[] photos = {"photo_1.jpg", "photo_2.jpg", "photo_3.jpg"};
        assertEquals(photos.length, recycler.getChildCount());
        for (int i = 0; i < photos.length; i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            assertEquals(photoColour(photos[i]), shownColour(thumbnail));
            // A null tag fits ThumbnailLoadTask having shown the thumbnail and then cleared the
            // tag.
            assertNull(thumbnail.getTag());
        }
    }

    @Test
    public void tapOpensThatPhotoAndUpLeadsBackToTheGallery() throws Exception {
        startGallery().getChildAt(1).performClick();

        Intent detail = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery99187_Content.class.getName(), detail.getComponent().getClassName());
        // Defaulting to -1 here, unlike the detail screen's 0, makes a missing extra fail.
        assertEquals(1, detail.getIntExtra("index_position", -1));

        Gallery99187_Content content = Robolectric.buildActivity(Gallery99187_Content.class, detail).setup().get();
        assertEquals("Freestyle Motocross", ((Toolbar) content.findViewById(R.id.toolbar)).getTitle());
        ImageView photo = content.findViewById(R.id.photo);
        assertEquals(photoColour("photo_2.jpg"), shownColour(photo));
        // Differing from photo_1 shows that the index was honoured, since the default 0 would show
        // photo_1.
        assertNotEquals(photoColour("photo_1.jpg"), shownColour(photo));

        assertTrue(shadowOf(content).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(content).getNextStartedActivity();
        assertEquals(Gallery99187.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(content.isFinishing());
    }

    @Test
    public void wallpaperAsksForStorageAndADeniedOrEmptyResultSetsNothing() throws Exception {
        choose(0, R.string.photo_context_menu_wallpaper);

        // With no permission yet, the menu item asks for WRITE_EXTERNAL_STORAGE under request code
        // 2 instead of copying anything.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        assertArrayEquals(PERMISSION, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
        // Robolectric records the system permission request as a started activity; consuming it
        // here leaves getNextStartedActivity empty for the check below.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());
        // Granting first means only the denied or empty results can explain why nothing happens.
        grantStorage();
        gallery.onRequestPermissionsResult(2, PERMISSION, new int[]{PackageManager.PERMISSION_DENIED});
        // An empty grant array, which has no first element, must be handled the same way as a
        // denial.
        gallery.onRequestPermissionsResult(2, PERMISSION, new int[0]);
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertFalse(copied("wallpaper.jpg").exists());
    }

    @Test
    public void rationaleDialogRequestsStorageOnlyFromItsPositiveButton() throws Exception {
        // With a rationale due, the menu item shows an explanation dialog before any request.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION[0], true);

        choose(0, R.string.photo_context_menu_wallpaper);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button dismisses without requesting, and the next choice shows the
        // rationale again.
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        choose(0, R.string.photo_context_menu_wallpaper);
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(gallery.getString(R.string.file_save_permission_request), ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void grantedWallpaperIsCopiedToPicturesAndOfferedToAttachData() throws Exception {
        grantStorage();

        // Position 1 is photo_2.jpg, so the copy must match those bytes exactly.
        choose(1, R.string.photo_context_menu_wallpaper);

        File copy = copied("wallpaper.jpg");
        assertArrayEquals(photoBytes("photo_2.jpg"), Files.readAllBytes(copy.toPath()));
        // The first recorded insert must register the copy's absolute path as an external image.
        ShadowContentResolver.InsertStatement row = shadowOf(gallery.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals(copy.getAbsolutePath(), row.getContentValues().getAsString(MediaStore.Images.Media.DATA));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The attach-data URI is the media store URI plus a row id. Stripping a trailing slash and
        // digits leaves the base, so .../media/5 becomes .../media.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(), attach.getData().toString().replaceFirst("/\\d+$", ""));

        // A second copy does not overwrite the first; it lands as wallpaper1.jpg.
        choose(1, R.string.photo_context_menu_wallpaper);
        assertTrue(copied("wallpaper1.jpg").exists());
    }

    @Test
    public void withNoAppToAttachToWallpaperManagerGetsThePhotoAndOneToast() throws Exception {
        grantStorage();
        // Makes Robolectric refuse intents that no registered activity resolves, so no app can
        // take the attach-data request and the gallery's WallpaperManager path runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        choose(2, R.string.photo_context_menu_wallpaper);
        WallpaperManager wallpapers = WallpaperManager.getInstance(gallery);
        assertEquals(photoColour("photo_3.jpg"), shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(5, 5));

        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        // A second change broadcast adds no toast, so the success message is shown only once.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void restrictedDeviceMenuOffersOnlyShare() throws Exception {
        // The manufacturer that DeviceCheck.isRestrictedDevice treats as restricted, so the
        // wallpaper items are left out of the menu.
        ShadowBuild.setManufacturer("Amazon");

        ListAdapter items = longPress(0);
        assertEquals(1, items.getCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.photo_context_menu_share), items.getItem(0).toString());
    }

    @Test
    public void shareSendsTheSecondPhotoThroughTheAssetProvider() throws Exception {
        choose(1, R.string.photo_context_menu_share);

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // Opening EXTRA_STREAM goes through the content resolver to
        // FileAssetProvider.openAssetFile, whose path-to-asset mapping must yield photo_2.jpg.
        try (InputStream stream = gallery.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertArrayEquals(photoBytes("photo_2.jpg"), stream.readAllBytes());
        }
    }
}
