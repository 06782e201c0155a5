package com.bratanor.interfaces;

/**
 * Answer of AddressConvertor: data is the address text, message the Boolean error flag.
 */
public interface NotifyLocation {
    void notifyData(String data, Object message);
}
