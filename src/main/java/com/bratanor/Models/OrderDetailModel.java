/*
 * Serializable order line that joins item, product, category, colour and size data with the
 * buyer's contact and address details plus quantity and total. Every field is a string initialised
 * to "", so a value that was never set reads as empty rather than null.
 */
package com.bratanor.Models;

import java.io.Serializable;

public class OrderDetailModel implements Serializable {

    public String item_id="";
    public String product_id="";
    public String product_name="";
    public String category_id="";
    public String category_Name="";
    public String color_id="";
    public String color_code="";
    public String size_id="";
    public String product_size="";
    public String user_id="";
    public String email="";
    public String firstname="";
    public String lastname="";
    public String address="";
    public String phone="";
    public String country="";
    public String state="";
    public String city="";
    public String profile_pic="";
    public String quantity="";
    public String total_amount="";
}
