/*
 * Serializable entry of one function: num and title as text, show and type as ints whose meaning
 * is decided by the code reading them. serialVersionUID is fixed at 1, so serialized forms stay
 * readable after compatible field changes.
 */
package com.eldelia.teacher.model;

import java.io.Serializable;

public class FunctionModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String num;
    private int show;
    private int type;
    private String title;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
