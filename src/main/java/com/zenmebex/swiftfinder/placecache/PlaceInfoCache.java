/*
 * Holds the app-wide lists of own, shared and other places in a singleton. updatePlaces copies all
 * three input lists, rebuilds the SessionManager with the shared and other places, then refills
 * the cached lists in place. The getters return the live lists, not copies. setOtherPlaces swaps
 * the other-places reference, and removePlace drops an own place and its session entry.
 */
package com.zenmebex.swiftfinder.placecache;

import com.zenmebex.base_model.model.PlacesModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PlaceInfoCache {
    private static PlaceInfoCache instance = new PlaceInfoCache();
    private List<PlacesModel> ownPlaces = new ArrayList<>();
    private List<PlacesModel> sharedPlaces = new ArrayList<>();
    private List<PlacesModel> otherPlaces = new ArrayList<>();

    private PlaceInfoCache() {
    }

    public static PlaceInfoCache getInstance(){
        return instance;
    }

    /**
     * All three arguments must be non-null; iterating a null list throws before either the cache
     * or SessionManager is touched.
     */
    public void updatePlaces(List<PlacesModel> oPlaces,List<PlacesModel> sPlaces,List<PlacesModel> otPlaces){
        List<PlacesModel> own = new ArrayList<>();
        for (PlacesModel placesModel : oPlaces) {
            own.add(placesModel);
        }
        List<PlacesModel> shared = new ArrayList<>();
        for (PlacesModel placesModel : sPlaces) {
            shared.add(placesModel);
        }
        List<PlacesModel> other = new ArrayList<>();
        for (PlacesModel placesModel : otPlaces) {
            other.add(placesModel);
        }
        List<PlacesModel> lock = new ArrayList<>();
        lock.addAll(shared);
        lock.addAll(other);
        // SessionManager receives the shared and other places only; own places are kept only in
        // this cache.
        SessionManager.getInstance().stop();
        SessionManager.getInstance().clear();
        SessionManager.getInstance().addPlaces(lock);
        // Clearing and refilling keeps the same list objects, so references obtained earlier from
        // the getters see the new contents.
        ownPlaces.clear();
        sharedPlaces.clear();
        otherPlaces.clear();
        ownPlaces.addAll(own);
        sharedPlaces.addAll(shared);
        otherPlaces.addAll(other);
    }

    public void removePlace(PlacesModel removePlace) {
        // Removes only from ownPlaces, matched by equals; the same place in the shared or other
        // lists stays there.
        ownPlaces.remove(removePlace);
        SessionManager.getInstance().removePlace(removePlace.getSfPlaceId());
    }

    public List<PlacesModel> getOwnPlaces() {
        return ownPlaces;
    }

    public List<PlacesModel> getSharedPlaces() {
        return sharedPlaces;
    }

    public List<PlacesModel> getOtherPlaces() {
        return otherPlaces;
    }

    public void setOtherPlaces(List<PlacesModel> oPlaces) {
        if (oPlaces==null){
            return;
        }
        // Replaces the reference instead of refilling, so lists obtained earlier from
        // getOtherPlaces keep the old contents. The caller's list is stored as is.
        otherPlaces = oPlaces;
    }

    public static String generateKey() {
        // Each call returns a new random key with a fixed prefix.
        return "PlaceInfo_" + UUID.randomUUID().toString();
    }
}
