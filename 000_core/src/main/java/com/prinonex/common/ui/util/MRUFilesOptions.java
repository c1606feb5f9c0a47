package com.prinonex.common.ui.util;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import org.openide.util.NbPreferences;

/**
 * The most recently used project files, newest first, kept in the module preferences.
 */
public class MRUFilesOptions {

    private static final int MAX_SIZE = 10;
    private static final String KEY = "mru.file.";
    private static MRUFilesOptions instance;

    private final List<String> mruFileList = new ArrayList<>();

    private MRUFilesOptions() {
        Preferences prefs = _prefs();
        for (int i = 0; i < MAX_SIZE; i++) {
            String path = prefs.get(KEY + i, null);
            if (path != null && !path.trim().isEmpty()) {
                mruFileList.add(path);
            }
        }
    }

    public static synchronized MRUFilesOptions getInstance() {
        if (instance == null) {
            instance = new MRUFilesOptions();
        }
        return instance;
    }

    /** Puts the path at the top of the list (moving it if present) and stores the list. */
    public synchronized void addFile(String path) {
        if (path == null || path.trim().isEmpty()) {
            return;
        }
        mruFileList.remove(path);
        mruFileList.add(0, path);
        while (mruFileList.size() > MAX_SIZE) {
            mruFileList.remove(mruFileList.size() - 1);
        }
        Preferences prefs = _prefs();
        for (int i = 0; i < MAX_SIZE; i++) {
            if (i < mruFileList.size()) {
                prefs.put(KEY + i, mruFileList.get(i));
            } else {
                prefs.remove(KEY + i);
            }
        }
    }

    /** The recent project paths, newest first. */
    public synchronized List<String> getMRUFileList() {
        return new ArrayList<>(mruFileList);
    }

    private static Preferences _prefs() {
        return NbPreferences.forModule(MRUFilesOptions.class);
    }
}
