package com.zenmebex.swiftfinder.component.drive;

import android.content.Context;

import com.zenmebex.base_model.bean.DriveLocationModel;
import com.zenmebex.base_model.database.DriveProfile;
import com.zenmebex.map.MapsUtils;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.SFApplication;

import java.util.List;

/**
 * Drive helpers for the drive screens: the two end points of a drive and the text of its
 * duration.
 */
public class MapUtil {
    private static MapUtil instance;

    private MapUtil() {
    }

    public static synchronized MapUtil getInstance() {
        if (instance == null) {
            instance = new MapUtil();
        }
        return instance;
    }

    /**
     * Start at index 0 and destination at index 1, or an empty list when the drive has no usable
     * end points.
     */
    public static List<DriveLocationModel> getStartAndEndLocation(DriveProfile profile) {
        return MapsUtils.getStartAndDestination(profile);
    }

    /**
     * Duration from the drive's start to its destination; "0 min" when it has no end points.
     */
    public String getDriveTime(DriveProfile profile) {
        List<DriveLocationModel> locations = getStartAndEndLocation(profile);
        if (locations.size() == 0) {
            return getDriveTime(0, 0);
        }
        return getDriveTime(locations.get(0).getTime(), locations.get(1).getTime());
    }

    /**
     * Duration between two times in milliseconds, in whole minutes, e.g. "25 min" or "1 h 5 min".
     * A negative span counts as 0.
     */
    public String getDriveTime(long start, long end) {
        Context context = SFApplication.getAppContext();
        long minutes = Math.max(0, end - start) / 60000;
        if (minutes < 60) {
            return context.getString(R.string.drive_time_minutes, (int) minutes);
        }
        return context.getString(R.string.drive_time_hours_minutes, (int) (minutes / 60), (int) (minutes % 60));
    }
}
