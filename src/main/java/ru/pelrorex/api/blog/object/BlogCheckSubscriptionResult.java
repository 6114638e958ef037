/*
 * Holds the subscription flag read from the JSON key is_subscribe through Gson's SerializedName
 * mapping, with a plain getter and setter.
 */
package ru.pelrorex.api.blog.object;

import com.google.gson.annotations.SerializedName;

public class BlogCheckSubscriptionResult {

    @SerializedName("is_subscribe")
    public boolean isSubscribe;
    
    public boolean isSubscribe() {
        return isSubscribe;
    }
    public void setSubscribe(boolean isSubscribe) {
        this.isSubscribe = isSubscribe;
    }
}
