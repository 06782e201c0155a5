/*
 * Serializable shipping address plus order amounts, all kept as strings. The amount fields are
 * text, so any arithmetic needs parsing first, and unset values read as "".
 */
package com.bratanor.Models;

import java.io.Serializable;

public class AddressModel implements Serializable {

    public String user_id="";
    public String order_id="";
    public String address1="";
    public String address2="";
    public String city="";
    public String state="";
    public String country="";
    public String zipcode="";
    public String total_amount="";
    public String paypal_amount="";
    public String shipment_amount="";
    public String payable_amount="";
    public String coupon_discount="";
    public String username="";
    public String contact_email="";
    public String contact_no="";
    public String payu_amount="";
}
