/*
 * Shows one gallery photo as a pager page, with its description text, a collapsed comments panel,
 * zoom and a long-press save. The host activity must implement OnGalleryPhotoEventListener, and
 * onAttach enforces this. onCreateView reports each new fragment so the activity can set the
 * description visibility, and each photo tap is forwarded so the activity can toggle descriptions
 * on all pages. mData must be set through setContentData before the view is created, or come back
 * from saved state. The image is loaded on every onResume; once it loads, PhotoViewAttacher is
 * attached with tap and long-tap listeners, and saving writes the shown bitmap to shared Pictures
 * storage.
 */
package ru.pelrorex.activity.fragment.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ru.pelrorex.R;
import ru.pelrorex.activity.fragment.BaseDetailsFragment;
import ru.pelrorex.activity.fragment.comments.CommentsActivity;
import ru.pelrorex.api.comments.params.SendCommentParams;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.utils.ImageUtils;
import ru.pelrorex.views.CommentsPanel;

import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.VersionedGestureDetector;

public class PhotoFragment extends BaseDetailsFragment {
    private final static String JPEG_FILE_PREFIX = "photo_";
    private final static String JPEG_FILE_SUFFIX = ".jpg";
	private final static String ANALYTICS_PAGE_NAME = "Photo Screen";

    private ImageView imageView;
	private RelativeLayout rlImageDescription;
    private ProgressBar mProgress;
    /**
     * Created only when an image load completes, so it is null until then; each completed load
     * creates a new one.
     */
    protected PhotoViewAttacher mAttacher;

    /**
     * Set in onAttach from the host activity or through setListener; onCreateView and photo taps
     * call it without a null check.
     */
    private OnGalleryPhotoEventListener mListener;

    public static PhotoFragment newInstance(){
		PhotoFragment photoFragment = new PhotoFragment();
		photoFragment.setArguments(new Bundle());
		return photoFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
		// onCreateView inflates this layout, so it has to be set here, before the view is created.
		mContentLayoutResource = R.layout.photo_view_item;
	}

	@Override
	protected String getPageName() {
		return ANALYTICS_PAGE_NAME;
	}

	@Override
	protected String getRateType() {
		return "photo";
	}

	@Override
	protected String getCommentsUrl() {
		return "http://www.pelrorex.ru/stat/export/iphone/photogallery_photo_comments.json";
	}

	@Override
	public long getDocId() {
		return mData.getId();
	}

