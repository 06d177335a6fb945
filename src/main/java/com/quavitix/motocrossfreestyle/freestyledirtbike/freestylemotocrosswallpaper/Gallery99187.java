/*
 * Shows a grid of photos bundled as app assets and lets the user open one, share it, or set it as
 * wallpaper from a long-press context menu. onCreate sizes square thumbnails from the display, and
 * the adapter's view holders read that size for each cell. A wallpaper request checks the storage
 * permission, copies the asset into a public Pictures folder, registers it with the media store
 * and offers it to an ATTACH_DATA chooser, falling back to WallpaperManager when no activity
 * handles it. A pending flag set before each direct WallpaperManager call lets the
 * WALLPAPER_CHANGED receiver show a single success toast.
 */
package com.quavitix.motocrossfreestyle.freestyledirtbike.freestylemotocrosswallpaper;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Context menu items carry the adapter position as their item id and their action as the group id:
 * 1 for wallpaper and 3 for share.
 */
public class Gallery99187 extends AndromoActivity {

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;

    /**
     * -1 means not yet resolved; onCreate fills it from SourceResolver only while it is still -1.
     */
    int sourceType = -1;

    private int lastSelectedIndex = -1;
	
	/**
	 * Computed once per instance. When false, no wallpaper menu entry is added and setAsWallpaper
	 * does nothing.
	 */
	private boolean wallpaperEnabled = !DeviceCheck.isRestrictedDevice();
    private boolean shareEnabled = true;

    PhotoAdapter adapter;

    /**
     * Set to 2 before the rationale dialog requests permission, so the result arrives in the case
     * 2 branch of onRequestPermissionsResult.
     */
    int permissionRequestCode;
    /**
     * Keeps the chosen position across the asynchronous permission round trip, so the wallpaper
     * can be set once access is granted.
     */
    private int pendingWallpaperIndex;

    /**
     * Set just before a direct WallpaperManager call so the broadcast receiver knows the next
     * wallpaper change came from this screen. It is cleared on failure or after the toast.
     */
    private boolean wallpaperPending = false;
	
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Both stay 0 until onCreate measures the display. View holders read thumbnailSize when they
     * are created.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing decoration. 0 or any other value selects a plain vertical
     * list.
     */
    private int layoutMode = 1;

