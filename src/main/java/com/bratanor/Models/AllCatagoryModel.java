/*
 * Serializable category record with id, name and image, each defaulting to "".
 */
package com.bratanor.Models;

import java.io.Serializable;

public class AllCatagoryModel implements Serializable {

    public String category_id="";
    public String category_name="";
    public String category_image="";
}
