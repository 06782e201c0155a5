// Stand-in for the Google Play services class com.google.android.gms.common.api.Api, written for
// this project: a named API that GoogleApiClient.Builder.addApi accepts, with options of type O.
package com.google.android.gms.common.api;

public final class Api<O> {
}
