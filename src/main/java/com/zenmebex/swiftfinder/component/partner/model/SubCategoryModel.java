package com.zenmebex.swiftfinder.component.partner.model;

/**
 * A drive sub category. Those of configuration.json carry the localised text of their string
 * resource (see SubCategoryAdapter); custom ones carry the text the user typed.
 */
public class SubCategoryModel {
    private String name;
    private boolean select;
    private boolean custom;

    public SubCategoryModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }
}
