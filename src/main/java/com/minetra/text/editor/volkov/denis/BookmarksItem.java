package com.minetra.text.editor.volkov.denis;

/**
 * One row of the file manager's bookmarks panel: the database id (-1 for the fixed rows), the
 * shown name and the folder path.
 */
class BookmarksItem {
    private final int id;
    private final String name;
    private final String url;

    /**
     * All three fields are final, so a row cannot change once built.
     */
    BookmarksItem(int id, String name, String url) {
        this.id = id;
        this.name = name;
        this.url = url;
    }

    int getID() {
        return id;
    }

    String getName() {
        return name;
    }

    String getURL() {
        return url;
    }
}
