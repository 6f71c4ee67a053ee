/*
 * Shows a mixed list in a RecyclerView: each CalendarEventItem becomes an event card, the string
 * "Divider" becomes a divider row, and any other string becomes a month header. getItemViewType
 * sorts each position into a type, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills it in. An event card hides its date when the nearest earlier event falls
 * on the same day, which previousEvent finds by walking back through the list. Tapping a card
 * records an analytics event and opens the system calendar at the event's start time.
 */
package com.zalrovik.aboutnumber;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class CalendarRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int EVENT=0;
    private final int MONTH=1;
    private final int DIVIDER=2;
    /**
     * Analytics client created once in the constructor and shared by the click listener of every
     * event card.
     */
    MixpanelAPI mixpanelAPI = null;

    /**
     * Each element must be a CalendarEventItem or a String, because getItemViewType casts every
     * non-event element to String.
     */
    private List<Object> itemList;
    Context context;

    /**
     * Holds the text of the month header bound most recently. Binding follows scrolling, so this
     * is the last header drawn, not necessarily the header above the visible events.
     */
    private String currentMonth="";

    public CalendarRecyclerViewAdapter(Context context, List<Object> itemList) {
        this.itemList = itemList;
        this.context = context;
        mixpanelAPI= MixpanelAPI.getInstance(context, context.getResources().getString(R.string.product_id));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;

        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case EVENT:
                view = inflater.inflate(R.layout.calendar_event_card, parent, false);
                vh = new EventViewHolder(view);
                break;
            case MONTH:
                view = inflater.inflate(R.layout.calendar_month_item, parent, false);
                vh = new MonthHolder(view);
                break;
            case DIVIDER:
                view = inflater.inflate(R.layout.calendar_divider, parent, false);
                vh = new EmptyHolder(view);
                break;
            // Unknown view types fall back to the event card, matching the EVENT branch.
            default:
                view = inflater.inflate(R.layout.calendar_event_card, parent, false);
                vh = new EventViewHolder(view);
                break;
        }

        return vh;
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    public class EventViewHolder extends RecyclerView.ViewHolder {
        public TextView event ;
        public TextView eventTime;
        public TextView eventDate;
        public TextView eventDay;
        public LinearLayout eventLayout;
        /**
         * Captured from the layout as inflated, before any bind changes it. A recycled holder
         * whose earlier event set a plain colour can then rebuild the original drawable with
         * newDrawable. It is null when the layout has no background.
         */
        public android.graphics.drawable.Drawable.ConstantState defaultBackground;

        public EventViewHolder(View itemView) {
            super(itemView);
            event = (TextView) itemView.findViewById(R.id.event_name);
            eventTime = (TextView) itemView.findViewById(R.id.event_time);
            eventDate=(TextView) itemView.findViewById(R.id.event_date);
            eventDay=(TextView) itemView.findViewById(R.id.event_day);
            eventLayout=(LinearLayout)itemView.findViewById(R.id.eventLayout);
            defaultBackground = eventLayout.getBackground() == null ? null : eventLayout.getBackground().getConstantState();
        }
    }


    public class MonthHolder extends RecyclerView.ViewHolder {
        public TextView month ;

        public MonthHolder(View itemView) {
            super(itemView);
            month=(TextView) itemView.findViewById(R.id.month_txt);
        }
    }

    public class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(View itemView) {
            super(itemView);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        switch (viewHolder.getItemViewType()) {
            case EVENT:
                EventViewHolder eventHolder = (EventViewHolder) viewHolder;
                // Final so that the click listener created below can capture the event bound at
                // this position.
                final CalendarEventItem customObject = (CalendarEventItem) itemList.get(position);


                eventHolder.event.setText(customObject.getSummary());
                eventHolder.eventDate.setText(String.valueOf(customObject.getStartDayOfMonth()));
                eventHolder.eventDay.setText(customObject.getStartDay());
                eventHolder.eventTime.setText(customObject.getStartTime() + " - " + customObject.getEndTime());
                // An empty colour restores the layout's original background. A non-empty value must
                // be a form Color.parseColor accepts, such as "#RRGGBB", or it throws
                // IllegalArgumentException.
                if(!customObject.getColour().equals(""))
                {
                    eventHolder.eventLayout.setBackgroundColor(Color.parseColor(customObject.getColour()));
                }
                else
                {
                    // setBackgroundDrawable with null clears the background when the layout had
                    // none to begin with.
                    eventHolder.eventLayout.setBackgroundDrawable(eventHolder.defaultBackground == null ? null : eventHolder.defaultBackground.newDrawable());
                }

                // A new listener is attached on every bind and replaces the one from the holder's
                // previous item, so a click always acts on the event that is currently shown.
                eventHolder.eventLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        mixpanelAPI.track("calendar-event-clicked", new JSONObject());
                        // flush sends the queued analytics event now instead of waiting for the
                        // library's batch.
                        mixpanelAPI.flush();



                        Intent intent;

                        // Open the system calendar at the event's start time
                        Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
                        builder.appendPath("time");
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(customObject.getStartDate());
                        ContentUris.appendId(builder, calendar.getTimeInMillis());
                        intent = new Intent(Intent.ACTION_VIEW)
                                .setData(builder.build());
                        context.startActivity(intent);

                    }
                });

                // Show the date only for the first event of a day
                CalendarEventItem previous = previousEvent(position);
                if(previous != null && previous.getStartDayOfMonth()==customObject.getStartDayOfMonth() && previous.getStartDay().equals(customObject.getStartDay()))
                {
                    // Both branches set visibility explicitly because recycled holders keep the
                    // state of their previous item. INVISIBLE still takes up space, so the event
                    // text stays aligned under the days that are shown.
                    eventHolder.eventDate.setVisibility(View.INVISIBLE);
                    eventHolder.eventDay.setVisibility(View.INVISIBLE);
                }
                else
                {
                    eventHolder.eventDate.setVisibility(View.VISIBLE);
                    eventHolder.eventDay.setVisibility(View.VISIBLE);
                    // An event hides its date when the nearest earlier event has the same
                    // day-of-month and day name. The month is not compared, so the 5th of two
                    // different months matches if the day names match.
                }
                break;
            case MONTH:
                MonthHolder monthHolder = (MonthHolder) viewHolder;
                // The header shows the list string itself.
                monthHolder.month.setText((String)itemList.get(position));
                currentMonth=((String) itemList.get(position));
                break;


        }

    }

    /**
     * Walks backwards from the slot before position and skips month headers and dividers. It
     * returns null for the first event in the list, which always shows its date. For the list
     * [month, event A, divider, event B], position 3 returns event A.
     */
    private CalendarEventItem previousEvent(int position) {
        for (int i = position - 1; i >= 0; i--) {
            if (itemList.get(i) instanceof CalendarEventItem) {
                return (CalendarEventItem) itemList.get(i);
            }
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {

        int value = 0;
        // The instanceof test must come first, because the String cast in the next branch throws
        // for event items. The "Divider" match is exact and case-sensitive.
        if (itemList.get(position) instanceof CalendarEventItem) {
            value=EVENT;
        }
        else if(((String)itemList.get(position)).equals("Divider"))
        {
            value=DIVIDER;
        }
        else {
            value=MONTH;
        }
        return value;
    }


}