    /**
     * One StyleChecker shared by all instances. It is only used to ask whether the "material"
     * style is present.
     */
    private static AndromoActivity.StyleChecker sStyleChecker = new AndromoActivity.StyleChecker();

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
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
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return sStyleChecker.hasStyle(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
	
	@Override
    public boolean onContextItemSelected(final MenuItem mi) {
        boolean retValue = true;

        final int index = mi.getItemId();
        // An item id of -1 carries no photo position, so the event goes to the superclass.
        if (index != -1) {
            switch (mi.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        permissionRequestCode = 2;
                        pendingWallpaperIndex = index;
                        // Without write access the copy into Pictures cannot be made, so the
                        // request is sent first. The wallpaper is then set from
                        // onRequestPermissionsResult, not from here.
                        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            // When a rationale is due, the request is only sent after the user
                            // presses OK. Cancel drops the request silently.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery99187.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, permissionRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                                break;
                            }
                            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                            break;
                        }
                        // Permission is already held, so the wallpaper is set at once.
                        setAsWallpaper(pendingWallpaperIndex);
                    }
                    break;
                // Group 2 is accepted and consumed with no action. No entry in this file adds it.
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        // getShareIntent returns null when sharing is off or the photo has no
                        // asset path, so nothing is started then.
                        Intent shareIntent = getShareIntent(index);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    retValue = super.onContextItemSelected(mi);
                    break;
            }
        } else {
            retValue = super.onContextItemSelected(mi);
        }

        return retValue;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		// Registered here and unregistered in onDestroy. The pair keeps the receiver tied to this
		// activity's lifetime.
		final IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
		registerReceiver(wallpaperReceiver, filter);

        if (sourceType == -1) {
            sourceType = SourceResolver.getSourceType(this);
        }

        setToolbarTitle(R.string.Gallery99187_activity_title);

        // get view for recycler view
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Example: 1080x1920 gives min(360, 640) = 360. 1080/360 = 3 exactly, so there are 3
            // columns. At 1000x1920 the size is 333, 1000/333 = 3, but 3.003 > 3, so there are 4
            // columns. This size is at most a third of the width, so there are always at least 3
            // columns.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = (display.getWidth() / thumbnailSize);
            if (columnCount < ((double) display.getWidth()) / thumbnailSize) {
                columnCount += 1;
            }
            // Recomputed from the final column count so the cells fill the width. In the
            // 1000-pixel example, 4 columns give 250-pixel cells.
            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            // set layout manager
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // instantiate and set adapter
            adapter = new PhotoAdapter(this);

            // create and set custom item decoration
            if (layoutMode == 1) {
                // Spacing is only added for the grid mode, matching the GridLayoutManager chosen
                // above.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }

            recyclerView.setAdapter(adapter);
        }
		
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // AdLoader receives the layout even if the lookup found nothing.
        AdLoader.loadAd(this, contentAdLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
	
	@Override
    public void onDestroy() {
        super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
	
	@Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An interrupted request returns an empty grantResults, and then no wallpaper is
                // set.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingWallpaperIndex);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
	
	@Override
    protected void onStop() {
        super.onStop();        
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }
    /**
     * Builds a chooser around an ACTION_SEND of type image/jpeg whose stream is a content URI: the
     * provider authority with the asset path appended. It returns null when sharing is off or no
     * path exists.
     */
    private Intent getShareIntent(final int index) {
        Intent intent = null;

        if (shareEnabled) {
            String photoAssetPath;
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");

            photoAssetPath = getPhotoAssetPath(index);
            if (photoAssetPath != "") {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.quavitix.motocrossfreestyle.freestyledirtbike.freestylemotocrosswallpaper.provider.FileAssetProvider/" + photoAssetPath));
                intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }

        return intent;
    }

    /**
     * Builds the asset path from the photo_files array. The index is an adapter position, so this
     * array is expected to line up entry for entry with the thumbnail array used by PhotoAdapter.
     * An empty entry yields "".
     */
    private String getPhotoAssetPath(final int index) {
        String photoAssetPath = "";

        String[] photoAssets = getResources().getStringArray(R.array.Gallery99187_photo_files);
        if (photoAssets[index] != "") {
            photoAssetPath = "Gallery99187/gallery_653413_554756_99187/" + photoAssets[index];
        }

        return photoAssetPath;
    }

	private void setAsWallpaper(final int index) {
        Uri uriPath = null;
        if (wallpaperEnabled) {
            // From API 9, or when WallpaperSupport reports ATTACH_DATA support, the photo is
            // handed to another app through the media store. Otherwise the asset is streamed
            // straight into WallpaperManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.supportsAttachData()) {
                if (wallpaperEnabled) {
                    String photoAssetFullPath = getPhotoAssetPath(index);
                    if (photoAssetFullPath != "") {
                        // The copy's URI uses the file scheme. A null result means the copy
                        // failed, and the user is told at once.
                        Uri photoAssetUri = copyAssetToPictures(index, wallpaperEnabled);
                        if (photoAssetUri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }

                        File file = new File(photoAssetUri.getPath());
                        String pathStr = file.getAbsolutePath();
                        // Looks up an existing media store row by its file path, so repeated
                        // requests can reuse an entry rather than add a new one.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, "_data=? ", new String[]{pathStr}, null);

                        // reuse the media store entry if present, otherwise register the copied file
                        if (cursor != null && cursor.moveToFirst()) {
                            // The content URI is the images collection URI with the row id
                            // appended.
                            int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            uriPath = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                        } else if (file.exists()) {
                            // With no matching row, the copied file is registered by inserting its
                            // path. If the file is missing, uriPath stays null and nothing is
                            // launched.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, pathStr);
                            uriPath = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (uriPath != null) {
                            Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            attachIntent.setDataAndType(uriPath, "image/*");
                            attachIntent.putExtra("mimeType", "image/*");

                            Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                            // Lets the chooser start its target in a new task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(chooser);

                            } catch (ActivityNotFoundException e) {
                                // When no activity accepts ATTACH_DATA, a platform-specific
                                // fallback is preferred. Only without one is the asset written
                                // directly.
                                if (WallpaperSupport.hasWallpaperFallback()) {
				                    WallpaperSupport.showWallpaperFallback(this);
                                } else {
                                    try {
                                        // if error occurs at startActivity() using the new wallpaper manager
				                        if (photoAssetFullPath != "") {
				                            try {
				                                // Set before setStream so the WALLPAPER_CHANGED
				                                // broadcast that follows produces the success toast.
				                                wallpaperPending = true;
                                                InputStream photoInputStream = getResources().getAssets().open(photoAssetFullPath);
                                                WallpaperManager wm = WallpaperManager.getInstance(this);
                                                try {
                                                    wm.setStream(photoInputStream);
                                                } finally {
                                                    // The asset stream is closed whether or not
                                                    // setStream throws.
                                                    photoInputStream.close();
                                                }
                                            } catch(IOException ex) {
					                            // On a read or set failure the flag is cleared so a
					                            // later unrelated wallpaper change does not show a
					                            // success toast.
					                            wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException ex) {
                                    }
                                }
                            }
                        }
                    }
                }

            } else {
                // below API 9
				String photoAssetFullPath = getPhotoAssetPath(index);
				if (photoAssetFullPath != "") {
				    try {
					    // Same direct path as the fallback above, used when ATTACH_DATA is not
					    // available.
					    wallpaperPending = true;
                        InputStream photoInputStream = getResources().getAssets().open(photoAssetFullPath);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        wm.setStream(photoInputStream);
                        
                    } catch(IOException ex) {
					    wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
	
	/**
	 * Copy an asset to the device's Pictures directory for the gallery application to use
	 * @param index
	 * @param isWallpaper
	 * return uri of copied image, or null if the copy failed
	 */
	private Uri copyAssetToPictures(final int index, final boolean isWallpaper) {

		// Copies the asset into a subfolder of the public Pictures directory and returns a file
		// URI for the copy, or null. For wallpaper copies the base name is "wallpaper" with the
		// asset's own extension.
		String photoFileName = "";
		String photoExt = ".jpg";
		Uri photoUri = null;

		final String photoAssetFullPath = getPhotoAssetPath(index);
		if (photoAssetFullPath != "") {
			// The asset path is parsed as a URI only to split off its last segment. For example, a
			// path ending in "bike.png" gives the file name "bike.png" and the extension ".png".
			photoUri = Uri.parse(photoAssetFullPath);
			if (photoUri != null) {
				String fileName = photoUri.getLastPathSegment();
				photoExt = fileName.substring(fileName.lastIndexOf("."));

				if (isWallpaper) {
					if (fileName != null && !"".equals(fileName)) {
						photoExt = fileName.substring(fileName.lastIndexOf("."));
						photoFileName = "wallpaper";
					} else {
						photoFileName = "wallpaper";
						photoExt = ".jpg";
					}

				} else {
					if (fileName != null && !"".equals(fileName)) {
						photoFileName = fileName;
					} else {
						photoFileName = "image";
						photoExt = ".jpg";
					}
				}

				File destFile = null;

				File path;
				// From API 8 the platform supplies the public Pictures directory. Before that the
				// path is built by hand from the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
					path = new File(directory, File.separator + "Freestyle Motocross Wallpaper");
				} else {
					final String publicPicturesPath = Environment.getExternalStorageDirectory() + File.separator + "Pictures";
					path = new File(publicPicturesPath + File.separator + "Freestyle Motocross Wallpaper");
				}
				// Creates the folder and any missing parents so the output stream can open the
				// file.
				if (!path.exists()) {
					path.mkdirs();
				}
				String newFile = path.getAbsolutePath();
				if (newFile != null) {
					// Picks a name not yet used in the folder, so earlier copies are never
					// overwritten.
					newFile = uniqueFilePath(newFile, photoFileName, photoExt);
				}
						
				if (newFile != null) {
					photoUri = Uri.parse(newFile);
					if (photoUri != null) {
						destFile = new File(photoUri.getPath());
					}
				} else {
					photoUri = null;
				}

				if (destFile != null) {
					try {
						copyAsset(getResources().getAssets().openFd(photoAssetFullPath), destFile);
						// Asks the media scanner to index the new file so gallery apps can see it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
					} catch (IOException e) {
						e.printStackTrace();
						// A partial copy is removed so it is never registered or offered.
						destFile.delete();
						photoUri = null;
					}
				}
			}
		}
		
		return photoUri;
		
	}

	// appends a counter to the file name until it does not collide with an existing file
	private static String uniqueFilePath(final String folderPath, final String prefix, final String postfix) {
		String filePath = prefix + postfix;
		File file = new File(folderPath, filePath);
		int count = 0;
		while (file.exists()) {
			file = new File(folderPath, prefix + (count + 1) + postfix);
			filePath = prefix + (count + 1) + postfix;
			count++;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("file://");
		sb.append(folderPath);
		sb.append(File.separator);
		sb.append(filePath);
		return sb.toString();
	}

	/**
	 * Streams the asset's bytes into newFile, logging and rethrowing any IOException so the caller
	 * can delete the partial file. Both streams are closed in the finally block.
	 */
	private static void copyAsset(final AssetFileDescriptor fd, final File newFile) throws IOException {
		InputStream source = null;
		OutputStream sink = null;
		try {
			source = new BufferedInputStream(fd.createInputStream());

			// Create a new file to copy photo
			sink = new BufferedOutputStream(new FileOutputStream(newFile));

			// Copies in 8 KB chunks. Only the len bytes read are written, so the last short chunk
			// is not padded.
			byte[] buf = new byte[8192];
			int len;
			while ((len = source.read(buf)) != -1) {
				sink.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (source != null) source.close();
				if (sink != null) sink.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	/**
	 * Every wallpaper change from any source reaches this receiver. The pending flag limits the
	 * toast to changes this screen started directly, and clearing it makes the toast show once.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
			if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
			}
        }
    }

    /**
     * Feeds the RecyclerView one square thumbnail cell per entry of the thumbnail array and loads
     * images through the shared BitmapLoader.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private BitmapLoader bitmapLoader = null;
        /**
         * Read once when the adapter is built. Its length sets the item count, and its entries are
         * joined to the same asset folder prefix used for full photos.
         */
        String[] photoFiles = getResources().getStringArray(R.array.Gallery99187_photo_index_files);
        private Context context;
        
        public PhotoAdapter(final Context mainContext) {
            super();
            context = mainContext;
            inflater = LayoutInflater.from(mainContext);
            bitmapLoader = BitmapLoader.getInstance(mainContext);
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder itemHolder = (PhotoViewHolder)holder;
            if (itemHolder != null) {
                if (itemHolder.thumbnail != null) {
                    // The tag records which asset this view asked for. It is cleared when
                    // getBitmap returns a bitmap at once. Otherwise the view keeps the tag and the
                    // load task is handed to the loader.
                    String photoAssetPath = "Gallery99187/gallery_653413_554756_99187/" + photoFiles[position];
					ThumbnailLoadTask task = new ThumbnailLoadTask(itemHolder.thumbnail, photoAssetPath);
                    itemHolder.thumbnail.setTag(photoAssetPath);
                    BitmapDrawable thumbnail = bitmapLoader.getBitmap(photoAssetPath, task);
                    if (thumbnail != null) {
                        itemHolder.thumbnail.setImageDrawable(thumbnail);
                        itemHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflates with the parent but without attaching, as RecyclerView requires. Each cell
            // is then given its size by the holder.
            View holderView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(holderView);
        }
        
        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            /**
             * Taps always open the detail screen. A long-press menu is registered only if
             * wallpaper or share is enabled.
             */
            public PhotoViewHolder(final View itemView) {
                super(itemView);
                
                itemView.setOnClickListener(this);
                
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square cell of the size computed in onCreate, so the grid columns
                    // exactly span the display width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(final View view) {
                // Opens the detail activity, found by class name, at this position, with
                // CLEAR_TOP. If the class cannot be loaded, the tap does nothing.
                int index = getAdapterPosition();
                try {
                    Intent indexDetailActivityIntent = new Intent(Gallery99187.this, Class.forName("com.quavitix.motocrossfreestyle.freestyledirtbike.freestylemotocrosswallpaper.Gallery99187_Content"));
                    indexDetailActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    indexDetailActivityIntent.putExtra("index_position", index);
                    ActivityLauncher.launch(Gallery99187.this, indexDetailActivityIntent);
                } catch (ClassNotFoundException e) {
                }
            }
            
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes each item's id, and the group ids 1 and 3 select
                // the action in onContextItemSelected.
                int itemPosition = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    menu.add(1, itemPosition, 0, R.string.photo_context_menu_wallpaper);
                }
				if (shareEnabled) {
                    menu.add(3, itemPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
