/*
 * Holds one child row's data for the expandable lists: an id, a name, a display size, a thumbnail
 * source or a loaded drawable, a raw byte count and a checked flag.
 */
package com.example.ui;

import android.graphics.drawable.Drawable;

/**
 * A child row of the expandable lists: one cache folder, package or file. classimg1 is the path
 * its thumbnail comes from ("1" for the document icon).
 */
public class SchoolClassInfo {
    private String classId;
    private String className;
    private String size;
    private String classimg1;
    /**
     * clasimg is an icon that is already loaded, kept apart from the path in classimg1.
     */
    private Drawable clasimg;
    /**
     * The raw byte count has only a setter here; size holds the text that is shown.
     */
    private double bytes;
    private boolean selectedOr;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getClassimg1() {
        return classimg1;
    }

    public void setClassimg1(String classimg1) {
        this.classimg1 = classimg1;
    }

    public Drawable getClasimg() {
        return clasimg;
    }

    public void setClasimg(Drawable clasimg) {
        this.clasimg = clasimg;
    }

    public void setBytes(double bytes) {
        this.bytes = bytes;
    }

    public boolean isSelectedOr() {
        return selectedOr;
    }

    public void setSelectedOr(boolean selectedOr) {
        this.selectedOr = selectedOr;
    }

    public void toggle() {
        // Flips only this row's flag; the group keeps its own flag in SchoolGradeInfo.
        selectedOr = !selectedOr;
    }
}
