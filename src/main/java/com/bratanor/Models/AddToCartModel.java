/*
 * Serializable cart line holding product, style, colour, size, quantity and total as strings that
 * start empty rather than null.
 */
package com.bratanor.Models;

import java.io.Serializable;

public class AddToCartModel implements Serializable {

    public String product_id="";
    public String item_id="";
    public String product_name="";
    public String style_name="";
    public String color_code="";
    public String size_name="";
    public String quantity="";
    public String total_amount="";
    public String image="";
}
