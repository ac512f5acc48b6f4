/*
 * Tags a list row with one of three item types (me, people or add), which the adapter reads
 * through getItemType. A row may also carry a PeopleModel, which stays null until setPeople is
 * called.
 */
package com.zenmebex.swiftfinder.component.safety;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenmebex.base_model.model.PeopleModel;

/**
 * This class is the implementation of {@link MultiItemEntity}, it's represent the simplest MultiItemEntity
 */
public class MultiItemModel implements MultiItemEntity {

    /**
     * Fixed at construction, since no setter changes it.
     */
    private int itemType;
    public static final int ITEM_ME = 0;

    public static final int ITEM_PEOPLE = 1;

    public static final int ITEM_ADD = 2;
    private PeopleModel people;

    public PeopleModel getPeople() {
        return people;
    }

    public void setPeople(PeopleModel people) {
        this.people = people;
    }

    public MultiItemModel(int type) {
        itemType = type;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
