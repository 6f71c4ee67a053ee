/*
 * Binds a mixed list of installed-plugin entries to a RecyclerView and picks one of two card
 * layouts from each entry's runtime class. getItemViewType maps CustomInstalledPluginItem entries
 * to type 0 and BasicInstalledPluginItemObject entries to type 1, or -1 otherwise.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it: custom cards
 * show a latest-activity row, and basic cards go through createView. Clicks record Mixpanel events
 * and start other activities, and the details screen receives the plugin index from pluginNo.
 * updateItem changes a custom entry in the shared list in place and asks the RecyclerView to bind
 * that row again.
 */
package com.zalrovik.aboutnumber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.util.List;

public  class InstalledPluginRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
/**
 * The caller's list is kept by reference, not copied. Each element must be a
 * CustomInstalledPluginItem or a BasicInstalledPluginItemObject, because binding casts every
 * element to one of these two classes.
 */
private   List<Object>  itemList;
/**
 * View type codes returned by getItemViewType. The switches in onBindViewHolder and
 * onCreateViewHolder test the literals 0 and 1, so these values must stay equal to those cases.
 */
private final int  CUSTOM_PLUGIN=0;
private final int  GENERAL_PLUGIN=1;
    Context context;
    /**
     * These values match the indexes that pluginNo returns for "people", "snooze" and "calendar".
     */
    public static int LOOKUP=0;
    public static int SNOOZE=1;
    public static int CALENDAR=2;
    /**
     * A single analytics instance, created in the constructor and used by every click listener
     * this adapter installs.
     */
    MixpanelAPI mixpanelAPI=null;

    public InstalledPluginRecyclerViewAdapter(Context context, List<Object>itemList) {
        this.itemList = itemList;
        this.context = context;
        // The project token is read from string resources, so a valid context is needed at
        // construction time.
        mixpanelAPI= MixpanelAPI.getInstance(context,context.getResources().getString(R.string.mixpanelToken));
    }

    /**
     * Fills a basic plugin card from the BasicInstalledPluginItemObject at this position and wires
     * its click handlers. Every handler captures the final item and holder, so a click acts on the
     * entry that was bound last.
     */
    private void createView(final BasicInstalledPluginLandingRecyclerViewHolder holder, final int position) {


        final BasicInstalledPluginItemObject item=(BasicInstalledPluginItemObject)itemList.get(position);
        holder.pluginName.setText(item.getName());
        // A photo value of -1 means the item has no photo resource. In that case the image view
        // and its background are left as they are.
        if(item.getPhoto()!=-1){
            holder.pluginPhoto.setImageResource(item.getPhoto());
            holder.pluginPhoto.setBackgroundColor(context.getResources().getColor(R.color.invite_light_33));
        }
        // The text is cleared and the view is hidden with GONE when the description is empty, so a
        // recycled holder does not show the previous item's description or reserve space for it.
        if(!item.getDescription().isEmpty()) {
            holder.pluginDescription.setText(item.getDescription());
            holder.pluginDescription.setVisibility(View.VISIBLE);
        } else {
            holder.pluginDescription.setText("");
            holder.pluginDescription.setVisibility(View.GONE);
        }

        // One listener is shared by the header and the menu button. It logs a generic event and a
        // per-plugin event, for example "People" becomes "people-card-menu-clicked", and then
        // shows the plugins popup anchored at the card menu button.
        final View.OnClickListener onClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                mixpanelAPI.track("card-menu-clicked", new JSONObject());
                mixpanelAPI.track(item.getName().toLowerCase()+"-card-menu-clicked", new JSONObject());
                PopupMenu popup = new PopupMenu(context, holder.cardMenu, Gravity.END);
                popup.getMenuInflater().inflate(R.menu.menu_plugins, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    // The chosen menu item is never checked, so any entry in the popup opens the
                    // details screen.
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        mixpanelAPI.track("view details-clicked", new JSONObject());
                        // Queued events are flushed before the app moves to another activity.
                        mixpanelAPI.flush();
                        Intent intent =new Intent(context,PluginDetailsActivity.class);
                        // The details screen gets the numeric index from pluginNo and a flag that
                        // is always true for cards from this adapter.
                        intent.putExtra("pluginNo",pluginNo(item.getName()));
                        intent.putExtra("isPluginInstalled",true);
                        context.startActivity(intent);
                        return true;
                    }
                });
                popup.show();

            }
        };
       holder.plugin_header.setOnClickListener(onClickListener);

        // Tapping the photo or the description opens the same details screen directly, with no
        // popup and no analytics event.
        holder.pluginPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(context,PluginDetailsActivity.class);
                intent.putExtra("pluginNo",pluginNo(item.getName()));
                intent.putExtra("isPluginInstalled",true);
                context.startActivity(intent);
            }
        });
        holder.pluginDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(context,PluginDetailsActivity.class);
                intent.putExtra("pluginNo",pluginNo(item.getName()));
                intent.putExtra("isPluginInstalled",true);
                context.startActivity(intent);
            }
        });

        holder.cardMenu.setOnClickListener(onClickListener);
        holder.pluginLogo.setImageResource(item.getLogo());
    }
