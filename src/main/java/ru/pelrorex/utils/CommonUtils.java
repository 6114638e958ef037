/*
 * Converts API news, material, photo, gallery and blog-post objects into the shared ContentData
 * type, builds article HTML from a string-resource template, and holds helpers for fonts, dates,
 * sport names, match subscriptions and orientation. The HTML path runs getFakeArticleHTML or
 * getArticleHTML into getBlogHTML, which reads font choices from the "appearance_prefs"
 * preferences, fills the template and passes the result through proxyContent. proxyContent wraps
 * images in links and turns iframe, object and embed players into thumbnail links through
 * videoToImg and replaceVideo. Font size and typeface lookups use the same preferences and
 * resource arrays, indexed by stored positions. Each converter builds a new object or list rather
 * than returning null.
 */
package ru.pelrorex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.taltetro.android.utils.MyPreference;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import ru.pelrorex.R;
import ru.pelrorex.activity.fragment.player.PlayerInfoFragment;
import ru.pelrorex.activity.fragment.team.TeamInfoFragment;
import ru.pelrorex.activity.fragment.tournament.TournamentInfoOldFragment;
import ru.pelrorex.activity.settings.TagInfo;
import ru.pelrorex.api.DEFINED;
import ru.pelrorex.api.blog.object.BlogPosts;
import ru.pelrorex.api.blog.object.CategoryBlogPosts;
import ru.pelrorex.api.blog.object.PostData;
import ru.pelrorex.api.category.object.CategoryData;
import ru.pelrorex.api.material.object.MaterialDataList;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.api.news.object.NewsData;
import ru.pelrorex.api.news.object.NewsDataList;
import ru.pelrorex.api.photo.object.PhotoGalleriesData;
import ru.pelrorex.api.photo.object.PhotoGalleryData;
import ru.pelrorex.common.Debug;
import ru.pelrorex.push.SubscriptionManager;

public class CommonUtils {

    private static final String ASSET_PATH = "file:///android_asset/%s";
    private static final String DEFAULT_IMAGE = "default_photo_web.png";
    private static final String PLAY_VIDEO = "ic_video.png";
    private static final String DEFAULT_VIDEO = "default_video.png";

    /**
     * Copies each NewsData field that ContentData shares; a null item yields a blank ContentData
     * instead of null, so the list converters keep one entry per source element.
     */
    public static ContentData convertNewsToContent(final NewsData item) {
        final ContentData contentData;
        if (item == null) {
            contentData = new ContentData();
        } else {
            contentData = new ContentData();
            contentData.setId(item.getId());
            contentData.setImageThumb(item.getImageThumb());
            contentData.setCategoryId(item.getCategoryId());
            contentData.setCommentCount(item.getCommentCount());
            contentData.setPostedTime(item.getPostedTime());
            contentData.setMain(item.getMain());
            contentData.setTitle(item.getTitle());
            contentData.setContent(item.getContent());
            contentData.setAuthors(item.getAuthors());
            contentData.setLink(item.getLink());
            contentData.setRateTotal(item.getRateTotal());
            contentData.setRatePlus(item.getRatePlus());
            contentData.setRateMinus(item.getRateMinus());
            contentData.setCanVote(item.isCanVote());
            contentData.setPostId(item.getPostId());
            contentData.setIs_main(item.getIs_main());
            contentData.setImage_top(item.getImage_top());
        }
        return contentData;
    }

    /**
     * A null argument gives an empty list; otherwise one converted entry per news item, in source
     * order.
     */
    public static ArrayList<ContentData> convertNewsToContent(final NewsDataList newsDataList) {
        ArrayList<ContentData> contentList = new ArrayList<ContentData>();
        if (newsDataList != null) {
            for (final NewsData newsData : newsDataList.getNews()) {
                contentList.add(convertNewsToContent(newsData));
            }
        }
        return contentList;
    }

    /**
     * Same as the NewsDataList overload, but reads getMaterials(), whose elements are also
     * NewsData.
     */
    public static ArrayList<ContentData> convertNewsToContent(final MaterialDataList materialDataList) {
        ArrayList<ContentData> contentList = new ArrayList<ContentData>();
        if (materialDataList != null) {
            for (final NewsData newsData : materialDataList.getMaterials()) {
                contentList.add(convertNewsToContent(newsData));
            }
        }
        return contentList;
    }

