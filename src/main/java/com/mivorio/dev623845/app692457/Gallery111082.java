/*
 * An activity that shows a grid of bundled asset photos and lets the user open, share or set each
 * one as wallpaper. onCreate sizes square cells from the screen and hands that size to
 * PhotoAdapter. The adapter binds each thumbnail through the shared PhotoSettings cache. A tap
 * goes back through ItemClickListener to onItemClick, which opens the content screen at that
 * position. A long press builds a context menu whose item id is the adapter position and whose
 * group picks the action. Wallpaper requests keep the position in pendingPosition while write
 * permission is checked or requested. setAsWallpaper then copies the asset into the public
 * Pictures folder, finds or creates its MediaStore row and offers an ACTION_ATTACH_DATA chooser.
 * When it streams straight to WallpaperManager instead, the wallpaperPending flag lets the
 * registered receiver confirm success with a toast.
 */
package com.mivorio.dev623845.app692457;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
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

public class Gallery111082 extends MivorioActivity implements ItemClickListener {
    /**
     * Static, so one helper is shared by every instance of this activity.
     */
    private static final RatePromptHelper ratePromptHelper;
    /**
     * Worked out once when the class loads. View holders read it to decide whether to register a
     * context menu and whether to add the wallpaper item.
     */
    private static boolean wallpaperEnabled;

    static {
        wallpaperEnabled = !DeviceUtils.isWallpaperUnsupported();
        ratePromptHelper = new RatePromptHelper();
    }

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    /**
     * Registered in onCreate and unregistered in onDestroy, so its life matches the activity's.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set to true just before WallpaperManager.setStream and reset if that fails. The receiver
     * consumes it, so only changes started here raise the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Filled in by onCreate. It is both the cell width and height, because the view holder makes
     * thumbnails square.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * 1 selects the grid, 0 a vertical list, and any other value falls back to the list. No code
     * here assigns it after it is initialised.
     */
    private int layoutMode = 1;

