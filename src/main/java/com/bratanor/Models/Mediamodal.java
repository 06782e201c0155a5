package com.bratanor.Models;

/**
 * One Instagram photo of the user's recent media.
 */
public class Mediamodal {

    private String url;

    public Mediamodal(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