/**
 * Returns the BitmapDrawable's own bitmap when one exists, without copying it. Any other drawable
 * is rendered into a new ARGB_8888 bitmap at its intrinsic size. A drawable that reports no
 * intrinsic size, such as a ColorDrawable returning -1, falls into the 1x1 branch.
 */
public static Bitmap drawableToBitmap(Drawable drawable) {
    if (drawable instanceof BitmapDrawable) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        if(bitmapDrawable.getBitmap() != null) {
            return bitmapDrawable.getBitmap();
        }
    }

    Bitmap buble;
    if(drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
        buble = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap will be created of 1x1 pixel
    } else {
        buble = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
    }

    Canvas canvas = new Canvas(buble);
    // The bounds are stretched over the whole canvas so the drawable fills the bitmap. Without
    // this call it would draw within whatever bounds it already had.
    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
    drawable.draw(canvas);
    return buble;
}
    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any element of another class gets -1. onCreateViewHolder and onBindViewHolder handle
        // that value in their default branches as a basic card.
        if(itemList.get(position)instanceof CustomInstalledPluginItem){
            return CUSTOM_PLUGIN;
        }else if(itemList.get(position)instanceof BasicInstalledPluginItemObject){
            return GENERAL_PLUGIN;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The switch uses the type the holder was created with, and that type matches the literals
        // 0 and 1 below.
        switch (holder.getItemViewType()) {
            case 0:
                final CustomInstalledPluginLandingViewHolder lookupViewholder=(CustomInstalledPluginLandingViewHolder)holder;
                final CustomInstalledPluginItem item=(CustomInstalledPluginItem)itemList.get(position);
                // An empty name marks "no recent activity". The avatar and subtitle are hidden and
                // the progress bar is dismissed.
                if(item.getName().equals("")){
                    lookupViewholder.contextualPhoto.setVisibility(View.GONE);
                    lookupViewholder.subtitle.setVisibility(View.GONE);
                    lookupViewholder.title.setText("No Recent Activity");
                    lookupViewholder.dismissProgressbar();
                }
                else if(item.getName().equals(HomeFragment.PLUGIN_DATA_REQUESTED)){

                }else {
                    lookupViewholder.dismissProgressbar();
                    // Shown again after an earlier "No Recent Activity" binding hid them.
                    lookupViewholder.contextualPhoto.setVisibility(View.VISIBLE);
                    lookupViewholder.subtitle.setVisibility(View.VISIBLE);
                    lookupViewholder.title.setText(item.getName());
                    lookupViewholder.subtitle.setText(item.getEmail());
                    // The MATERIAL palette picks a color from the email, so the same email gets
                    // the same tile color on every bind.
                    ColorGenerator colorGenerator = ColorGenerator.MATERIAL;
                    int  color=colorGenerator.getColor(item.getEmail());

                    com.amulyakhare.textdrawable.TextDrawable drawable=null;
                    // The builder makes a round letter tile with no border. The letter and color
                    // are supplied when build is called.
                    TextDrawable.IBuilder drawableBuilder = com.amulyakhare.textdrawable.TextDrawable.builder().beginConfig().withBorder(0).endConfig().round();
                    // index of the first letter in the email, 0 if there is none
                    int charIndex=0;
                    for (int i=0; i<item.getEmail().length(); i++) {
                        Character c = item.getEmail().charAt(i);
                        if(Character.isLetter(c)){
                            charIndex=i;
                            break;
                        }
                    }
                    if(item.getName().length()<1){
                        drawable= drawableBuilder.build(String.valueOf(item.getName().charAt(charIndex)).toUpperCase(), color);
                        Log.e("character",String.valueOf(item.getName().charAt(charIndex)).toUpperCase());
                    }
                    else {
                        if(item.getEmail().length()-1>charIndex){
                            drawable= drawableBuilder.build(String.valueOf(item.getEmail().charAt(charIndex)).toUpperCase(), color);
                            Log.e("character",String.valueOf(item.getEmail().charAt(charIndex)).toUpperCase());
                        }
                        else{
                            drawable= drawableBuilder.build(String.valueOf("A"), color);
                        }
                    }

                    // Oval is set back to true on every bind because only the Calendar branch
                    // turns it off. Without this, a recycled holder would keep the square shape.
                    lookupViewholder.contextualPhoto.setOval(true);
                    // The photo string selects the image. An empty string uses the letter tile,
                    // and the exact values "Snooze" and "Calendar" use bundled icons. Any other
                    // value is loaded as a URL by Picasso, with the letter tile as placeholder and
                    // as error fallback.
                    if (item.getPhoto().equals("")) {
                        Log.e("profile_pic", "drwable");
                        lookupViewholder.contextualPhoto.setImageDrawable(drawable);

                    } else if(item.getPhoto().equals("Snooze")){
                        Log.e("inside snooze pic",item.getPhoto());
                        lookupViewholder.contextualPhoto.setImageResource(R.drawable.ic_snooze);
                        lookupViewholder.contextualPhoto.setBackgroundColor(context.getResources().getColor(R.color.invite_light_33));
                    }
                    else if(item.getPhoto().equals("Calendar")){
                       lookupViewholder.contextualPhoto.setImageResource(R.drawable.ic_calendar);

                        lookupViewholder.contextualPhoto.setOval(false);
                        lookupViewholder.contextualPhoto.setBackgroundColor(context.getResources().getColor(R.color.invite_light_33));
                    } else {
                        Log.e("profile pic",item.getPhoto());
                        Picasso.with(context)
                                .load(item.getPhoto())
                                .placeholder(drawable)
                                .error(drawable)
                                .into(lookupViewholder.contextualPhoto);
                        lookupViewholder.contextualPhoto.setBackgroundColor(context.getResources().getColor(R.color.invite_light_33));

                    }
                }


                // These lines run for every custom card, including the empty state and the
                // data-requested state.
                lookupViewholder.pluginLogo.setImageResource(item.getPluginlogo());
                lookupViewholder.pluginName.setText(item.getPluginName());
                lookupViewholder.lastEvent.setText(item.getDetails());
                // Shared by the card menu button and the header. Analytics events use the plugin
                // name here, not the contact name.
                final View.OnClickListener onClickListener=new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mixpanelAPI.track("card-menu-clicked", new JSONObject());
                        mixpanelAPI.track(item.getPluginName().toLowerCase()+"-card-menu-clicked", new JSONObject());
                        PopupMenu popup = new PopupMenu(context, lookupViewholder.cardMenu, Gravity.END);
                        popup.getMenuInflater().inflate(R.menu.menu_plugins, popup.getMenu());
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            // As on basic cards, any popup entry opens the details screen for this
                            // plugin's index.
                            public boolean onMenuItemClick(MenuItem item1) {
                                mixpanelAPI.track(item.getPluginName().toLowerCase()+"-view-details-clicked", new JSONObject());
                                mixpanelAPI.track("view-details-clicked", new JSONObject());
                                Intent intent =new Intent(context,PluginDetailsActivity.class);
                                intent.putExtra("pluginNo",pluginNo(item.getPluginName()));
                                intent.putExtra("isPluginInstalled",true);
                                context.startActivity(intent);
                                mixpanelAPI.flush();
                                return true;
                            }
                        });
                        popup.show();

                    }
                };

                lookupViewholder.cardMenu.setOnClickListener(onClickListener);
                lookupViewholder.pluginHeader.setOnClickListener(onClickListener);
                // The latest-activity row routes by plugin name. The per-item event uses the
                // contact name: "Ann Lee" gives "ann lee-latest-activity-clicked".
                lookupViewholder.pluginDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mixpanelAPI.track("latest-activity-clicked", new JSONObject());
                        mixpanelAPI.track(item.getName().toLowerCase()+"-latest-activity-clicked", new JSONObject());
                        mixpanelAPI.flush();
                        switch (item.getPluginName()) {
                            case "People":

                                // For People, an empty name opens the lookup screen. Otherwise the
                                // contact's email, name and photo URL go to the person screen.
                                if(item.getName().equals("")) {
                                    Intent intent = new Intent(context, LookupActivity.class);
                                    context.startActivity(intent);
                                }
                                else{
                                    Intent intent = new Intent(context, PersonActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.putExtra("email", item.getEmail());
                                    intent.putExtra("name", item.getName());
                                    intent.putExtra("profile_pic_url", item.getPhoto());
                                    context.startActivity(intent);
                                    ((Activity) context).overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_top);
                                    mixpanelAPI.track("latest-activity-clicked", new JSONObject());
                                    mixpanelAPI.track(item.getPluginName().toLowerCase()+"-latest-activity-clicked", new JSONObject());
                                    mixpanelAPI.flush();
                                }
                                break;
                            case "Snooze":
                                // For Snooze and Calendar, an empty name means nothing to show,
                                // and the click does nothing.
                                if(item.getName().equals("")) {

                                }
                                else{
                                    Intent intent=new Intent(context, SnoozedEmailsActivity.class);
                                    context.startActivity(intent);

                                }
                                break;
                            case "Calendar":
                                if(item.getName().equals("")) {
                                }
                                else{
                                    Intent i=new Intent(context, CalendarEventsActivity.class);
                                    // The calendar list opens for all threads, with the add button
                                    // turned off and no transition animation.
                                    i.putExtra("threadId","all");
                                    i.putExtra("isAddButtonEnabled",false);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    context.startActivity(i);

                                }
                                break;
                        }
                    }
                });
                // The view-more button opens each plugin's full screen whatever the current name
                // is, including the empty state.
                lookupViewholder.search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (item.getPluginName()) {
                            case "People":
                                mixpanelAPI.track("people-card-view-more-clicked", new JSONObject());
                                Intent intent = new Intent(context, LookupActivity.class);
                                context.startActivity(intent);
                                break;
                            case "Snooze":
                                mixpanelAPI.track("snooze-card-view-more-clicked", new JSONObject());
                                intent=new Intent(context, SnoozedEmailsActivity.class);
                                context.startActivity(intent);
                                break;
                            case "Calendar":
                                Intent i=new Intent(context, CalendarEventsActivity.class);
                                i.putExtra("threadId","all");
                                i.putExtra("isAddButtonEnabled",false);
                                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                context.startActivity(i);
                                break;
                        }

                    }
                });

                break;
            case 1:
                BasicInstalledPluginLandingRecyclerViewHolder viewholder=(BasicInstalledPluginLandingRecyclerViewHolder)holder;
                createView(viewholder,position);

                break;
            // Any other view type is bound as a basic card, matching the basic layout that
            // onCreateViewHolder inflates for unknown types.
            default:
                viewholder=(BasicInstalledPluginLandingRecyclerViewHolder)holder;
                createView(viewholder,position);
                break;
         }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the contact activity card. Type 1 and any other type inflate the general
        // plugin card, so -1 from getItemViewType still gets a basic holder.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                View profileImageView = inflater.inflate(R.layout.item_lookup_contact, parent, false);
                viewHolder = new CustomInstalledPluginLandingViewHolder(profileImageView);
                Log.e("View Holder","lookup");
                break;
                case 1:
                View messagepageView=inflater.inflate(R.layout.item_general_plugins, parent, false);
                viewHolder=new BasicInstalledPluginLandingRecyclerViewHolder(messagepageView);
                Log.e("View Holder","general_plugin");
                break;
            default:
                Log.e("View Holder","default");
                messagepageView=inflater.inflate(R.layout.item_general_plugins, parent, false);
                viewHolder=new BasicInstalledPluginLandingRecyclerViewHolder(messagepageView);
                break;
        }
        return  viewHolder;
    }
