/*
 * Rebuilds CalendarModel objects through its Parcel constructor and allocates null-filled arrays
 * for typed-array reads.
 */
package com.zalrovik.aboutnumber;

import android.os.Parcel;
import android.os.Parcelable;

final class CalendarModelCreator implements Parcelable.Creator<CalendarModel> {

    @Override
    public CalendarModel createFromParcel(Parcel source) {
        return new CalendarModel(source);
    }

    @Override
    public CalendarModel[] newArray(int size) {
        return new CalendarModel[size];
    }
}
