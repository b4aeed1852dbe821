/*
 * Shows the bundled asset photos as a swipeable pager, one page per entry in the photo-files
 * string array, with caption toggling, sharing and set-as-wallpaper. Caption visibility lives in
 * captionsVisible, survives recreation under the "CaptionState" key, and reaches pages through
 * refreshPhotoFragment and the adapter's weak fragment map. A wallpaper request runs
 * checkStoragePermission, then possibly onRequestPermissionsResult, then setAsWallpaper. That
 * either streams the asset to WallpaperManager, or copies it to public Pictures storage via
 * saveImageToGallery and offers it through an ACTION_ATTACH_DATA chooser. The wallpaperPending
 * flag links a direct set to WallpaperSetReceiver, which shows a toast when the system broadcasts
 * the change.
 */
package com.mivorio.dev623845.app692457;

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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery111082_Content extends MivorioActivity
implements ViewPager.OnPageChangeListener{
	int selectedPosition = -1;
	/**
	 * Stays true, so onCreate always reads the "index_position" extra to choose the starting page.
	 */
	private boolean applyIntentPosition = true;
	/**
	 * Computed once at construction; when false, the wallpaper menu entries are removed and the
	 * context-menu action is ignored.
	 */
	private boolean wallpaperEnabled = !DeviceUtils.isWallpaperUnsupported();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	/**
	 * The same instance is registered in onCreate and unregistered in onDestroy, which is why it
	 * is final and created with the activity.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set to true just before a direct WallpaperManager.setStream call and cleared on failure or
	 * by the receiver, so the success toast follows only a direct set made by this activity.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Only an initial value; onCreate overwrites it from the saved bundle or from captionsEnabled.
	 */
	private boolean captionsVisible = captionsEnabled;
	PhotoViewPager pager;
	PhotoPagerAdapter pagerAdapter;
	/**
	 * Static, so every instance of this activity uses one helper.
	 */
	private static RatePromptHelper ratePromptHelper = new RatePromptHelper();
	private PhotoSettings photoSettings = null;
	/**
	 * Kept in a field because the rationale dialog's listener reads it later, when the user taps
	 * OK.
	 */
	private int permissionRequestCode;
	private Uri saveImageToGallery(int pos,boolean forWallpaper) {
		String p = getPhotoAssetPath(pos);
		if (p != "") {
		Uri uri = Uri.parse(p);
		Uri ouri = null;
		if (uri != null) {
		String fn = uri.getLastPathSegment();
		// The extension keeps its dot: "beach.png" gives ".png", and a name without a dot gives
		// "".
		String fe = fn.lastIndexOf(".") < 0 ? "" : fn.substring(fn.lastIndexOf("."));
		// Wallpaper copies always take the base name "wallpaper" but keep the source extension, so
		// repeated sets of "beach.png" produce wallpaper.png, wallpaper1.png and so on.
		if (forWallpaper) {
		if (fn != null && !"".equals(fn)) {
		fe = fn.lastIndexOf(".") < 0 ? "" : fn.substring(fn.lastIndexOf("."));
		fn = "wallpaper";
		} else {
		fe = ".jpg";
		fn = "wallpaper";
		}
		} else {
		if (fn != null && !"".equals(fn)) {
		//use defaults
		} else {
		fe = ".jpg";
		fn = "image";
		}
		}
		File outDir = null;
		// The public pictures directory API needs FROYO; older builds assemble the same path from
		// the storage root by hand.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
		outDir = new File(
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "City Wallpaper");
		} else {
		outDir =
		new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "City Wallpaper");
		}
		// Creates the folder and any missing parents on first use, so the copy below has a place
		// to land.
		if (!outDir.exists()) {
		outDir.mkdirs();
		}
		String dirPath = outDir.getAbsolutePath();
		if (dirPath != null) {
		String outUri = buildUniqueFileUrl(dirPath, fn, fe);
		if (outUri != null) {
		ouri = Uri.parse(outUri);
		if (ouri != null) {
		File f = new File(ouri.getPath());
		if (f != null) {
		try {
		// openFd only works for assets stored uncompressed in the package; a compressed asset
		// throws an IOException and takes the delete-and-toast route.
		AssetFileDescriptor afd = getResources().getAssets().openFd(p);
		copyAssetToFile(afd, f);
		// The scan request lets MediaStore index the new file, which is the row setAsWallpaper
		// later looks up by path.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, ouri));
		}
		catch (IOException e) {
		e.printStackTrace();
		// No partial copy is left to be offered, and the user learns the wallpaper was not set.
		f.delete();
		Toast.makeText(this,R.string.failed_to_set_wallpaper,Toast.LENGTH_LONG).show();
		}
		}
		}
		}
		// The uri is returned even when the copy failed; setAsWallpaper's MediaStore lookup and
		// its outFile.exists() check decide what happens next.
		return ouri;
		}
		}
		}
		return null;
		}

	private static String buildUniqueFileUrl(String dirPath,String fileName,String fileExt) {
		String testFileName = fileName + fileExt;
		File testFile = new File(dirPath,testFileName);
		int i = 0;
		while (testFile.exists()) {
            i = i + 1;
            testFileName = fileName + i + fileExt;
            testFile = new File(dirPath,testFileName);
            }
		return "file://" + dirPath + File.separator + testFileName;
		}

	/**
	 * The bounds check makes calls for positions outside the adapter, such as onPageScrolled's
	 * position + 1 on the last page, do nothing. instantiateItem returns the fragment already held
	 * for that position or creates it.
	 */
	private void refreshPhotoFragment(int position,boolean state,boolean force) {
		if (position >= 0 && position < pagerAdapter.getCount()) {
		PhotoViewerFragment fragment =
		(PhotoViewerFragment)pagerAdapter.instantiateItem(pager,position);
		if (fragment != null) {
		fragment.setCaptionsVisible(state,force);
		}
		}
		}
	/**
	 * Streams the asset in 8 KB chunks and rethrows any failure, so saveImageToGallery can delete
	 * the partial file. Both streams are closed in finally, even on error.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd,File dstFile) throws IOException {
		BufferedInputStream input = null;
		BufferedOutputStream output = null;
		try {
		byte[] buffer = new byte[8192];
		input = new BufferedInputStream(afd.createInputStream());
		output = new BufferedOutputStream(new FileOutputStream(dstFile));
		int len;
		while ((len = input.read(buffer)) != -1) {
		output.write(buffer,0,len);
		}
		}
		catch (IOException e) {
		e.printStackTrace();
		throw e;
		}
		finally {
		// Closing the buffered output flushes its last bytes; an IOException from either close is
		// also rethrown to the caller.
		try {
		if (input != null) {
		input.close();
		}
		if (output != null) {
		output.close();
		}
		}
		catch (IOException e) {
		e.printStackTrace();
		throw e;
		}
		}
		}
	@Override public void refreshAds() {
		super.refreshAds();
		// Reloads the content-placement ad into the same layout that onCreate fills.
		AdLoader.loadAd(this,(LinearLayout)findViewById(R.id.contentAdLayout),
		AdSizes.Placement.CONTENT);
		}
	@Override protected void setContentLayout() {
		setContentView(R.layout.photo_main);
		}
	@Override protected boolean isDetailActivity() {return true;}
	@Override protected String getActivityTitle() {return getString(R.string.Gallery111082_activity_title);}
	/**
	 * Swaps each unpinned detail style for its pinned counterpart and leaves any other theme
	 * unchanged.
	 */
	@Override public int getThemeResId() {
		int t = super.getThemeResId();
		if (t == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
		t = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (t == R.style.DetailOverrides_UnpinnedNoImage) {
		t = R.style.DetailOverrides_PinnedNoImage;
		}
		return t;
		}
	@Override protected boolean checkRatePrompt() {return ratePromptHelper.shouldShow(this,"none");}

	@Override protected String getActivityType() {return "Photo";}
	@Override public String[] getActivityClasses() {return getResources().getStringArray(R.array.activity_000_classes);}
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivity();
		// A missing key in a saved bundle defaults to showing captions; a fresh start uses
		// captionsEnabled.
		captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState",true) : captionsEnabled;
		photoSettings = PhotoSettings.getInstance(this);
		//set up receiver for notification
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered before any wallpaper action can run, so the change broadcast after a direct
		// set is not missed.
		registerReceiver(wallpaperReceiver,intentFilter);
		//set up pager adapter
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = (PhotoViewPager)findViewById(R.id.pager);
		// Converts a 16dp gap between pages to pixels; at density 2.0 that is 32 px.
		pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,16,getResources().getDisplayMetrics()));
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		if (applyIntentPosition) {
		Bundle b = getIntent().getExtras();
		int itemIndex = b != null ? b.getInt("index_position",-1) : -1;
		// Jumps to the requested page without animation; a missing extra or -1 leaves the pager on
		// page 0.
		if (itemIndex != -1) {pager.setCurrentItem(itemIndex,false);}
		}
		AdLoader.loadAd(this,(LinearLayout)findViewById(R.id.contentAdLayout),
		AdSizes.Placement.CONTENT);
		}
	@Override public boolean onCreateOptionsMenu(Menu m) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu,m);
		if (m != null) {
		// Items defined in the menu XML are removed here when their feature flag is off.
		if (!captionsEnabled) {
		m.removeItem(R.id.captions);
		}
		if (!wallpaperEnabled) {
		m.removeItem(R.id.set_as_wallpaper);
		}
		}
		//only add the share menu item if the feature is enabled
		if (shareEnabled) {
		// Added in code instead of the XML menu, so it appears only when sharing is enabled, and
		// always as a toolbar action with the share icon.
		MenuItem sharem = m.add(Menu.NONE,R.id.share,Menu.NONE,R.string.options_menu_share);
		if (sharem != null) {
		sharem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		sharem.setIcon(R.drawable.ic_share_black_24dp);
		}
		}
		return super.onCreateOptionsMenu(m);
		}
	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.captions:
		captionsVisible = !captionsVisible;
		int p = pager.getCurrentItem();
		//send a forced update to the current view
		refreshPhotoFragment(p,captionsVisible,true);
		//send non-forced updates to other views that may be cached
		for (int j = 0; j < pagerAdapter.getCount(); j++) {
		Fragment f = null;
		// Only pages whose fragments are still in the weak map and not yet collected get this
		// update; pages built later pick up captionsVisible in getItem.
		WeakReference<Fragment> fref = pagerAdapter.fragmentsByPosition.get(j);
		if (fref != null) {
		f = fref.get();
		}
		PhotoViewerFragment page =
		(PhotoViewerFragment)f;
		if (j != p && page != null) {
		page.setCaptionsVisible(captionsVisible,false);
		}
		}
		return true;
		case R.id.set_as_wallpaper:
		// Setting the wallpaper always goes through the storage-permission check first.
		checkStoragePermission();
		return true;
		case R.id.share:
		Intent sendIntent = createShareChooser(pager.getCurrentItem());
		if (sendIntent != null) {
		startActivity(sendIntent);
		}
		return true;
		default:
		return super.onOptionsItemSelected(item);
		}
		}
	@Override public void onPageScrollStateChanged(int state) {}
	/**
	 * During a drag, both the page being left and the next one are refreshed, so captions on both
	 * stay in step with captionsVisible.
	 */
	@Override public void onPageScrolled(int position,float positionOffset,int positionOffsetPixels) {
		refreshPhotoFragment(position,captionsVisible,false);
		refreshPhotoFragment(position + 1,captionsVisible,false);
		}
	@Override public void onPageSelected(int page) {
		pager.activeView = null;
		refreshPhotoFragment(page,captionsVisible,false);
		}
	@Override protected void onPause() {
		super.onPause();
		}
	@Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
		// Reads the same "CaptionState" key that onSaveInstanceState writes, before the superclass
		// restores view state.
		captionsVisible = savedInstanceState.getBoolean("CaptionState",true);
		}
		super.onRestoreInstanceState(savedInstanceState);
		}
	@Override protected void onResume() {
		super.onResume();
		}
	@Override public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
		outState.putBoolean("CaptionState",captionsVisible);
		}
		}
	@Override protected void onStart() {
		super.onStart();
		}
	@Override protected void onStop() {
		super.onStop();
		}
	@Override public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
		}
	@Override public void onBackPressed() {
		super.onBackPressed();
		}
	/* context menu */
	@Override public void onCreateContextMenu(ContextMenu menu,View v,ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu,v,menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
		menu
		.add(Gallery111082.GROUP_WALLPAPER_ID,
		Menu.NONE,
		Menu.NONE,
		R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
		menu.add(Gallery111082.GROUP_SHARE_ID,
		Menu.NONE,Menu.NONE,
		R.string.photo_context_menu_share);
		}
		}
	@Override public boolean onContextItemSelected(MenuItem item) {
		int lastDetailItem = pager.getCurrentItem();
		if (lastDetailItem != -1) {
		switch (item.getGroupId()) {
		case Gallery111082.GROUP_WALLPAPER_ID:
		if (wallpaperEnabled) {
		checkStoragePermission();
		}
		return true;
		// Items in group 2 are consumed without any action.
		case 2:
		return true;
		case Gallery111082.GROUP_SHARE_ID:
		if (shareEnabled) {
		Intent intent = createShareChooser(lastDetailItem);
		if (intent != null) {
		startActivity(intent);
		}
		}
		return true;
		default:
		return super.onContextItemSelected(item);
		}
		} else {
		return super.onContextItemSelected(item);
		}
		}
	//get sharable uri for the image file
	private Intent createShareIntent(int index) {
		Intent intent = null;
		if (shareEnabled) {
		intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		String p = getPhotoAssetPath(index);
		if (p != "") {
		String fileExt = p.lastIndexOf(".") < 0 ? "" : p.substring(p.lastIndexOf("."));
		String fileName = System.currentTimeMillis() + fileExt;
		//get a new file object in the app's local storage
		File targetFile = new File(getFilesDir(),fileName);
		//check for asset file and copy it to local storage
		InputStream is = null;
		FileOutputStream fos = null;
		try {
		AssetManager am = getAssets();
		is = am.open(p);
		int size = 0;
		byte[] buf = new byte[1024];
		fos = new FileOutputStream(targetFile);
		// read returns -1 at end of stream; any non-positive count ends the loop.
		while ((size = is.read(buf,0,1024)) > 0) {
		fos.write(buf,0,size);
		}
		//clean up
		fos.close();
		is.close();
		Uri uri =
		FileProviderWrapper.getUriForFile(getApplicationContext(),getPackageName() + ".provider",targetFile);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra(Intent.EXTRA_STREAM,uri);
		}
		catch (Exception e) {
		// A null intent makes createShareChooser return null, and the callers then start nothing.
		intent = null;
		try {
		if (is != null) {
		is.close();
		}
		if (fos != null) {
		fos.close();
		}
		} catch (IOException ignored) {
		}
		}
		} else {
		intent = null;
		}
		}
		return intent;
		}
	//wrap the share intent in a chooser
	private Intent createShareChooser(int index) {
		Intent chooser = null;
		if (shareEnabled) {
		Intent intent = createShareIntent(index);
		if (intent != null) {
		String title = getString(R.string.share_using);
		chooser = Intent.createChooser(intent,title);
		}
		}
		return chooser;
		}
	/**
	 * Maps a pager index to an asset path; index 0 with entry "a.jpg" gives
	 * "Gallery111082/gallery_692457_623845_111082/a.jpg". An out-of-range index or a blank entry
	 * gives "".
	 */
	private String getPhotoAssetPath(int index) {
		Resources res = getResources();
		String[] files = res.getStringArray(R.array.Gallery111082_photo_files);
		String p = "";
		if (index >= 0 && index < files.length && !"".equals(files[index])) {
		p = "Gallery111082/" + "gallery_692457_623845_111082" + "/" + files[index];
		}
		return p;
		}
	/**
	 * Takes one of two routes. Before GINGERBREAD, unless the fallback helper asks for the
	 * chooser, it streams the asset straight to WallpaperManager. Otherwise it saves a copy and
	 * offers it to other apps through an ACTION_ATTACH_DATA chooser.
	 */
	private void setAsWallpaper(int position) {
		if (wallpaperEnabled) {
		//set the wallpaper directly on older platforms
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD &&
		!WallpaperFallbackHelper.useChooser()) {
		String p = getPhotoAssetPath(position);
		if (p != "") {
		try {
		// Raised before setStream, so the wallpaper-changed broadcast that setStream triggers
		// finds it set and shows the success toast.
		wallpaperPending = true;
		InputStream s = getResources().getAssets().open(p);
		WallpaperManager.getInstance(this).setStream(s);
		s.close();
		}
		catch (IOException e) {
		wallpaperPending = false;
		Toast.makeText(this,R.string.failed_to_set_wallpaper,Toast.LENGTH_LONG).show();
		}
		}
		// Ends the direct route so the chooser route below does not also run.
		return;
		}
		String p;
		//capture image to media library
		if (wallpaperEnabled) {
		p = getPhotoAssetPath(position);
		if (p != "") {
		// wallpaperEnabled is true on this path, so the copy is saved under the "wallpaper"
		// naming.
		Uri savedUri = saveImageToGallery(position,wallpaperEnabled);
		File outFile = new File(savedUri.getPath());
		String outputUrl = outFile.getAbsolutePath();
		ContentResolver resolver = getContentResolver();
		// Looks for an existing MediaStore row whose DATA column equals the copy's absolute path.
		String[] projection = new String[]{ MediaStore.Images.Media._ID };
		String selection = MediaStore.Images.Media.DATA + "=? ";
		String[] selectionArgs = new String[]{ outputUrl };
		Cursor wallpaperCursor =
		resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,projection,selection,
		selectionArgs,null);
		Uri wallpaperSystemLookupUri = null;
		if (wallpaperCursor != null && wallpaperCursor.moveToFirst()) {
		int photoId = wallpaperCursor.getInt(wallpaperCursor.getColumnIndex(MediaStore.Images.Media._ID));
		wallpaperSystemLookupUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,String.valueOf(
		photoId));
		} else if (outFile.exists()) {
		ContentValues newValues = new ContentValues();
		newValues.put(MediaStore.Images.Media.DATA,outputUrl);
		wallpaperSystemLookupUri =
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,newValues);
		}
		if (wallpaperCursor != null) {
		wallpaperCursor.close();
		}
		if (wallpaperSystemLookupUri != null) {
		// The data Uri plus the "mimeType" extra describe the image to receiving apps; NEW_TASK
		// lets the chooser start as its own task.
		Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		String type = "image/*";
		intent.setDataAndType(wallpaperSystemLookupUri,type);
		intent.putExtra("mimeType",type);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
		Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		String title = getString(R.string.set_as_chooser_title);
		Intent chooserIntent = Intent.createChooser(intent,title);
		chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
		startActivity(chooserIntent);
		}
		catch (ActivityNotFoundException e) {
		// When no app handles the chooser, the helper's fallback is shown if one is available;
		// otherwise the asset is streamed directly, as on the older-platform route.
		if (WallpaperFallbackHelper.isFallbackAvailable()) {
		WallpaperFallbackHelper.showFallback(this);
		return;
		} else {
		//take the fallback route
		try {
		if (p != "") {
		try {
		wallpaperPending = true;
		InputStream s = getResources().getAssets().open(p);
		WallpaperManager.getInstance(this).setStream(s);
		s.close();
		}
		catch (IOException ioe) {
		wallpaperPending = false;
		Toast.makeText(this,R.string.failed_to_set_wallpaper,Toast.LENGTH_LONG).show();
		}
		}
		}
		catch (NullPointerException npe) {
		// ignore this exception
		}
		}
		}
		}
		}
		}
		}
		}
	/**
	 * Only the wallpaper request code is handled here; a grant sets the current page as wallpaper,
	 * and a denial does nothing.
	 */
	@Override public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults) {
		switch (requestCode) {
		case Gallery111082.REQUEST_SET_WALLPAPER:
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
		setAsWallpaper(pager.getCurrentItem());
		}
		break;
		default:
		super.onRequestPermissionsResult(requestCode,permissions,grantResults);
		}
		}
	/**
	 * With permission already granted, it sets the wallpaper immediately. Otherwise it either
	 * shows a rationale dialog whose OK button requests the permission, or requests it directly.
	 * The answer arrives in onRequestPermissionsResult.
	 */
	private void checkStoragePermission() {
		permissionRequestCode = Gallery111082.REQUEST_SET_WALLPAPER;
		int hasPermission = ContextCompat.checkSelfPermission(this,android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (hasPermission != PackageManager.PERMISSION_GRANTED) {
		if (ActivityCompat.shouldShowRequestPermissionRationale(this,android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		@Override public void onClick(DialogInterface dialog,int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
		ActivityCompat.requestPermissions(Gallery111082_Content.this,
		new String[]{ android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
		permissionRequestCode);
		break;
		case DialogInterface.BUTTON_NEGATIVE:
		// User canceled
		break;
		}
		}
		};
		String msg = getString(R.string.file_save_permission_request);
		new android.support.v7.app.AlertDialog.Builder(this).setMessage(msg).setPositiveButton(android.R.string.ok,listener).setNegativeButton(android.R.string.cancel,listener).create().show();
		} else {
		ActivityCompat.requestPermissions(this,
		new String[]{ android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
		permissionRequestCode);
		}
		} else {
		setAsWallpaper(pager.getCurrentItem());
		}
		}
	/**
	 * Builds one PhotoViewerFragment per photo-files entry and keeps weak references by position,
	 * so caption toggles can reach live pages without keeping destroyed ones alive.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		public PhotoPagerAdapter(FragmentManager fm) {super(fm);}
		/**
		 * Reads the files, titles and captions arrays at the same index, so the titles and
		 * captions arrays need at least as many entries as the files array that sets getCount.
		 * Each new page starts with the current captionsVisible.
		 */
		@Override public Fragment getItem(int position) {
		Resources res = getResources();
		Fragment fragment = null;
		if (res != null) {
		String[] images = res.getStringArray(R.array.Gallery111082_photo_files);
		String[] titles = res.getStringArray(R.array.Gallery111082_photo_titles);
		String[] captions = res.getStringArray(R.array.Gallery111082_photo_captions);
		if (images != null && titles != null && captions != null) {
		fragment =
		PhotoViewerFragment.newInstance("Gallery111082/" + "gallery_692457_623845_111082" + "/" + images[position],
		titles[position],captions[position],captionsVisible,photoSettings);
		}
		}
		return fragment;
		}
		@Override public int getCount() {
		// The page count is the length of the photo-files array, the same array getPhotoAssetPath
		// indexes.
		return getResources().getStringArray(R.array.Gallery111082_photo_files).length;
		}
		@Override public Object instantiateItem(ViewGroup container,int position) {
		Object fragment = super.instantiateItem(container,position);
		if (fragment != null) {
		PhotoViewerFragment page = ((PhotoViewerFragment)fragment);
		// Any previous reference for this position is cleared before it is replaced, so each
		// position maps to at most one live fragment.
		WeakReference<Fragment> oldRef = fragmentsByPosition.get(position);
		if (oldRef != null) {oldRef.clear();}
		fragmentsByPosition.put(position,new WeakReference<Fragment>(page));
		}
		return fragment;
		}
		@Override public void destroyItem(ViewGroup container,int position,Object object) {
		super.destroyItem(container,position,object);
		WeakReference<Fragment> fref = fragmentsByPosition.get(position);
		// The reference is cleared but its key stays in the map, so the caption loop then sees a
		// null fragment for that position.
		if (fref != null) {fref.clear();}
		}
		Map<Integer,WeakReference<Fragment>> fragmentsByPosition = new HashMap<Integer,WeakReference<Fragment>>();
		}
	private final class WallpaperSetReceiver extends BroadcastReceiver {
		/**
		 * Shows the success toast only when a direct set is pending, then clears the flag, so
		 * wallpaper changes made by other apps produce no toast.
		 */
		@Override public void onReceive(Context context,Intent intent) {
		if (wallpaperPending) {
		Toast.makeText(context,R.string.wallpaper_set_successfully,Toast.LENGTH_LONG).show();
		wallpaperPending = false;
		}
		}
		}
	}
