package ru.pelrorex.api.blog.object;

/**
 * A blog: its id, name (address part) and title.
 */
public class BlogInfoData {
    private long id;
    private String name;
    private String title;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }
}
