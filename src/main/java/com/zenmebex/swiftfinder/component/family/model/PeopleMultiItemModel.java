package com.zenmebex.swiftfinder.component.family.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenmebex.base_model.model.PeopleModel;

/**
 * A row of the people list. The type chooses the row layout (see PeopleAdapter): 0 header of the
 * people I care for, 1 such a person, 2 a suggested person, 3 header of the people who care for
 * me, 4 such a person, 5 a suggestion for them, 6 me.
 */
public class PeopleMultiItemModel implements MultiItemEntity {

    private int itemType;
    private PeopleModel people;
    private DefaultPeopleModel defaultPeople;

    public PeopleMultiItemModel(int type) {
        itemType = type;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public PeopleModel getPeople() {
        return people;
    }

    public void setPeople(PeopleModel people) {
        this.people = people;
    }

    public DefaultPeopleModel getDefaultPeople() {
        return defaultPeople;
    }

    public void setDefaultPeople(DefaultPeopleModel defaultPeople) {
        this.defaultPeople = defaultPeople;
    }
}