    @Override
    protected boolean isHomeActivity() {
        return false;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery111082_activity_title);
    }

    @Override
    protected String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected boolean checkRatePrompt() {
        return ratePromptHelper.shouldShow(this, "none");
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperReceiver, wallpaperFilter);

        // -1 is the "not resolved yet" value, so the resolver runs only when nothing has set appId
        // before onCreate.
        if (appId == -1) {
            appId = AppIdResolver.resolve(this);
        }

        initActivity();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Worked example for a 1000x1200 display: min(333, 400) gives 333 and 1000/333 gives
            // 3. Since 3 < 3.003, spanCount becomes 4, and the width is recomputed as 1000/4 = 250
            // so the four cells exactly fill the row. On a 1080x1920 display the first pass gives
            // 360 and 3 columns, with no extra column.
            Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / columnWidth;
            // Add a column if the columns don't fill the whole screen
            if (spanCount < (double) display.getWidth() / columnWidth) {
                spanCount += 1;
            }
            columnWidth = display.getWidth() / spanCount;

            // The grid cells have a fixed size, so the RecyclerView's own size does not depend on
            // its content.
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // The adapter receives the final, recomputed width, so each cell is columnWidth
            // square.
            adapter = new PhotoAdapter(this,columnWidth,this);

            if (layoutMode == 1) {
                // Spacing is added only in grid mode; the list layout gets none.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }

            recyclerView.setAdapter(adapter);
        }

        LinearLayout adLayout  = (LinearLayout)findViewById( R.id.contentAdLayout);
        // Ads go into contentAdLayout, which belongs to the layout set in setContentLayout.
        // refreshAds later reloads into the same container.
        AdLoader.loadAds(this,adLayout);
    }

    /**
     * Reads the thumbnail file names once, in the constructor, and reports their count as the item
     * count. A grid position is later used to index R.array.Gallery111082_photo_files through
     * getPhotoAssetPath, so the same position addresses both arrays.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private PhotoSettings settings = null;
        private ItemClickListener listener = null;
        Resources resources;
        String[] files;
        /**
         * Field initialisers run before the constructor body, so this id is already set when the
         * constructor reads the array.
         */
        int fileArrayRes = R.array.Gallery111082_photo_index_files;
        private int columnWidth;

        public final int getItemCount() {
            return this.files.length;
        }

        public PhotoAdapter(Context context, int columnWidth, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            settings = PhotoSettings.getInstance(context);
            resources = context.getResources();
            files = resources.getStringArray(fileArrayRes);

            this.columnWidth = columnWidth;
            this.listener = listener;
        }

        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder)holder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                // The asset path is built from fixed folder names plus the entry at this position.
                String fullPath = "Gallery111082/" + "gallery_692457_623845_111082" + "/" + this.files[position];
                ImageRequest request = new ImageRequest(photoViewHolder.thumbnail, fullPath);
                // The path is stored as the view's tag before the lookup. If getBitmap returns a
                // drawable at once, the image is shown and the tag cleared; otherwise the tag
                // keeps the path while the ImageRequest is outstanding.
                photoViewHolder.thumbnail.setTag(fullPath);
                BitmapDrawable bitmapDrawable = settings.getBitmap(fullPath, request);
                if(bitmapDrawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(bitmapDrawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but without attaching gives the view the parent's layout
            // params, and RecyclerView attaches it itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view,columnWidth, this.listener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener listener = null;

            public PhotoViewHolder(View view, int columnWidth, ItemClickListener listener) {
                super(view);
                this.listener = listener;
                view.setOnClickListener(this);

                // No context menu listener is set when both actions are off, so a long press then
                // shows no menu.
                if(Gallery111082.wallpaperEnabled || Gallery111082.shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // The thumbnail gets a columnWidth by columnWidth size, which keeps every cell
                    // square.
                    LinearLayout.LayoutParams thumbnailLayoutParams = new LinearLayout.LayoutParams(columnWidth, columnWidth);
                    thumbnail.setLayoutParams(thumbnailLayoutParams);
                }
            }

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the
                    // adapter is updating, and that value is passed on unchanged.
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id. onContextItemSelected passes an id of -1,
                // the no-position value, to the superclass.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // The group id chooses the action and the item id carries the position, so one
                    // handler serves every cell.
                    menu.add(GROUP_WALLPAPER_ID, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if(shareEnabled) {
                    menu.add(GROUP_SHARE_ID, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate. Leaving it out would leak the receiver when the
        // activity is destroyed.
        this.unregisterReceiver(this.wallpaperReceiver);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // Every known group counts as handled, including one that does nothing. Only unknown
        // groups and -1 ids fall through to the superclass.
        boolean handled = true;
        int position = menuItem.getItemId();
        if (position != -1) {
            switch (menuItem.getGroupId()) {
                case GROUP_WALLPAPER_ID:
                    if (wallpaperEnabled) {
                        // Both values are saved in fields because a permission grant arrives
                        // later, in onRequestPermissionsResult or the rationale dialog, which then
                        // needs the request code and the position.
                        permissionRequestCode = REQUEST_SET_WALLPAPER;
                        pendingPosition = position;
                        // Check if we have write permission
                        int writePermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                        // With permission already granted, the wallpaper is set at once from the
                        // saved position.
                        if(writePermissionCheck != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                String message = getString(R.string.file_save_permission_request);

                                // Show an explanation to the user *asynchronously* -- don't block
                                // this thread waiting for the user's response! After the user
                                // sees the explanation, try again to request the permission.

                                DialogInterface.OnClickListener permListener =
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int buttonId) {
                                                // Only the OK button goes on to request again.
                                                // Cancel or any other button returns, and nothing is
                                                // set.
                                                switch (buttonId) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        break;
                                                    default:
                                                        return;
                                                }
                                                // Request the permission again...
                                                ActivityCompat.requestPermissions(Gallery111082.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                            }
                                        };
                                (new android.support.v7.app.AlertDialog.Builder(this))
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, permListener)
                                        .setNegativeButton(android.R.string.cancel, permListener)
                                        .create()
                                        .show();


                            } else {

                                // No explanation needed, we can request the permission.

                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        REQUEST_SET_WALLPAPER);

                            }
                        }
                        else {
                            // pendingPosition was assigned from this menu item a few lines
                            // earlier, so it equals position here.
                            this.setAsWallpaper(pendingPosition);
                        }
                    }
                    break;
                // Group 2 is consumed without any action, so it reports handled and never reaches
                // the superclass.
                case 2:
                    break;
                case GROUP_SHARE_ID:
                    if (shareEnabled) {
                        // createShareIntent returns null when the photo has no asset path, and in
                        // that case nothing is started.
                        Intent shareIntent = createShareIntent(position);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    handled = super.onContextItemSelected(menuItem);
            }
        }
        else {
            handled = super.onContextItemSelected(menuItem);
        }
        return handled;
    }

    /**
     * Permission request code for the wallpaper flow. onRequestPermissionsResult matches on it.
     */
    static final int REQUEST_SET_WALLPAPER = 2;
    /**
     * Context menu group ids. They must match the ones the view holder uses when it builds the
     * menu.
     */
    static final int GROUP_WALLPAPER_ID = 1;
    static final int GROUP_SHARE_ID = 3;

    int permissionRequestCode;

    private int pendingPosition;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            case REQUEST_SET_WALLPAPER: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the position saved when the menu item was chosen, because the result
                    // callback carries none.
                    this.setAsWallpaper(pendingPosition);
                }

                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    private Uri prepareWallpaperFile(int filePosition,boolean forWallpaper) {
        String fullAssetPath = getPhotoAssetPath(filePosition);
        Uri assetUri = null;
        if (fullAssetPath != "") {
            assetUri = Uri.parse(fullAssetPath);
            if(assetUri != null) {
                String assetName = assetUri.getLastPathSegment();
                // The extension keeps its dot, so "city.png" gives ".png" and a name with no dot
                // gives "".
                String extensionToAdd = assetName.lastIndexOf(".") < 0 ? "" : assetName.substring(assetName.lastIndexOf("."));
                String fileNameToAdd;
                // Copies made for wallpaper are always named "wallpaper" with the asset's
                // extension, so "city.png" becomes "wallpaper.png", or "wallpaper.jpg" when there
                // is no asset name.
                if(forWallpaper) {
                    if (assetName != null && !"".equals(assetName)) {
                        fileNameToAdd = "wallpaper";
                        extensionToAdd = assetName.lastIndexOf(".") < 0 ? "" : assetName.substring(assetName.lastIndexOf("."));
                    }
                    else {
                        fileNameToAdd = "wallpaper";
                        extensionToAdd = ".jpg";
                    }
                }
                else {
                    if (assetName != null && !"".equals(assetName)) {
                        fileNameToAdd = assetName;
                    }
                    else {
                        fileNameToAdd = "image";
                        extensionToAdd = ".jpg";
                    }

                }

                File wallpaperDir;
                // From Froyo on, the platform API gives the public Pictures directory. Older
                // versions build the same path under external storage by hand.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    wallpaperDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "City Wallpaper" );
                }
                else {
                    wallpaperDir = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "City Wallpaper");
                }

                // Check the directory path exists, and if not we'll create it
                if (!wallpaperDir.exists()) {
                    // mkdirs also creates any missing parent folders. Its result is not checked,
                    // so a failure only shows up later when the copy fails.
                    wallpaperDir.mkdirs();
                }

                String uniqueFileUrl = wallpaperDir.getAbsolutePath();
                if(uniqueFileUrl != null) {
                    uniqueFileUrl = uniqueFileUrl(uniqueFileUrl,fileNameToAdd,extensionToAdd);
                }

                File outputFile = null;

                if(uniqueFileUrl != null) {
                    Uri outputFileUri = Uri.parse(uniqueFileUrl);
                    assetUri = outputFileUri;
                    if(outputFileUri != null) {
                        outputFile = new File(outputFileUri.getPath());
                    }
                }
                else {
                    assetUri = null;
                }

                if (outputFile != null) {
                    try {
                        // openFd needs an asset that is stored uncompressed in the package; other
                        // assets fail here with an IOException.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(fullAssetPath);
                        copyAssetToFile(afd,outputFile);

                        // The scan broadcast lets media apps find the new file.
                        Intent fileScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, assetUri);
                        sendBroadcast(fileScanIntent);

                    } catch (IOException e) {
                        e.printStackTrace();
                        // No partial copy is left to be offered, and the user learns the wallpaper
                        // was not set.
                        outputFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return assetUri;
    }

    private static String uniqueFileUrl(String directoryUrl, String filename, String extension) {
        String uniqueFileName = filename + extension;
        int suffix = 0;
        while (true) {
            File potentialFile = new File(directoryUrl,uniqueFileName);
            if(potentialFile.exists()) {
                suffix++;
                uniqueFileName = filename + suffix + extension;
            }
            else {
                // Found a name that doesn't yet exist
                break;
            }
        }

        return "file://" + directoryUrl + File.separator + uniqueFileName;
    }

    /**
     * Streams the asset into outFile in 8 KB chunks until read returns -1. Both streams are closed
     * in finally, which also flushes the buffered output. Any IOException is logged and rethrown
     * so the caller can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor source,File outFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(source.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(outFile));
            int numRead;
            while((numRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer,0,numRead);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Listens for the system's wallpaper-changed broadcast. It shows the success toast only when
     * wallpaperPending was set by a setStream call here. The chooser path never sets that flag, so
     * changes made through another app show no toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        private WallpaperReceiver() {
        }

        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Reads the photo file names again on each call. An empty entry gives "", which callers treat
     * as "no file". A position outside the array throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoAssetPath(int photoPosition) {
        String fullPath = "";
        String[] files;
        Resources res = getResources();
        files = res.getStringArray(R.array.Gallery111082_photo_files);
        if (!"".equals(files[photoPosition])) {
            fullPath = "Gallery111082/" + "gallery_692457_623845_111082" + "/" + files[photoPosition];
        }
        return fullPath;
    }

    /**
     * Static and true, so view holders always register the share item and the handlers always
     * allow sharing.
     */
    private static boolean shareEnabled = true;

    /**
     * Takes one of two routes. Before Gingerbread, when the fallback helper does not ask for the
     * chooser, the asset is streamed straight into WallpaperManager. Otherwise the photo is copied
     * to a public file, registered in MediaStore and offered to other apps through an
     * ACTION_ATTACH_DATA chooser.
     */
    private void setAsWallpaper(final int filePosition) {
        if(wallpaperEnabled) {

            String assetPath = null;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallbackHelper.useChooser() ) {
                String fullAssetPath = getPhotoAssetPath(filePosition);
                if (fullAssetPath != "") {
                    try {
                        // The flag is raised before setStream so the wallpaper-changed broadcast
                        // finds it set. The catch clears it again if the stream fails.
                        this.wallpaperPending = true;
                        InputStream in = getResources().getAssets().open(fullAssetPath);
                        WallpaperManager.getInstance(this).setStream(in);
                        in.close();
                    }
                    catch(IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }

                }
            }
            else {
                if (wallpaperEnabled) {
                    assetPath = getPhotoAssetPath(filePosition);
                    if (assetPath != "") {

                        // This branch runs only while wallpaperEnabled is true, so forWallpaper is
                        // always true here and copies are named wallpaper, wallpaper1, and so on.
                        Uri assetUri = prepareWallpaperFile(filePosition, wallpaperEnabled);

                        File outputFile = new File(assetUri.getPath());
                        String outputUrl = outputFile.getAbsolutePath();

                        ContentResolver resolver = getContentResolver();
                        Uri wallpaperSystemLookupUri = null;
                        // Looks for an existing MediaStore row whose DATA column equals the copied
                        // file's absolute path, so an existing entry is reused rather than
                        // inserted twice.
                        Cursor wallpaperCursor = resolver.query(
                                Media.EXTERNAL_CONTENT_URI,
                                new String[] {Media._ID},
                                Media.DATA + "=? ",
                                new String[] {outputUrl},
                                null);
                        // check if there's already an entry
                        if (wallpaperCursor != null && wallpaperCursor.moveToFirst()) {
                            int id = wallpaperCursor.getInt(wallpaperCursor.getColumnIndex(Media._ID));
                            wallpaperSystemLookupUri =
                                    Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        }
                        // otherwise add the new image to the library
                        else if (outputFile.exists()){
                            ContentValues values = new ContentValues();
                            values.put(Media.DATA, outputUrl);

                            wallpaperSystemLookupUri =
                                    resolver.insert(Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (wallpaperCursor != null) {
                            wallpaperCursor.close();
                        }

                        // If neither the lookup nor the insert produced a URI, nothing is offered
                        // and the method ends silently.
                        if(wallpaperSystemLookupUri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(wallpaperSystemLookupUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // Set read/write permissions for the data uri
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Intent chooserIntent = Intent.createChooser(intent,getString(R.string.set_as_chooser_title));
                            // The chooser is started as a new task.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(chooserIntent);
                            }
                            catch (ActivityNotFoundException e) {
                                // no suitable application - fall back to setting as Stream if this is allowed
                                if(WallpaperFallbackHelper.isFallbackAvailable()) {
                                    WallpaperFallbackHelper.showFallback(this);
                                }
                                else {
                                    try {
                                        // This fallback repeats the direct stream route with the
                                        // original asset path, and it raises and clears
                                        // wallpaperPending the same way.
                                        if (assetPath != "") {
                                            try {
                                                this.wallpaperPending = true;
                                                InputStream in = getResources().getAssets().open(assetPath);
                                                WallpaperManager.getInstance(this).setStream(in);
                                                in.close();
                                            }
                                            catch(IOException e2) {
                                                this.wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException ex) {
                                        // ignored
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Builds an ACTION_SEND chooser for the photo as image/jpeg. The stream URI is the asset path
     * appended to the app's own content provider authority, so the receiving app reads it through
     * that provider. It returns null when sharing is off or the photo has no asset path.
     */
    private Intent createShareIntent(int filePosition) {
        Intent shareIntent = null;
        if(shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");

            String assetPath = getPhotoAssetPath(filePosition);
            if(assetPath != "") {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623845.app692457.provider.FileAssetProvider/" + assetPath));
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
            else {
                shareIntent = null;
            }
        }
        return shareIntent;
    }

    private int selectedPosition = -1;

    int appId = -1;

    @Override
    public final void onItemClick(int position) {
        try {
            // The content screen class is looked up by name. If it is not found, the tap does
            // nothing.
            Class cls = Class.forName("com.mivorio.dev623845.app692457.Gallery111082_Content");
            Intent intent = new Intent(this, cls);
            // CLEAR_TOP reuses an existing instance of the content screen in the back stack and
            // drops any activities above it. The position goes in the "index_position" extra.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigator.launch(this, intent);
        } catch (ClassNotFoundException ignored) {
        }

    }

    protected void onStart() {
        super.onStart();
    }

    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentLayout() {
        // This layout must contain the recycler and contentAdLayout ids that onCreate and
        // refreshAds look up. Otherwise the grid or the ads are skipped or fail.
        this.setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void refreshAds() {
        // Reloads ads into the same container that onCreate filled.
        super.refreshAds();
        LinearLayout adLayout = (LinearLayout)findViewById( R.id.contentAdLayout);
        AdLoader.loadAds(this,adLayout);
    }
}
