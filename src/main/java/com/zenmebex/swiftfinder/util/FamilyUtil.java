package com.zenmebex.swiftfinder.util;

import android.content.Context;
import android.content.res.ColorStateList;

import com.zenmebex.base_model.model.ShootingModel;

/**
 * The family list adapters' names for CommonUtils' relationship, safety-level, greeting and place
 * helpers.
 */
public final class FamilyUtil {

    private FamilyUtil() {
    }

    public static ColorStateList getSafetyTint(Context context, int level) {
        return CommonUtils.getLevelColorStateList(context, level);
    }

    /**
     * A shooting reported near the location, or null.
     */
    public static ShootingModel getShootLocation(Context context, Object location) {
        return CommonUtils.findNearbyShooting(context, location);
    }

    public static String getRelationOwner(Context context, int classify, String owner) {
        return CommonUtils.getClassifyName(context, classify, owner);
    }

    public static String getRelationName(Context context, int classify) {
        return CommonUtils.getRelationshipText(context, classify);
    }

    public static String getReverseRelationName(Context context, int classify) {
        return CommonUtils.getReverseRelationshipText(context, classify);
    }

    public static int getGreetingStatusIcon(int replyStatus) {
        return CommonUtils.getReplyStatusIcon(replyStatus);
    }

    public static int getSendSafetyIcon(int replyStatus) {
        return CommonUtils.getListReplyStatusIcon(replyStatus);
    }

    public static int getPlaceIcon(int type) {
        return CommonUtils.getPlaceIcon(type);
    }

    public static int getLocalTimezone() {
        return CommonUtils.getTimeZoneOffset();
    }
}
