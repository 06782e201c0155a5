/*
 * Serializable product entry with style, size, colour, prices and image, each a string defaulting
 * to "", so prices must be parsed before any arithmetic.
 */
package com.bratanor.Models;

import java.io.Serializable;

public class LockerModel implements Serializable {
    public String product_id = "";
    public String product_name = "";
    public String product_title = "";
    public String style_id = "";
    public String style = "";
    public String product_size = "";
    public String product_color = "";
    public String price = "";
    public String saleprice = "";
    public String image = "";
}