	@Override
	protected int getDocClassId() {
		return SendCommentParams.TYPE_PHOTO;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Failing here names the missing interface, instead of the cast below throwing a
		// ClassCastException.
		if (!(activity instanceof OnGalleryPhotoEventListener))
			throw new IllegalArgumentException("Holding activity must implement OnGalleryPhotoEventListener");

		mListener = (OnGalleryPhotoEventListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		vContent = inflater.inflate(mContentLayoutResource, container, false);

        imageView = (ImageView) vContent.findViewById(R.id.imgv_image);

		// On recreation the saved mData replaces anything from setContentData; on a fresh creation
		// mData must already be set, or getContent throws a NullPointerException.
		if (savedInstanceState != null) {
			mData = savedInstanceState.getParcelable(KEY_DATA);
		}
		TextView txtvImageContent = (TextView) vContent.findViewById(R.id.txtv_image_content);
        // Html.fromHtml strips markup and decodes entities. Double line breaks then collapse to
        // one, and a blank line is added before each occurrence of " Фото".
        String content = Html.fromHtml(mData.getContent()).toString().replace("\n\n", "\n")
		        .replace(" Фото"," \n\n Фото");
        txtvImageContent.setText(content);
		rlImageDescription = (RelativeLayout) vContent.findViewById(R.id.ll_image_content);

		// Reads vContent, so it must come after the inflate.
		initCommentsPanel();

        // Lets the activity show or hide the description to match the other pages;
        // rlImageDescription is already assigned at this point.
        mListener.onPhotoCreate(this);

        // Assigned after the listener call; the loading listener uses it from onResume, which runs
        // after this method returns.
        mProgress = (ProgressBar) vContent.findViewById(R.id.progressBar);

		return vContent;
	}

	/**
	 * Must be called before the view is created; PhotoViewActivity calls it right after
	 * newInstance.
	 */
	public void setContentData(ContentData data) {
    	this.mData = data;
    }
	
	@Override
	protected void initCommentsPanel() {
        mCommentsPanel = (CommentsPanel) vContent.findViewById(R.id.comments_panel);
        // Copies the value from getComment_count into setCommentCount before mData is handed to
        // the panel.
        mData.setCommentCount(mData.getComment_count());
        mCommentsPanel.initialize(this, getPageName(), getRateType(), mData);

        // Expanding the collapsed panel starts CommentsActivity with this photo's page name, rate
        // type, data, document ids and comments URL, under string keys that must match the keys
        // that activity reads.
        mCommentsPanel.setCollapsedDelegate(new CommentsPanel.OnCollapsedPanelActionsDelegate() {

            @Override
            public void onExpand() {
                Intent intent = new Intent(getActivity(), CommentsActivity.class);
                intent.putExtra("INTENT_KEY_PAGE_NAME", getPageName());
                intent.putExtra("INTENT_KEY_RATE_TYPE", getRateType());
                intent.putExtra("INTENT_KEY_DATA", (Parcelable) mData);
                intent.putExtra("INTENT_KEY_DOC_ID", getDocId());
                intent.putExtra("INTENT_KEY_DOC_CLASS_ID", getDocClassId());
                intent.putExtra("INTENT_KEY_COMMENTS_URL", getCommentsUrl());
                startActivity(intent);
            }
        });
        mCommentsPanel.createCollapsed();
    }

    @Override
    public void onResume() {

        super.onResume();
        // Runs on every resume, so returning to the page reloads the image and builds a new
        // PhotoViewAttacher once the load completes.
        ImageUtils.displayImageWithoutLoadingView(mData.getImage(), imageView, mImageLoadingListener);

    }

    /**
     * Keeps the spinner visible only while a load is running. Failure and cancel just hide it;
     * success also enables zoom and taps.
     */
    private final ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String s, View view) {
            mProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            mProgress.setVisibility(View.GONE);

        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            mProgress.setVisibility(View.GONE);
            // Attached only after a bitmap is present; long taps open the save dialog through
            // mOnLongTapListener.
            mAttacher = new PhotoViewAttacher(imageView, mOnLongTapListener);
              mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // The activity toggles the description on every page, not only on this one.
                    mListener.onPhotoTap();
                }

            });
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
            mProgress.setVisibility(View.GONE);
        }
    };

	private final VersionedGestureDetector.OnLongTapListener mOnLongTapListener = new VersionedGestureDetector.OnLongTapListener() {
		@Override
		public void onLongTap() {
			// The dialog has one item, so index 0 is the only choice that does anything.
			final CharSequence[] items = {getString((R.string.save_photo))};
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setItems(items, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int item) {
			    	switch (item) {
					case 0:
						saveImageFile();
						break;
					default:
						break;
					}
			    }
			});
			AlertDialog alert = builder.create();									
			alert.show();
		}
	};

    /**
     * Writes the currently displayed drawable as a JPEG at quality 90 into Pictures/pelrorex.ru.
     * File names come from the time to the second (yyyyMMdd_HHmmss), so two saves within the same
     * second use the same name.
     */
    private void saveImageFile() {
        String state = Environment.getExternalStorageState();
        // Without mounted storage nothing is written, and only a toast is shown.
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            // External storage is not available
            Toast.makeText(getActivity(), R.string.error_storage, Toast.LENGTH_LONG).show();
        } else {
			File storageDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "pelrorex.ru");
            // The return value is ignored; if the directory can't be made, opening the stream
            // below throws and the catch shows the error toast.
            storageDir.mkdirs();
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = JPEG_FILE_PREFIX + timeStamp + JPEG_FILE_SUFFIX;

            FileOutputStream out = null;
            File image;
            try {
                image = new File(storageDir, imageFileName);
                image.createNewFile();
                out = new FileOutputStream(image.getAbsolutePath());
                // Expects the loader to have put a BitmapDrawable in the view; any other drawable,
                // or none, throws and ends in the error toast.
                BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
                Bitmap bitmap = drawable.getBitmap();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                Toast.makeText(getActivity(), R.string.saving_photo_success, Toast.LENGTH_LONG).show();

                // Tell the media scanner about the new file so that it is
                // immediately available to the user.
                Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri fileContentUri = Uri.fromFile(image);
                mediaScannerIntent.setData(fileContentUri);
                getActivity().sendBroadcast(mediaScannerIntent);

            } catch (Exception e) {
                Toast.makeText(getActivity(), R.string.error_saving_photo, Toast.LENGTH_LONG).show();
                e.printStackTrace();
            } finally {
                // The stream is closed whether compression succeeded or not; a failure on close is
                // ignored.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    /**
     * rlImageDescription is null until onCreateView runs, so calls from the activity for pages
     * that have no view yet do nothing.
     */
    public void toggleImageDescription(boolean bVisible) {

		if (rlImageDescription != null) {
			if (bVisible) {
				rlImageDescription.setVisibility(View.VISIBLE);
                Animation fadeIn = AnimationUtils.loadAnimation(rlImageDescription.getContext(), android.R.anim.fade_in);
                rlImageDescription.startAnimation(fadeIn);
			} else {
                Animation fadeOut = AnimationUtils.loadAnimation(rlImageDescription.getContext(), android.R.anim.fade_out);
                rlImageDescription.startAnimation(fadeOut);
				rlImageDescription.setVisibility(View.GONE);
			}
		}

	}

    /**
     * Replaces the listener taken from the activity in onAttach; a later onAttach sets it back to
     * the activity.
     */
    public void setListener(OnGalleryPhotoEventListener listener){
        this.mListener = listener;
    }

	/**
	 * Implemented by the hosting activity. onPhotoCreate is called once per onCreateView, and
	 * onPhotoTap on each single tap on a loaded photo.
	 */
	public interface OnGalleryPhotoEventListener {
        public void onPhotoTap();
        public void onPhotoCreate(PhotoFragment fragment);
    }

}
