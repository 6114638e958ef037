/*
 * A plain holder that RateApi reads: rateType, id and type go out under the keys RATE_TYPE, ID and
 * TYPE, and sid becomes the cookie. Nothing is checked, so a field that is never set stays null.
 */
package ru.pelrorex.api.rate.params;

/**
 * One vote: rate_type "plus" or "fuuu" (minus), the id and type ("comment", "article", "photo") of the rated
 * item, and the session id.
 */
public class RateParams {
    public static final String RATE_TYPE = "rate_type";
    public static final String ID = "id";
    public static final String TYPE = "type";

    /**
     * Expected to be "plus" or "fuuu", but the setter accepts any string.
     */
    private String rateType;
    private String id;
    private String type;
    private String sid;

    public String getRateType() {
        return rateType;
    }

    public void setRateType(String rateType) {
        this.rateType = rateType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
