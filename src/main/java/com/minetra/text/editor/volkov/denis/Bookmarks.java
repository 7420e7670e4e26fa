/*
 * Wraps each bookmark change in its own open and close of the controller, so callers need not
 * manage the database connection; an added bookmark is named after the file's bare name and keyed
 * by its absolute path.
 */
package com.minetra.text.editor.volkov.denis;

import java.io.File;

class Bookmarks {
    void Add(DBBookmarksController m_bookmarks, File mFile) {
        m_bookmarks.open();
        m_bookmarks.setGroupData(mFile.getName(), mFile.getAbsolutePath());
        m_bookmarks.close();
    }

    void Edit(DBBookmarksController m_bookmarks, int id, String name) {
        m_bookmarks.open();
        m_bookmarks.updateData(id, name);
        m_bookmarks.close();
    }

    void Delete(DBBookmarksController m_bookmarks, int id) {
        m_bookmarks.open();
        m_bookmarks.deleteData(id);
        m_bookmarks.close();
    }
}
