/*
 * Serializable style entry with id and style name, both defaulting to "".
 */
package com.bratanor.Models;

import java.io.Serializable;

public class ProductCatogaryModel implements Serializable {

    public String id = "";
    public String stylename = "";
}
