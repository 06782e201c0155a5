/*
 * Serializable pair of font id and image, both defaulting to "".
 */
package com.bratanor.Models;

import java.io.Serializable;

public class FontModel implements Serializable {
public String id="";
    public String image="";
}
