/*
 * Stand-in for MaterialShowcaseView (uk.co.deanwild.materialshowcaseview), which is not served from
 * Maven Central. Its R (layout showcase_content and its ids) is already in the tree. Written for
 * this project from its call sites.
 */
package uk.co.deanwild.materialshowcaseview;

/**
 * Settings a sequence passes to its items.
 */
public class ShowcaseConfig {

    private long delay = -1;

    /**
     * How long each item waits before it shows, unless the item sets its own delay.
     */
    public void setDelay(long delay) {
        this.delay = delay;
    }

    long getDelay() {
        return delay;
    }
}