/**
 * Matching ignores case, so "Salesforce" gives 4. An unrecognized name falls through to 0, the
 * same value as "people".
 */
public int pluginNo(String pluginName){
    int no=0;
    switch (pluginName.toLowerCase()){
        case "people":
            no= 0;
            break;
        case "snooze":
            no= 1;
            break;
        case "calendar":
            no= 2;
            break;
        case "highrise":
            no= 3;
            break;
        case "salesforce":
            no= 4;
            break;
        case "evernote":
            no= 5;
            break;
        default:
            break;
    }
    return  no;

}
    /**
     * Updates the entry only when the slot already holds a custom item. Name, email and photo are
     * copied into the existing object rather than storing the argument. notifyItemChanged then
     * makes onBindViewHolder redraw that row. Positions that hold a basic item are left untouched.
     */
    public void updateItem(int position,CustomInstalledPluginItem item){
        if(itemList.get(position) instanceof CustomInstalledPluginItem) {
            Log.e("adapter","update item : "+position);
            ((CustomInstalledPluginItem)itemList.get(position)).setName(item.getName());
            ((CustomInstalledPluginItem)itemList.get(position)).setEmail(item.getEmail());
            ((CustomInstalledPluginItem)itemList.get(position)).setPhoto(item.getPhoto());

            notifyItemChanged(position);
        }
    }
}
