/*
 * Part of the stand-in backend (see StubServer): the data the backend holds of its own rather than
 * gets from its users. These are the stand-in's own small sample figures, not real ones: a few
 * regions with outbreak counts and crime indices (national average = 100), a few security
 * incidents placed relative to the time the server started, two outbreak sites, and the app
 * configuration values.
 */
package com.zenmebex.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class SampleData {
    private static final long HOUR = 60L * 60 * 1000;

    /**
     * A region with outbreak figures and crime indices. The crime indices are murder, robbery,
     * assault, rape, burglary, larceny and vehicle theft, each against a national average of 100.
     */
    static final class Region {
        final String country;
        final String state;
        final String city;
        final String cnName;
        final double latitude;
        final double longitude;
        final int utcOffsetHours;
        final int diagnosis;
        final int cure;
        final int death;
        final int diffDiagnosis;
        final int diffCure;
        final int diffDeath;
        final int[] crime;
        /**
         * The region's codes (country, state, city) as the app's region files key them; "" where
         * the files name no such level.
         */
        String[] codes = {"", "", ""};

        Region(String country, String state, String city, String cnName, double latitude, double longitude, int utcOffsetHours,
               int diagnosis, int cure, int death, int diffDiagnosis, int diffCure, int diffDeath, int... crime) {
            this.country = country;
            this.state = state;
            this.city = city;
            this.cnName = cnName;
            this.latitude = latitude;
            this.longitude = longitude;
            this.utcOffsetHours = utcOffsetHours;
            this.diagnosis = diagnosis;
            this.cure = cure;
            this.death = death;
            this.diffDiagnosis = diffDiagnosis;
            this.diffCure = diffCure;
            this.diffDeath = diffDeath;
            this.crime = crime;
        }

        void codes(String country, String state, String city) {
            codes = new String[]{country, state, city};
        }

        /**
         * The most specific name: the city, else the state, else the country.
         */
        String name() {
            return city != null ? city : state != null ? state : country;
        }
    }

    /**
     * A security incident. type 0 is a shooting, 1 another violent incident.
     */
    static final class Incident {
        final String id;
        final int type;
        final String title;
        final double latitude;
        final double longitude;
        final long utcTimestamp;
        final Region region;
        final int killed;
        final int injured;

        Incident(String id, int type, String title, double latitude, double longitude, long utcTimestamp, Region region, int killed,
                 int injured) {
            this.id = id;
            this.type = type;
            this.title = title;
            this.latitude = latitude;
            this.longitude = longitude;
            this.utcTimestamp = utcTimestamp;
            this.region = region;
            this.killed = killed;
            this.injured = injured;
        }
    }

    /**
     * An outbreak site: a place for isolation or for medical care.
     */
    static final class Site {
        final String name;
        final Region region;
        final double latitude;
        final double longitude;
        final boolean isolation;
        final boolean medical;

        Site(String name, Region region, double latitude, double longitude, boolean isolation, boolean medical) {
            this.name = name;
            this.region = region;
            this.latitude = latitude;
            this.longitude = longitude;
            this.isolation = isolation;
            this.medical = medical;
        }
    }

    final List<Region> regions = new ArrayList<>();
    final List<Incident> incidents = new ArrayList<>();
    final List<Site> sites = new ArrayList<>();
    /**
     * Day the outbreak figures were counted.
     */
    final long statisticDate;

    SampleData(long now) {
        statisticDate = now - now % (24 * HOUR);
        Region wuhan = region("China", "Hubei", "Wuhan", "武汉", 30.593, 114.305, 8, 50340, 46470, 3869, 12, 85, 1, 60, 70, 80, 50, 60, 90, 70);
        Region beijing = region("China", "Beijing", "Beijing", "北京", 39.904, 116.407, 8, 593, 562, 9, 3, 5, 0, 50, 60, 70, 40, 55, 80, 60);
        Region newYork = region("United States", "New York", "New York City", "纽约", 40.713, -74.006, -5, 203020, 61000, 16410, 1210, 830, 95, 140, 180, 130, 90, 110, 120, 150);
        Region losAngeles = region("United States", "California", "Los Angeles", "洛杉矶", 34.052, -118.244, -8, 33180, 12900, 1620, 640, 410, 31, 160, 190, 170, 110, 120, 140, 210);
        Region berlin = region("Germany", "Berlin", "Berlin", "柏林", 52.520, 13.405, 1, 6540, 5900, 188, 28, 45, 2, 80, 110, 105, 70, 130, 145, 120);
        Region milan = region("Italy", "Lombardy", "Milan", "米兰", 45.464, 9.190, 1, 24520, 15800, 4150, 230, 310, 22, 90, 120, 95, 60, 140, 150, 160);
        Region london = region("United Kingdom", "England", "London", "伦敦", 51.507, -0.128, 0, 26800, 11200, 6120, 410, 260, 48, 95, 170, 140, 85, 125, 160, 175);
        Region tokyo = region("Japan", "Tokyo", "Tokyo", "东京", 35.690, 139.692, 9, 5190, 4310, 296, 35, 60, 3, 30, 25, 40, 20, 35, 60, 30);
        wuhan.codes("CN", "HB", "WH");
        beijing.codes("CN", "BJ", "");
        newYork.codes("US", "NY", "NYC");
        losAngeles.codes("US", "CA", "LA");
        berlin.codes("DE", "BE", "BER");
        milan.codes("IT", "LOM", "MIL");
        london.codes("GB", "ENG", "LON");
        tokyo.codes("JP", "TK", "");

        incidents.add(new Incident("inc-1", 0, "Shots fired near a subway station", 40.752, -73.977, now - 3 * HOUR, newYork, 1, 3));
        incidents.add(new Incident("inc-2", 1, "Armed robbery at a convenience store", 40.730, -73.990, now - 30 * HOUR, newYork, 0, 1));
        incidents.add(new Incident("inc-3", 0, "Shooting outside a night club", 34.045, -118.251, now - 8 * HOUR, losAngeles, 2, 2));
        incidents.add(new Incident("inc-4", 1, "Knife attack in a shopping street", 51.514, -0.141, now - 52 * HOUR, london, 0, 2));
        incidents.add(new Incident("inc-5", 1, "Violent assault near the central station", 52.525, 13.369, now - 5 * HOUR, berlin, 0, 1));
        incidents.add(new Incident("inc-6", 0, "Shooting in a residential area", 34.062, -118.300, now - 20 * 24 * HOUR, losAngeles, 1, 0));
        incidents.add(new Incident("inc-7", 1, "Street robbery with injuries", 45.478, 9.227, now - 70 * HOUR, milan, 0, 1));

        sites.add(new Site("Riverside Fever Clinic", wuhan, 30.581, 114.280, false, true));
        sites.add(new Site("North Isolation Centre", berlin, 52.500, 13.450, true, false));
        sites.add(new Site("East Infectious Disease Ward", beijing, 39.958, 116.414, false, true));
        sites.add(new Site("Harbour Quarantine Hotel", tokyo, 35.675, 139.760, true, false));
        Collections.sort(regions, (a, b) -> b.diagnosis - a.diagnosis);
    }

    private Region region(String country, String state, String city, String cnName, double latitude, double longitude, int utcOffsetHours,
                          int diagnosis, int cure, int death, int diffDiagnosis, int diffCure, int diffDeath, int... crime) {
        Region region = new Region(country, state, city, cnName, latitude, longitude, utcOffsetHours, diagnosis, cure, death, diffDiagnosis,
                diffCure, diffDeath, crime);
        regions.add(region);
        return region;
    }

    /**
     * The region nearest to a point, if one lies within maxMeters.
     */
    Region nearestRegion(double latitude, double longitude, double maxMeters) {
        Region best = null;
        double bestMeters = maxMeters;
        for (Region region : regions) {
            double meters = meters(latitude, longitude, region.latitude, region.longitude);
            if (meters <= bestMeters) {
                best = region;
                bestMeters = meters;
            }
        }
        return best;
    }

    /**
     * Great-circle distance in metres.
     */
    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * App configuration the backend hands out (app_config/query); the same values the app falls
     * back to.
     */
    static final int HEARTBEAT_INTERVAL_MINS = 30;
    static final int SHORT_RSSI_VALUE = -60;
    static final int OUT_OF_LEASH_CONFIRM_SECS = 30;
    static final float PARKING_ACCURACY_THRESHOLD = 50f;
    static final int WIFI_DISCONNECT_CONFIRM_MILLIS = 60 * 1000;
    /**
     * The tag ringtones every account can choose (app_config/query default_ringtone_list): ids
     * below 1 << 28, tones as the tag's note numbers 1-14 (0 a pause), padded with 15 to an even length.
     */
    static final String[] RINGTONE_NAMES = {"Classic", "Chime", "Alarm"};
    static final int[][] RINGTONE_TONES = {{1, 3, 5, 3}, {9, 7, 5, 3, 1, 15}, {14, 0, 14, 0}};
    /**
     * Newest app version the backend knows (app_upgrade/query).
     */
    static final String LATEST_VERSION = "2.5.1";
}
