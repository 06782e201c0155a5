/*
 * Serializable cart entry with ids and display values for product, category, colour and size;
 * every field, including quantity and amount, is a string starting at "".
 */
package com.bratanor.Models;

import java.io.Serializable;

public class GetCartModel implements Serializable {
    public String id = "";
    public String product_name = "";
    public String image = "";
    public String category_id = "";
    public String category_name = "";
    public String color_id = "";
    public String color_code = "";
    public String size_id = "";
    public String size_name = "";
    public String quantity = "";
    public String amount = "";
}
