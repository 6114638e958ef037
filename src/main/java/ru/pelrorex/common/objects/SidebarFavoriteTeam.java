/*
 * Gson stores all three fields in preferences. Only tagId can be read back, and it alone tells
 * teams apart when one is added.
 */
package ru.pelrorex.common.objects;

/**
 * A favourite team as kept by FavoriteTeamsProvider.
 */
public class SidebarFavoriteTeam {
    private int tagId;
    private String name;
    private int categoryId;

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
