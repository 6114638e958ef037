/*
 * Shows a list of photo galleries and opens one when tapped. doContent runs the base loading step,
 * then doGalleriesContent fetches galleries on a worker thread into mGalleryList and posts back to
 * the calling thread. There, each gallery becomes a ContentData with its category looked up from
 * CategoriesProvider, and the list goes to onFinishLoadContent. A tap reaches showDetails, which
 * logs an analytics event and starts PhotoViewActivity with the tapped item. One
 * PhotoGalleriesParams instance is reused for every fetch through getParams.
 */
package ru.pelrorex.activity.fragment.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.widget.AdapterView;

import java.util.ArrayList;

import ru.pelrorex.activity.fragment.BaseArticleSectionFragment;
import ru.pelrorex.adapter.ContentAdapter;
import ru.pelrorex.api.Api;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.api.photo.GalleryApi;
import ru.pelrorex.api.photo.object.PhotoGalleriesData;
import ru.pelrorex.api.photo.params.PhotoGalleriesParams;
import ru.pelrorex.common.cache.CategoriesProvider;
import ru.pelrorex.utils.CommonUtils;

public class GalleryListFragment extends BaseArticleSectionFragment implements AdapterView.OnItemClickListener {
	private final static String ANALYTICS_PAGE_NAME = "Gallery List Screen";


	private PhotoGalleriesParams params = new PhotoGalleriesParams();
	private PhotoGalleriesData mGalleryList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate, so the name is already set when the base class's onCreate
		// runs.
		setClassName(this.getClass().getSimpleName());
		super.onCreate(savedInstanceState);
	}	


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void doContent(boolean clearAndShowProgress) {
		super.doContent(clearAndShowProgress);
		doGalleriesContent();
	}


	@Override
    protected void showDetails(int position) {
    	getAnalytics().trackEvent("Clicks", "Content Details", getPageName(), 0L);
    	showPhotos(position);
	}
	
	protected void doGalleriesContent() {

		if (getListView() != null) {
			final GalleryApi galleriesApi = Api.getGallery();

			// The Handler binds to the thread that calls doGalleriesContent, so r runs on that
			// thread rather than on the worker.
			final Handler updateHandler = new Handler();
			final Runnable r = new Runnable() {
				public void run() {
                    // Hidden before the activity check, so the spinner is cleared whether or not
                    // the list gets updated.
                    hideProgressBar();
                    // The fetch can finish after the fragment is detached; in that case the result
                    // is dropped.
                    if (getActivity() != null) {
                        ArrayList<ContentData> contentList = CommonUtils.convertGalleryToContent(mGalleryList);
                        for (ContentData data : contentList) {
                            data.setCategory(CategoriesProvider.instance().findCategory(data.getCategoryId()));
                        }

                        onFinishLoadContent(contentList);
                    }
				}
			};

			new Thread(new Runnable() {
				public void run() {
					// Runs off the calling thread; mGalleryList is written here and read only in r
					// after the post.
					mGalleryList = galleriesApi.getPhotoGalleries(getParams());
					updateHandler.post(r);
				}
			}).start();

		}
	}

    private void showPhotos(int position) {
        if ((getListViewAdapter() != null) && (position <= getListView().getAdapter().getCount())) {
            ContentData data = (ContentData) getListView().getAdapter().getItem(position);
            if (data != null) {
                // The tapped ContentData goes as a Parcelable under KEY_CONTENT, and
                // PhotoViewActivity.doStart takes the gallery id from it.
                Intent i = new Intent(getActivity(), PhotoViewActivity.class);
                i.putExtra(PhotoViewActivity.KEY_CONTENT, (Parcelable) data);
                startActivity(i);
            }
        }
    }

     /**
      * The title resource id is kept in the fragment arguments under ARG_TITLE_RES_ID, so it comes
      * back when the fragment is recreated.
      */
     public static GalleryListFragment newInstance(int titleId) {
         Bundle args = new Bundle();
         args.putInt(ARG_TITLE_RES_ID, titleId);
         GalleryListFragment galleryList = new GalleryListFragment();
         galleryList.setArguments(args);
         return galleryList;
     }

	@Override
	public PhotoGalleriesParams getParams() {
		return params;
	}



	@Override
	protected String getPageName() {
		return ANALYTICS_PAGE_NAME;
	}



	@Override
	protected ContentAdapter getListViewAdapter() {
		return listViewAdapter;
	}


	@Override
	public void setListViewAdapter(ContentAdapter listViewAdapter) {
		this.listViewAdapter = listViewAdapter;
	}
}
