/*
 * Converts between a packed int of permission bits and a PermissionModel holding one boolean per
 * permission. setPermission ORs one bit per true flag into the int, and getPermission reads each
 * bit back into a fresh model, so the flags the two share survive a round trip. The SOS permission
 * is forced on in both directions, whatever the input.
 */
package com.zenmebex.base_model;

public class PeoplePermissionModel {

    /**
     * Each constant below is a distinct single bit, so they can be combined with | and tested with
     * & without clashing.
     */
    private static final int CURRENT_LOCATION_OR_DRIVE = 0x01;

    private static final int ARRIVE_OR_LEAVE_NOTIFICATION = 0x02;

    private static final int LOCATION_HISTORY = 0x04;

    private static final int DRIVE_BEHAVIOR = 0x08;

    private static final int SEND_LOCATION_WHEN_SOS = 0x10;

    private static final int SEND_LOCATION_WHEN_LOST = 0x20;

    private static final int SEND_LOCATION_WHEN_INCIDENT_NEARBY = 0x40;

    private static final int SAFETY_ZONE_INSIDE_CURRENT_LOCATION = 0x80;

    private static final int SAFETY_ZONE_OUTSIDE_CURRENT_LOCATION = 0x100;

    /**
     * Starts from 0 and ORs in one bit per enabled flag. Example: with only currentLocationOrDrive
     * and locationHistory true, the result is 0x01 | 0x04 | 0x10 (forced SOS) = 0x15, that is 21.
     * A fresh PermissionModel with its defaults encodes to 0x02 | 0x10 | 0x20 | 0x40 | 0x100 =
     * 0x172, that is 370. The model's own sendLocationWhenSOS value is not read.
     */
    public static int setPermission(PermissionModel model) {
        int permission = 0;
        if (model.isCurrentLocationOrDrive()) {
            permission = permission | PeoplePermissionModel.CURRENT_LOCATION_OR_DRIVE;
        }
        if (model.isArriveOrLeaveNotification()) {
            permission = permission | PeoplePermissionModel.ARRIVE_OR_LEAVE_NOTIFICATION;
        }
        if (model.isLocationHistory()) {
            permission = permission | PeoplePermissionModel.LOCATION_HISTORY;
        }
        // SOS location sharing is always granted
        permission = permission | PeoplePermissionModel.SEND_LOCATION_WHEN_SOS;
        if (model.isSendLocationWhenLost()) {
            permission = permission | PeoplePermissionModel.SEND_LOCATION_WHEN_LOST;
        }
        if (model.isSendLocationWhenIncidentNearby()) {
            permission = permission | PeoplePermissionModel.SEND_LOCATION_WHEN_INCIDENT_NEARBY;
        }
        // The viewCurrentLocation flag is stored in the SAFETY_ZONE_INSIDE_CURRENT_LOCATION bit,
        // and getPermission maps that bit back to the same flag.
        if (model.isViewCurrentLocation()) {
            permission = permission | PeoplePermissionModel.SAFETY_ZONE_INSIDE_CURRENT_LOCATION;
        }
        if (model.isSafetyZoneOutsideCurrentLocation()) {
            permission = permission | PeoplePermissionModel.SAFETY_ZONE_OUTSIDE_CURRENT_LOCATION;
        }
        return permission;
    }

    /**
     * Every flag is overwritten from the bits, so the model's field defaults never reach the
     * result. Decoding 21 (0x15) gives currentLocationOrDrive, locationHistory and
     * sendLocationWhenSOS true and all others false; decoding 0 gives only SOS true. Bits not
     * tested below are ignored.
     */
    public static PermissionModel getPermission(int permission) {
        PermissionModel model = new PermissionModel();
        // Masking and then comparing with the constant is true only when that bit is set, whatever
        // the other bits are.
        model.setCurrentLocationOrDrive((permission & CURRENT_LOCATION_OR_DRIVE) == CURRENT_LOCATION_OR_DRIVE);
        model.setArriveOrLeaveNotification((permission & ARRIVE_OR_LEAVE_NOTIFICATION) == ARRIVE_OR_LEAVE_NOTIFICATION);
        model.setLocationHistory((permission & LOCATION_HISTORY) == LOCATION_HISTORY);
        model.setSendLocationWhenSOS(true);
        model.setSendLocationWhenLost((permission & SEND_LOCATION_WHEN_LOST) == SEND_LOCATION_WHEN_LOST);
        model.setSendLocationWhenIncidentNearby((permission & SEND_LOCATION_WHEN_INCIDENT_NEARBY) == SEND_LOCATION_WHEN_INCIDENT_NEARBY);
        model.setViewCurrentLocation((permission & SAFETY_ZONE_INSIDE_CURRENT_LOCATION) == SAFETY_ZONE_INSIDE_CURRENT_LOCATION);
        model.setSafetyZoneOutsideCurrentLocation((permission & SAFETY_ZONE_OUTSIDE_CURRENT_LOCATION) == SAFETY_ZONE_OUTSIDE_CURRENT_LOCATION);
        return model;
    }

