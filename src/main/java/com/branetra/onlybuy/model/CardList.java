package com.branetra.onlybuy.model;

import java.util.List;

/**
 * Response of /users/cardList (type 1 bank cards, 2 Alipay accounts), filled by Gson. Field names
 * are the JSON keys.
 */
public class CardList {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String img;
        private String account_name;
        private String account_number;
        private String open_bank;

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getAccount_name() {
            return account_name;
        }

        public String getAccount_number() {
            return account_number;
        }

        public String getOpen_bank() {
            return open_bank;
        }
    }
}