    /**
     * Converts each photo of one gallery through the single-photo overload below; null gives an
     * empty list.
     */
    public static ArrayList<ContentData> convertPhotoGalleryToContent(final PhotoGalleryData photoGalleryDataList) {
        ArrayList<ContentData> contentList = new ArrayList<ContentData>();
        if (photoGalleryDataList != null) {
            for (final ContentData photoData : photoGalleryDataList.getPhotos()) {
                contentList.add(convertPhotoGalleryToContent(photoData));
            }
        }
        return contentList;
    }

    public static ContentData convertPhotoGalleryToContent(final ContentData item) {
        final ContentData contentData;
        if (item == null) {
            contentData = new ContentData();
        } else {
            contentData = new ContentData();
            contentData.setId(item.getId());
            contentData.setImageThumb(item.getImageThumb());
            // Fixed values replace fields that are not copied from the photo: category 0, comment
            // count -1, not main.
            contentData.setCategoryId(0);
            contentData.setCommentCount(-1);
            contentData.setPostedTime(item.getPostedTime());
            contentData.setMain(false);
            // The photo's content field becomes the title here.
            contentData.setTitle(item.getContent());
        }
        return contentData;
    }

    /**
     * One ContentData per gallery; unlike the photo converter it keeps the gallery's category and
     * main flag.
     */
    public static ArrayList<ContentData> convertGalleryToContent(final PhotoGalleriesData galleriesDataList) {
        ArrayList<ContentData> contentList;
        if (galleriesDataList == null) {
            contentList = new ArrayList<ContentData>();
        } else {
            contentList = new ArrayList<ContentData>();
            for (final PhotoGalleryData photoGalleryData : galleriesDataList.getPhotogalleries()) {
                contentList.add(convertGalleryToContent(photoGalleryData));
            }
        }
        return contentList;
    }

    private static ContentData convertGalleryToContent(final PhotoGalleryData item) {
        final ContentData contentData;
        if (item == null) {
            contentData = new ContentData();
        } else {
            contentData = new ContentData();
            contentData.setId(item.getId());
            contentData.setImageThumb(item.getImageThumb());
            contentData.setCategoryId(item.getCategoryId());
            // Comment count is forced to -1 here, as for single photos.
            contentData.setCommentCount(-1);
            contentData.setPostedTime(item.getPostedTime());
            contentData.setMain(item.getMain());
            contentData.setTitle(item.getTitle());
        }
        return contentData;
    }

    /**
     * Both blog-list overloads differ only in the source type; each post goes through
     * convertPostsToContent(PostData).
     */
    public static ArrayList<ContentData> convertPostsToContent(final CategoryBlogPosts categoryBlogPostsList) {
        ArrayList<ContentData> contentList;
        if (categoryBlogPostsList == null) {
            contentList = new ArrayList<ContentData>();
        } else {
            contentList = new ArrayList<ContentData>();
            for (final PostData postData : categoryBlogPostsList.getBlogposts()) {
                contentList.add(convertPostsToContent(postData));
            }
        }
        return contentList;
    }

    public static ArrayList<ContentData> convertPostsToContent(final BlogPosts blogPostsList) {
        ArrayList<ContentData> contentList;
        if (blogPostsList == null) {
            contentList = new ArrayList<ContentData>();
        } else {
            contentList = new ArrayList<ContentData>();
            for (final PostData postData : blogPostsList.getBlogposts()) {
                contentList.add(convertPostsToContent(postData));
            }
        }
        return contentList;
    }

    /**
     * Maps a blog post with its author and blog fields but no image fields; a null post gives a
     * blank ContentData.
     */
    public static ContentData convertPostsToContent(final PostData item) {
        final ContentData contentData;
        if (item == null) {
            contentData = new ContentData();
        } else {
            contentData = new ContentData();
            contentData.setId(item.getId());
            contentData.setCategoryId(item.getCategoryId());
            // The category object is built from the blog title, not looked up from the category
            // id.
            contentData.setCategory(new CategoryData(item.getBlogTitle()));
            contentData.setCommentCount(item.getCommentCount());
            contentData.setPostedTime(item.getPostedTime());
            contentData.setTitle(item.getTitle());
            contentData.setContent(item.getContent());
            contentData.setUserName(item.getUserName());
            contentData.setUserId(item.getUserId());
            contentData.setLink(item.getLink());
            contentData.setRateTotal(item.getRateTotal());
            contentData.setRatePlus(item.getRatePlus());
            contentData.setRateMinus(item.getRateMinus());
            contentData.setCanVote(item.isCanVote());
            // ContentData keeps the blog id as text, so String.valueOf converts it here.
            contentData.setBlogId(String.valueOf(item.getBlogId()));
            contentData.setBlogName(item.getBlogName());
            contentData.setBlogTitle(item.getBlogTitle());
            contentData.setInteractiveContent(item.getInter_cont());
        }
        return contentData;
    }

