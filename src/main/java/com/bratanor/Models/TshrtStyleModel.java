/*
 * Serializable style entry with id, name and image, each defaulting to "".
 */
package com.bratanor.Models;

import java.io.Serializable;

public class TshrtStyleModel implements Serializable {

    public String id = "";
    public String style_name = "";
    public String tshirt_image = "";


}
