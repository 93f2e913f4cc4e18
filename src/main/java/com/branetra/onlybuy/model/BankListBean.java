package com.branetra.onlybuy.model;

import java.util.List;

/**
 * Response of /users/banks (the banks a card can belong to), filled by Gson. Field names are the
 * JSON keys; img is a path relative to path_img.
 */
public class BankListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String open_bank;
        private String img;

        public String getId() {
            return id;
        }

        public String getOpen_bank() {
            return open_bank;
        }

        public String getImg() {
            return img;
        }
    }
}
