/*
 * Data holder for one idea: two int identifiers, a name, a picture string, text content and a date
 * kept as a String. Setters store values as given with no checks, so null strings pass straight
 * through to readers.
 */
package com.eldelia.teacher.model;

public class IdeaModel {

    private int contentid;
    private int id;
    private String name;
    private String pic;
    private String content;
    private String date;

    public int getContentid() {
        return contentid;
    }

    public void setContentid(int contentid) {
        this.contentid = contentid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
