/*
 * Base fragment that shows one article from a ContentData in a WebView, with a header, a comments
 * panel, sharing and double-tap full screen. onCreate restores the data from the saved state
 * unless it is already set, and onCreateView inflates mContentLayoutResource, wires the comments
 * panel and loads the article HTML. Subclasses supply the page name, rate type, document ids and
 * comments URL, which go to the comments panel, the comments screen and analytics. Double-tap
 * toggles full screen; mFullScreen and the decor view are shared by the toggle, the enter and exit
 * methods and the system UI listener.
 */
package ru.pelrorex.activity.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.text.Html;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import ru.pelrorex.R;
import ru.pelrorex.SportsApplication;
import ru.pelrorex.activity.BaseAppActivity;
import ru.pelrorex.activity.SplashActivity;
import ru.pelrorex.activity.fragment.comments.CommentsActivity;
import ru.pelrorex.activity.settings.SettingsActivity;
import ru.pelrorex.analytics.MyAnalytics;
import ru.pelrorex.api.category.object.CategoryData;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.common.Debug;
import ru.pelrorex.common.cache.CategoriesProvider;
import ru.pelrorex.common.cache.FavoriteArticles;
import ru.pelrorex.utils.BuildUtils;
import ru.pelrorex.utils.CommonUtils;
import ru.pelrorex.utils.IntentUtils;
import ru.pelrorex.utils.TimeUtils;
import ru.pelrorex.views.CommentsPanel;

public abstract class BaseDetailsFragment extends Fragment {

	protected static final int MENU_GROUP_SHARING = 0;
	protected static final int MENU_ID_SHARE = 1;
	/**
	 * Bundle key under which mData is saved in onSaveInstanceState and read back in onCreate.
	 */
	public static final String KEY_DATA = "DetailsFragment:KEY_DATA";