    /**
     * Fills the article template with placeholder resources; userName is null, so the byline comes
     * only from the fake_authors array.
     */
    public static String getFakeArticleHTML(final Context context) {
        final String title = context.getString(R.string.fake_title);
        final String content = context.getString(R.string.fake_content);
        final String[] authors = context.getResources().getStringArray(R.array.fake_authors);
        return getArticleHTML(context, title, null, authors, content);
    }

    /**
     * Builds the final article HTML: font size and family come from stored preference indexes, the
     * byline from authorList or userName, then proxyContent rewrites images and video players.
     * authorList must not be null, since its length is read before anything else uses it.
     */
    public static String getBlogHTML(final Context context, final String title, final String userName,
                                     final String[] authorList, final String content,
                                     final String blogName) {
        String blogHTML;
        String authors = "";

        // The stored values are indexes into resource arrays, not sizes,
        // and an index past the array end throws.
        final SharedPreferences prefs = context.getSharedPreferences("appearance_prefs", Context.MODE_PRIVATE);
        final int fontTypeNumber = prefs.getInt("font_type_articles", 0);
        final int fontSizeNumber = prefs.getInt("font_size_articles", 4);

        boolean isShowImages = isShowImages(context);

        // font_sizes holds numbers as strings, so the chosen entry is parsed; the default index 4
        // picks the fifth entry.
        final int fontSize =
                Integer.valueOf(context.getResources().getStringArray(R.array.font_sizes)[fontSizeNumber]);
        final String fontType =
                context.getResources().getStringArray(R.array.font_types_full)[fontTypeNumber];
        // Authors take precedence over userName: one author uses the author format, two or more
        // the authors format, joined with ", " (e.g. {"A", "B"} inserts "A, B"); with no authors
        // and no user name the byline stays empty.
        if (authorList.length > 0) {
            String prefix = context.getString(R.string.author);
            if (authorList.length > 1) {
                prefix = context.getString(R.string.authors);
            }
            authors = String.format(prefix, TextUtils.join(", ", authorList));
        } else if (userName != null) {
            String prefix = context.getString(R.string.username);
            authors = String.format(prefix, userName);
        }
        // Template arguments in order: base size, size + 2, size - 2 (16 gives 16, 18, 14), title,
        // byline, body, font family, blog name and a display value, which is "none" without a blog
        // name and "block" with one.
        if (blogName == null) {
            blogHTML = String.format(context.getString(R.string.html_template), fontSize, fontSize + 2,
                    fontSize - 2, title, authors, content,
                    fontType, null, "none");
        } else {
            blogHTML = String.format(context.getString(R.string.html_template), fontSize, fontSize + 2,
                    fontSize - 2, title, authors, content,
                    fontType, blogName, "block");
        }
        // Rewriting runs on the whole filled template, not only the content argument.
        blogHTML = proxyContent(blogHTML, isShowImages);
        return blogHTML;
    }

    /**
     * The Wi-Fi-only option counts only while "show_images" is on (settings disable it otherwise):
     * then the result depends on Wi-Fi being connected. Otherwise "show_images" decides, defaulting to true.
     */
    private static boolean isShowImages(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("appearance_prefs", Context.MODE_PRIVATE);
        boolean isShowImages = prefs.getBoolean("show_images_wifi", false);
        if (isShowImages && prefs.getBoolean("show_images", true)) {
            isShowImages = ConnectivityUtils.isConnectedWifi(context);
        } else {
            isShowImages = prefs.getBoolean("show_images", true);
        }
        return isShowImages;
    }

