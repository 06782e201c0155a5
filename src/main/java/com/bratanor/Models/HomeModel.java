/*
 * Plain holder of one image name; it is not Serializable and its field starts as null.
 */
package com.bratanor.Models;

public class HomeModel {

    public String image_name;
}
