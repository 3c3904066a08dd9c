/*
 * Lays out two to four attachment tiles as a collage inside this LinearLayout and opens a
 * full-screen gallery when a tile is tapped. setAttachments checks the list, clears old children
 * and builds each tile through createTile, which picks a plain image or a video tile with a
 * centered play icon over its thumbnail. Every image loads through the menu controller's image
 * downloader, so setMenuController must be called before setAttachments. The list stays stored,
 * and a tap converts the list held at that moment.
 */
package com.ralvevex.app1178.view.collage;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.ralvevex.app1178.R;
import com.ralvevex.app1178.activity.menu.MenuController;
import com.ralvevex.app1178.model.adapter.ToGeekFileConverter;
import com.ralvevex.app1178.model.file.ServerAttachmentType;
import com.ralvevex.app1178.model.serverattachment.ServerAttachment;
import com.ralvevex.app1178.util.MeasureUtilsKt;

import java.util.List;

public class BlueberryCollageView extends LinearLayout implements BaseCollageView {

    /**
     * One weighted params object (match parent both ways, weight 1) is applied to every tile and
     * nested row, so siblings share the space along their parent's orientation equally.
     */
    private LayoutParams mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f);
    private List<ServerAttachment> mAttachments;
    private MenuController mMenuController;

    public BlueberryCollageView(Context context) {
        super(context);
    }

    public BlueberryCollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlueberryCollageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * position is the attachment's index in mAttachments; the click handler passes it along with
     * the whole converted list, so the gallery opens on the tapped item rather than the first.
     */
    private ImageView createImage(final int position, String imageUrl) {
        final ImageView imageView = new ImageView(getContext());

        imageView.setLayoutParams(mLayoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Throws NullPointerException if setMenuController has not been called yet.
        mMenuController.getImageDownloader().downloadArtyGeekImage(imageView, imageUrl,
                R.drawable.image_placeholder, null, null);

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToGeekFileConverter converter = new ToGeekFileConverter();
                mMenuController.getNavigationController().goFullScreenGallery(imageView,
                        converter.convert(mAttachments), position);
            }
        });
        return imageView;
    }

    private FrameLayout createVideo(final int position, String urlToThumbnail) {
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setLayoutParams(mLayoutParams);
        // The thumbnail is added first so the play icon added next is drawn above it; the
        // thumbnail keeps its click handler for this position.
        frameLayout.addView(createImage(position, urlToThumbnail));

        ImageView playButton = new ImageView(getContext());
        // A 48dp square icon centered in the tile, converted to pixels for the screen density.
        playButton.setLayoutParams(new FrameLayout.LayoutParams(MeasureUtilsKt.dp2px(getResources(), 48), MeasureUtilsKt.dp2px(getResources(), 48),
                Gravity.CENTER));
        playButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_play_video));
        frameLayout.addView(playButton);

        return frameLayout;
    }

    private View createTile(int imageIndex) {
        ServerAttachment attachment = mAttachments.get(imageIndex);

        // VIDEO and YOUTUBE attachments are drawn from their thumbnail URL; every other type uses
        // its file name as the image URL.
        if ((attachment.getType() == ServerAttachmentType.VIDEO ||
                attachment.getType() == ServerAttachmentType.YOUTUBE)) {
            return createVideo(imageIndex, attachment.getThumbnail());
        } else {
            return createImage(imageIndex, attachment.getFileName());
        }
    }

    private LinearLayout createHorizontalLinearLayout() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(HORIZONTAL);
        linearLayout.setLayoutParams(mLayoutParams);
        return linearLayout;
    }

    @Override
    public void setMenuController(MenuController menuController) {
        mMenuController = menuController;
    }

    @Override
    public void setAttachments(List<ServerAttachment> attachments) {
        // Null, empty and single-item lists are rejected, so indices 0 and 1 always exist in the
        // layouts below.
        if ((attachments == null) || (!(attachments.size() > 1)))
            throw new IllegalArgumentException("images must be not null and more than 1");
        mAttachments = attachments;
        // Clearing children first lets the view be refilled with a new list without stacking the
        // old tiles.
        removeAllViews();

        switch (mAttachments.size()) {
            // Two items sit side by side in one row.
            case 2:
                setOrientation(HORIZONTAL);
                addView(createTile(0));
                addView(createTile(1));
                break;
            // Three items: one full-width tile on top, the other two sharing a row beneath it.
            case 3:
                setOrientation(VERTICAL);
                addView(createTile(0));
                LinearLayout linearLayout = createHorizontalLinearLayout();
                linearLayout.addView(createTile(1));
                linearLayout.addView(createTile(2));
                addView(linearLayout);
                break;
            // Four or more: the first item on top and items 1 to 3 in a row below; with six
            // attachments, items 4 and 5 get no tile but stay in the list handed to the gallery.
            default:
                setOrientation(VERTICAL);
                addView(createTile(0));
                linearLayout = createHorizontalLinearLayout();
                linearLayout.addView(createTile(1));
                linearLayout.addView(createTile(2));
                linearLayout.addView(createTile(3));
                addView(linearLayout);
        }
    }
}
