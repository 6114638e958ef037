/*
 * Each constant carries three fixed strings set through its constructor, and the getters simply
 * return them. Adding a network means adding a constant with its page, parameter and label.
 */
package ru.pelrorex.api.authorization;

/**
 * Social networks a user can sign in with: the portal's sign-in page of each, the value sent as
 * "social" on registration, and the name shown in the list. The constant name is what the
 * preferences keep.
 */
public enum AuthType {
    /**
     * The display name is a literal shown as written, not a string resource.
     */
    VK("https://www.portal.example/ajax/user/social_auth.html?social=vk&m=1", "vk", "ВКонтакте"),
    FACEBOOK("https://www.portal.example/ajax/user/social_auth.html?social=fb&m=1", "fb", "Facebook");

    private final String mLink;
    private final String mRegParam;
    private final String mDisplayName;

    AuthType(String link, String regParam, String displayName) {
        mLink = link;
        mRegParam = regParam;
        mDisplayName = displayName;
    }

    public String getLink() {
        return mLink;
    }

    public String getRegParam() {
        return mRegParam;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
