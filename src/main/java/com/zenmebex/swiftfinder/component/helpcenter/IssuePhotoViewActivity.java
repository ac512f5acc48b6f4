/*
 * Shows the images passed in by URI as a swipeable pager with a one-based "n/total" counter, and
 * lets the user delete the image at the tracked position after a confirmation dialog. open() puts
 * the URI list and the starting index into the intent, and initData reads them back. initData
 * keeps the received list and a working copy, then builds one Glide-loaded ImageView per URI for
 * the pager adapter. Each confirmed delete removes an entry from the copy and rebuilds the adapter
 * from it. In onDestroy, if the copy's size differs from the received list's, the remaining URIs
 * are posted on the default EventBus as a DeleteImagesEvent.
 */
package com.zenmebex.swiftfinder.component.helpcenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class IssuePhotoViewActivity extends BaseActivity {

    public static final String IMAGE_URIS = "image_uris";
    public static final String CLICK_POSITION = "click_position";
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tv_image_count)
    TextView tvImageCount;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    /**
     * Working list that deletions shrink, while mImageUris stays as received, so comparing the two
     * sizes in onDestroy tells whether anything was removed.
     */
    private ArrayList<Uri> mCopyImageUris;
    private ArrayList<Uri> mImageUris;
    private int mClickPosition;
    /**
     * Index that a confirmed delete removes; it is written only from onPageScrolled, so until a
     * scroll callback arrives it keeps its default of 0.
     */
    private int mSelectPosition;


    /**
     * clickPosition is the zero-based page to open on, and the counter shows it plus one, e.g. 2
     * with three images shows "3/3".
     */
    public static void open(Context context, ArrayList<Uri> imageUris, int clickPosition) {
        Intent intent = new Intent(context, IssuePhotoViewActivity.class);
        intent.putExtra(CLICK_POSITION, clickPosition);
        intent.putParcelableArrayListExtra(IMAGE_URIS, imageUris);
        context.startActivity(intent);
    }


    @Override
    protected void initTitle() {
        new TitleBar.TitleBarBuilder(this)
                .setTitle("Contact Us")
                .setLeftIcon("&#xe911;")
                .build();
    }

    @Override
    protected void initData() {
        mImageUris = getIntent().getParcelableArrayListExtra(IMAGE_URIS);
        // The copy is taken so deletions never change the list read from the intent; the
        // constructor needs that extra to be present.
        mCopyImageUris = new ArrayList<>(mImageUris);
        mClickPosition = getIntent().getIntExtra(CLICK_POSITION, 0);
        List<ImageView> imageViews = new ArrayList<>();
        for (Uri uri : mImageUris) {
            ImageView imageView = new ImageView(this);
            // Glide fills each view asynchronously, so pages can appear before their images finish
            // loading.
            Glide.with(this).load(uri).into(imageView);
            imageViews.add(imageView);
        }
        // Counter is one-based over the copy's size, e.g. a clickPosition of 0 with four images
        // shows "1/4".
        tvImageCount.setText(mClickPosition + 1 + "/" + mCopyImageUris.size());
        ViewPagerAdapter adapter = new ViewPagerAdapter(imageViews);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(mClickPosition);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Stores the page position reported while scrolling, which is the index
                // deleteImage later removes from the copy.
                mSelectPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                // Reads the pager's current item rather than the callback argument and counts
                // against the copy, so the total reflects deletions.
                tvImageCount.setText(viewpager.getCurrentItem() + 1 + "/" + mCopyImageUris.size());

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick(R.id.iv_delete)
    public void deleteImage() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.reminder)
                .setMessage(R.string.delete_parking_picture)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    // Removes by index, so mSelectPosition must lie within the copy's current
                    // bounds.
                    mCopyImageUris.remove(mSelectPosition);
                    // Removing the last image finishes the activity, and onDestroy then posts an
                    // empty list because the sizes differ.
                    if (mCopyImageUris.size() == 0) {
                        finish();
                    }
                    List<ImageView> imageViews = new ArrayList<>();
                    for (Uri uri : mCopyImageUris) {
                        ImageView imageView = new ImageView(this);
                        Glide.with(this).load(uri).into(imageView);
                        imageViews.add(imageView);
                    }
                    // A fresh adapter is set instead of updating the old one, because the old
                    // adapter holds the views built for the previous list.
                    ViewPagerAdapter adapter = new ViewPagerAdapter(imageViews);
                    viewpager.setAdapter(adapter);
                    // Setting a new adapter resets the pager, so the counter is recomputed from
                    // its current item and the reduced size.
                    tvImageCount.setText(viewpager.getCurrentItem() + 1 + "/" + mCopyImageUris.size());

                }).show();

    }

    @Override
    protected void onDestroy() {
        // The event goes out only when at least one image was deleted, detected by comparing the
        // two list sizes.
        if (mCopyImageUris.size() != mImageUris.size()) {
            EventBus.getDefault().post(new DeleteImagesEvent(mCopyImageUris));
        }
        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_issue_photo_view;
    }

    @Override
    protected void initView() {

    }

    /**
     * Pages are the prebuilt ImageViews themselves, so each page's key object is its view, and
     * isViewFromObject compares by identity.
     */
    class ViewPagerAdapter extends PagerAdapter {
        private List<ImageView> mImages;

        ViewPagerAdapter(List<ImageView> mImages) {
            this.mImages = mImages;
        }

        @Override
        public int getCount() {
            return mImages.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Adds the stored view to the pager and returns that same view as the page key.
            container.addView(mImages.get(position));
            return mImages.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Detaches the view but keeps it in the list, so the same view can be added again when
            // the page returns.
            container.removeView(mImages.get(position));
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
