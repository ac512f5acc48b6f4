package com.zenmebex.base_model.response;

/**
 * Answer of "app_upgrade/query". It is read on its own rather than as a BaseResponse: callers check
 * status_code 0 and then the upgrade info.
 */
public class AppNewUpgradeModel {
    private int status_code;
    private UpgradeInfoBean upgrade_info;

    public int getStatus_code() {
        return status_code;
    }

    public UpgradeInfoBean getUpgradeInfo() {
        return upgrade_info;
    }

    /**
     * upgrade_flag 0 means no upgrade, 1 an optional one, 2 a required one.
     */
    public static class UpgradeInfoBean {
        private int upgrade_flag;
        private String version_name;
        private String description;

        public int getUpgradeFlag() {
            return upgrade_flag;
        }

        public String getVersionName() {
            return version_name;
        }

        public String getDescription() {
            return description;
        }
    }
}
