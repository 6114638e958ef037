/*
 * Runs on an intent in the background and reports this device's push topics to the server. It
 * builds a subscribe list and an unsubscribe list, then posts each nonempty one to its endpoint.
 * With EXTRA_ONLY_MATCHES set, only the five match-event switches are sent. Otherwise the followed
 * tags, teams and matches are added and compared with the topics stored on the previous run.
 * onHandleIntent sets onlyMatches before calling sync(), and sync() creates mPrefs, which both
 * list builders then read.
 */
package ru.pelrorex.push;

import android.app.IntentService;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.taltetro.android.utils.MyPreference;
import net.taltetro.android.utils.RestClient;

import ru.pelrorex.activity.settings.SubscriptionsFragment;
import ru.pelrorex.activity.settings.TagInfo;
import ru.pelrorex.api.DEFINED;
import ru.pelrorex.api.PUSHES;

public class PushMatchEventsSubscriptionService extends IntentService {
	public static final String TAG = "__SUBS";

	// True: only the match-event toggles (the notifications setting); false: also every followed tag, team and match.
	public static final String EXTRA_ONLY_MATCHES = "PushMatchEventsSubscriptionService:EXTRA_ONLY_MATCHES";
	// The tag and match topics sent last time, comma-separated: those no longer followed are dropped.
	private static final String KEY_SENT_TOPICS = "PushMatchEventsSubscriptionService:KEY_SENT_TOPICS";

	boolean onlyMatches = false;
	private MyPreference mPrefs;

	public PushMatchEventsSubscriptionService() {
		super(PushMatchEventsSubscriptionService.class.getName());
	}

	public PushMatchEventsSubscriptionService(final String name) {
		super(name);
	}

	void sync() {
		mPrefs = new MyPreference(getBaseContext());

		List<String> subscribe = new ArrayList<>();
		List<String> unsubscribe = new ArrayList<>();

		if (onlyMatches) {
			getMatchSubsLists(subscribe, unsubscribe);
		}
		else {
			getSubsLists(subscribe, unsubscribe);
		}

		Log.e(TAG, "item count to subscribe: " + subscribe.size());
		Log.e(TAG, "item count to unsubscribe: " + unsubscribe.size());

		// An empty list sends no request. The five match switches always put five topics into the
		// two lists together, so at least one post happens on every run.
		if (subscribe.size() > 0) {
			updateSubs(subscribe);
		}
		if (unsubscribe.size() > 0) {
			updateUnsubs(unsubscribe);
		}
	}

	private void updateSubs(final List<String> subscribe) {
		sendTopics(DEFINED.PUSH_USERS_SUBSCRIBE, subscribe);
	}

	private void updateUnsubs(final List<String> unsubscribe) {
		sendTopics(DEFINED.PUSH_USERS_UNSUBSCRIBE, unsubscribe);
	}

	/**
	 * Posts the topics for this device (its ANDROID_ID), one "tags" parameter each.
	 */
	private void sendTopics(final String url, final List<String> topics) {
		RestClient rest = new RestClient(url);
		rest.addParam("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
		for (String topic : topics) {
			rest.addParam("tags", topic);
		}
		rest.doPreparePostRequest(null);
		Log.e(TAG, url + " -> " + rest.executeRequest());
	}

	/**
	 * Each switch counts as false when unset and puts its topic into exactly one list. For
	 * example, match_cards off or missing puts "card" into unsubscribe.
	 */
	private void getMatchSubsLists(final List<String> subscribe, final List<String> unsubscribe) {
		if (mPrefs.getBoolean("match_start", false)) {
			subscribe.add("match_begin");
		}
		else {
			unsubscribe.add("match_begin");
		}

		if (mPrefs.getBoolean("match_end", false)) {
			subscribe.add("match_end");
		}
		else {
			unsubscribe.add("match_end");
		}

		if (mPrefs.getBoolean("match_goals", false)) {
			subscribe.add("goal");
		}
		else {
			unsubscribe.add("goal");
		}

		if (mPrefs.getBoolean("match_cards", false)) {
			subscribe.add("card");
		}
		else {
			unsubscribe.add("card");
		}

		if (mPrefs.getBoolean("match_timeout", false)) {
			subscribe.add("break");
		}
		else {
			unsubscribe.add("break");
		}
	}

	/**
	 * The match events plus every followed tag, team ("tag_<id>") and match ("match_<id>").
	 */
	private void getSubsLists(final List<String> subscribe, final List<String> unsubscribe) {
		getMatchSubsLists(subscribe, unsubscribe);

		List<String> topics = new ArrayList<>();
		for (String type : new String[]{SubscriptionsFragment.SUBSCRIPTIONS_TYPE_TAGS,
				SubscriptionsFragment.SUBSCRIPTIONS_TYPE_TEAMS, SubscriptionsFragment.SUBSCRIPTIONS_TYPE_MATCHES}) {
			// Matches take PUSHES.TAG_MATCH as prefix, while tags and teams share PUSHES.TAG_TAG.
			// A tag and a team with the same id therefore produce the same topic, and it is added
			// twice.
			String prefix = SubscriptionsFragment.SUBSCRIPTIONS_TYPE_MATCHES.equals(type) ? PUSHES.TAG_MATCH : PUSHES.TAG_TAG;
			// For matches, SubscriptionManager drops entries older than a day while loading. An
			// expired match thus disappears from topics and is unsubscribed on the next run.
			for (TagInfo tag : new SubscriptionManager(this, type).getSubscriptions()) {
				topics.add(prefix + "_" + tag.getTagId());
			}
		}

		// The empty string means nothing has been stored yet. It is handled apart because
		// splitting "" by commas yields one empty topic.
		String sent = mPrefs.getString(KEY_SENT_TOPICS, "");
		// For example, stored "tag_3,match_9" with current topics [tag_3] puts match_9 into
		// unsubscribe. tag_3 is subscribed again, because every current topic is always resent.
		for (String topic : sent.isEmpty() ? new ArrayList<String>() : Arrays.asList(sent.split(","))) {
			if (!topics.contains(topic)) {
				unsubscribe.add(topic);
			}
		}
		subscribe.addAll(topics);
		// The new list is stored with commit before sync() posts anything, whatever the posts
		// return.
		mPrefs.edit().putString(KEY_SENT_TOPICS, TextUtils.join(",", topics)).commit();
	}

	@Override
	protected void onHandleIntent(final Intent intent) {
		// A null intent does nothing.
		if (intent != null) {
			Log.e(TAG, "service starting");
			onlyMatches = intent.getBooleanExtra(EXTRA_ONLY_MATCHES, false);
			sync();
		}
	}
}
