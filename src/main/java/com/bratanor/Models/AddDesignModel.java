/*
 * Serializable holder for a design's product, category, colour and flag values, with every field
 * defaulting to an empty string instead of null.
 */
package com.bratanor.Models;

import java.io.Serializable;

public class AddDesignModel implements Serializable{

    public String product_id="";
    public String product_title="";
    public String product_image="";
    public String product_name="";
    public String category_Name="";
    public String color_code="";
    public String text_status="";
    public String image_status="";
    public String for_sale="";
    public String allow_remix="";



}
