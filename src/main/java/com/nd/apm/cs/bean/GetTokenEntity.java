package com.nd.apm.cs.bean;

/**
 * An upload token of the content service, as a token answer gives it:
 * {"data":{"server","token","policy","date_time","path"}}: the upload host, the token with its
 * policy and date, and the folder the file goes to.
 */
public class GetTokenEntity {

    /**
     * Stays null until set, for instance when the answer has no "data" object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The fields mirror the keys inside "data", and any of them is null until set.
     */
    public static class DataBean {
        private String server;
        private String token;
        private String policy;
        /**
         * The field and its accessors keep the answer's key "date_time". Renaming them may break
         * the mapping from the answer.
         */
        private String date_time;
        private String path;

        public String getServer() {
            return server;
        }

        public void setServer(String server) {
            this.server = server;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getPolicy() {
            return policy;
        }

        public void setPolicy(String policy) {
            this.policy = policy;
        }

        public String getDate_time() {
            return date_time;
        }

        public void setDate_time(String date_time) {
            this.date_time = date_time;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
