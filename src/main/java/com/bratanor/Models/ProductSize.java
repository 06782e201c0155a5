/*
 * Serializable size option with id and size label, both defaulting to "".
 */
package com.bratanor.Models;

import java.io.Serializable;

public class ProductSize implements Serializable{
    public String id = "";
    public String size = "";
}
