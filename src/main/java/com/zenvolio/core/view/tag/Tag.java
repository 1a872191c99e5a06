package com.zenvolio.core.view.tag;

/** A tag: its text on a background colour (ARGB). */
public class Tag {

    private final String title;
    private final int backgroundColor;

    public Tag(String title, int backgroundColor) {
        this.title = title;
        this.backgroundColor = backgroundColor;
    }

    public String getTitle() {
        return title;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
