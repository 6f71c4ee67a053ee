/*
 * Shows a snooze dialog that offers preset times in a two-column grid plus a custom date-and-time
 * choice, then reports the chosen moment to the host activity. onCreateDialog records the current
 * time and fills the grid adapter with option names. The adapter asks getSnoozeTime for each
 * option's target time, both to label it and, on click, to fill the snooze fields. The custom row
 * chains a date picker into onDateSet, then a time picker into onTimeSet. Either path hands year,
 * month, day, hour, minute, the edit flag and the option name to AlertPositiveListener and
 * dismisses the dialog.
 */
package com.zalrovik.aboutnumber.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.zalrovik.aboutnumber.CreateCalEventActivity;
import com.zalrovik.aboutnumber.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class SnoozeFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener,TimePickerDialog.OnTimeSetListener {

    public static final String NEXT_WEEK = "Next Week";
    public static final String TOMORROW = "Tomorrow";
    public static final String MONDAY_MORNING = "Monday Morning";
    public static final String SOMEDAY = "Someday";
    public static final String THIS_WEEKEND = "This weekend";
    public static final String PICK_DATE_TIME = "Pick Date & Time";
    public static final String HOUR_LATER = "3 hour later";
    /**
     * Filler entry that pads the grid to an even cell count; it is drawn invisible and cannot be
     * clicked.
     */
    public static final String EMPTY = "empty";

    /**
     * Read from the arguments in onCreateDialog; it picks the default title and is passed back
     * unchanged in every callback.
     */
    boolean sendEditRequest;
    private static SnoozeFragment mInstance = null;

    public AlertPositiveListener alertPositiveListener;
    MixpanelAPI mixpanelAPI;


    /**
     * Returns one shared fragment, but if the old one is added or visible it is dismissed and
     * replaced, so callers always get an instance that is not already on screen.
     */
    public static synchronized SnoozeFragment getInstance() {
        if (mInstance == null) {
            mInstance = new SnoozeFragment();
        } else if(mInstance.isAdded() || mInstance.isVisible()) {

            mInstance.dismiss(); // making sure the DialogFragment is not shown
            mInstance = new SnoozeFragment();
        }
        return mInstance;
    }

    /**
     * Base moment for all preset options; set in onCreateDialog, so getSnoozeTime needs that to
     * have run first.
     */
    Date currentTime;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private LinearLayout customTimeLayout;
    private View dialogLayout;

    /**
     * Days forward from one Calendar weekday (Sunday 1 to Saturday 7) to another, from 0 to 6.
     * Example: Wednesday 4 to Monday 2 gives 7-(4-2)=5, and the same day gives 0.
     */
    int distanceFromDayOfWeek(int dayOfWeek, int countDownTo){
        if(dayOfWeek > countDownTo){
            return 7-(dayOfWeek-countDownTo);
        }else{
            return countDownTo-dayOfWeek;
        }
    }

    /**
     * Unknown names, including EMPTY, fall back to the later-today icon.
     */
    int getSnoozeOptionIcon(String s){

        int imgId;
        switch (s) {
            case HOUR_LATER:
                imgId = R.drawable.ic_snooze_later_today;
                break;
            case MONDAY_MORNING:
                imgId = R.drawable.ic_snooze_monday;
                break;
            case TOMORROW:
                imgId = R.drawable.ic_snooze_tomorrow;
                break;
            case THIS_WEEKEND:
                imgId = R.drawable.ic_snooze_weekend;
                break;
            case NEXT_WEEK:
                imgId = R.drawable.ic_snooze_next_week;
                break;
            case SOMEDAY:
                imgId = R.drawable.ic_snooze_someday;
                break;
            default:
                imgId = R.drawable.ic_snooze_later_today;
        }
        return imgId;
    }


    /**
     * Computes each preset from currentTime, not from a fresh clock reading. An unmatched name
     * such as EMPTY leaves the calendar at the moment of the call.
     */
    Date getSnoozeTime(String s){
        Calendar c = Calendar.getInstance();
        switch (s){
            case HOUR_LATER:
                Date t = CreateCalEventActivity.toNearestHalfHour(currentTime);
                c.setTime(t);
                // Adds three hours to the rounded time returned by toNearestHalfHour.
                c.add(Calendar.HOUR, 3);
                break;
            case MONDAY_MORNING:
                c.setTime(currentTime);
                c.add(Calendar.DAY_OF_MONTH, distanceFromDayOfWeek(c.get(Calendar.DAY_OF_WEEK),Calendar.MONDAY));
                c.set(Calendar.HOUR_OF_DAY,9);
                c.set(Calendar.MINUTE,0);
                c.set(Calendar.SECOND,0);
                // On a Monday the distance is 0, so at 10:00 the 9:00 result is already past and
                // moves to the following Monday.
                if(!c.getTime().after(currentTime)){
                    c.add(Calendar.DAY_OF_MONTH, 7);
                }
                break;
            case THIS_WEEKEND:
                c.setTime(currentTime);
                // Gives the coming Saturday at 11:00; on a Saturday the distance is 0 and the
                // result could be earlier that day, but the option is not listed on weekends.
                c.add(Calendar.DAY_OF_MONTH, distanceFromDayOfWeek(c.get(Calendar.DAY_OF_WEEK),Calendar.SATURDAY));
                c.set(Calendar.HOUR_OF_DAY,11);
                c.set(Calendar.MINUTE,0);
                c.set(Calendar.SECOND,0);
                break;
            case NEXT_WEEK:
                c.setTime(currentTime);
                c.add(Calendar.DAY_OF_MONTH, 7);
                c.set(Calendar.HOUR_OF_DAY,9);
                c.set(Calendar.MINUTE,0);
                c.set(Calendar.SECOND,0);
                break;
            case TOMORROW:
                c.setTime(currentTime);
                c.add(Calendar.DAY_OF_MONTH,1);
                c.set(Calendar.HOUR_OF_DAY,9);
                c.set(Calendar.MINUTE,0);
                c.set(Calendar.SECOND,0);
                break;
            case SOMEDAY:
                c.setTime(currentTime);
                Random r = new Random();
                // Picks 20 to 29 days ahead at 9:00; every call draws a new number, so the click
                // gets a fresh value.
                c.add(Calendar.DAY_OF_MONTH, 20+r.nextInt(10));
                c.set(Calendar.HOUR_OF_DAY,9);
                c.set(Calendar.MINUTE,0);
                c.set(Calendar.SECOND,0);
                break;
        }
        return c.getTime();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement AlertPositiveListener; otherwise attaching fails with a
        // ClassCastException naming the activity.
        try {
            alertPositiveListener = (AlertPositiveListener) activity;
        } catch (ClassCastException e) {
            // The hosting activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement AlertPositiveListener");
        }
    }

    /**
     * Pending result fields; they start at the current time and are overwritten by a preset click
     * or by the two pickers.
     */
    int snoozeYear, snoozeMonth,snoozeDay, snoozeHourOfTheDay, snoozeMinute;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The caller must set an arguments bundle, because args is used below without a null
        // check.
        Bundle args = getArguments();
        List<Object> contents = new ArrayList<>();
        sendEditRequest = args.getBoolean("sendEditRequest",false);

        //initialize mixpanel API
        mixpanelAPI = MixpanelAPI.getInstance(this.getActivity(), getResources().getString(R.string.MIXPANEL_TOKEN));

        dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_snooze_options,null);
        mRecyclerView = (RecyclerView) dialogLayout.findViewById(R.id.snze_options_recycler_view);
        customTimeLayout = (LinearLayout) dialogLayout.findViewById(R.id.snooze_option);

        ((ImageView)customTimeLayout.findViewById(R.id.fab_image)).setImageResource(R.drawable.ic_pick_date_time);

        ((TextView)customTimeLayout.findViewById(R.id.option_name)).setText(PICK_DATE_TIME);
        ((TextView)customTimeLayout.findViewById(R.id.option_name)).setTextColor(Color.argb(200, 0, 0, 0));
        ((TextView)customTimeLayout.findViewById(R.id.snooze_time)).setVisibility(View.GONE);

        // The custom option opens a date picker whose earliest date is today; picking a date
        // continues in onDateSet.
        customTimeLayout.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                Calendar c = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(SnoozeFragment.this, c.get(c.YEAR), c.get(c.MONTH), c.get(c.DAY_OF_MONTH));
                dpd.setMinDate(c);
                dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
            }

        });
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        mRecyclerView.setHasFixedSize(true);
        final Calendar c = Calendar.getInstance();
        // Captured once, so every label and every click in this dialog uses the same base time.
        currentTime = c.getTime();

        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        snoozeYear = year;
        snoozeMonth = month;
        snoozeDay = day;
        snoozeHourOfTheDay = hour;
        snoozeMinute = minute;

        contents.add(HOUR_LATER);
        contents.add(TOMORROW);
        //don't show this week end chip if today is saturday or sunday
        Log.e("current day", Integer.toString(currentTime.getDay()));
        // Date.getDay counts Sunday as 0 and Saturday as 6, so the weekend option is listed only
        // Monday to Friday.
        if(currentTime.getDay()!=6 && currentTime.getDay()!=0){
            contents.add(THIS_WEEKEND);
        }
        contents.add(MONDAY_MORNING);
        contents.add(NEXT_WEEK);

        contents.add(SOMEDAY);
        // Five options remain on weekends, so one EMPTY cell makes six cells, or three full rows
        // of two.
        if(contents.size()!=6){
            contents.add(EMPTY);
        }

        mAdapter = new SnoozeOptionRecyclerViewAdapter(contents);
        mRecyclerView.setAdapter(mAdapter);

        // Build the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Set the dialog title
        if(args.containsKey("title")){
            // An explicit title argument takes priority; otherwise the edit flag picks between the
            // two fixed titles.
            builder.setTitle(args.getString("title"));
        }else if(!sendEditRequest){
            builder.setTitle("Snooze email");
        }else{
            builder.setTitle("Reschedule");
        }
        // Set the dialog layout - snooze options recycle view
        builder.setView(dialogLayout);
        return builder.create();
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        snoozeYear = year;
        snoozeMonth = month;
        snoozeDay = day;
        String date = "You picked the following date: "+day+"/"+(month+1)+"/"+year;

        Calendar c = Calendar.getInstance();

        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        TimePickerDialog tpd = TimePickerDialog.newInstance(this, hour,minute,true);
        tpd.show(getActivity().getFragmentManager(), "Timepickerdialog");

    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Sends queued analytics events before the fragment goes away.
        mixpanelAPI.flush();
    }
    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute, int second) {
        String hourString = hourOfDay < 10 ? "0"+hourOfDay : ""+hourOfDay;
        String minuteString = minute < 10 ? "0"+minute : ""+minute;
        String minString = second < 10 ? "0"+second : ""+second;
        String time = "You picked the following time: "+hourString+"h"+minuteString+"m"+minString+"s";

        snoozeHourOfTheDay = hourOfDay;
        snoozeMinute = minute;

        alertPositiveListener.onSnoozeOptionClick(snoozeYear, snoozeMonth, snoozeDay, snoozeHourOfTheDay, snoozeMinute, sendEditRequest, PICK_DATE_TIME);
        dismiss();
    }

    /**
     * Callback to the host; month is zero-based, and option is the clicked option name or
     * PICK_DATE_TIME.
     */
    public interface AlertPositiveListener {

        public void onSnoozeOptionClick(int year, int month, int day, int hour, int minute,boolean sendEditRequest, String option);

    }

    /**
     * Binds option names to grid cells, showing each option's icon, name and computed time.
     */
    public class SnoozeOptionRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        static final int TYPE_SNOOZE_OPTION = 0;
        static final int TYPE_OTHERS = 1;

        List<Object> contents;
        /**
         * Time alone, as in 4:30 PM, for the three-hours-later option; the others add the weekday,
         * as in Mon 9:00 AM.
         */
        SimpleDateFormat tf = new SimpleDateFormat("h:mm a");
        SimpleDateFormat sdf = new SimpleDateFormat("EEE h:mm a");

        public SnoozeOptionRecyclerViewAdapter(List<Object> curContents) {
            this.contents = curContents;
        }

        @Override
        public int getItemCount() {
            return contents.size();
        }

        @Override
        public int getItemViewType(int position) {

            // Every entry added in onCreateDialog is a String, so all cells here get
            // TYPE_SNOOZE_OPTION.
            return contents.get(position) instanceof String ? TYPE_SNOOZE_OPTION : TYPE_OTHERS;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            switch (getItemViewType(position)) {
                case TYPE_SNOOZE_OPTION:
                    final SnoozeOptionRecyclerViewHolder holder = (SnoozeOptionRecyclerViewHolder) viewHolder;
                    final String s = (String) contents.get(position);

                    holder.image.setImageResource(getSnoozeOptionIcon(s));
                    holder.optionName.setText(s);
                    // Someday hides its time label because its value is random; the other options
                    // show their computed time.
                    if(s.equals(SnoozeFragment.HOUR_LATER)){
                        holder.snoozeTime.setText(tf.format(getSnoozeTime(s)));
                    }else if(s.equals(SnoozeFragment.SOMEDAY)){
                        holder.snoozeTime.setVisibility(View.GONE);
                    }else{
                        holder.snoozeTime.setText(sdf.format(getSnoozeTime(s)));
                    }
                    holder.snoozeLayout.setBackgroundColor(getResources().getColor(R.color.snooze_option_background));
                    holder.snoozeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Calendar c = Calendar.getInstance();
                            // Recomputes the time at click rather than reusing the label's value,
                            // then splits it into the fields passed to the host.
                            c.setTime(getSnoozeTime(s));
                            snoozeHourOfTheDay = c.get(Calendar.HOUR_OF_DAY);
                            snoozeMinute = c.get(Calendar.MINUTE);
                            snoozeYear = c.get(Calendar.YEAR);
                            snoozeMonth = c.get(Calendar.MONTH);
                            snoozeDay= c.get(Calendar.DAY_OF_MONTH);

                            alertPositiveListener.onSnoozeOptionClick(snoozeYear, snoozeMonth, snoozeDay, snoozeHourOfTheDay, snoozeMinute, sendEditRequest, s);
                            dismiss();
                        }
                    });
                    // Placed after setOnClickListener, which makes the view clickable again, so
                    // the filler cell stays inert.
                    if(s.equals(SnoozeFragment.EMPTY)){
                        holder.optionName.setVisibility(View.INVISIBLE);
                        holder.snoozeTime.setVisibility(View.INVISIBLE);
                        holder.image.setVisibility(View.INVISIBLE);
                        holder.snoozeLayout.setClickable(false);
                    }
                    break;
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            View view;
            switch (viewType) {

                case TYPE_SNOOZE_OPTION:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_snooze_option, parent, false);

                    viewHolder = new SnoozeOptionRecyclerViewHolder(view) {
                    };

                    break;
                case TYPE_OTHERS:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_snooze_option, parent, false);
                    viewHolder = new SnoozeOptionRecyclerViewHolder(view) {
                    };

                    break;

            }


            return viewHolder;
        }

    }

    /**
     * Holds the views of one grid cell, looked up once by id so binding does not search again.
     */
    public class SnoozeOptionRecyclerViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout snoozeLayout;
        public TextView optionName, snoozeTime;
        public ImageView image;

        public SnoozeOptionRecyclerViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.fab_image);
            optionName = (TextView) itemView.findViewById(R.id.option_name);
            snoozeTime = (TextView) itemView.findViewById(R.id.snooze_time);
            snoozeLayout = (LinearLayout) itemView.findViewById(R.id.snooze_option);

            // Sets the same translucent black name text used on the custom row.
            optionName.setTextColor(Color.argb(200, 0, 0, 0));

        }


    }
}
