/*
 * Serializable text category whose entry list is null until assigned.
 */
package com.bratanor.Models;

import java.io.Serializable;
import java.util.ArrayList;

public class DefaultTextModel implements Serializable {

    public String text_cat_id = "";
    public String image_Text_catName = "";
    /**
     * Unlike the string fields, this list defaults to null, not empty.
     */
    public ArrayList<TextDataModel> ImageCategoryText;

}
