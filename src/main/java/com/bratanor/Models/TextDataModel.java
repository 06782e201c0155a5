/*
 * Serializable text entry with id and text value, both defaulting to "".
 */
package com.bratanor.Models;

import java.io.Serializable;

public class TextDataModel implements Serializable {
    public String id="";
    public String image_text = "";
}
