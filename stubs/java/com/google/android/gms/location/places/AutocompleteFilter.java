// Stands in for Google Play services (Places): a filter on the kinds of place autocomplete returns.
package com.google.android.gms.location.places;

public class AutocompleteFilter {
}
