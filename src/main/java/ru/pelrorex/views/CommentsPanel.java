/*
 * Shows the comments and rating of one content item inside a RelativeLayout, in one of two forms.
 * The collapsed form shows a comment count with the right plural word and a rating with plus and
 * minus buttons. The expanded form shows a list with three sort tabs, paging, pull-to-refresh and
 * a dialog for writing or replying. Callers must call initialize, set the delegates and then call
 * createCollapsed or createExpanded, because both read mData and the activity. Comment loading,
 * rating and sending run on new threads, and their results are posted back through Handlers to the
 * thread that created them. Each tab keeps its own CommentsParams, cache file and saved scroll
 * position.
 */
package ru.pelrorex.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import ru.pelrorex.R;
import ru.pelrorex.SportsApplication;
import ru.pelrorex.activity.settings.SettingsActivity;
import ru.pelrorex.activity.settings.SettingsDetailsActivity;
import ru.pelrorex.adapter.CommentsAdapter;
import ru.pelrorex.analytics.MyAnalytics;
import ru.pelrorex.api.Api;
import ru.pelrorex.api.comments.CommentsApi;
import ru.pelrorex.api.comments.object.CommentData;
import ru.pelrorex.api.comments.object.CommentsDataList;
import ru.pelrorex.api.comments.object.SendCommentData;
import ru.pelrorex.api.comments.params.CommentsParams;
import ru.pelrorex.api.comments.params.SendCommentParams;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.api.rate.RateApi;
import ru.pelrorex.api.rate.RateData;
import ru.pelrorex.api.rate.params.RateParams;
import ru.pelrorex.common.ActionsKeeper;
import ru.pelrorex.common.Pair;
import ru.pelrorex.utils.IOUtils;
import ru.pelrorex.utils.ViewUtils;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * Implements RatingUpdatable so the collapsed plus and minus buttons can pass the panel itself to
 * doRate. After a successful rate, updateRating then redraws the panel's own rating.
 */
public class CommentsPanel extends RelativeLayout implements CommentsAdapter.RatingUpdatable {

	/**
	 * Both page names are sent to trackPageView when the new-comment dialog or the auth dialog is
	 * built.
	 */
	protected static final String ANALYTICS_NEW_COMMENT_PAGE_NAME = "New Comment Dialog";
	protected static final String ANALYTICS_AUTH_DIALOG_PAGE_NAME = "Auth Dialog";
	/**
	 * The preferences file and key hold the last chosen sort tab (0 new, 1 old, 2 top), so
	 * createExpanded reopens that tab.
	 */
	protected static final String COMMENTS_PREFERENCES = "comments_prefs";
	protected static final String PREF_ACTIVE_TAB = "active_tab";

	private ProgressDialog mProgressDialog;
	/**
	 * There is one params object per sort tab. mCurrentCommentsParams points at one of them and is
	 * not a copy, so paging through the current params changes that tab's own offset.
	 */
	private CommentsParams mNewCommentsParams = new CommentsParams();
	private CommentsParams mOldCommentsParams = new CommentsParams();
	private CommentsParams mTop10CommentsParams = new CommentsParams();
	private CommentsParams mCurrentCommentsParams = mNewCommentsParams;
	/**
	 * Each Pair holds the first visible adapter position and that row's top offset in pixels for
	 * one tab. All start at (0, 0), so the first visit to a tab shows its top.
	 */
	private Pair<Integer, Integer> mNewCommentsPosition = new Pair<Integer, Integer>(0, 0);
	private Pair<Integer, Integer> mOldCommentsPosition = new Pair<Integer, Integer>(0, 0);
	private Pair<Integer, Integer> mTop10CommentsPosition = new Pair<Integer, Integer>(0, 0);
	private Dialog mNewCommentDialog;
	/**
	 * The background threads write these response fields and the callbacks they post read them, so
	 * only one send and one rate result are held at a time.
	 */
	private SendCommentParams mSendCommentParams;
	private SendCommentData mSendCommentData;
	private RateParams mRateParams;
	private RateData mRateData;

	protected ContentData mData;
	protected CommentsParams mCommentsParams = new CommentsParams();
	protected CommentsDataList mCommentsDataList;
	protected CommentsAdapter mCommentsAdapter;
	protected CommentsApi mCommentsApi;
	protected ListView lvExpandedPanelComments;
	protected CommentsAdapter.OnPanelAction mOnPanelAction;
	protected LayoutInflater mInflater;
	protected View vContent;
	protected LinearLayout llCollapsedPanel;
	protected LinearLayout llCollapsedPanelAmountFrame;
	protected TextView tvCollapsedPanelAmount;
	protected LinearLayout llCollapsedPanelRatingFrame;
	protected ImageButton ibCollapsedPanelRatingPlus;
	protected TextView tvCollapsedPanelRating;
	protected ImageButton ibCollapsedPanelRatingMinus;
	protected LinearLayout llExpandedPanel;
	protected TextView tvExpandedPanelAmount;
	protected ImageView ivExpandedPanelNewComment;
	protected RelativeLayout rlExpandedPanelProgress;
	/**
	 * Set in getComments before the request thread starts and cleared when a load finishes, so
	 * repeated onScroll calls near the end start only one page request.
	 */
	protected boolean mIsLoadingComments;
	protected int mIndexPositionListView;
	protected int mTopPositionListView;
	protected LinearLayout llMoreComments;
	protected String mRateType;
	protected String mPageName;
	protected Fragment mFragment;
	protected Activity mActivity;
	protected SharedPreferences mPreferences;
	protected SharedPreferences.Editor mEditor;
	/**
	 * Picks which Pair saveListViewPosition and restoreListViewPosition use, so it must still hold
	 * the old tab while the old position is saved.
	 */
	protected int mActiveCommentTab = 0;
	protected PullToRefreshLayout mPtrLayout;
	protected View vSortMenu;
	protected Button btnSortNew;
	protected Button btnSortOld;
	protected Button btnSortTop;

