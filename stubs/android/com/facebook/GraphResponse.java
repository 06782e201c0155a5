// Stand-in for the Facebook SDK class com.facebook.GraphResponse, written for this project: the
// answer GraphRequest hands to its callback beside the JSON object.
package com.facebook;

public class GraphResponse {
}
