/*
 * Full-screen pager over one gallery's photos. It starts from an intent that holds either the
 * gallery's ContentData under KEY_CONTENT or a gallery id with an optional photo id. It fetches
 * the photos on a worker thread and builds one PhotoFragment per photo in the pager. As each
 * page's OnGalleryPhotoEventListener, it flips one shared visibility flag on a tap, applies it to
 * every page, and gives new pages the current flag. mCurrentPosition follows page changes and
 * drives the counter and back handling. The photo list, gallery, position and total are saved, so
 * recreation rebuilds the pages without a new fetch.
 */
package ru.pelrorex.activity.fragment.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.pelrorex.R;
import ru.pelrorex.activity.BaseFullscreenAppActivity;
import ru.pelrorex.activity.fragment.BaseDetailsFragment;
import ru.pelrorex.adapter.PagerAdapter;
import ru.pelrorex.api.Api;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.api.photo.GalleryApi;
import ru.pelrorex.api.photo.object.PhotoGalleryData;
import ru.pelrorex.api.photo.params.PhotoGalleryParams;
import ru.pelrorex.views.MyViewPager;

public class PhotoViewActivity extends BaseFullscreenAppActivity implements PhotoFragment.OnGalleryPhotoEventListener {

	/**
	 * Starts false, so descriptions stay hidden until the first tap; it is not saved across
	 * recreation.
	 */
	private boolean mPhotoDescriptionVisible;
	private MyViewPager mViewPager;
	private PagerAdapter mPagerAdapter;
	private TextView mImageCount;

    private PhotoGalleryParams photoGalleryParams;
    protected PhotoGalleryData mPhotoGallery;
	private ArrayList<ContentData> mPhotoDataList = new ArrayList<ContentData>();
	private ContentData mGallery = new ContentData();

	private static final String KEY_GALLERY_ID = "GalleryDetailsFragment:KEY_GALLERY_ID";
    private static final String KEY_PHOTO_ID = "GalleryDetailsFragment:KEY_PHOTO_ID";
	public static final String KEY_CONTENT = "GalleryDetailsFragment:KEY_CONTENT";
	private static final String KEY_CONTENT_LIST = "GalleryDetailsFragment:KEY_CONTENT_LIST";
	public static final String KEY_POSITION = "GalleryDetailsFragment:KEY_POSITION";
	public static final String KEY_TOTALCOUNT = "GalleryDetailsFragment:KEY_TOTALCOUNT";

	protected int mCurrentPosition = 0;
	protected int mTotalCount = 0;
    /**
     * -1 means there is no page to jump to. It is set from the intent's photo id and cleared after
     * initFragments has jumped once.
     */
    private int mRequestedPhotoId = -1;


    /**
     * The gallery id is stored as an int; doStart reads it back with getInt, getting -1 when it is
     * absent.
     */
    public static Intent getIntent(Context context, int galleryId) {
        Intent i = new Intent(context, PhotoViewActivity.class);
        i.putExtra(KEY_GALLERY_ID, galleryId);

        return i;
    }

    public static Intent getIntent(Context context, int galleryId, int photoId) {
        Intent i = getIntent(context, galleryId);
        i.putExtra(KEY_PHOTO_ID, photoId);

        return i;
    }

    @Override
    public void onPhotoTap() {
        mPhotoDescriptionVisible = !mPhotoDescriptionVisible;
        // The cast holds because initFragments fills the adapter only with PhotoFragment pages.
        for (Fragment frag : mPagerAdapter.getItems()) {
            ((PhotoFragment) frag).toggleImageDescription(mPhotoDescriptionVisible);
        }
    }

