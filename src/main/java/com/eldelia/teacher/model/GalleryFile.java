/*
 * Plain holder with getters only and no setters or constructor in the code here; unset fields read
 * as null or 0, so an entry starts not chosen and with no count shown.
 */
package com.eldelia.teacher.model;

/**
 * One picture or album in the picture picker: file path, title, picture count (shown when > 0),
 * selected 1 = chosen.
 */
public class GalleryFile {

    private String path;
    private String title;
    private int num;
    private int selected;

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public int getNum() {
        return num;
    }

    public int getSelected() {
        return selected;
    }
}
