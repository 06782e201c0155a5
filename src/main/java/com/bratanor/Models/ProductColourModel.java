/*
 * Serializable colour entry tied to a category id, holding a code and picture; fields default to
 * "".
 */
package com.bratanor.Models;

import java.io.Serializable;

public class ProductColourModel implements Serializable {


    public String id = "";
    public String category_id = "";
    public String color_code = "";
    public String color_pic = "";
}
