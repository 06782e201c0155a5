/*
 * Serializable product listing with designer, pricing, stock and sale details plus like state and
 * count.
 */
package com.bratanor.Models;

import java.io.Serializable;

public class ProductModel implements Serializable {


    /**
     * The two like fields are ints and default to 0; all remaining fields, including price and
     * quantity, are strings defaulting to "".
     */
    public int is_like;
    public int total_likes;
    public String style_id = "";
    public String style = "";
    public String designer_name = "";
    public String profile_pic = "";
    public String product_id = "";
    public String sku = "";
    public String product_name = "";
    public String description = "";
    public String price = "";
    public String saleprice = "";
    public String free_shipping = "";
    public String shippable = "";
    public String weight = "";
    public String quantity = "";
    public String enabled = "";
    public String short_desc = "";
    public String available_for_sale = "";
    public String allow_remix = "";
    public String image = "";


}
