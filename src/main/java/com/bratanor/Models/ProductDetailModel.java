/*
 * Serializable product detail that groups basic product strings with lists of sizes, styles and
 * colours.
 */
package com.bratanor.Models;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductDetailModel implements Serializable {


    public  String product_id = "";
    public  String product_name = "";
    public  String image = "";
    /**
     * The three list fields default to null, so callers must assign them before iterating.
     */
    public ArrayList<ProductSize> productSize;
    public ArrayList<ProductCatogaryModel> cat_name;
    public ArrayList<ProductDetailColoueModel> ColorCode;

}
