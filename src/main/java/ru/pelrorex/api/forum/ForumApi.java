/*
 * Wraps four forum endpoints: an access check, a forum list, a forum's post list and posting a
 * reply. Each method builds a RestClient for a fixed URL, adds only the parameters that are set,
 * logs the request and parses the response with one shared Gson. Every method catches its own
 * exceptions, but each signals failure differently. The access check returns false and the list
 * returns an empty ForumListData, while posts and replies return null.
 */
package ru.pelrorex.api.forum;

import com.google.gson.Gson;

import net.taltetro.android.utils.RestClient;

import ru.pelrorex.api.BaseParams;
import ru.pelrorex.api.comments.params.CommentsParams;
import ru.pelrorex.api.forum.object.ForumAccessData;
import ru.pelrorex.api.forum.object.ForumCommentsDataList;
import ru.pelrorex.api.forum.object.ForumListData;
import ru.pelrorex.api.forum.object.ForumReplyParams;
import ru.pelrorex.api.forum.object.ForumReplyResponse;
import ru.pelrorex.common.Debug;
import ru.pelrorex.common.MyLogger;

public class ForumApi {
	/**
	 * Static and shared by all instances; Gson instances are thread-safe, so concurrent calls can
	 * use it.
	 */
	private static Gson mGson = new Gson();
	
	public ForumApi(){
	}
	
	public boolean hasForumAccess(BaseParams params){
		boolean hasAccess =false;
		String data;
		try{
			RestClient rest = new RestClient("https://www.feedhost.example/stat/export/iphone/forum_access.json");
			// Without a session id no request is made and the method returns false at once; the id
			// goes out as the rm_sid cookie.
			if (params.getSid() != null)
				rest.addHeader("Cookie", "rm_sid="+params.getSid());
			else return hasAccess;
			
			if (params.getForumName() != null) rest.addParam("forum_name", params.getForumName());

			MyLogger.i("rest:"+rest.exportRequestString());
			data = rest.getRequest();
			
			ForumAccessData gdata = mGson.fromJson(data,ForumAccessData.class);
			// Null-checked because Gson returns null for an empty response; access is granted only
			// when the parsed object's hasAccess returns true.
			if (gdata != null && gdata.hasAccess()) hasAccess = true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return hasAccess;
	}
	
	public ForumListData getForumList(BaseParams params){
	    // Starts as an empty object, so a thrown exception still leaves a non-null result.
	    ForumListData gdata=new ForumListData();
	    RestClient rest=null;	    
	    try {
	      rest=new RestClient("http://www.feedhost.example/stat/export/iphone/forums.json");	
	      if (params.getTag()!=null) rest.addParam("tag",params.getTag());
	      if (params.getTeamId()!=null) rest.addParam("team_id",params.getTeamId());
	      if (params.getCategoryId()!=null) rest.addParam("category_id",params.getCategoryId());
	      if (params.getFrom()!=null) rest.addParam("from",params.getFrom());
	      if (params.getCount()!=null) rest.addParam("count",params.getCount());	      
	      MyLogger.i("rest:"+rest.exportRequestString());
	      String data=rest.getRequest();
	      gdata =  mGson.fromJson(data,ForumListData.class);
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	    // fromJson returns null for an empty body; this replaces it, so callers never receive null
	    // from this method.
	    if (gdata==null) gdata=new ForumListData();
	    return gdata;
	}
	
	public ForumCommentsDataList getForumPostList(CommentsParams params){
	    // Unlike getForumList, this returns null on any failure or empty response, so callers must
	    // check for it.
	    ForumCommentsDataList gdata=null;
	    try{
	      RestClient rest = new RestClient("http://www.feedhost.example/stat/export/iphone/forum_posts.json");	
	     
	      if (params.getForumName()!=null) rest.addParam("forum_name",params.getForumName());	
	      if (params.getFrom()!=null) rest.addParam("from", params.getFrom());
	      if (params.getCount()!=null) rest.addParam("count", params.getCount());

	      MyLogger.i("rest:"+rest.exportRequestString());
	      String data=rest.getRequest();

	      gdata=  mGson.fromJson(data, ForumCommentsDataList.class);  	  

	    }catch(Exception e){
	    	Debug.e(e, "Exception: " + e);
	    }
	    return gdata;
	 }
	 
	 public ForumReplyResponse reply(ForumReplyParams params){
		 ForumReplyResponse response = null;
		 RestClient rest = null;
		 String data;
		 try{
			 rest = new RestClient("https://www.feedhost.example/api/comment/add.json"); 
			 if (params.getSid() != null)
			 	rest.addHeader("Cookie", "rm_sid="+params.getSid());
			 // Numeric fields are sent only when positive, so 0 or a negative value leaves that
			 // parameter out entirely; string fields are left out when null.
			 if (params.getObjectId() > 0) 
				 rest.addParam("object_id", String.valueOf(params.getObjectId()));
			 if (params.getObjectClass() != null) rest.addParam("object_class", params.getObjectClass());
			 if (params.getParentId() > 0) rest.addParam("parent_comment_id", String.valueOf(params.getParentId()));
			 if (params.getContent() != null) rest.addParam("content", params.getContent());
			 if (params.getSourceType() > 0) rest.addParam("source_type", String.valueOf(params.getSourceType()));
			 
			 MyLogger.i("rest: " + rest.exportRequestString());
			 data = rest.getRequest();
			 response = mGson.fromJson(data, ForumReplyResponse.class);
		 }catch(Exception e){
			 Debug.e(e, "Exception: " + e);
		 }
		 // Null when the request or the parse failed, or when the body was empty.
		 return response;
	 }

}
