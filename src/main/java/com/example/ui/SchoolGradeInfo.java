/*
 * Holds one group row of the expandable lists with its child rows, and answers the child count and
 * lookup by index.
 */
package com.example.ui;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * A group row of the expandable lists: a cache group, a file or an app, with its children.
 */
public class SchoolGradeInfo {
    private String gradeId;
    private String gradeName;
    private String yyversion;
    private String yysize;
    private Drawable icon;
    private boolean selectedOr;
    /**
     * Starts as an empty list, so a new group reports zero children instead of failing.
     */
    private List<SchoolClassInfo> classInfoList = new ArrayList<>();

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getYyversion() {
        return yyversion;
    }

    public void setYyversion(String yyversion) {
        this.yyversion = yyversion;
    }

    public String getYysize() {
        return yysize;
    }

    public void setYysize(String yysize) {
        this.yysize = yysize;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public List<SchoolClassInfo> getClassInfoList() {
        return classInfoList;
    }

    public void setClassInfoList(List<SchoolClassInfo> classInfoList) {
        // Keeps the given list itself, so later changes to it show in this group; passing null
        // makes getChildCount and getChildItem throw.
        this.classInfoList = classInfoList;
    }

    public int getChildCount() {
        return classInfoList.size();
    }

    public SchoolClassInfo getChildItem(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to getChildCount() - 1.
        return classInfoList.get(index);
    }

    public boolean isSelectedOr() {
        return selectedOr;
    }

    public void setSelectedOr(boolean selectedOr) {
        this.selectedOr = selectedOr;
    }

    public void toggle() {
        // Flips the group's own flag only; the children keep theirs.
        selectedOr = !selectedOr;
    }
}
