package com.zenmebex.base_model.request;

import java.util.List;

/**
 * The whole fake call configuration; it replaces the stored one. FakecallBean is also what the
 * app keeps locally as JSON, so the same keys travel both ways.
 */
public class FakeCallUpdateParam {
    private FakecallBean fakecall;

    public void setFakecall(FakecallBean fakecall) {
        this.fakecall = fakecall;
    }

    /**
     * How the call is triggered and rings, the delay in milliseconds, and the callers to pick from.
     */
    public static class FakecallBean {
        private int call_method;
        private int ring_way;
        private int count_down;
        private List<ContactListBean> contact_list;

        public int getCallMethod() {
            return call_method;
        }

        public void setCallMethod(int call_method) {
            this.call_method = call_method;
        }

        public int getRingWay() {
            return ring_way;
        }

        public void setRingWay(int ring_way) {
            this.ring_way = ring_way;
        }

        public int getCountDown() {
            return count_down;
        }

        public void setCountDown(int count_down) {
            this.count_down = count_down;
        }

        public List<ContactListBean> getContactList() {
            return contact_list;
        }

        public void setContactList(List<ContactListBean> contact_list) {
            this.contact_list = contact_list;
        }

        /**
         * A fake caller. image is a new picture sent as Base64 (null keeps the stored one);
         * image_url is where the server serves the stored picture. selected is 1 for the caller
         * in use, 0 otherwise.
         */
        public static class ContactListBean {
            private String id;
            private String name;
            private int selected;
            private long create_time;
            private String image;
            private String image_url;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getSelected() {
                return selected;
            }

            public void setSelected(int selected) {
                this.selected = selected;
            }

            public long getCreateTime() {
                return create_time;
            }

            public void setCreateTime(long create_time) {
                this.create_time = create_time;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getImageUrl() {
                return image_url;
            }
        }
    }
}
