/*
 * The fragment keeps its state in its arguments, which the framework restores on recreation, and
 * holds the caption view only while its view exists. onCreateView applies the stored caption
 * state, tags the photo view with its asset path and asks PhotoSettings for the photo. The photo
 * comes back at once if cached, or later through an ImageRequest. setCaptionsVisible writes the
 * arguments first, so a page whose view is gone still shows the right state when it is rebuilt.
 */
package com.mivorio.dev623845.app692457;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, its title and its caption. Long-pressing the photo
 * opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    /**
     * Kept in the arguments, so a page restored after a rotation shows its captions as it did.
     */
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    /**
     * Not kept in the arguments, so it is lost when the framework recreates the fragment.
     */
    private PhotoSettings photoSettings;
    private TextView caption;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, PhotoSettings photoSettings) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        fragment.photoSettings = photoSettings;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        caption = (TextView) view.findViewById(R.id.caption);
        caption.setText(args.getString(CAPTION));
        // Forced because the argument already holds this value: an unforced call would return
        // early and leave the caption as the layout inflated it.
        setCaptionsVisible(args.getBoolean(CAPTIONS_VISIBLE), true);

        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        getActivity().registerForContextMenu(photo);
        if (photoSettings == null) {
            // A page restored by the pager was not made by newInstance.
            photoSettings = PhotoSettings.getInstance(getActivity());
        }
        String assetPath = args.getString(ASSET_PATH);
        // The tag is set before the request is made, so a delivery finds the path it waits for.
        photo.setTag(assetPath);
        BitmapDrawable drawable = photoSettings.getBitmap(assetPath, new ImageRequest(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // With the tag cleared, a later delivery for this path finds no match.
            photo.setTag(null);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the caption once the view is destroyed means setCaptionsVisible only updates
        // the arguments until a new view exists.
        caption = null;
    }

    /**
     * Shows or hides the caption. Unless forced, a page already in that state is left alone.
     */
    public void setCaptionsVisible(boolean visible, boolean force) {
        Bundle args = getArguments();
        // For example, with true stored, (false, false) stores false and hides the caption;
        // calling (false, false) again returns here without touching anything.
        if (!force && args.getBoolean(CAPTIONS_VISIBLE) == visible) {
            return;
        }
        args.putBoolean(CAPTIONS_VISIBLE, visible);
        if (caption != null) {
            caption.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
