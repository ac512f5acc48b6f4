package com.zenmebex.base_model.config;

import java.io.Serializable;
import java.util.List;

/**
 * A tag ringtone: its id, name and tone sequence. Ids below 1 << 28 are the default ringtones
 * from the app config, larger ids are the user's own. Two ringtones are equal when their ids are.
 * currentRingtone only marks the selected entry in a list.
 */
public class RingtoneModel implements Serializable {
    private int id;
    private String name;
    private List<Integer> tone;
    private boolean currentRingtone;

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

    public List<Integer> getTone() {
        return tone;
    }

    public void setTone(List<Integer> tone) {
        this.tone = tone;
    }

    public boolean isCurrentRingtone() {
        return currentRingtone;
    }

    public void setCurrentRingtone(boolean currentRingtone) {
        this.currentRingtone = currentRingtone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return id == ((RingtoneModel) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
