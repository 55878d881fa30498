/*
 * One row of a tickable student list: id, name, picture, phone, a type, class id and name, gz and
 * the tick. Values are stored unchanged, and the ints default to 0, so a new row starts unticked.
 */
package com.eldelia.teacher.model;

/**
 * One student, or one group entry of StudentListResult's group list (see MyHttpJson.StudentList).
 * selected is the list's tick: 1 = ticked, 0 = not.
 */
public class StudentModel {

    private int id;
    private String name;
    private String pic;
    private String tel;
    private int type;
    private int classID;
    private String classname;
    /**
     * gz is an int with no meaning fixed in this class; 0 until set.
     */
    private int gz;
    /**
     * Kept as an int rather than a boolean, matching the 1 = chosen convention of GalleryFile and
     * StudentGroupModel.
     */
    private int selected;

    public int getId() {
        return id;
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

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setClassID(int classID) {
        this.classID = classID;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public int getGz() {
        return gz;
    }

    public void setGz(int gz) {
        this.gz = gz;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
