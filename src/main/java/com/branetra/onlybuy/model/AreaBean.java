/*
 * Response holder with a status code, a message and a list of Region entries.
 */
package com.branetra.onlybuy.model;

import com.branetra.onlybuy.weight.area.Region;

import java.util.List;

public class AreaBean {
    public int status;
    public String message;
    public List<Region> data;

}