    /**
     * An article is a blog page with a null blog name, so the template gets the "none" display
     * value.
     */
    public static String getArticleHTML(final Context context, final String title, final String userName,
                                        final String[] authorList, final String content) {
        return getBlogHTML(context, title, userName, authorList, content, null);
    }

    /**
     * Prepares HTML for the article view: every image gets a link and keeps its real address in
     * data-src, and when isShowImages is false its src becomes the default asset image. Video
     * players are then replaced by thumbnail links. The returned string is the whole Jsoup
     * document, including the html, head and body tags Jsoup adds.
     */
    public static String proxyContent(String htmlData, boolean isShowImages) {
        Document doc = Jsoup.parse(htmlData);
        Elements imgs = doc.select("img");
        for (Element img : imgs) {
            // An image not already inside an anchor is wrapped in place: the img element itself is
            // renamed to a, a new img with the same src and a line break go inside it, and the
            // loop continues with that inner image.
            if (!img.parent().tagName().equals("a")) {
                final String src = img.attr("src");
                final Element replaceImg = doc.createElement("img");
                replaceImg.attr("src", src);
                img.tagName("a");
                img.appendChild(replaceImg);
                img.appendChild(doc.createElement("br"));
                img = replaceImg;
            }
            // data-src keeps the real address even after src is swapped for the placeholder.
            img.attr("data-src", img.attr("src"));
            if (!isShowImages) {
                img.attr("src", getAssetLink(DEFAULT_IMAGE));
            }
            if (!img.parent().hasAttr("href")) {
                try {
                    img.parent().attr("href", "rusportsrfplproxy://" + URLEncoder.encode(img.attr("data-src"), "utf8"));
                } catch (UnsupportedEncodingException e) {
                    Debug.e(e, "Exception: %s", e);
                }
            }
        }
        // Each player tag keeps its address in a different attribute: src for iframe and embed,
        // data for object.
        Elements iframes = doc.select("iframe");
        for (Element frame : iframes) {
            final String url = frame.attr("src");
            videoToImg(doc, frame, url, isShowImages);
        }
        Elements objects = doc.select("object");
        for (Element object : objects) {
            final String url = object.attr("data");
            videoToImg(doc, object, url, isShowImages);
        }
        Elements embeds = doc.select("embed");
        for (Element embed : embeds) {
            final String url = embed.attr("src");
            videoToImg(doc, embed, url, isShowImages);
        }
        return doc.toString();
    }

    /**
     * Picks a thumbnail for a player URL and replaces the element. YouTube and Dailymotion hosts
     * use the last path segment as the video code when images are shown, otherwise the default
     * video asset; any other non-empty host also gets the default asset, and a URL with no host is
     * left unchanged.
     */
    private static void videoToImg(final Document doc, final Element elem, final String url,
                                   boolean isShowImages) {
        Debug.i("url: %s", url);
        try {
            if (url != null) {
                final Uri uri = Uri.parse(url);
                final String host = uri.getHost();
                String thumbnail = getAssetLink(DEFAULT_VIDEO);
                if (host != null && host.contains("youtube.com")) {
                    if (isShowImages) {
                        List<String> segments = uri.getPathSegments();
                        final String code = segments.get(segments.size() - 1);
                        thumbnail = String.format("http://img.youtube.com/vi/%1$s/0.jpg", code);
                    }
                    replaceVideo(doc, elem, url, thumbnail);

                } else if (host != null && host.contains("dailymotion.com")) {
                    if (isShowImages) {
                        List<String> segments = uri.getPathSegments();
                        final String code = segments.get(segments.size() - 1);
                        thumbnail = String.format("http://www.dailymotion.com/thumbnail/video/%s", code);
                    }
                    replaceVideo(doc, elem, url, thumbnail);
                } else if (host != null && !host.equals("")) {
                    replaceVideo(doc, elem, url, thumbnail);
                }
            }
        } catch (Exception e) {
            Debug.e(e, "Exception: %s", e);
            e.printStackTrace();
        }
    }