	/**
	 * Read by onMeasure. It is set when the expanded views are built and cleared by goBack.
	 */
	protected boolean mExpanded;
	protected OnCollapsedPanelActionsDelegate mCollapsedDelegate;
	protected OnExpandedPanelActionsDelegate mExpandedDelegate;

	protected MyAnalytics mAnalytics;
	protected String mSid;
	protected Context mContext;

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the view, so
	 * posted load results run on that thread and can touch views.
	 */
	protected Handler mUpdateHandler = new Handler();

	/**
	 * onExpand is called when the count area of the collapsed panel is tapped; the delegate
	 * decides what expanding means.
	 */
	public static interface OnCollapsedPanelActionsDelegate {
		public void onExpand();
	}

	/**
	 * Supplies the document ids for sending and performs the list request, with hooks around each
	 * load.
	 */
	public static interface OnExpandedPanelActionsDelegate {
		public long requestDocId();

		public int requestDocClassId();

		/**
		 * Called on a background thread from getComments. A null return is ignored by the success
		 * callback.
		 */
		public CommentsDataList requestComments(CommentsApi commentsApi, CommentsParams commentsParams);

		public void onPreLoadComments();

		/**
		 * Called when a network load finishes and also when a cached list is shown.
		 */
		public void onPostLoadComments();

	}

	public CommentsPanel(Context context) {
		super(context);
		init(context, null);
	}

	public CommentsPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CommentsPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * Only the context, inflater and API object are prepared here; no layout is inflated until one
	 * of the create methods runs.
	 */
	private void init(Context context, AttributeSet attrs) {
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mCommentsApi = new CommentsApi();
	}

	/**
	 * initialize must have run first, since initCollapsedCommentsPanel reads mData and the rate
	 * type.
	 */
	public void createCollapsed() {
		initViewsCollapsed();
		initCollapsedCommentsPanel();
	}

	/**
	 * The order of steps matters: the views must exist first, setInitialCommentsParams needs mData
	 * and the activity for the cache files, and the stored tab must be read before
	 * initExpandedCommentsPanel picks the current params.
	 */
	public void createExpanded() {
		initViewsExpanded();
		setInitialCommentsParams();

		mPreferences = mActivity.getSharedPreferences(COMMENTS_PREFERENCES, Context.MODE_PRIVATE);
		mEditor = mPreferences.edit();
		mActiveCommentTab = mPreferences.getInt(PREF_ACTIVE_TAB, 0);

		initExpandedCommentsPanel();

	}

	/**
	 * Gives all three tabs a first-page request and their order from CommentsParams.ORDERS at
	 * index 0, 1 and 2. Each tab's cache file is then written with null at the start of every
	 * expanded session, and getCommentsWithCheckFromCache falls back to the network when a read
	 * gives null.
	 */
	private void setInitialCommentsParams() {
		setInitialCommentsParams(mNewCommentsParams);
		mNewCommentsParams.setOrder(CommentsParams.ORDERS[0]);
		setInitialCommentsParams(mOldCommentsParams);
		mOldCommentsParams.setOrder(CommentsParams.ORDERS[1]);
		setInitialCommentsParams(mTop10CommentsParams);
		mTop10CommentsParams.setOrder(CommentsParams.ORDERS[2]);

        IOUtils.writeToFile(getActivity(), "CommentsCache-" + mNewCommentsParams.getOrder(), null);
        IOUtils.writeToFile(getActivity(), "CommentsCache-" + mOldCommentsParams.getOrder(), null);
        IOUtils.writeToFile(getActivity(), "CommentsCache-" + mTop10CommentsParams.getOrder(), null);
	}

	/**
	 * A count of 11 is one more than the ten rows shown per page. The success callback drops the
	 * extra item and uses its presence to decide whether the footer loader shows.
	 */
	private void setInitialCommentsParams(CommentsParams commentsParams) {
		commentsParams.setId(String.valueOf(mData.getId()));
		commentsParams.setFrom(0);
		commentsParams.setCount(11);
	}

	private void initViewsCollapsed() {
		// Inflating with this as root attaches the layout to the panel, and inflate then returns
		// the root, so vContent is the panel itself.
		vContent = mInflater.inflate(R.layout.comments_panel_collapsed, this);
		llCollapsedPanel = (LinearLayout) vContent.findViewById(R.id.comments_collapsed_panel);
		llCollapsedPanelAmountFrame = (LinearLayout) vContent.findViewById(R.id.comments_collapsed_panel_amount_frame);
		tvCollapsedPanelAmount = (TextView) vContent.findViewById(R.id.comments_collapsed_panel_amount);
		llCollapsedPanelRatingFrame = (LinearLayout) vContent.findViewById(R.id.comments_collapsed_panel_rating_frame);
		ibCollapsedPanelRatingPlus = (ImageButton) vContent.findViewById(R.id.comments_collapsed_panel_rating_plus);
		tvCollapsedPanelRating = (TextView) vContent.findViewById(R.id.comments_collapsed_panel_rating);
		ibCollapsedPanelRatingMinus = (ImageButton) vContent.findViewById(R.id.comments_collapsed_panel_rating_minus);
	}

