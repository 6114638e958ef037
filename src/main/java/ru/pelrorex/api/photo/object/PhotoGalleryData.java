/*
 * Gallery model that Gson fills through its snake_case field names and that Android passes between
 * components as a Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order. main and total_count are not in the parcel, so a restored copy has main false and a total
 * count of 0. Posted time is stored as given and scaled by 1000 on read.
 */
package ru.pelrorex.api.photo.object;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import ru.pelrorex.api.news.object.ContentData;

public class PhotoGalleryData implements Parcelable {
	private long id;
	private String title;
	private int category_id;
	private long posted_time;
	private int comment_count = 0;
	private String image_thumb;
	private Boolean main = false;
	/**
	 * Starts as an empty list so size() and getPhoto work before photos are set. setPhotos or
	 * parsed JSON can replace it, including with null.
	 */
	private ArrayList<ContentData> photos = new ArrayList<>();
    private int total_count;
    public PhotoGalleryData(){}
    /**
     * Reads values in exactly the order writeToParcel writes them. Changing one side without the
     * other shifts every later field.
     */
    public PhotoGalleryData(Parcel in) {
        setId(in.readLong());
        setTitle(in.readString());
        setCategoryId(in.readInt());
        setPostedTime(in.readLong());
        setCommentCount(in.readInt());
        setImageThumb(in.readString());
        setPhotos(in.readArrayList(ContentData.class.getClassLoader()));
    }
    
    /**
     * The boxed Long is unboxed on assignment, so passing null throws NullPointerException.
     */
    public void setId(Long id){
    	this.id = id;
    }
    
    public void setTitle(String title) {
		this.title = title;
	}
    
    public void setCategoryId(int category_id) {
		this.category_id = category_id;
	}
    
    public void setPostedTime(long posted_time) {
		this.posted_time = posted_time;
	}
    
    public void setCommentCount(int comment_count) {
		this.comment_count = comment_count;
	}
    
    public void setImageThumb(String image_thumb) {
		this.image_thumb = image_thumb;
	}
    
    public void setPhotos(ArrayList<ContentData> photos) {
		this.photos = photos;
	}
    
    public Long getId(){
    	return this.id;
    }

    public String getTitle() {
		return this.title;
	}

    public int getCategoryId() {
        return this.category_id;
    }

    /**
     * Returns the stored value times 1000; for example, a stored 1500 gives 1500000.
     */
    public long getPostedTime() {
        return posted_time * 1000;
    }
    /**
     * Integer division runs before storing, so 2500 is stored as 2 and getPostedTime then gives
     * 2000. A null argument throws on unboxing.
     */
    public void setPostedTime(Integer postedTime){
        this.posted_time=postedTime/1000;
    }

    public int getCommentCount() {
        return this.comment_count;
    }

    public String getImageThumb() {
        return this.image_thumb;
    }

    public int size() {
        return photos.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to size() minus one.
     */
    public ContentData getPhoto(int position) {
        return photos.get(position);
    }

    public ArrayList<ContentData> getPhotos() {
        return this.photos;
    }



    public static final Parcelable.Creator<PhotoGalleryData> CREATOR = new Parcelable.Creator<PhotoGalleryData>() {
        public PhotoGalleryData createFromParcel(Parcel in) {
            return new PhotoGalleryData(in);
        }

        public PhotoGalleryData[] newArray(int size) {
            return new PhotoGalleryData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getId());
        dest.writeString(getTitle());
        dest.writeInt(getCategoryId());
        // raw value, read back through setPostedTime(long)
        dest.writeLong(posted_time);
        dest.writeInt(getCommentCount());
        dest.writeString(getImageThumb());
        // read back with readArrayList
        dest.writeList(getPhotos());
    }

    public Boolean getMain() {
        return main;
    }

    public void setMain(Boolean main) {
        this.main = main;
    }

    public int getTotalCount() {
        return total_count;
    }

    public void setTotalCount(int total_count) {
        this.total_count = total_count;
    }
}
