package com.branetra.onlybuy.weight.area;

/**
 * One region of /users/changeCheck (filled by Gson); region_type is 1 province, 2 city, 3 district.
 */
public class Region {
    public String region_id;
    public String region_name;
    public String region_type;
}