	protected BaseAppActivity mBaseActivity;
	protected String mSid;
	protected MyAnalytics mAnalytics;
	protected View vContent;
	protected CommentsPanel mCommentsPanel;
	protected ProgressBar mWebViewProgress;
	protected GestureDetector mGestureDetector;
	/**
	 * Set true on enter and false on exit; before KitKat it is the only full-screen state that
	 * toggleFullscreen reads.
	 */
	protected boolean mFullScreen;
	private View mActivityDecorView;
	protected View.OnTouchListener mGestureListener;
	public FavoriteArticles.Type mFavoriteType;
	protected ContentData mData;
	/**
	 * Layout inflated in onCreateView, so a subclass must set it first; the layout must contain
	 * every view looked up by id below.
	 */
	protected int mContentLayoutResource;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a BaseAppActivity, or this cast throws; setAnalytics reads
		// mBaseActivity, so it must run after this assignment.
		mBaseActivity = (BaseAppActivity) activity;
		setAnalytics();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Kept for the immersive-mode methods and the listener, which read and set its system UI
		// flags.
		mActivityDecorView = getActivity().getWindow().getDecorView();
		initDecorViewSystemUiVisibilityListener();
	}


	/**
	 * Registered only on KitKat; the callback does nothing until vContent exists, and only acts
	 * when no flags are reported and mFullScreen is already false.
	 */
	private void initDecorViewSystemUiVisibilityListener() {
		if (BuildUtils.isKitKat()) {
			mActivityDecorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					// Exit immersive mode once the system UI is shown again.
					if (vContent != null)
						if (visibility == 0 && mFullScreen == false)
							exitImmersiveMode();
				}
			});
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved data is used only when nothing was set before onCreate, so data given by the
		// creator takes precedence.
		if (mData == null && savedInstanceState != null) {
			mData = savedInstanceState.getParcelable(KEY_DATA);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		vContent = inflater.inflate(mContentLayoutResource, container, false);
		initCommentsPanel();
		initContentWebView();
		// Interactive content also gets a title and a button that opens its link in a browser;
		// other content shows only the WebView.
		if (!mData.isInteractiveContent()) {
			return vContent;
		}
		TextView tvTitle = (TextView) vContent.findViewById(R.id.content_title);
		Button btnGoToWeb = (Button) vContent.findViewById(R.id.btn_content_open_in_web_browser);
		tvTitle.setText(mData.getTitle());
		btnGoToWeb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goToWeb(mData.getLink());
			}
		});
		return vContent;
	}

	private void goToWeb(String url) {
		IntentUtils.goToWithSimpleDataAndChooser(getActivity(), url);
	}

	protected void initCommentsPanel() {
		mCommentsPanel = (CommentsPanel) vContent.findViewById(R.id.comments_panel);
		// The panel starts collapsed; expanding it opens CommentsActivity instead of growing in
		// place.
		mCommentsPanel.initialize(this, getPageName(), getRateType(), mData);
		mCommentsPanel.setCollapsedDelegate(new CommentsPanel.OnCollapsedPanelActionsDelegate() {
			@Override
			public void onExpand() {
				Intent intent = new Intent(getActivity(), CommentsActivity.class);
				// The extras use plain string keys, so the receiving activity must read the same
				// names.
				intent.putExtra("INTENT_KEY_PAGE_NAME", getPageName());
				intent.putExtra("INTENT_KEY_RATE_TYPE", getRateType());
				// mData is passed as a Parcelable here and in onSaveInstanceState.
				intent.putExtra("INTENT_KEY_DATA", (Parcelable) mData);
				intent.putExtra("INTENT_KEY_DOC_ID", getDocId());
				intent.putExtra("INTENT_KEY_DOC_CLASS_ID", getDocClassId());
				intent.putExtra("INTENT_KEY_COMMENTS_URL", getCommentsUrl());
				startActivity(intent);
			}
		});
		// Called after the delegate is set, so the collapsed panel already has its expand action.
		mCommentsPanel.createCollapsed();
	}

	protected abstract String getCommentsUrl();

	protected abstract String getPageName();

	protected abstract String getRateType();

	private void initContentWebView() {
		mWebViewProgress = (ProgressBar) vContent.findViewById(R.id.webviewProgress);
		mWebViewProgress.setVisibility(View.VISIBLE);
		TextView tvCategoryName = (TextView) vContent.findViewById(R.id.tvCategoryName);
		// The header shows the category name looked up by the article's category id.
		CategoryData category = CategoriesProvider.instance().findCategory(mData.getCategoryId());
		tvCategoryName.setText(category.getName());
		TextView tvContentDate = (TextView) vContent.findViewById(R.id.tvContentDate);
		setDateHeader(tvContentDate, mData.getPostedTime());
		WebView wvContent = (WebView) vContent.findViewById(R.id.wvContent);
		wvContent.getSettings().setJavaScriptEnabled(true);
		wvContent.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				// If the subclass hook returns true, the URL counts as handled; otherwise it is
				// opened in an external app with ACTION_VIEW. The method returns true on both
				// paths, so the WebView itself never navigates away from the article.
				if (onShouldOverrideUrlLoading(url)) {
				} else {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					if (getBaseActivity() != null) {
						getBaseActivity().startActivity(intent);
					}

				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				mWebViewProgress.setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				mWebViewProgress.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}
		});
		// getArticleHTML is timed with elapsedRealtime, and the duration in milliseconds is
		// logged.
		long startTimeMilliseconds = SystemClock.elapsedRealtime();
		String htmlData = getArticleHTML();
		Debug.i("getArticleHtml took: %dms", SystemClock.elapsedRealtime() - startTimeMilliseconds);
		// The HTML is loaded with the site's root as base URL, so relative links and resources in
		// it resolve against that site.
		wvContent.loadDataWithBaseURL("http://www.pelrorex.ru/", htmlData, "text/html", "UTF-8", null);
		// The WebView gets mGestureListener as it is now, so initGestureDetectorAndListener must
		// run before onCreateView for double-tap to work.
		wvContent.setOnTouchListener(mGestureListener);
	}

	/**
	 * The default returns false, so every link goes to an external app.
	 */
	protected boolean onShouldOverrideUrlLoading(String url) {
		return false;
	}

	protected String getArticleHTML() {
		// Interactive content is shown through its title and browser button, so the WebView gets
		// an empty page.
		if (mData.isInteractiveContent()) {
			return "";
		}
		return CommonUtils.getArticleHTML(getBaseActivity(), mData.getTitle(),
				mData.getUserName(), mData.getAuthors(), mData.getContent());
	}


	private void setDateHeader(TextView tv, long datetime) {
		tv.setText(TimeUtils.getTimeFormatted(datetime));
	}

	public abstract long getDocId();

	protected abstract int getDocClassId();

	/**
	 * Handling FullScreen feature
	 */
	protected void initGestureDetectorAndListener() {
		mGestureDetector = new GestureDetector(getBaseActivity(), new MyGestureDetector());
		mGestureListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		};
	}

	/**
	 * Does nothing while detached; the current state comes from isImImmersiveMode.
	 */
	public void toggleFullscreen() {
		if (getActivity() != null) {
			if (!isImImmersiveMode()) {
				enterImmersiveMode();
			} else {
				exitImmersiveMode();
			}
		}
	}

	private void enterImmersiveMode() {
		// Set before either branch, so both paths record the full-screen state.
		mFullScreen = true;
		// On KitKat use the system immersive mode
		if (BuildUtils.isKitKat()) {
			enterImmersiveModeKitKat();
		} else {
			// Older devices: hide the status bar and the action bar
			getBaseActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getBaseActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getBaseActivity().getSupportActionBar().hide();
			vContent.requestLayout();
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void enterImmersiveModeKitKat() {
		// The LAYOUT flags let content lay out as if the bars were hidden, so it does not jump
		// when they show; IMMERSIVE keeps the bars hidden until the user swipes from an edge.
		mActivityDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LOW_PROFILE
				| View.SYSTEM_UI_FLAG_IMMERSIVE);
	}

	private void exitImmersiveMode() {
		mFullScreen = false;
		if (BuildUtils.isKitKat()) {
			exitImmersiveModeKitKat();
		} else {
			getBaseActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getBaseActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getBaseActivity().getSupportActionBar().show();
			vContent.requestLayout();
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void exitImmersiveModeKitKat() {
		// Clears every system UI flag set on entering.
		mActivityDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private boolean isImImmersiveMode() {
		if (BuildUtils.isKitKat()) {
			// On KitKat the state is read from the decor view's hide-navigation bit. After the
			// user swipes the bars back, the system clears that bit, so the next double-tap enters
			// full screen again.
			return (mActivityDecorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
		} else {
			return mFullScreen;
		}
	}


	/**
	 * handling action bar menu
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// A share entry with an empty title, shown only as an icon in the action bar.
		final SubMenu sharingMenu = menu.addSubMenu(MENU_GROUP_SHARING, MENU_ID_SHARE, 0, "");
		MenuItemCompat.setShowAsAction(sharingMenu.getItem(), MenuItem.SHOW_AS_ACTION_ALWAYS);
		sharingMenu.setIcon(R.drawable.ic_share);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = true;

		switch (item.getItemId()) {
			case MENU_ID_SHARE:
				final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				// Html.fromHtml strips markup from the title; the shared text is the title, a
				// space, then the link.
				sharingIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(mData.getTitle()) +
						" " + mData.getLink());
				startActivity(Intent.createChooser(sharingIntent, null));
				getAnalytics().trackEvent("Clicks", "Options item - share", getPageName(), 0L);
				break;

			default:
				// Items other than share go to the default handling, whose result is returned.
				consumed = super.onOptionsItemSelected(item);
				break;
		}

		return consumed;
	}


	/**
	 * Returns true only when the comments panel consumed back. Otherwise it returns false so the
	 * caller handles back, after storing PREF_IS_BACK_PRESSED: true when PREF_SPLASH_COUNT is at
	 * least 5, for example 5 gives true and 4 gives false. A missing count reads as 0.
	 */
	public boolean goBack() {
		if (mCommentsPanel != null) {
			if (mCommentsPanel.goBack()) {
				return true;
			}
		}
		if (getBaseActivity() == null) {
			return false;
		} else {
			try {
				SharedPreferences.Editor sharedPrefs = getBaseActivity().getSharedPreferences(
						SplashActivity.REVIEW_PREFS, Context.MODE_PRIVATE).edit();
				int backLaunchCounter = getBaseActivity().getSharedPreferences(
						SplashActivity.REVIEW_PREFS, Context.MODE_PRIVATE).getInt(SplashActivity.PREF_SPLASH_COUNT, 0);
				if (backLaunchCounter >= 5) {
					sharedPrefs.putBoolean(SplashActivity.PREF_IS_BACK_PRESSED, true);
				} else {
					sharedPrefs.putBoolean(SplashActivity.PREF_IS_BACK_PRESSED, false);
				}
				// Exceptions while writing the preference are printed and swallowed, and the
				// method still returns false.
				sharedPrefs.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	}

	protected SportsApplication getApplication() {
		return (SportsApplication) getBaseActivity().getApplication();
	}


	public BaseAppActivity getBaseActivity() {
		return mBaseActivity;
	}

	public String getSid() {
		return mSid;
	}

	public void setSid(String sid) {
		mSid = sid;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the comment-authorization result is handled; on success the panel resumes the
		// new-comment action.
		switch (requestCode) {
			case SettingsActivity.AUTHORIZATION_CODE_COMMENT:
				if (resultCode == Activity.RESULT_OK && mCommentsPanel != null) {
					mCommentsPanel.onNewCommentClick();
				}
				break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mData != null) {
			outState.putParcelable(KEY_DATA, mData);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A page view is tracked on each resume, including returns from other screens.
		getAnalytics().trackPageView(getPageName());
	}

	@Override
	public void onStart() {
		super.onStart();
		getAnalytics().onStart(getBaseActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		getAnalytics().onStop(getBaseActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public MyAnalytics getAnalytics() {
		return mAnalytics;
	}

	/**
	 * If reading the analytics object throws, the exception is printed and mAnalytics keeps its
	 * previous value.
	 */
	public void setAnalytics() {
		try {
			mAnalytics = ((SportsApplication) getBaseActivity().getApplication()).getAnalytics();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gesture listener
	 */
	public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Double-tap toggles full screen; the return value comes from the default listener.
		 */
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			toggleFullscreen();
			return super.onDoubleTap(e);
		}
	}
}
