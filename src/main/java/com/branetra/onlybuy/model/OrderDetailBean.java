/*
 * Holds one order detail as Gson decodes it. Each private field takes the JSON value of the key
 * with the same name, and the three nested classes take the shop object, the action list and the
 * goods list. Every value, amounts and counts included, is kept as a String, so a caller parses it
 * before doing arithmetic. A key missing from the JSON leaves its field null, lists included, so
 * readers check for null before use.
 */
package com.branetra.onlybuy.model;

import java.util.List;

/**
 * The data object of /index/orderDetail, filled by Gson; fields are named as the JSON keys.
 */
public class OrderDetailBean {

    /**
     * Field names must stay equal to the JSON keys; if one is renamed, Gson leaves it null.
     */
    private String z_prices;
    private String fee_price;
    private String bonus;
    private String cash_coupon;
    private String add_time;
    private String order_sn;
    private String address;
    private String mobile;
    private String consignee;
    private String paying_amount;
    private String step;
    private String run_status;
    /**
     * This is the order's own head_portrait; the shop's one is inside shang_info.
     */
    private String head_portrait;
    private ShangInfoBean shang_info;
    /**
     * One entry per action offered for this order, kept in the order of the JSON array.
     */
    private List<BtnBean> btn;
    /**
     * One entry per goods line of the order.
     */
    private List<GoodsListBean> goods_list;

    public String getZ_prices() {
        return z_prices;
    }

    public String getFee_price() {
        return fee_price;
    }

    public String getBonus() {
        return bonus;
    }

    public String getCash_coupon() {
        return cash_coupon;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getPaying_amount() {
        return paying_amount;
    }

    public String getStep() {
        return step;
    }

    public String getRun_status() {
        return run_status;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public ShangInfoBean getShang_info() {
        return shang_info;
    }

    public List<BtnBean> getBtn() {
        return btn;
    }

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    /** The shop the order is picked up from. */
    public static class ShangInfoBean {
        private String address;
        private String tel;
        private String head_portrait;

        public String getAddress() {
            return address;
        }

        public String getTel() {
            return tel;
        }

        public String getHead_portrait() {
            return head_portrait;
        }
    }

    /** An action: lng is the button label, url the action path. */
    public static class BtnBean {
        private String lng;
        private String url;

        public String getLng() {
            return lng;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * One goods line, decoded from an element of goods_list; its price and number stay strings as
     * they were sent.
     */
    public static class GoodsListBean {
        private String goods_name;
        private String goods_price;
        private String attr_value;
        private String goods_tags;
        private String goods_number;

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getAttr_value() {
            return attr_value;
        }

        public String getGoods_tags() {
            return goods_tags;
        }

        public String getGoods_number() {
            return goods_number;
        }
    }
}