	private void initViewsExpanded() {
		vContent = mInflater.inflate(R.layout.comments_panel_expanded, this);
		llExpandedPanel = (LinearLayout) vContent.findViewById(R.id.comments_expanded_panel);
		tvExpandedPanelAmount = (TextView) vContent.findViewById(R.id.comments_expanded_panel_amount);
		ivExpandedPanelNewComment = (ImageView) vContent.findViewById(R.id.comments_expanded_panel_new_comment);
		mPtrLayout = (PullToRefreshLayout) vContent.findViewById(R.id.ptr_layout);
		lvExpandedPanelComments = (ListView) vContent.findViewById(R.id.comments_expanded_panel_comments);
		rlExpandedPanelProgress = (RelativeLayout) vContent.findViewById(R.id.comments_expanded_panel_progress);

		// The sort menu and buttons are looked up on the panel directly, which is the same view
		// tree as vContent.
		vSortMenu = findViewById(R.id.comments_sort_menu);
		btnSortNew = (Button) findViewById(R.id.comments_sort_new);
		btnSortOld = (Button) findViewById(R.id.comments_sort_old);
		btnSortTop = (Button) findViewById(R.id.comments_sort_top);

		// mExpanded switches onMeasure to the parent's height spec. The progress frame stays
		// visible until the first load ends.
		mExpanded = true;
		llExpandedPanel.setVisibility(View.VISIBLE);
		rlExpandedPanelProgress.setVisibility(View.VISIBLE);
	}