    @Override
    public void onPhotoCreate(PhotoFragment fragment) {
        // Passes the current flag to a page whose view was just created, so pages built after a
        // tap match the others.
        if (mPhotoDescriptionVisible){
            fragment.toggleImageDescription(true);
        } else {
            fragment.toggleImageDescription(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_view_activity);
        mImageCount = (TextView) findViewById(R.id.tv_image_count);

        // setViewPager also registers mPageChangeListener, so it must run before any page change.
        PhotoViewActivity.this.setViewPager((MyViewPager) findViewById(R.id.viewpager_image));
        PhotoViewActivity.this.setPagerAdapter(new PagerAdapter(getSupportFragmentManager()));
        getViewPager().setAdapter(mPagerAdapter);

        // Runs after the adapter is attached, because both the fetch path and the restore path
        // fill that adapter.
        doStart(savedInstanceState);
    }

	protected void doStart(Bundle savedInstanceState) {
		// Fresh start, or a restore before the first fetch brought any photo: take the gallery
		// from the intent and fetch its photos. Restore: rebuild pages from the saved list without
		// a network call.
		if (null == savedInstanceState || savedInstanceState.getParcelableArrayList(KEY_CONTENT_LIST).isEmpty()) {
			Bundle cs = getIntent().getExtras();
			long id = -1;
			
			// KEY_CONTENT wins when both keys are present; only the gallery-id path reads a
			// requested photo id.
			if (cs.containsKey(KEY_CONTENT)) {
				mGallery = cs.getParcelable(KEY_CONTENT);
				id = mGallery.getId();
			} else if (cs.containsKey(KEY_GALLERY_ID)) {
		        id = cs.getInt(KEY_GALLERY_ID, -1);
                mRequestedPhotoId = cs.getInt(KEY_PHOTO_ID, -1);
			} 
			
			// With neither key, or with a gallery id stored as -1, id stays -1 and the screen
			// closes without a fetch.
			if (id == -1) {
				finish();
			} else {
				setPhotoGalleryParams(new PhotoGalleryParams(id));
				// Set before doGetPhotos, which reads these params from the worker thread.
				getPhotoGalleryParams().setCount(999);
				doGetPhotos();
			}
        } else {
        	mGallery = savedInstanceState.getParcelable(KEY_CONTENT);
        	mPhotoDataList = savedInstanceState.getParcelableArrayList(KEY_CONTENT_LIST);
        	mCurrentPosition = savedInstanceState.getInt(KEY_POSITION);
        	mTotalCount = savedInstanceState.getInt(KEY_TOTALCOUNT);
        	initFragments();
		}
	}


	@Override
	public void onBackPressed() {
		// The page at mCurrentPosition gets the first chance to handle back; the activity closes
		// only when goBack returns false or there is no page.
		BaseDetailsFragment frag = (BaseDetailsFragment) mPagerAdapter.getItem(mCurrentPosition);
		if (frag != null ) {
			boolean goBackSuccess = frag.goBack();
			if (!goBackSuccess) {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}
	
	protected void updateCountImage() {
		// Shows a 1-based index: on page 0 of 12 the format receives 1 and 12. The total is the
		// server's total count, or the restored one, not the list size.
		mImageCount.setText(String.format(getString(R.string.imageCountFormat), mCurrentPosition+1, mTotalCount));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putParcelable(KEY_CONTENT, mGallery);
		outState.putInt(KEY_POSITION, mCurrentPosition);
		outState.putInt(KEY_TOTALCOUNT, mTotalCount);
		// Together these let doStart rebuild all pages without refetching; mRequestedPhotoId is
		// not saved.
		outState.putParcelableArrayList(KEY_CONTENT_LIST, mPhotoDataList);
		
		super.onSaveInstanceState(outState);
	}

    private void doGetPhotos() {
        showProgressBar();
        final GalleryApi galleriesApi = Api.getGallery();
        // Bound to the thread that calls doGetPhotos, which is the main thread when reached from
        // onCreate, so initFragments runs there.
        final Handler updateHandler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {

                hideProgressBar();

                initFragments();
            }
        };

        new Thread(new Runnable() {
            public void run() {
                mPhotoGallery = galleriesApi.getPhotoGallery(getPhotoGalleryParams());
                if (null != getActivity()) {
                    // A missing gallery or photo list closes the screen; r is then not posted, so
                    // the progress bar is not hidden here.
                    if (mPhotoGallery == null || mPhotoGallery.getPhotos() == null) {
                        getActivity().finish();
                    } else {
                        // The list and the total are written on the worker thread before the post,
                        // so r sees both.
                        setPhotoDataList(mPhotoGallery.getPhotos());
                        mTotalCount = mPhotoGallery.getTotalCount();
                        updateHandler.post(r);
                    }
                }
            }
        }).start();
    }

	protected Activity getActivity() {
        return this;
    }


	protected void initFragments() {
        ArrayList<Fragment> photoFragmentList = new ArrayList<Fragment>(); 
        int startId = -1;

        List<ContentData> photos = getPhotoDataList();
        for (int i = 0, iSize = photos.size(); i < iSize; ++i) {
            ContentData data = photos.get(i);

            // If several photos share the requested id, the last one wins. The long id is narrowed
            // to int to compare with the int taken from the intent.
            if (mRequestedPhotoId != -1) {
                long photoId = data.getId();
                if ((int) photoId == mRequestedPhotoId) {
                    startId = i;
                }
            }

            PhotoFragment photoFragment = PhotoFragment.newInstance();
            photoFragment.setContentData(data);
            photoFragmentList.add(photoFragment);
        }

        // Replaces all pages at once; on restore this runs with the saved list.
        getPagerAdapter().setItems(photoFragmentList);
        
        if (startId != -1) {
            // Jumps without smooth scrolling; when the target differs from the current page,
            // mPageChangeListener updates mCurrentPosition.
            mViewPager.setCurrentItem(startId, false);
            // Cleared so that a later rebuild does not jump again.
            mRequestedPhotoId = -1;
        }

        updateCountImage();
    }


	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Keeps mCurrentPosition in step with the pager for the counter, back handling and
			// saved state.
			mCurrentPosition = position;
			updateCountImage();			
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};	

	public ViewPager getViewPager() {
		return mViewPager;
	}

	public void setViewPager(MyViewPager viewPager) {
		this.mViewPager = viewPager;
		this.mViewPager.setOnPageChangeListener(mPageChangeListener);
	}

	public PagerAdapter getPagerAdapter() {
		return mPagerAdapter;
	}

	public void setPagerAdapter(PagerAdapter pagerAdapter) {
		this.mPagerAdapter = pagerAdapter;
	}

	public ArrayList<ContentData> getPhotoDataList() {
		return mPhotoDataList;
	}

	public void setPhotoDataList(ArrayList<ContentData> photoDataList) {
		this.mPhotoDataList = photoDataList;
	}


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the menu key; onCreateOptionsMenu also returns false, so no menu is shown.
        if (keyCode == KeyEvent.KEYCODE_MENU)
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public PhotoGalleryParams getPhotoGalleryParams() {
        return photoGalleryParams;
    }

    public void setPhotoGalleryParams(PhotoGalleryParams photoGalleryParams) {
        this.photoGalleryParams = photoGalleryParams;
    }
}