    /**
     * Plain holder of one boolean per permission. Its defaults turn on arrive/leave notices, SOS,
     * lost, nearby-incident and outside-safety-zone sharing, and leave current location, history
     * and view-current-location off. These defaults apply only to models built directly, not to
     * models returned by getPermission.
     */
    public static class PermissionModel {
        private boolean currentLocationOrDrive = false;
        private boolean arriveOrLeaveNotification = true;
        private boolean locationHistory = false;
        private boolean sendLocationWhenSOS = true;
        private boolean sendLocationWhenLost = true;
        private boolean sendLocationWhenIncidentNearby = true;
        private boolean viewCurrentLocation = false;
        private boolean safetyZoneOutsideCurrentLocation = true;

        public boolean isCurrentLocationOrDrive() {
            return currentLocationOrDrive;
        }

        public void setCurrentLocationOrDrive(boolean currentLocationOrDrive) {
            this.currentLocationOrDrive = currentLocationOrDrive;
        }

        public boolean isArriveOrLeaveNotification() {
            return arriveOrLeaveNotification;
        }

        public void setArriveOrLeaveNotification(boolean arriveOrLeaveNotification) {
            this.arriveOrLeaveNotification = arriveOrLeaveNotification;
        }

        public boolean isLocationHistory() {
            return locationHistory;
        }

        public void setLocationHistory(boolean locationHistory) {
            this.locationHistory = locationHistory;
        }

        public boolean isSendLocationWhenSOS() {
            return sendLocationWhenSOS;
        }

        public void setSendLocationWhenSOS(boolean sendLocationWhenSOS) {
            this.sendLocationWhenSOS = sendLocationWhenSOS;
        }

        public boolean isSendLocationWhenLost() {
            return sendLocationWhenLost;
        }

        public void setSendLocationWhenLost(boolean sendLocationWhenLost) {
            this.sendLocationWhenLost = sendLocationWhenLost;
        }

        public boolean isSendLocationWhenIncidentNearby() {
            return sendLocationWhenIncidentNearby;
        }

        public void setSendLocationWhenIncidentNearby(boolean sendLocationWhenIncidentNearby) {
            this.sendLocationWhenIncidentNearby = sendLocationWhenIncidentNearby;
        }

        public boolean isViewCurrentLocation() {
            return viewCurrentLocation;
        }

        public void setViewCurrentLocation(boolean viewCurrentLocation) {
            this.viewCurrentLocation = viewCurrentLocation;
        }

        public boolean isSafetyZoneOutsideCurrentLocation() {
            return safetyZoneOutsideCurrentLocation;
        }

        public void setSafetyZoneOutsideCurrentLocation(boolean safetyZoneOutsideCurrentLocation) {
            this.safetyZoneOutsideCurrentLocation = safetyZoneOutsideCurrentLocation;
        }

        /**
         * Prints every flag next to its field name.
         */
        @Override
        public String toString() {
            return "PermissionModel{" +
                    "currentLocationOrDrive=" + currentLocationOrDrive +
                    ", arriveOrLeaveNotification=" + arriveOrLeaveNotification +
                    ", locationHistory=" + locationHistory +
                    ", sendLocationWhenSOS=" + sendLocationWhenSOS +
                    ", sendLocationWhenLost=" + sendLocationWhenLost +
                    ", sendLocationWhenIncidentNearby=" + sendLocationWhenIncidentNearby +
                    ", viewCurrentLocation=" + viewCurrentLocation +
                    ", safetyZoneOutsideCurrentLocation=" + safetyZoneOutsideCurrentLocation +
                    '}';
        }
    }
}
