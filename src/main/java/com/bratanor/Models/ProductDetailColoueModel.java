/*
 * Serializable colour option with id, code and picture, each defaulting to "".
 */
package com.bratanor.Models;

import java.io.Serializable;

public class ProductDetailColoueModel implements Serializable {

    public String id = "";
    public String color_code = "";
    public String color_pic = "";
}
