/*
 * Holds one order record as a plain bean: every field is set and read through a matching getter
 * and setter pair, with no checks or conversion in between. Most values are kept as strings,
 * including price, coordinates and the _number fields, so callers parse them where they need
 * numbers. Four fields are public as well as having accessors, and SuggestData reads content,
 * step, reply_content and addtime directly, so both access paths share the same storage.
 */
package com.branetra.onlybuy.model;

public class OrderModel {
    /**
     * Every string field is null until its setter runs, and its getter then returns null.
     */
    private String id;
    private String price;//价格
    private String address_qu;
    private String address_song;//送货地址
    private String name;//商品名称
    private String image_path;//商品图片路径
    /**
     * Distances are stored as text exactly as given, so no unit or number format is enforced here.
     */
    private String distance_qu;
    private String distance_song;
    private String time;
    /**
     * These four _number fields are plain strings; any numeric use needs parsing by the caller,
     * and null or non-numeric text is accepted here.
     */
    private String order_number;
    private String finish_number;
    private String cancel_number;
    /**
     * Public, so it can be read or written directly as well as through getAddtime and setAddtime;
     * both see the same value.
     */
    public String addtime;
    private String all_number;
    private String order_receiving;
    private String btn_queren;
    private String btn_path;
    /**
     * Coordinates are strings; a caller needing numbers must parse all four and handle null.
     */
    private String lat_qu;
    private String lng_qu;
    private String lat_song;
    private String lng_song;
    /**
     * The int fields default to 0 when never set, which a reader cannot tell apart from an
     * explicit 0.
     */
    private int length;
    private int date;
    private int day;
    /**
     * Public for direct access from SuggestData, whose toString reads these three and addtime.
     */
    public String content;
    public String step;
    public String reply_content;

    /**
     * Defaults to false and is exposed only through isFalg and setFalg.
     */
    private boolean falg;


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    /**
     * Uses the is prefix because the field is a boolean, so JavaBeans tools see a property named
     * falg.
     */
    public boolean isFalg() {
        return falg;
    }

    public void setFalg(boolean falg) {
        this.falg = falg;
    }

    public String getFinish_number() {
        return finish_number;
    }

    public void setFinish_number(String finish_number) {
        this.finish_number = finish_number;
    }

    public String getCancel_number() {
        return cancel_number;
    }

    public void setCancel_number(String cancel_number) {
        this.cancel_number = cancel_number;
    }

    public String getAll_number() {
        return all_number;
    }

    public void setAll_number(String all_number) {
        this.all_number = all_number;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getOrder_receiving() {
        return order_receiving;
    }

    public void setOrder_receiving(String order_receiving) {
        this.order_receiving = order_receiving;
    }

    public String getBtn_queren() {
        return btn_queren;
    }

    public void setBtn_queren(String btn_queren) {
        this.btn_queren = btn_queren;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getLat_qu() {
        return lat_qu;
    }

    public void setLat_qu(String lat_qu) {
        this.lat_qu = lat_qu;
    }

    public String getLng_qu() {
        return lng_qu;
    }

    public void setLng_qu(String lng_qu) {
        this.lng_qu = lng_qu;
    }

    public String getLat_song() {
        return lat_song;
    }

    public void setLat_song(String lat_song) {
        this.lat_song = lat_song;
    }

    public String getLng_song() {
        return lng_song;
    }

    public void setLng_song(String lng_song) {
        this.lng_song = lng_song;
    }

    public String getBtn_path() {
        return btn_path;
    }

    public void setBtn_path(String btn_path) {
        this.btn_path = btn_path;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Price stays as text, so its formatting is kept exactly as set.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public String getAddress_song() {
        return address_song;
    }

    public void setAddress_song(String address_song) {
        this.address_song = address_song;
    }

    public String getAddress_qu() {
        return address_qu;
    }

    public void setAddress_qu(String address_qu) {
        this.address_qu = address_qu;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getDistance_qu() {
        return distance_qu;
    }

    public void setDistance_qu(String distance_qu) {
        this.distance_qu = distance_qu;
    }

    public String getDistance_song() {
        return distance_song;
    }

    public void setDistance_song(String distance_song) {
        this.distance_song = distance_song;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }
}
