/*
 * Fetches blog posts, blog lists, category and personal feeds, blog info and subscription state
 * from the portal's JSON export and ajax endpoints, with one synchronous RestClient call per
 * method. Each method builds a fresh client, adds only the parameters that are set, and
 * deserializes the response with a shared Gson instance. Exceptions are caught and printed, never
 * rethrown. The list-style reads then return a default empty object, while blog info and the
 * subscription calls return null. A successful response that Gson reads as null also yields null,
 * even in the list-style methods.
 */
package ru.pelrorex.api.blog;

import com.google.gson.Gson;

import net.taltetro.android.utils.RestClient;

import ru.pelrorex.api.DEFINED;
import ru.pelrorex.api.blog.object.BlogCheckSubscriptionResult;
import ru.pelrorex.api.blog.object.BlogInfoData;
import ru.pelrorex.api.blog.object.BlogPosts;
import ru.pelrorex.api.blog.object.BlogSubscribeResult;
import ru.pelrorex.api.blog.object.Blogs;
import ru.pelrorex.api.blog.object.CategoryBlogPosts;
import ru.pelrorex.api.blog.object.PostData;
import ru.pelrorex.api.blog.params.BlogInfoParams;
import ru.pelrorex.api.blog.params.BlogPostParams;
import ru.pelrorex.api.blog.params.BlogPostsParams;
import ru.pelrorex.api.blog.params.BlogSubscribeParams;
import ru.pelrorex.api.blog.params.BlogsParams;
import ru.pelrorex.common.MyLogger;

public class BlogApi {

    /**
     * Sent as type=blogs on every personal feed request.
     */
    private static final String PARAMETER_TYPE = "type";
    private static final String TYPE_NAME = "blogs";
    private Gson mGson = new Gson();

