// Stand-in for the Google Play services class com.google.android.gms.common.api.Scope, written for
// this project: a named scope that GoogleApiClient.Builder.addScope accepts.
package com.google.android.gms.common.api;

public final class Scope {
}