	private void initCollapsedCommentsPanel() {
		llCollapsedPanel.setVisibility(View.VISIBLE);
		// Example: a count of 21 shows "21 " followed by the comments_count_1 string.
		String commentsCountText = mData.getCommentCount() + " "
				+ getRightCommentsDeclination(mData.getCommentCount());
		tvCollapsedPanelAmount.setText(commentsCountText);
		// The rating frame shows only when the totals agree. For example, total 5 with plus 7 and
		// minus 2 shows +5, while total 5 with plus 7 and minus 1 hides the frame.
		if (mData.getRateTotal() == mData.getRatePlus() - mData.getRateMinus()) {
			llCollapsedPanelRatingFrame.setVisibility(View.VISIBLE);
			int rating = mData.getRateTotal();
			setRating(rating);
			ibCollapsedPanelRatingPlus.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The panel passes itself as the target, so the returned RateData lands in
					// updateRating; the minus button sends the rate type "fuuu".
					doRate(String.valueOf(mData.getId()), getRateType(), "plus", CommentsPanel.this);
				}
			});
			ibCollapsedPanelRatingMinus.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					doRate(String.valueOf(mData.getId()), getRateType(), "fuuu", CommentsPanel.this);

				}
			});
		} else {
			llCollapsedPanelRatingFrame.setVisibility(View.GONE);
		}
		llCollapsedPanelAmountFrame.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// mCollapsedDelegate is read only at click time, so it may be set after
				// createCollapsed but must not be null when tapped.
				mCollapsedDelegate.onExpand();
			}
		});
	}

	/**
	 * Chooses the plural form from the last two digits. Counts of 10 or more are cut to their last
	 * two digits; 11 to 19 give comments_count, otherwise the last digit decides. Examples: 112
	 * gives "12" and comments_count; 104 gives "04", then 4 and comments_count_2_3_4; 21 gives
	 * comments_count_1; 5 and 0 give comments_count.
	 */
	private String getRightCommentsDeclination(int commentsCount) {
		String rightDeclination;
		if (commentsCount >= 10) {
			String twoLastDigits = String.valueOf(commentsCount);
			twoLastDigits = twoLastDigits.substring(twoLastDigits.length() - 2);
			int twoLastDigitsInt = Integer.valueOf(twoLastDigits);
			if (twoLastDigitsInt >= 11 && twoLastDigitsInt <= 19) {
				return mContext.getString(R.string.comments_count);
			} else {
				commentsCount = twoLastDigitsInt;
			}
		}
		switch (commentsCount % 10) {
		case 1:
			rightDeclination = mContext.getString(R.string.comments_count_1);
			break;
		case 2:
		case 3:
		case 4:
			rightDeclination = mContext.getString(R.string.comments_count_2_3_4);
			break;
		default:
			rightDeclination = mContext.getString(R.string.comments_count);
			break;
		}
		return rightDeclination;
	}

	private void setRating(int rating) {
		// Only positive values get a "+". Zero shows "0" in green, and -3 shows "-3" in red
		// because the minus comes from the number itself.
		tvCollapsedPanelRating.setText((rating > 0 ? "+" : "") + rating);
		tvCollapsedPanelRating.setTextColor(getResources().getColor(
				(rating < 0) ? R.color.SportsRed : R.color.SportsGreen));
	}

	/**
	 * Sends one rating, with type naming the record kind and rateType being "plus" or "fuuu". The
	 * sid is re-read from preferences every time. A non-cancelable progress dialog stays up until
	 * one of the two callbacks, posted to a Handler on the calling thread, hides it.
	 */
	private void doRate(String id, final String type, final String rateType, final CommentsAdapter.RatingUpdatable view) {
		mSid = getSidFromPrefs();
		mRateParams = new RateParams();
		mRateParams.setRateType(rateType);
		mRateParams.setId(id);
		mRateParams.setSid(mSid);
		mRateParams.setType(type);
		showProgressDialog(R.string.progress_sending_rate);
		final RateApi rateApi = Api.getRateApi();
		Handler updateHandler = new Handler();
		final Runnable successSendCallback = new Runnable() {
			@Override
			public void run() {
				hideProgressDialog();
				// Without an activity, only the progress dialog is dismissed and nothing else
				// happens.
				if (mActivity != null) {
					Toast toast = Toast.makeText(mActivity, mContext.getString(R.string.toast_rate_success),
							Toast.LENGTH_SHORT);
					toast.show();
					// The counter name depends on two things: "comment" records versus every other
					// type, and "plus" versus any other rate type. Each success adds 1.
					view.updateRating(mRateData);
					if (type.equals("comment")) {
						String action;
						if (rateType.equals("plus")) {
							action = "PREFS_RATED_COMMENTS_PLUS";
						} else {
							action = "PREFS_RATED_COMMENTS_MINUS";
						}
						ActionsKeeper.incrementActionByAmount(mActivity, action, 1);
					} else {
						String action;
						if (rateType.equals("plus")) {
							action = "PREFS_RATED_OTHER_PLUS";
						} else {
							action = "PREFS_RATED_OTHER_MINUS";
						}
						ActionsKeeper.incrementActionByAmount(mActivity, action, 1);
					}
				}
			}
		};
		final Runnable failureSendCallback = new Runnable() {
			@Override
			public void run() {
				hideProgressDialog();
				if (mActivity != null) {
					// An error text equal to the log_in_right_now string, ignoring case, is
					// treated as an expired session and opens the auth dialog. Any other error
					// text is shown as a toast.
					if (mRateData.getError().equalsIgnoreCase(mContext.getString(R.string.log_in_right_now))) {
						showAuthDialog(SettingsActivity.AUTHORIZATION_CODE_RATING);
					} else {
						Toast toast = Toast.makeText(mActivity, mRateData.getError(), Toast.LENGTH_SHORT);
						toast.show();
					}
				}
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				mRateData = rateApi.rateRecord(mRateParams);
				// Only a non-null response carrying an error goes to the failure callback. A null
				// response takes the success path, and this panel's updateRating ignores a null
				// RateData.
				if ((mRateData != null) && (mRateData.getError() != null)) {
					updateHandler.post(failureSendCallback);
				} else {
					updateHandler.post(successSendCallback);
				}
			}
		}).start();
	}

	/**
	 * Returns an empty string when no session is stored; callers treat both null and empty as not
	 * logged in.
	 */
	private String getSidFromPrefs() {
		SharedPreferences authPrefs = mContext.getSharedPreferences("auth", Context.MODE_PRIVATE);
		return authPrefs.getString("auth_sid", "");
	}

	private void showProgressDialog(int stringId) {
		// The dialog has an empty title and cannot be cancelled, so only hideProgressDialog closes
		// it. Each call replaces the stored reference.
		mProgressDialog = ProgressDialog.show(mContext, "", mContext.getString(stringId), false);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	private void hideProgressDialog() {
		// Does nothing when no dialog was created or it is already dismissed.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Removes the login type, user name and sid from the auth preferences, commits synchronously,
	 * and also clears the sid held by SportsApplication.
	 */
	private void cleanAuthPrefs() {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("auth", Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
		sharedPreferencesEditor.remove("auth_login_type");
		sharedPreferencesEditor.remove("auth_user_name");
		sharedPreferencesEditor.remove("auth_sid");
		sharedPreferencesEditor.commit();
		getApplication().setSid(null);
	}

	private void initExpandedCommentsPanel() {

		// Restores the stored tab. The first argument to disableFirstTabEnableOthers is always the
		// tab being made active. Any other value leaves the buttons unchanged, and the current
		// params stay at the new-comments tab.
		switch (mActiveCommentTab) {
		case 0:
			ViewUtils.disableFirstTabEnableOthers(btnSortNew, btnSortOld, btnSortTop);
			mCurrentCommentsParams = mNewCommentsParams;
			break;
		case 1:
			ViewUtils.disableFirstTabEnableOthers(btnSortOld, btnSortNew, btnSortTop);
			mCurrentCommentsParams = mOldCommentsParams;
			break;
		case 2:
			ViewUtils.disableFirstTabEnableOthers(btnSortTop, btnSortNew, btnSortOld);
			mCurrentCommentsParams = mTop10CommentsParams;
			break;

		default:
			break;
		}

		// Each sort button follows the same order. It saves the scroll position before
		// saveActiveCommentTab changes mActiveCommentTab, so the old tab's position goes into the
		// old tab's Pair. Swapping these two calls would store it under the new tab.
		btnSortNew.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				ViewUtils.disableFirstTabEnableOthers(btnSortNew, btnSortOld, btnSortTop);
				mExpandedDelegate.onPreLoadComments();
				mCurrentCommentsParams = mNewCommentsParams;
				saveListViewPosition();
				saveActiveCommentTab(0);
				getCommentsWithCheckFromCache(mCurrentCommentsParams);
			}
		});
		btnSortOld.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				ViewUtils.disableFirstTabEnableOthers(btnSortOld, btnSortNew, btnSortTop);
				mExpandedDelegate.onPreLoadComments();
				mCurrentCommentsParams = mOldCommentsParams;
				saveListViewPosition();
				saveActiveCommentTab(1);
				getCommentsWithCheckFromCache(mCurrentCommentsParams);
			}
		});
		btnSortTop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				ViewUtils.disableFirstTabEnableOthers(btnSortTop, btnSortNew, btnSortOld);
				mExpandedDelegate.onPreLoadComments();
				mCurrentCommentsParams = mTop10CommentsParams;
				saveListViewPosition();
				saveActiveCommentTab(2);
				getCommentsWithCheckFromCache(mCurrentCommentsParams);
			}
		});

		ivExpandedPanelNewComment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onNewCommentClick();
			}
		});
		// Passing the list as parent with attach set to false gives the footer its layout params
		// without adding it. It is added below as a non-selectable footer.
		llMoreComments = (LinearLayout) mInflater.inflate(R.layout.comments_footer_loader, lvExpandedPanelComments,
				false);

		ActionBarPullToRefresh.from(getActivity()) //
				.theseChildrenArePullable(lvExpandedPanelComments) //
				.listener(new OnRefreshListener() {
					@Override
					public void onRefreshStarted(View view) {
						// A pull resets the current tab to offset 0, so the response replaces both
						// the list and that tab's cache file.
						mCurrentCommentsParams.setFrom(0);
						mCurrentCommentsParams.setCount(11);
						getComments(mCurrentCommentsParams);
						mAnalytics
								.trackEvent("Clicks", "Refresh comments", getPageName(), 0L);
					}
				}) //
				.setup(mPtrLayout); //

		lvExpandedPanelComments.setDivider(getResources().getDrawable(R.drawable.listview_divider));
		lvExpandedPanelComments.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires when the last visible row is one before the end, and totalItemCount
				// includes the footer. Example: first 5, visible 6, total 12 gives 5 + 6 + 1 = 12
				// and loads more. The footer must be visible, meaning another page exists, and no
				// load may be running.
				if (((visibleItemCount + firstVisibleItem) + 1 == totalItemCount)) {
					if ((llMoreComments.getVisibility() == View.VISIBLE)) {
						if (!mIsLoadingComments) {
							mAnalytics.trackEvent("Clicks", "More comments", getPageName(), 0L);
							getMoreComments();
						}
					}
				}
			}
		});

		View divider = llMoreComments.findViewById(R.id.footerDivider);
		divider.setVisibility(View.VISIBLE);
		lvExpandedPanelComments.addFooterView(llMoreComments, null, false);
		// Hidden until a response fills a whole page of 11 items.
		llMoreComments.setVisibility(View.GONE);

		mOnPanelAction = new CommentsAdapter.OnPanelAction() {
			@Override
			public void onReply(final int position) {
				// The reply's parent is the id of the tapped comment. The cached mSid is tried
				// first, then preferences, and only then does the auth dialog open.
				final String parent = String.valueOf(mCommentsAdapter.getItem(position).getId());
				mAnalytics.trackEvent("Options", "New comment", getPageName(), 0L);
				if ((mSid != null) && !(mSid.equals(""))) {
					newCommentDialog(parent).show();
				} else {
					mSid = getSidFromPrefs();
					if ((mSid != null) && !(mSid.equals(""))) {
						newCommentDialog(parent).show();
					} else {
						showAuthDialog(SettingsActivity.AUTHORIZATION_CODE_COMMENT);
					}
				}
			}

			@Override
			public void onPlus(final int position, CommentsAdapter.RatingUpdatable view) {
				// Comment ratings pass the row's own updatable view, so only that row's rating is
				// redrawn, not the panel's.
				final String id = String.valueOf(mCommentsAdapter.getItem(position).getId());
				doRate(id, "comment", "plus", view);
			}

			@Override
			public void onMinus(final int position, CommentsAdapter.RatingUpdatable view) {
				final String id = String.valueOf(mCommentsAdapter.getItem(position).getId());
				doRate(id, "comment", "fuuu", view);
			}
		};

		// The adapter starts empty. The first load always goes to the network with the restored
		// tab's params.
		mCommentsAdapter = new CommentsAdapter(new ArrayList<CommentData>(), mActivity, mOnPanelAction);
		lvExpandedPanelComments.setAdapter(mCommentsAdapter);

		mExpandedDelegate.onPreLoadComments();
		getComments(mCurrentCommentsParams);

	}

	private void saveActiveCommentTab(int tabId) {
		mActiveCommentTab = tabId;
		// commit writes synchronously, so the tab survives even if the process ends right after
		// the tap.
		mEditor.putInt(PREF_ACTIVE_TAB, tabId);
		mEditor.commit();
	}

	/**
	 * Opens the dialog for a top-level comment, with parent null. The analytics event is sent
	 * whichever branch runs.
	 */
	public void onNewCommentClick() {
		if ((mSid != null) && !(mSid.equals(""))) {
			newCommentDialog(null).show();
		} else {
			mSid = getSidFromPrefs();
			if ((mSid != null) && !(mSid.equals(""))) {
				newCommentDialog(null).show();
			} else {
				showAuthDialog(SettingsActivity.AUTHORIZATION_CODE_COMMENT);
			}
		}
		mAnalytics.trackEvent("Options", "New comment", getPageName(), 0L);
	}

	private void getMoreComments() {
		// The next offset overlaps by one because the 11th item of a page was dropped from view.
		// From 0 with count 11 gives 10, and then 20, while count stays 11.
		mCurrentCommentsParams.setFrom(mCurrentCommentsParams.getIntFrom() + mCurrentCommentsParams.getIntCount() - 1);
		getComments(mCurrentCommentsParams);
	}

	/**
	 * Does nothing until the expanded list exists. The delegate performs the request; its result
	 * goes to the callback with the params, and a null result (a failed request) changes nothing.
	 */
	protected void getComments(final CommentsParams commentsParams) {
		// Without the expanded list nothing happens and the loading flag stays as it was. The
		// request runs on a new thread, and its callback is posted to mUpdateHandler so the list
		// is updated on the UI thread.
		if (lvExpandedPanelComments != null) {
			mIsLoadingComments = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					final CommentsDataList commentsDataList = mExpandedDelegate.requestComments(mCommentsApi, commentsParams);
					mUpdateHandler.post(getSuccessCallback(commentsParams, commentsDataList));
				}
			}).start();
		}
	}
	
	/**
	 * Switching tabs reuses the tab's cached list, which is its first page plus any appended
	 * pages, and restores that tab's saved scroll position without a request. It repeats the
	 * end-of-load steps of onFinishLoadComments except the count text.
	 */
	private void getCommentsWithCheckFromCache(final CommentsParams commentsParams) {
		if (lvExpandedPanelComments != null) {
            ArrayList<CommentData> dataList = (ArrayList<CommentData>) IOUtils.readFromFile(getActivity(), "CommentsCache-" + commentsParams.getOrder());
            if (dataList == null) {
                    getComments(commentsParams);
            } else {
	            mCommentsAdapter.setItems(dataList);
				mCommentsAdapter.notifyDataSetChanged();
				restoreListViewPosition();
				mIsLoadingComments = false;
				mPtrLayout.setRefreshComplete();
				rlExpandedPanelProgress.setVisibility(View.GONE);
				mExpandedDelegate.onPostLoadComments();
            }
		}
	}

	/**
	 * Params are stored in the Runnable, so the callback compares against the order that was
	 * actually requested, and it handles the result of its own request.
	 */
	private Runnable getSuccessCallback(final CommentsParams commentsParams, final CommentsDataList commentsDataList) {
		return new Runnable() {
			// The params are given through setCommentsParams right after construction, because an
			// anonymous class cannot declare a constructor.
			private CommentsParams mCommentsParams;

			public Runnable setCommentsParams(CommentsParams commentsParams) {
				mCommentsParams = commentsParams;
				return this;
			}

			@Override
			public void run() {
				// A null result, or one whose order differs from the requested one, is ignored, so a
				// failed request or a late response from another tab does not replace the list.
				if ((mActivity != null) && (commentsDataList != null)
						&& (mCommentsParams.getOrder().equals(commentsDataList.getOrder()))) {
					// Kept in the field because onFinishLoadComments reads its total count.
					mCommentsDataList = commentsDataList;
					ArrayList<CommentData> dataList = mCommentsDataList.getCommentsArrayList();
					// A response under 11 items is the last page. The footer is hidden for the
					// first page or a non-empty later page; an empty later page leaves it to
					// doAddCommentsToAdapter.
					if (dataList.size() < 11) {
						if (mCommentsParams.getFrom() == null || mCommentsParams.getFrom().equals("0") || dataList.size() != 0) {
							llMoreComments.setVisibility(View.GONE);
						}
					} else {
						// one extra item is requested only to find out whether more comments exist
						dataList = new ArrayList<CommentData>(dataList.subList(0, dataList.size() - 1));
						llMoreComments.setVisibility(View.VISIBLE);
					}
					// The first page overwrites the tab's cache file with the trimmed list. A
					// later page reads the cached list, appends and writes it back. For example,
					// from "10" turns 10 cached items into up to 20.
					if (mCommentsParams.getFrom() == null || mCommentsParams.getFrom().equals("0")) {
					    IOUtils.writeToFile(getActivity(), "CommentsCache-" + mCommentsParams.getOrder(), dataList);
					} else {
					    List<CommentData> commentDataList = (List<CommentData>) IOUtils.readFromFile(getActivity(), "CommentsCache-" + mCommentsParams.getOrder());
					    commentDataList.addAll(dataList);
                        IOUtils.writeToFile(getActivity(), "CommentsCache-" + mCommentsParams.getOrder(), commentDataList);
					}
					onFinishLoadComments(dataList);
				}
			}
		}.setCommentsParams(commentsParams);
	}

	/**
	 * Builds a new full-screen dialog without a title on every call and stores it in
	 * mNewCommentDialog, which the send callbacks later dismiss. A null parent id means a new
	 * comment and any other value means a reply. The caller must call show.
	 */
	protected Dialog newCommentDialog(final String parentCommentId) {
		mAnalytics.trackPageView(ANALYTICS_NEW_COMMENT_PAGE_NAME);
		mNewCommentDialog = new Dialog(mActivity);
		mNewCommentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mNewCommentDialog.setContentView(R.layout.new_comment_dialog);
		WindowManager.LayoutParams layoutParams = mNewCommentDialog.getWindow().getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		TextView dialogHeader = (TextView) mNewCommentDialog.findViewById(R.id.tvPopupHeader);
		if (parentCommentId == null) {
			dialogHeader.setText(R.string.new_comment_header);
		} else {
			dialogHeader.setText(R.string.new_comment_reply_header);
		}
		final EditText dialogEditComment = (EditText) mNewCommentDialog.findViewById(R.id.edit_comment);
		Button dialogCancelButton = (Button) mNewCommentDialog.findViewById(R.id.cancel_button);
		Button dialogSendButton = (Button) mNewCommentDialog.findViewById(R.id.send_button);

		// Focus goes to the text field so the keyboard request made after showing targets it.
		dialogEditComment.requestFocusFromTouch();
		dialogEditComment.requestFocus();

		dialogCancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mAnalytics.trackEvent("Clicks", "Cancel new comment", getPageName(), 0L);
				mNewCommentDialog.dismiss();
			}
		});
		dialogSendButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mAnalytics.trackEvent("Clicks", "Send new comment", getPageName(), 0L);
				String comment = dialogEditComment.getText().toString();
				// As in NewCommentDialogFragment, sending empty text only closes the dialog.
				if (TextUtils.isEmpty(comment)) mNewCommentDialog.dismiss();
				else sendComment(comment, parentCommentId);
			}
		});
		mNewCommentDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				Handler handler = new Handler();
				// SHOW_IMPLICIT asks for the soft keyboard without forcing it. The request is made
				// 200 ms after onShow, from a Handler on the thread showing the dialog.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						InputMethodManager imm = (InputMethodManager) mActivity
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(dialogEditComment, InputMethodManager.SHOW_IMPLICIT);
					}
				}, 200);
			}
		});
		return mNewCommentDialog;
	}

	/**
	 * Records the first visible adapter position and the pixel top of the first child, using 0
	 * when the list has no children, both in the shared fields and in the active tab's Pair. An
	 * unknown tab updates only the shared fields.
	 */
	protected void saveListViewPosition() {
	    if (lvExpandedPanelComments != null) {
	    	mIndexPositionListView  = lvExpandedPanelComments.getFirstVisiblePosition();

			View v = lvExpandedPanelComments.getChildAt(0);
	        mTopPositionListView = (v == null) ? 0 : v.getTop();
	        switch (mActiveCommentTab) {
			case 0:
				mNewCommentsPosition.setFirst(mIndexPositionListView);
				mNewCommentsPosition.setSecond(mTopPositionListView);
				break;

			case 1:
				mOldCommentsPosition.setFirst(mIndexPositionListView);
				mOldCommentsPosition.setSecond(mTopPositionListView);
				break;

			case 2:
				mTop10CommentsPosition.setFirst(mIndexPositionListView);
				mTop10CommentsPosition.setSecond(mTopPositionListView);
				break;
			default:
				break;
			}

	    }
	}

	protected void onFinishLoadComments(ArrayList<CommentData> dataList) {
        // A non-zero offset appends the page. Offset null or "0" replaces the list, jumps to the
        // top and records that top position for the tab.
        if (mCurrentCommentsParams.getFrom() != null && !mCurrentCommentsParams.getFrom().equals("0")) {
                doAddCommentsToAdapter(dataList);
        } else {
			mCommentsAdapter.setItems(dataList);
			mCommentsAdapter.notifyDataSetChanged();
	
			lvExpandedPanelComments.setSelectionFromTop(0, 0);
			saveListViewPosition();
		}
		// The count text uses the server's total, not the number of rows loaded.
		String commentsCountText = mCommentsDataList.getCount() + " "
				+ getRightCommentsDeclination(mCommentsDataList.getCount());
		tvExpandedPanelAmount.setText(commentsCountText);

		// The item's comment count only ever rises: stored 12 with a response of 15 becomes 15,
		// while stored 15 with a response of 12 stays 15.
		if (mData.getCommentCount() < mCommentsDataList.getCount()) {
			mData.setCommentCount(mCommentsDataList.getCount());
		}

		// These steps end every load: they clear the loading flag, stop the pull-to-refresh
		// indicator, hide the progress frame and call the post-load hook.
		mIsLoadingComments = false;
		mPtrLayout.setRefreshComplete();
		rlExpandedPanelProgress.setVisibility(View.GONE);
		mExpandedDelegate.onPostLoadComments();
	}

	private void sendComment(String commentText, String parentCommentId) {
		// The sid is read fresh from preferences rather than from mSid. The document id and class
		// id come from the expanded delegate, and doSend reads the params from the field.
		mSendCommentParams = new SendCommentParams();
		mSendCommentParams.setSidParam(getSidFromPrefs());
		mSendCommentParams.setParentCommentId(parentCommentId);
		mSendCommentParams.setMessage(commentText);
		long docId = mExpandedDelegate.requestDocId();
		mSendCommentParams.setDocId(docId);
		int docClassId = mExpandedDelegate.requestDocClassId();
		mSendCommentParams.setDocClassId(docClassId);

		doSend();

	}

	private void doAddCommentsToAdapter(ArrayList<CommentData> dataList) {
		// An empty page at a non-zero offset appends nothing and hides the footer, as there are no
		// more comments.
		if (dataList.size() == 0 && !(mCurrentCommentsParams.getFrom().equals("0"))) {
			llMoreComments.setVisibility(View.GONE);
		} else {
			mCommentsAdapter.add(dataList);
			mCommentsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Applies the active tab's saved Pair; an unknown tab leaves the scroll where it is.
	 */
	private void restoreListViewPosition() {
		if (lvExpandedPanelComments != null) {
			switch (mActiveCommentTab) {
			case 0:
				lvExpandedPanelComments.setSelectionFromTop(mNewCommentsPosition.getFirst(),
						mNewCommentsPosition.getSecond());
				break;

			case 1:
				lvExpandedPanelComments.setSelectionFromTop(mOldCommentsPosition.getFirst(),
						mOldCommentsPosition.getSecond());
				break;

			case 2:
				lvExpandedPanelComments.setSelectionFromTop(mTop10CommentsPosition.getFirst(),
						mTop10CommentsPosition.getSecond());
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Only a non-null response whose getSuccess() equals 1 counts as sent. On success the dialog
	 * is dismissed and the written-comments counter grows by 1; the list is not reloaded here.
	 */
	private void doSend() {
		showProgressDialog(R.string.progress_sending_comment);
		final CommentsApi commentsApi = Api.getCommentsApi();
		Handler updateHandler = new Handler();
		final Runnable successSendCallback = new Runnable() {
			@Override
			public void run() {
				hideProgressDialog();
				Toast toast = Toast.makeText(mActivity, mContext.getString(R.string.toast_comment_sent),
						Toast.LENGTH_SHORT);
				toast.show();
				mNewCommentDialog.dismiss();
				ActionsKeeper.incrementActionByAmount(mActivity, "PREFS_WRITTEN_COMMENTS", 1);
			}
		};
		final Runnable failureSendCallback = new Runnable() {
			@Override
			public void run() {
				hideProgressDialog();
				// The error code "usernotlogged", ignoring case, closes the dialog and asks for
				// authorization. Other codes show the server's message. A missing response or code
				// shows the generic send_comment_fail text while the dialog stays open.
				if ((mSendCommentData != null) && (mSendCommentData.getErrorCode() != null)) {
					if (mSendCommentData.getErrorCode().compareToIgnoreCase("usernotlogged") == 0) {
						mNewCommentDialog.dismiss();
						showAuthDialog(SettingsActivity.AUTHORIZATION_CODE_COMMENT);
					} else {
						Toast.makeText(mActivity, mSendCommentData.getErrorMessage(), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mActivity, R.string.send_comment_fail, Toast.LENGTH_SHORT).show();
				}
			}
		};
		new Thread(new Runnable() {

			@Override
			public void run() {
				mSendCommentData = commentsApi.sendComment(mSendCommentParams);
				if ((mSendCommentData == null) || (mSendCommentData.getSuccess() != 1)) {
					updateHandler.post(failureSendCallback);
				} else {
					updateHandler.post(successSendCallback);
				}
			}
		}).start();
	}

	/**
	 * Returns true when it hid a visible expanded panel, so the caller can consume the back press.
	 * It returns false when the panel was never expanded or is already hidden.
	 */
	public boolean goBack() {
		boolean managed = false;
		if (llExpandedPanel != null) {
			if (llExpandedPanel.getVisibility() == VISIBLE) {
				mExpanded = false;
				llExpandedPanel.setVisibility(View.GONE);
				managed = true;
			}
		}
		return managed;
	}

	@Override
	public void updateRating(RateData rateData) {
		if (mData != null) {
			if (rateData != null) {
				mData.setRateTotal(rateData.getRate_after());
				mData.setRatePlus(rateData.getRate_plus());
				mData.setRateMinus(rateData.getRate_fuuu());
				setRating(rateData.getRate_after());
			}
		}
	}

	/**
	 * Must run before either create method, as they read the activity, analytics, rate type and
	 * data set here.
	 */
	public void initialize(Activity activity, String pageName, String rateType, ContentData data) {
		setActivity(activity);
		setPageName(pageName);
		setRateType(rateType);
		setData(data);
	}

	/**
	 * The activity is taken from the fragment, so the fragment must be attached. The fragment is
	 * kept so the auth result returns to its onActivityResult.
	 */
	public void initialize(Fragment fragment, String pageName, String rateType, ContentData data) {
		setFragment(fragment);
		setPageName(pageName);
		setRateType(rateType);
		setData(data);
	}

	public void setCollapsedDelegate(OnCollapsedPanelActionsDelegate collapsedDelegate) {
		mCollapsedDelegate = collapsedDelegate;
	}

	public void setExpandedDelegate(OnExpandedPanelActionsDelegate expandedDelegate) {
		mExpandedDelegate = expandedDelegate;
	}

	public Activity getActivity() {
		return mActivity;
	}

	private void setActivity(Activity activity) {
		mActivity = activity;
		setAnalytics();
	}

	private void setFragment(Fragment fragment) {
		mFragment = fragment;
		mActivity = fragment.getActivity();
		setAnalytics();
	}

	private void setAnalytics() {
		// Any exception is printed and ignored, and mAnalytics keeps its previous value.
		try { // analytics initialization errors are ignored
			mAnalytics = getApplication().getAnalytics();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getPageName() {
		return mPageName;
	}

	private void setPageName(String pageName) {
		mPageName = pageName;
	}

	private String getRateType() {
		return mRateType;
	}

	private void setRateType(String rateType) {
		mRateType = rateType;
	}

	private void setData(ContentData data) {
		mData = data;
	}

	private SportsApplication getApplication() {
		// Requires mActivity to be set and its application object to be a SportsApplication.
		return ((SportsApplication) mActivity.getApplication());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// When collapsed, the height spec is replaced by UNSPECIFIED with size 0, so the panel
		// measures to its content height whatever the parent offers. When expanded, it uses the
		// parent's spec.
		if (mExpanded) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			int heightMS = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			super.onMeasure(widthMeasureSpec, heightMS);
		}
	}

	/**
	 * Clears the stored authorization and shows a dialog offering to authorize.
	 * On confirmation starts SettingsDetailsActivity for result.
	 * 
	 * @param forResult
	 *            code which identifies flow when auth dialog result comes
	 */
	private void showAuthDialog(final int forResult) {
		cleanAuthPrefs();
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage(mContext.getString(R.string.auth_dialog_text)).setCancelable(false)
				.setPositiveButton(R.string.auth_dialog_positive_button, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						mAnalytics.trackEvent("Clicks", "Proceed auth", getPageName(), 0L);
						dialog.cancel();
						// The two extras tell SettingsDetailsActivity to open the authorization
						// setting and that it was started for a result.
						Intent settingsIntent = new Intent(mActivity, SettingsDetailsActivity.class);
						settingsIntent.putExtra("INTENT_KEY_SETTING: which setting fragment to open",
								mContext.getString(R.string.setting_authorization));
						settingsIntent.putExtra("INTENT_KEY_ACTIVITY_FOR_RESULT: when directly opened with startActivityForResult", true);
						// A fragment is preferred when one was given, so the request code returns
						// to that fragment rather than to the activity.
						if (mFragment != null) {
							mFragment.startActivityForResult(settingsIntent, forResult);
						} else {
							mActivity.startActivityForResult(settingsIntent, forResult);
						}
					}
				}).setNegativeButton(R.string.auth_dialog_cancel_button, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						mAnalytics.trackEvent("Clicks", "Cancel auth", getPageName(), 0L);
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
		// The page view is tracked after the dialog is shown, whichever button the user later
		// picks.
		mAnalytics.trackPageView(ANALYTICS_AUTH_DIALOG_PAGE_NAME);
	}
}