    public PostData getBlogPost(BlogPostParams blogPostParams) {
        // Returned only when the request or parsing throws. Otherwise it is replaced by whatever
        // Gson produces, which is null for an empty body.
        PostData postData = new PostData();
        try {
            RestClient restClient = new RestClient("http://www.portal.example/stat/export/iphone/blog_post.json");
            // Without an id the request carries no parameters at all.
            if (blogPostParams.getId() != null) {
                restClient.addParam("id", blogPostParams.getId());
            }

            MyLogger.i("rest:" + restClient.exportRequestString());

            final String response = restClient.getRequest();
            postData = mGson.fromJson(response, PostData.class);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return postData;
    }

    public BlogPosts getBlogPosts(BlogPostsParams blogPostsParams) {
        BlogPosts blogPosts = new BlogPosts();
        try {
            RestClient restClient = new RestClient("http://www.portal.example/stat/export/iphone/blog_posts.json");
            // Each filter is added only when non-null, so unset blog name, offset or count are
            // simply absent from the query.
            if (blogPostsParams.getBlogName() != null) {
                restClient.addParam("blog_name", blogPostsParams.getBlogName());
            }
            if (blogPostsParams.getFrom() != null) {
                restClient.addParam("from", blogPostsParams.getFrom());
            }
            if (blogPostsParams.getCount() != null) {
                restClient.addParam("count", blogPostsParams.getCount());
            }

            MyLogger.i("rest:" + restClient.exportRequestString());

            final String response = restClient.getRequest();
            blogPosts = mGson.fromJson(response, BlogPosts.class);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return blogPosts;
    }

    public Blogs getBlogs(BlogsParams blogsParams) {
        Blogs blogs = new Blogs();
        try {
            RestClient restClient = new RestClient("http://www.portal.example/stat/export/iphone/blogs.json");
            // Same pattern as getBlogPosts, filtering by category_id instead of blog name.
            if (blogsParams.getCategoryId() != null) {
                restClient.addParam("category_id", blogsParams.getCategoryId());
            }
            if (blogsParams.getFrom() != null) {
                restClient.addParam("from", blogsParams.getFrom());
            }
            if (blogsParams.getCount() != null) {
                restClient.addParam("count", blogsParams.getCount());
            }

            MyLogger.i("rest:" + restClient.exportRequestString());

            final String response = restClient.getRequest();
            blogs = mGson.fromJson(response, Blogs.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return blogs;
    }

    public CategoryBlogPosts getCategoryBlogPosts(BlogsParams blogsParams) {
        CategoryBlogPosts categoryBlogPosts = new CategoryBlogPosts();
        String blogUrl;
        // Any template type other than SPORT uses the iphonetags export path instead of the iphone
        // one.
        if (DEFINED.TEMPLATE_TYPE == DEFINED.TemplateType.SPORT) {
            blogUrl = "http://www.portal.example/stat/export/iphone/category_blog_posts.json";
        } else {
            blogUrl = "http://www.portal.example/stat/export/iphonetags/category_blog_posts.json";
        }
        try {
            RestClient restClient = new RestClient(blogUrl);
            if (blogsParams.getTags() != null) {
                restClient.addParam("tags", blogsParams.getTags());
            }
            if (blogsParams.getCategoryId() != null) {
                restClient.addParam("category_id", blogsParams.getCategoryId());
            }
            // Offset and count are tested through their integer forms, so zero or negative values
            // are left out. The string forms are what gets sent.
            if (blogsParams.getIntFrom() > 0) {
                restClient.addParam("from", blogsParams.getFrom());
            }
            if (blogsParams.getIntCount() > 0) {
                restClient.addParam("count", blogsParams.getCount());
            }

            MyLogger.i("rest:" + restClient.exportRequestString());

            final String response = restClient.getRequest();
            categoryBlogPosts = mGson.fromJson(response, CategoryBlogPosts.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return categoryBlogPosts;
    }

    /**
     * Sends the same four parameters under the same conditions as getCategoryBlogPosts, only to
     * the popular-posts path and in a different order.
     */
    public CategoryBlogPosts getCategoryBlogPopularPosts(BlogsParams blogsParams) {
        CategoryBlogPosts categoryBlogPopularPosts = new CategoryBlogPosts();
        String blogUrl;
        if (DEFINED.TEMPLATE_TYPE == DEFINED.TemplateType.SPORT) {
            blogUrl = "http://www.portal.example/stat/export/iphone/category_blog_popular_posts.json";
        } else {
            blogUrl = "http://www.portal.example/stat/export/iphonetags/category_blog_popular_posts.json";
        }
        try {
            RestClient restClient = new RestClient(blogUrl);
            if (blogsParams.getCategoryId() != null) {
                restClient.addParam("category_id", blogsParams.getCategoryId());
            }
            if (blogsParams.getIntFrom() > 0) {
                restClient.addParam("from", blogsParams.getFrom());
            }
            if (blogsParams.getIntCount() > 0) {
                restClient.addParam("count", blogsParams.getCount());
            }
            if (blogsParams.getTags() != null) {
                restClient.addParam("tags", blogsParams.getTags());
            }

            MyLogger.i("rest:" + restClient.exportRequestString());

            final String response = restClient.getRequest();
            categoryBlogPopularPosts = mGson.fromJson(response, CategoryBlogPosts.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return categoryBlogPopularPosts;
    }

    public CategoryBlogPosts getPersonalFeedBlogPosts(BlogsParams blogsParams) {
        CategoryBlogPosts personalFeed = new CategoryBlogPosts();
        try {
            RestClient restClient = new RestClient("https://www.portal.example/stat/export/iphone/lenta.json");
            restClient.addParam(PARAMETER_TYPE, TYPE_NAME);
            // The feed is per user, so the sid travels as an rm_sid cookie. If getSid returns
            // null, string concatenation sends "rm_sid=null".
            restClient.addHeader("Cookie", "rm_sid=" + blogsParams.getSid());

            if (blogsParams.getIntFrom() > 0) {
                restClient.addParam("from", blogsParams.getFrom());
            }
            if (blogsParams.getIntCount() > 0) {
                restClient.addParam("count", blogsParams.getCount());
            }

            MyLogger.i("rest:" + restClient.exportRequestString());

            final String response = restClient.getRequest();
            personalFeed = mGson.fromJson(response, CategoryBlogPosts.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return personalFeed;
    }

    public BlogInfoData getBlogInfo(BlogInfoParams blogInfoParams) {
        // Starts as null rather than an empty object, so any failure returns null to the caller.
        BlogInfoData gdata = null;

        try {
            RestClient restClient = new RestClient("http://www.portal.example/stat/export/iphone/blog_info.json");
            // An id takes precedence, and the name is sent only when the id is null. With neither
            // set, no filter is sent.
            if (blogInfoParams.getId() != null) {
                restClient.addParam("blog_id", blogInfoParams.getId());
            } else if (blogInfoParams.getName() != null) {
                restClient.addParam("blog_name", blogInfoParams.getName());
            }

            MyLogger.i("rest:" + restClient.exportRequestString());

            final String data = restClient.getRequest();

            gdata = mGson.fromJson(data, BlogInfoData.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return gdata;
    }

    /**
     * Posts blog_id with the session cookie, and json=1 is sent on every call. Returns null if the
     * request or parsing fails.
     */
    public BlogSubscribeResult subscriberToBlog(BlogSubscribeParams blogSubscribeParams) {
        BlogSubscribeResult gdata = null;

        try {
            RestClient restClient = new RestClient("https://www.portal.example/ajax/user/subscribe.html");

            restClient.addHeader("Cookie", "rm_sid=" + blogSubscribeParams.getSidParam());
            restClient.addParam("blog_id", blogSubscribeParams.getId());
            restClient.addParam("json", Integer.toString(1));

            final String data = restClient.postRequest();

            gdata = mGson.fromJson(data, BlogSubscribeResult.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return gdata;
    }

    /**
     * Mirrors subscriberToBlog against the unsubscribe endpoint, with the same parameters and the
     * same null-on-failure result.
     */
    public BlogSubscribeResult unsubscribeToBlog(BlogSubscribeParams blogSubscribeParams) {
        BlogSubscribeResult gdata = null;

        try {
            RestClient restClient = new RestClient("https://www.portal.example/ajax/user/unsubscribe.html");

            restClient.addHeader("Cookie", "rm_sid=" + blogSubscribeParams.getSidParam());
            restClient.addParam("blog_id", blogSubscribeParams.getId());
            restClient.addParam("json", Integer.toString(1));

            final String data = restClient.postRequest();

            gdata = mGson.fromJson(data, BlogSubscribeResult.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return gdata;
    }

    /**
     * Unlike the other export reads this one is sent as a POST, without the json flag, and returns
     * null on failure.
     */
    public BlogCheckSubscriptionResult checkSubscriptionToBlog(BlogSubscribeParams blogSubscribeParams) {
        BlogCheckSubscriptionResult gdata = null;
        try {
            RestClient restClient = new RestClient("https://www.portal.example/stat/export/iphone/blog_subscribe_info.json");

            restClient.addHeader("Cookie", "rm_sid=" + blogSubscribeParams.getSidParam());
            restClient.addParam("blog_id", blogSubscribeParams.getId());

            final String data = restClient.postRequest();
            // The raw body is logged before parsing, so it appears even when Gson then throws.
            MyLogger.e("data: " + data);
            gdata = mGson.fromJson(data, BlogCheckSubscriptionResult.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return gdata;
    }

}
