/*
 * Parcelable record of one calendar (id, display summary, backgroundColor and whether it is the
 * default), built by fetchCalendars and sent to CreateCalEventActivity inside an Intent;
 * CalendarModelCreator rebuilds it through the Parcel constructor.
 */
package com.zalrovik.aboutnumber;

import android.os.Parcel;
import android.os.Parcelable;

public class CalendarModel implements Parcelable {

    public String summary = "";
    public String id = "";
    public String backgroundColor = "";
    /**
     * Boxed, so it can be null; writeToParcel then writes 0, and the copy read back holds false.
     */
    public Boolean defaultCalendar = false;

    public static final Parcelable.Creator<CalendarModel> CREATOR = new CalendarModelCreator();

    public CalendarModel() {
        this.summary = "";
        this.id = "";
        this.backgroundColor = "";
        this.defaultCalendar=false;
    }

    /**
     * The read order must match writeToParcel: summary, id, backgroundColor, defaultCalendar.
     */
    protected CalendarModel(Parcel in) {
        this.summary = in.readString();
        this.id = in.readString();
        this.backgroundColor = in.readString();
        this.defaultCalendar = in.readByte() != 0;
    }

    public CalendarModel(String summary, String id, String backgroundColor,Boolean defaultCalendar) {
        this.summary = summary;
        this.id = id;
        this.backgroundColor = backgroundColor;
        this.defaultCalendar=defaultCalendar;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.summary);
        dest.writeString(this.id);
        dest.writeString(this.backgroundColor);
        // Boolean.TRUE.equals avoids unboxing a null flag: true is written as byte 1 and anything
        // else as 0.
        dest.writeByte((byte) (Boolean.TRUE.equals(this.defaultCalendar) ? 1 : 0));
    }
}