    /**
     * Turns the player element into an anchor to the video URL with class no_highlight, drops its
     * children, and inserts a div with class video holding the thumbnail and a play_icon overlay
     * image. Other attributes of the old element stay on the anchor.
     */
    private static void replaceVideo(final Document doc, final Element elem,
                                     final String url, final String thumbnail) {
        Debug.i("url: %s, thumb: %s", url, thumbnail);
        elem.tagName("a");
        elem.attr("href", url);
        elem.addClass("no_highlight");
        elem.html("");
        final Element img = doc.createElement("img");
        img.attr("src", thumbnail);
        final Element playIcon = doc.createElement("img");
        playIcon.attr("src", getAssetLink(PLAY_VIDEO));
        playIcon.addClass("play_icon");
        final Element div = doc.createElement("div");
        div.addClass("video");
        div.appendChild(img);
        div.appendChild(playIcon);
        elem.appendChild(div);
        Debug.i("html: %s", elem.parent().html());
    }

    /**
     * Reads the stored index under the given key (default 4) and returns that font_sizes entry
     * parsed as an int; an index past the array end throws.
     */
    public static int getFontSizeFromPrefs(final Context context, final String PREF_SIZE) {
        final SharedPreferences prefs = context.getSharedPreferences("appearance_prefs", Context.MODE_PRIVATE);
        final int fontSizeNumber = prefs.getInt(PREF_SIZE, 4);
        return Integer.valueOf(context.getResources().getStringArray(R.array.font_sizes)[fontSizeNumber]);
    }

    /**
     * The font_types_full entry is a family list separated by ", "; only its first name goes to
     * Typeface.create, so an entry "x, y" yields family x in the given style.
     */
    public static Typeface getTypeFaceFromPrefs(final Context context, final String PREF_TYPE,
                                                final int style) {
        final SharedPreferences prefs = context.getSharedPreferences("appearance_prefs", Context.MODE_PRIVATE);
        final int fontTypeNumber = prefs.getInt(PREF_TYPE, 0);
        final String fontTypes = context.getResources().getStringArray(R.array.font_types_full)[fontTypeNumber];
        final String[] FONT_TYPE = fontTypes.split(", ");
        return Typeface.create(FONT_TYPE[0], style);
    }

    /**
     * Any id other than the football, hockey and basketball categories gives an empty string.
     */
    public static String getSportNameById(int sportId, final Context context) {
        String sportName = "";
        switch (sportId) {
            case DEFINED.MATCH_CATEGORY_FOOTBALL:
                sportName = context.getString(R.string.sport_name_football);
                break;
            case DEFINED.MATCH_CATEGORY_HOCKEY:
                sportName = context.getString(R.string.sport_name_hockey);
                break;
            case DEFINED.MATCH_CATEGORY_BASKET:
                sportName = context.getString(R.string.sport_name_basket);
                break;
        }

        return sportName;
    }

    /**
     * Linear scan of DEFINED.SUPPORTED_CATEGORIES; false when the id is not listed.
     */
    public static boolean isIdSupported(final int id) {
        boolean isSupported = false;
        for (int supportedId : DEFINED.SUPPORTED_CATEGORIES) {
            if (id == supportedId) {
                isSupported = true;
                break;
            }
        }
        return isSupported;
    }

    @Deprecated
    public static void deleteMatchFromPrefs(final int matchId, final SubscriptionManager subscriptionManager,
                                            final Context appContext) {
        // The subscription key is the match id as text; startMatchSubsService is called with false
        // after the change, as in addMatchToPrefs.
        subscriptionManager.removeSubscription(String.valueOf(matchId));
        SubscriptionManager.startMatchSubsService(appContext, false);
    }

    @Deprecated
    public static void addMatchToPrefs(final int id, final String name, final String sportsName,
                                       final int tournamentId,
                                       final long time, int categoryId,
                                       final SubscriptionManager subscriptionManager, final Context appContext) {
        // A match subscription keeps its start time (ms) as the type: SubscriptionManager drops it a day later.
        subscriptionManager.addSubscription(new TagInfo(id, name, sportsName, String.valueOf(time), tournamentId, categoryId));
        SubscriptionManager.startMatchSubsService(appContext, false);
    }

    /**
     * Picks one of three Russian word forms for "years" from the last two digits: ending 1 but not
     * 11 gives the first (1, 21, 101); ending 2 to 4 but not 12 to 14 gives the second (3, 22);
     * all others, e.g. 0, 5, 11, 14, 25, give the third.
     */
    public static String getCorrectAgeString(final int age) {
        String ageString;
        final int ageModuloHundred = age % 100;
        if ((ageModuloHundred % 10 <= 4 && ageModuloHundred % 10 != 0) && (
                ageModuloHundred <= 10 || ageModuloHundred >= 15)) {
            if (ageModuloHundred % 10 == 1) {
                ageString = "год";
            } else {
                ageString = "года";
            }
        } else {
            ageString = "лет";
        }
        return ageString;
    }

