package ru.pelrorex.api.blog.params;

/**
 * A blog named by its id or, when the id is null, by its name.
 */
public class BlogInfoParams {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
