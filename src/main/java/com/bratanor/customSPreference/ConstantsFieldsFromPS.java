package com.bratanor.customSPreference;

public class ConstantsFieldsFromPS {

    // this field holds the value of invalid string
    public static final String INVALID_STRING = "";


}