    /**
     * Returns the yesterday, today or tomorrow label from match_dates (indexes 0, 1, 2) when time
     * falls on one of those calendar days in the default time zone, otherwise null. Neighbouring
     * days come from Calendar.add, so a change of year is handled.
     */
    @Deprecated
    public static String getRelativeDay(final long time, final Context context) {
        String dayName = null;
        String YESTERDAY = context.getResources().getStringArray(R.array.match_dates)[0];
        String TODAY = context.getResources().getStringArray(R.array.match_dates)[1];

        String TOMORROW = context.getResources().getStringArray(R.array.match_dates)[2];

        Calendar today = Calendar.getInstance();

        Calendar dateToCheck = Calendar.getInstance();
        dateToCheck.setTimeInMillis(time);

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(dateToCheck, yesterday)) {
            dayName = YESTERDAY;
        } else if (isSameDay(dateToCheck, today)) {
            dayName = TODAY;
        } else {
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DAY_OF_YEAR, 1);
            if (isSameDay(dateToCheck, tomorrow)) {
                dayName = TOMORROW;
            }
        }
        return dayName;
    }

    @Deprecated
    private static boolean isSameDay(Calendar c1, Calendar c2) {
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
                c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Shows the rotate-phone tip once per fragment type: only in portrait, only while the flag
     * under that type's key is still true, after which the flag is saved as false.
     */
    public static void showStatisticsHelpToast(final Context context, final Fragment frag) {
        String key = "";
        if (frag instanceof TeamInfoFragment) {
            key = "TEAM_STATISTICS_TIP_ALERT";
        } else
            if (frag instanceof PlayerInfoFragment) {
            key = "PLAYER_STATISTICS_TIP_ALERT";
        } else
            if (frag instanceof TournamentInfoOldFragment) {
            key = "TOURNAMENT_STATISTICS_TIP_ALERT";
        }
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            MyPreference prefs = new MyPreference(context);
            boolean showTipAlert = prefs.getBoolean(key, true);
            if (showTipAlert) {
                OutputUtils.showCustomToastLong(
                        context.getString(R.string.team_statistics_help_toast),
                        R.drawable.icon_rotate_phone, context);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(key, false);
                editor.commit();
            }
        }
    }

    /**
     * True in landscape, or in portrait on a large or extra-large screen; false for portrait on
     * smaller screens and for any other orientation value.
     */
    public static boolean showInLandscapeMode(Context c) {
        if (c.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT &&
                (((c.getResources().getConfiguration().screenLayout &
                        Configuration.SCREENLAYOUT_SIZE_MASK) ==
                        Configuration.SCREENLAYOUT_SIZE_LARGE) ||
                        ((c.getResources().getConfiguration().screenLayout &
                                Configuration.SCREENLAYOUT_SIZE_MASK) ==
                                Configuration.SCREENLAYOUT_SIZE_XLARGE))) {
            return true;
        } else if (c.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        }
        return false;
    }

    /**
     * TimeUtils.isToday returns a code: 1 puts the time as HH:mm into today_format, 2 into
     * yesterday_format, and any other value gives dd.MM.yyyy alone. SimpleDateFormat uses the
     * default locale and time zone.
     */
    public static String formatBookmarkDate(long dateOfPost, final Resources resources) {
        String bookmarkDate;
        Date date = new Date();
        date.setTime(dateOfPost);
        int isToday = TimeUtils.isToday(dateOfPost);
        if (isToday == 1) { // сегодняшний день
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            bookmarkDate =
                    String.format(resources.getString(R.string.today_format), dateFormat.format(date));
        } else if (isToday == 2) {// вчерашний день
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            bookmarkDate =
                    String.format(resources.getString(R.string.yesterday_format), dateFormat.format(date));
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
            bookmarkDate = dateFormat.format(date);
        }
        return bookmarkDate;
    }

    private static String getAssetLink(final String resource) {
        return String.format(ASSET_PATH, resource);
    }

}
