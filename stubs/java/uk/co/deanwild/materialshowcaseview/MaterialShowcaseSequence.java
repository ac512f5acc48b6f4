/*
 * Stand-in for MaterialShowcaseView (uk.co.deanwild.materialshowcaseview), which is not served from
 * Maven Central. Its R (layout showcase_content and its ids) is already in the tree. Written for
 * this project from its call sites.
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Shows its items one after another: the next appears when the current one is dismissed.
 */
public class MaterialShowcaseSequence {

    private final Activity activity;
    private final Queue<MaterialShowcaseView> items = new LinkedList<>();
    private ShowcaseConfig config;

    public MaterialShowcaseSequence(Activity activity) {
        this.activity = activity;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView sequenceItem) {
        if (config != null) {
            sequenceItem.applyConfig(config);
        }
        items.add(sequenceItem);
        return this;
    }

    public void start() {
        showNextItem();
    }

    private void showNextItem() {
        if (activity.isFinishing()) {
            return;
        }
        MaterialShowcaseView next = items.poll();
        if (next != null) {
            next.setOnDismissListener(this::showNextItem);
            next.show(activity);
        }
    }
}
