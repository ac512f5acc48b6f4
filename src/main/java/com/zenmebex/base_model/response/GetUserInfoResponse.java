/*
 * Response holder that extends BaseResponse with a neighbourhood model, a people model and a list
 * of PlacesModel areas. It adds only getters and setters and no logic, so any field the response
 * does not fill stays null.
 */
package com.zenmebex.base_model.response;

import com.zenmebex.base_model.model.NeighbourhoodModel;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.base_model.model.PlacesModel;

import java.util.ArrayList;

public class GetUserInfoResponse extends BaseResponse {

    public ArrayList<PlacesModel> getRelievedAreaList() {
        return relievedAreaList;
    }

    public void setRelievedAreaList(ArrayList<PlacesModel> relievedAreaList) {
        this.relievedAreaList = relievedAreaList;
    }

    /**
     * Typed as ArrayList rather than List, so setRelievedAreaList accepts only an ArrayList.
     */
    private ArrayList<PlacesModel> relievedAreaList;
    private NeighbourhoodModel neighbourhood;
    private PeopleModel people;

    public NeighbourhoodModel getNeighbourhood() {
        return neighbourhood;
    }

    public void setNeighbourhood(NeighbourhoodModel neighbourhood) {
        this.neighbourhood = neighbourhood;
    }

    public PeopleModel getPeople() {
        return people;
    }

    public void setPeople(PeopleModel people) {
        this.people = people;
    }
}
