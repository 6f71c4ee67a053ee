/*
 * Backs the expandable list that EmailBubble shows. Group positions 0 to recentSize-1 are
 * recent-email rows, drawn from listTimes, listSubjects and the lists of participant lists; the
 * positions after them are contact rows, drawn from listEmailIds, listNames and listProfilePicUrls
 * at groupPosition minus recentSize. Each group has one child, whose content EmailBubble builds
 * through GetContentForCurrentEmail after getChildView resets or keeps its shared profile state.
 * FilterData searches EmailBubble's full contact lists and puts a freshly built adapter into
 * headerListView. getGroupView recomputes recentSize and records recent positions before it asks
 * getGroupType, so a position's type depends on getGroupView having run for it.
 */
package com.zalrovik.aboutnumber;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.zalrovik.aboutnumber.EmailBubble.ContactHolder;
import com.zalrovik.aboutnumber.EmailBubble.RecentEmailHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONObject;

/**
 * Much of the state this adapter reads lives on the EmailBubble it is given: search mode, the
 * search controls, the full contact lists, the avatar builders and the profile fields that
 * getChildView resets. A change to those fields in EmailBubble can change what every group and
 * child shows here.
 */
public class ExpandableListViewAdapter extends BaseExpandableListAdapter {

    /**
     * The view type ids must stay within 0 to getGroupTypeCount()-1, as BaseExpandableListAdapter
     * requires. The list recycles a convertView only into a row of the same type, which is why
     * getGroupView can cast the tag to the matching holder.
     */
    private static final int TYPE_SEPARATOR = 1;
    private static final int TYPE_CONTACT = 0;
    private static final int TYPE_RECENT_EMAIL = 2;
    /**
     * With the highest id being 2, this gives 3 types, returned by getGroupTypeCount.
     */
    private static final int TYPE_MAX_COUNT = TYPE_RECENT_EMAIL + 1;

    /**
     * Raw set of Integer group positions filled only through addSeparatorItem. getGroupType checks
     * it before the recent set, so a position in both sets counts as a separator.
     */
    private TreeSet mSeparatorsSet = new TreeSet();

    /**
     * Group positions that getGroupView has marked as recent-email rows. Entries are added as rows
     * are drawn and stay until FilterData clears the set. Being a set, repeated draws of the same
     * row add nothing.
     */
    private TreeSet mRecentEmailsSet = new TreeSet();


    /**
     * Used only to create the avatar ImageViews in recent-email rows; layout inflation goes
     * through emailBubble's base context instead.
     */
    private Context mContext;
    /**
     * Contact rows use these three parallel lists at index groupPosition - recentSize, so they
     * must have equal length and matching order.
     */
    List<String> listEmailIds;
    List<String> listNames;
    List<String> listProfilePicUrls;
    /**
     * Recent-email rows use listTimes and listSubjects at the raw group position. A first time
     * entry of "" marks the recent section as empty.
     */
    List<String> listTimes;
    List<String> listSubjects;

    /**
     * One inner list per recent email, holding that email's participants. For a given group the
     * three inner lists are read in parallel by index, so each must be at least as long as the
     * email id list.
     */
    List<List<String>> listOfListProfilePicUrls;
    List<List<String>> listOfListEmailIds;
    List<List<String>> listOfListNames;
    /**
     * Count of recent-email rows at the head of the list. It is 0 when listTimes is null, empty or
     * starts with "". It offsets every contact index and is added to the group count.
     */
    public int recentSize;
    final EmailBubble emailBubble;


    /**
     * Stores the given list references as they are and derives recentSize. For example, listTimes
     * ["10:02", "09:15"] gives 2, and the placeholder [""] that FilterData passes gives 0. An
     * empty listTimes makes get(0) throw; the catch below prints it, and recentSize keeps its
     * default of 0.
     */
    public ExpandableListViewAdapter(EmailBubble eb, Context context, List listEmailIds, List listNames, List listProfilePicUrls, List listTimes, List listSubjects ,List listOfListProfilePicUrls,List listOfListEmailIds,List listOfListNames) {
        super();
        emailBubble = eb;
        this.mContext = context;
        this.listEmailIds = listEmailIds;
        this.listNames = listNames;
        this.listProfilePicUrls = listProfilePicUrls;
        this.listTimes = listTimes;
        this.listSubjects = listSubjects;
        this.listOfListProfilePicUrls = listOfListProfilePicUrls;
        this.listOfListEmailIds = listOfListEmailIds;
        this.listOfListNames = listOfListNames;

        // The null check must come first so get(0) is never called on null. The two comparisons
        // together treat an empty first entry as "no recent emails".
        try {
            if (listTimes != null && listTimes.get(0) != "" && !listTimes.get(0).equals("")) {
                recentSize = listTimes.size();

            } else {

                recentSize = 0;

            }
        }
        catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

    }

    /**
     * Non-empty query: matches it against EmailBubble's full names and email ids, shows either the
     * matching contacts or a search prompt, and builds a new adapter for headerListView. Empty
     * query: restores the full contact and recent-email lists. Each new adapter is built with the
     * same EmailBubble, so the search state set here carries over to it.
     */
    public void FilterData(String query) {
        if (query != "" && !query.equals("")) {
            // Before the adapter is replaced, collapses the group that was open, if any (-1 means
            // none). It is skipped while a single searched email is shown.
            if (!emailBubble.isEmailBeingSearched && (emailBubble.previousExpandedGroupPosition != -1 && emailBubble.headerListView.isGroupExpanded(emailBubble.previousExpandedGroupPosition))) {
                emailBubble.headerListView.collapseGroup(emailBubble.previousExpandedGroupPosition);
            }

            // Records a search-bar use event with an empty properties object, once per call with a
            // non-empty query.
            JSONObject props = new JSONObject();
            emailBubble.mixpanelAPI.track("search-bar-bubble-use", props);

            Log.i("filter query", query);

            List<String> searchResults = new ArrayList<String>();
            for (int i = 0; i < emailBubble.names.size(); i++) {
                if (emailBubble.names.get(i).toLowerCase().contains(query.toLowerCase())) {
                    searchResults.add(String.valueOf(i));
                }
            }
            // getChildView takes its count > 0 branches only when this is positive, so resetting
            // it here turns those branches off until count is set again.
            emailBubble.count = 0;
            // The same index reaches names, emailIds and profilePicUrlList, so those three
            // EmailBubble lists are assumed parallel and of equal length.
            for (int i = 0; i < emailBubble.emailIds.size(); i++) {
                if (emailBubble.emailIds.get(i).toLowerCase().contains(query.toLowerCase())) {
                    if (!searchResults.contains(String.valueOf(i))) {
                        searchResults.add(String.valueOf(i));
                    }
                }
            }
            // At least one match: leaves search mode and hides every search control, so only the
            // filtered contacts show.
            if (searchResults.size() > 0) {
                emailBubble.isEmailBeingSearched = false;
                try {
                    // The controls are touched only when both views exist. Any exception is
                    // printed and the filtering goes on.
                    if (emailBubble.searchAboutNumberButton != null && emailBubble.searchAboutNumberTextView != null){
                        emailBubble.searchAboutNumberButton.setVisibility(View.GONE);
                        emailBubble.searchAboutNumberTextView.setVisibility(View.GONE);
                        emailBubble.searchGoogleTextView.setVisibility(View.GONE);
                        emailBubble.enterValidEmailIdTextView.setVisibility(View.GONE);
                        emailBubble.searchAboutNumberTextView.setText("");
                        emailBubble.searchAboutNumberButton.setText("   Search   ");}
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Builds the filtered contact lists in searchResults order. The new adapter then
                // shows the contacts in that order at positions 0 upward.
                List<String> fetchNames = new ArrayList<String>();
                List<String> fetchEmailIds = new ArrayList<String>();
                List<String> fetchProfilePicUrls = new ArrayList<String>();
                for (int i = 0; i < searchResults.size(); i++) {
                    fetchNames.add(emailBubble.names.get(Integer.parseInt(searchResults.get(i))));
                    fetchEmailIds.add(emailBubble.emailIds.get(Integer.parseInt(searchResults.get(i))));
                    fetchProfilePicUrls.add(emailBubble.profilePicUrlList.get(Integer.parseInt(searchResults.get(i))));
                    Log.i("searchedEmails", fetchEmailIds.get(i));
                }
                listEmailIds = fetchEmailIds;
                listNames = fetchNames;
                listProfilePicUrls = fetchProfilePicUrls;
                List<String> recentTimes = new ArrayList<String>();
                List<String> recentSubjects = new ArrayList<String>();
                List<List<String>> recentProfilePicUrls = new ArrayList<List<String>>();
                List<List<String>> recentEmailIds = new ArrayList<List<String>>();
                List<List<String>> recentNames = new ArrayList<List<String>>();

                // A single recent row with empty time, subject and participants. Because the new
                // adapter's constructor sees "" as the first time, its recentSize is 0 and the
                // list shows only the matches. Each list still gets one entry, so index 0 exists
                // wherever it is read.
                recentTimes.add("");
                recentSubjects.add("");

                List<String> recentProfilePicUrlSingle = new ArrayList<String>();
                recentProfilePicUrlSingle.add("");
                recentProfilePicUrls.add(recentProfilePicUrlSingle);

                List<String> recentEmailIdSingle = new ArrayList<String>();
                recentEmailIdSingle.add("");
                recentEmailIds.add(recentEmailIdSingle);

                List<String> recentNameSingle = new ArrayList<String>();
                recentNameSingle.add("");
                recentNames.add(recentNameSingle);

                listTimes = recentTimes;
                listSubjects = recentSubjects;

                listOfListEmailIds = recentEmailIds;
                listOfListNames = recentNames;
                listOfListProfilePicUrls = recentProfilePicUrls;
                mRecentEmailsSet.clear();
                mSeparatorsSet.clear();
                // A new adapter is built instead of calling notifyDataSetChanged on this one, so
                // its recent and separator sets start empty. setAdapter replaces the list's
                // adapter.
                emailBubble.expandableListViewAdapter = new ExpandableListViewAdapter(emailBubble, emailBubble.getBaseContext(), fetchEmailIds, fetchNames,fetchProfilePicUrls,recentTimes,recentSubjects,recentProfilePicUrls, recentEmailIds,recentNames);
                emailBubble.headerListView.setAdapter(emailBubble.expandableListViewAdapter);
            } else {
                // No matches: the contact lists become empty and the same empty recent placeholder
                // is used, so the new adapter reports zero groups.
                if (!query.isEmpty()) {
                    listEmailIds = new ArrayList<String>();
                    listNames = new ArrayList<String>();
                    listProfilePicUrls = new ArrayList<String>();
                    List<String> recentTimes = new ArrayList<String>();
                    List<String> recentSubjects = new ArrayList<String>();
                    List<List<String>> recentProfilePicUrls = new ArrayList<List<String>>();
                    List<List<String>> recentEmailIds = new ArrayList<List<String>>();
                    List<List<String>> recentNames = new ArrayList<List<String>>();

                    recentTimes.add("");
                    recentSubjects.add("");

                    List<String> recentProfilePicUrlSingle = new ArrayList<String>();
                    recentProfilePicUrlSingle.add("");
                    recentProfilePicUrls.add(recentProfilePicUrlSingle);

                    List<String> recentEmailIdSingle = new ArrayList<String>();
                    recentEmailIdSingle.add("");
                    recentEmailIds.add(recentEmailIdSingle);

                    List<String> recentNameSingle = new ArrayList<String>();
                    recentNameSingle.add("");
                    recentNames.add(recentNameSingle);

                    listTimes = recentTimes;
                    listSubjects = recentSubjects;

                    listOfListEmailIds = recentEmailIds;
                    listOfListNames = recentNames;
                    listOfListProfilePicUrls = recentProfilePicUrls;
                    mRecentEmailsSet.clear();
                    mSeparatorsSet.clear();

                    if (emailBubble.isEmailBeingSearched) {
                        emailBubble.isEmailBeingSearched = false;
                    }

                    try {
                        // IsValidEmailAddress decides whether the query can be searched as an
                        // email. If it can, the button is enabled at full opacity, with a label
                        // built from the query. Otherwise the button stays visible but dimmed to
                        // alpha 0.2 and disabled, and the prompt asking for a valid email id is
                        // shown.
                        if (emailBubble.searchAboutNumberButton != null && EmailBubble.IsValidEmailAddress(query)) {
                            emailBubble.searchAboutNumberButton.setText("   Search   ");
                            emailBubble.searchAboutNumberTextView.setText("Search " + query + " on Strike");
                            emailBubble.searchAboutNumberButton.setVisibility(View.VISIBLE);
                            emailBubble.searchAboutNumberTextView.setVisibility(View.VISIBLE);
                            emailBubble.searchGoogleTextView.setVisibility(View.GONE);
                            emailBubble.enterValidEmailIdTextView.setVisibility(View.GONE);
                            emailBubble.searchAboutNumberButton.setAlpha((float) 1.0);
                            emailBubble.searchAboutNumberButton.setEnabled(true);
                        } else {
                            emailBubble.searchAboutNumberButton.setAlpha((float) 0.2);
                            emailBubble.searchAboutNumberButton.setEnabled(false);
                            emailBubble.searchAboutNumberButton.setVisibility(View.VISIBLE);
                            emailBubble.enterValidEmailIdTextView.setVisibility(View.VISIBLE);
                            emailBubble.searchAboutNumberTextView.setText("Search " + query + " on Strike");
                            emailBubble.searchGoogleTextView.setVisibility(View.GONE);
                            emailBubble.searchAboutNumberTextView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The new adapter has empty contact lists and recentSize 0, so the visible
                    // list becomes empty while the search controls above stay visible.
                    emailBubble.expandableListViewAdapter = new ExpandableListViewAdapter(emailBubble, emailBubble.getBaseContext(), listEmailIds, listNames,listProfilePicUrls,recentTimes,recentSubjects, recentProfilePicUrls, recentEmailIds,recentNames);
                    emailBubble.headerListView.setAdapter(emailBubble.expandableListViewAdapter);

                }
                else {
                    emailBubble.isEmailBeingSearched = false;
                    try {
                        if (emailBubble.searchAboutNumberButton != null) {
                        emailBubble.searchAboutNumberTextView.setText("");
                            emailBubble.searchAboutNumberButton.setText("   Search   ");
                        emailBubble.searchAboutNumberButton.setVisibility(View.GONE);
                        emailBubble.searchGoogleTextView.setVisibility(View.GONE);
                            emailBubble.searchAboutNumberTextView.setVisibility(View.GONE);
                            emailBubble.enterValidEmailIdTextView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    listEmailIds = emailBubble.emailIds;
                    listNames = emailBubble.names;
                    listProfilePicUrls = emailBubble.profilePicUrlList;
                    emailBubble.expandableListViewAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // Empty query: hides all search controls, ends search mode, and rebuilds the adapter
            // from EmailBubble's full contact and recent-email lists. The recent rows come back,
            // counted again by the constructor.
            emailBubble.searchAboutNumberButton.setVisibility(View.GONE);
            emailBubble.searchAboutNumberTextView.setVisibility(View.GONE);
            emailBubble.searchGoogleTextView.setVisibility(View.GONE);
            emailBubble.enterValidEmailIdTextView.setVisibility(View.GONE);
            emailBubble.isEmailBeingSearched = false;


            emailBubble.expandableListViewAdapter = new ExpandableListViewAdapter(emailBubble, emailBubble.getBaseContext(), emailBubble.emailIds, emailBubble.names, emailBubble.profilePicUrlList,emailBubble.recentEmailTimes,emailBubble.recentEmailSubjects, emailBubble.recentEmailProfilePicUrls,emailBubble.recentEmailIds,emailBubble.recentEmailNames);
            emailBubble.headerListView.setAdapter(emailBubble.expandableListViewAdapter);
        }
    }

    /**
     * Called from getGroupView for each drawn position below recentSize.
     */
    public void addRecentEmailItem(int position) {
        mRecentEmailsSet.add(position);
    }

    /**
     * Marks a group position as a separator. getGroupType then reports it as TYPE_SEPARATOR, which
     * getGroupView does not draw.
     */
    public void addSeparatorItem(int position) {
        mSeparatorsSet.add(position);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listEmailIds.get(groupPosition);
    }

    @Override
    @TargetApi(19)
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // recentSize is derived again on every draw, so it follows any change to listTimes. The
        // IndexOutOfBoundsException from an empty listTimes is caught and printed; recentSize
        // keeps its last value and the row is then drawn by type as usual.
        try {
            if (listTimes != null && listTimes.get(0) != "" && !listTimes.get(0).equals("")) {
                recentSize = listTimes.size();
                Log.i("in", "recentsize=size");
            } else {
                recentSize = 0;
                Log.i("in", "recentsize=0");
            }

            // Positions are marked recent only outside search mode. getGroupType, asked right
            // after, relies on this marking to pick the recent-email layout.
            if (!emailBubble.isEmailBeingSearched) {
                if (groupPosition >= 0 && groupPosition < recentSize && listTimes.get(0) != "") {
                    addRecentEmailItem(groupPosition);
                }
            }
        }
        catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        // Type lookup: separator first, then recent, otherwise contact. A position below
        // recentSize that was drawn during search mode stays typed as a contact.
        int type = getGroupType(groupPosition);
        Log.i("GroupPosition: " + groupPosition, "groupType: " + type);

        switch (type) {
            case TYPE_CONTACT: {
                // Inflates email_list_item only when there is no view to recycle, and keeps its
                // three views in a ContactHolder tag. A recycled view of this type is reused as it
                // is.
                if (convertView == null) {
                    LayoutInflater layoutInflater = ((LayoutInflater) emailBubble.getBaseContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
                    convertView = layoutInflater.inflate(R.layout.email_list_item, parent, false);
                    final ContactHolder holder = new ContactHolder();
                    holder.nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
                    holder.emailTextView = (TextView) convertView.findViewById(R.id.emailTextview);
                    holder.profileImageView = (ImageView) convertView.findViewById(R.id.headerImageView);
                    convertView.setTag(holder);

                }

                ContactHolder holder = (ContactHolder) convertView.getTag();

                String email = "";
                String name = "";
                // In search mode getGroupCount is 1, and the single row shows the text typed in
                // searchEditText, with toSearchName when it is set. Otherwise the contact index is
                // the group position minus the recent rows. For example, recentSize 2 and
                // groupPosition 5 read contact index 3.
                if (emailBubble.isEmailBeingSearched) {
                    email = emailBubble.searchEditText.getText().toString();
                    if (emailBubble.toSearchName != null)
                        name = emailBubble.toSearchName;

                } else {
                    email = listEmailIds.get(groupPosition - (recentSize ));
                    name = listNames.get(groupPosition - (recentSize ));
                    Log.i("getGroupView", String.valueOf(groupPosition)+"  "+email+" "+name);
                }

                // An empty name is shown as "Unknown"; the email line always shows the email.
                if (name.length() < 1)
                    holder.nameTextView.setText("Unknown");
                else
                    holder.nameTextView.setText(name);

                holder.emailTextView.setText(email);

                //TODO: CHANGE THIS TO A METHOD
                try {

                    // Avatar fallback: the color comes from colorGenerator keyed on the email, so
                    // the same address keeps its color. The letter is the name's first character
                    // when there is a name. Otherwise it is the first letter in the email, or the
                    // email's first character when the email has no letter. For example,
                    // "42.jane@x" gives "J" and "123@456" gives "1".
                    int color1 = emailBubble.colorGenerator.getColor(email);
                    int i = 0;
                    for (i = 0; i < email.length(); i++) {
                        if (Character.isLetter(email.charAt(i))) {
                            break;
                        }
                    }
                    // no letter in the email: use its first character
                    if (i >= email.length()) {
                        i = 0;
                    }
                    TextDrawable drawable1;
                    if (name.length() < 1)
                        drawable1 = emailBubble.textBuilder.build(String.valueOf(email.charAt(i)).toUpperCase(), color1);
                    else
                        drawable1 = emailBubble.textBuilder.build(String.valueOf(name.charAt(0)).toUpperCase(), color1);

                    // Picasso loads the picture for the searched email, showing the letter
                    // drawable while loading and if loading fails. fit() scales the image to the
                    // ImageView's size.
                    if (emailBubble.isEmailBeingSearched) {
                        if (emailBubble.profilePicUrlForSearchedEmailId != "") {
                            Picasso.with(emailBubble).load(emailBubble.profilePicUrlForSearchedEmailId).placeholder(drawable1).error(drawable1).fit().into(holder.profileImageView);
                        }
                        else {
                            holder.profileImageView.setImageDrawable(drawable1);
                        }
                    } else {
                        // A contact with no picture URL gets the letter drawable directly, with no
                        // Picasso request.
                        if (listProfilePicUrls.get(groupPosition - (recentSize )) != "") {
                            String profilePicUrl = listProfilePicUrls.get(groupPosition - (recentSize));
                            if(profilePicUrl.charAt(4) == 's'){

                                profilePicUrl = profilePicUrl.substring(0, 4) + profilePicUrl.substring(5);

                            }
                            Picasso.with(emailBubble).load(listProfilePicUrls.get(groupPosition - (recentSize ))).placeholder(drawable1).error(drawable1).fit().into(holder.profileImageView);
                        } else {
                            holder.profileImageView.setImageDrawable(drawable1);
                        }

                    }
                } catch (Exception e) {
                    //TODO: NEED TO OPTIMIZE THIS ERROR HANDLING
                    int color1 = emailBubble.colorGenerator.getColor(email);
                    // Reached when anything above fails, for example charAt(0) on an empty email
                    // with no name. The row then gets only the letter avatar and no image load.
                    int i = 0;
                    for (i = 0; i < email.length(); i++) {
                        if (Character.isLetter(email.charAt(i))) {
                            break;
                        }
                    }
                    // no letter in the email: use its first character
                    if (i >= email.length()) {
                        i = 0;
                    }
                    TextDrawable drawable1;
                    // The length guard keeps this fallback from throwing again: an empty email
                    // with no name shows "Z".
                    if (name.length() < 1)
                        drawable1 = emailBubble.textBuilder.build(email.length() > 0 ? String.valueOf(email.charAt(i)).toUpperCase() : "Z", color1);
                    else
                        drawable1 = emailBubble.textBuilder.build(String.valueOf(name.charAt(0)).toUpperCase(), color1);

                    holder.profileImageView.setImageDrawable(drawable1);

                    e.printStackTrace();
                }
                break;
            }
            // Recent-email rows inflate list_item_recent_email once and keep its views in a
            // RecentEmailHolder tag. Its data is read at the raw group position, since these rows
            // take positions 0 to recentSize-1.
            case TYPE_RECENT_EMAIL:{
                if (convertView == null) {
                    LayoutInflater layoutInflater = ((LayoutInflater) emailBubble.getBaseContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
                    convertView = layoutInflater.inflate(R.layout.list_item_recent_email, null);

                    final RecentEmailHolder holder = new RecentEmailHolder();
                    holder.time = (TextView) convertView.findViewById(R.id.time);
                    holder.subject = (TextView) convertView.findViewById(R.id.subject);
                    holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.imageLayout);
                    holder.loaderLayout = (LinearLayout) convertView.findViewById(R.id.loaderLayout);
                    holder.layout1 = (LinearLayout) convertView.findViewById(R.id.layoutRecent1);
                    holder.layout2 = (LinearLayout) convertView.findViewById(R.id.layoutRecent2);
                    convertView.setTag(holder);
                }
                RecentEmailHolder holder = (RecentEmailHolder) convertView.getTag();

                String recentTime = listTimes.get(groupPosition);

                String recentSubject = listSubjects.get(groupPosition);

                List<String > recentNameSingleContact = listOfListNames.get(groupPosition);
                List<String> recentEmailIdSingleContact = listOfListEmailIds.get(groupPosition);
                List<String> recentProfilePicUrlSingleContact = listOfListProfilePicUrls.get(groupPosition);

                // A recycled row may have had the loader shown or a layout hidden, so all three
                // visibilities are set on every draw.
                holder.loaderLayout.setVisibility(View.GONE);
                Log.i("IN decision making", String.valueOf(groupPosition)+recentSubject);

                holder.layout1.setVisibility(View.VISIBLE);
                holder.layout2.setVisibility(View.VISIBLE);

                Log.i("recent time",recentTime);
                holder.time.setText(recentTime);
                Log.i("recent subject",recentSubject);
                holder.subject.setText(recentSubject);

                // Removes the previous row's avatars before adding this row's, so a recycled view
                // never keeps stale images.
                holder.imageLayout.removeAllViews();


                // Converts 40dp to pixels for each square avatar. For example, a display density
                // of 2.0 gives 80 pixels, and the cast truncates any fraction. The right margin of
                // 5 is in pixels. The same params object is shared by all avatars in the row.
                int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, emailBubble.getResources().getDisplayMetrics());
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(size, size);
                param.setMargins(0, 0, 5, 0);

                // One avatar per participant email, using the parallel name and picture URL at the
                // same index.
                for (int i = 0; i < recentEmailIdSingleContact.size(); i++) {
                    String email = recentEmailIdSingleContact.get(i) ;
                    String name = recentNameSingleContact.get(i);
                    String profilePicUrl = recentProfilePicUrlSingleContact.get(i);

                    try {

                        // Same color and letter choice as contact rows, but built with
                        // textBuilder2.
                        int color1 = emailBubble.colorGenerator.getColor(email);
                        int k = 0;
                        for (k = 0; k < email.length(); k++) {
                            if (Character.isLetter(email.charAt(k))) {
                                break;
                            }
                        }
                        // no letter in the email: use its first character
                        if (k >= email.length()) {
                            k = 0;
                        }
                        TextDrawable drawable1;
                        if (name.length() < 1)
                            drawable1 = emailBubble.textBuilder2.build(String.valueOf(email.charAt(k)).toUpperCase(), color1);
                        else
                            drawable1 = emailBubble.textBuilder2.build(String.valueOf(name.charAt(0)).toUpperCase(), color1);
                        ImageView image1 = new ImageView(mContext);

                        // A non-empty URL is loaded by Picasso into the new ImageView, with the
                        // letter drawable as placeholder and error image. An empty URL shows the
                        // letter drawable alone.
                        if (profilePicUrl != "") {
                            if(profilePicUrl.charAt(4) == 's') {


                                String httpProfilePicUrl = profilePicUrl.substring(0, 4) + profilePicUrl.substring(5);


                            }
                            Log.i("Groupview urlpic",profilePicUrl);
                            Picasso.with(emailBubble).load(profilePicUrl).placeholder(drawable1).error(drawable1).fit().into(image1);
                        } else {
                            Log.i("Groupview drawable",String.valueOf(email.charAt(0)).toUpperCase());
                            image1.setImageDrawable(drawable1);
                        }

                        // The view is added only after its image source is set, and the add is the
                        // last step of the try.
                        image1.setLayoutParams(param);
                        holder.imageLayout.addView(image1);


                    }
                    catch (Exception e){
                        // If the try fails, the participant still gets a letter avatar, so the row
                        // keeps one image per participant.
                        int color1 = emailBubble.colorGenerator.getColor(email);
                        int k = 0;
                        for (k = 0; k < email.length(); k++) {
                            if (Character.isLetter(email.charAt(k))) {
                                break;
                            }
                        }
                        // no letter in the email: use its first character
                        if (k >= email.length()) {
                            k = 0;
                        }
                        ImageView image1 = new ImageView(mContext);
                        image1.setLayoutParams(param);
                        TextDrawable drawable1;
                        // With no name and an empty email, charAt throws; the inner catch then
                        // builds "Z" instead.
                        if (name.length() < 1)
                            try {
                                drawable1 = emailBubble.textBuilder2.build(String.valueOf(email.charAt(k)).toUpperCase(), color1);
                            }catch(Exception e1){
                                drawable1 = emailBubble.textBuilder2.build("Z", color1);

                            }
                        else
                            drawable1 = emailBubble.textBuilder2.build(String.valueOf(name.charAt(0)).toUpperCase(), color1);

                        image1.setImageDrawable(drawable1);

                        holder.imageLayout.addView(image1);
                        e.printStackTrace();
                    }

                }

            }
            break;

            // Separator positions reach this branch; nothing is inflated or filled, and
            // convertView is returned as passed in.
            default:
                Log.i("Switch case", "Wrong list item type");
        }

        return convertView;
    }

    @Override
    public int getGroupCount() {
        // In search mode a single row shows the searched email. Otherwise the count is recent rows
        // plus contacts; for example, 3 recent and 10 contacts give 13 groups.
        if (emailBubble.isEmailBeingSearched) {
            return 1;
        } else {
            return  listEmailIds.size() + recentSize;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are positions, so they change whenever the data changes; hasStableIds below
        // reports false to match.
        return groupPosition;
    }

    @Override
    public int getGroupType(int position) {
        // Returns one of the three ids in the range declared by getGroupTypeCount.
        return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR :mRecentEmailsSet.contains(position) ?TYPE_RECENT_EMAIL : TYPE_CONTACT;
    }

    @Override
    public int getGroupTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has one child, the view getChildView builds.
        return 1;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // No child data object is kept; getChildView builds the child from EmailBubble's state.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Inflates a new child view on every call, without reusing convertView, and marks the bubble
     * as in use. It sets childEmailId and then either asks EmailBubble for the content view or
     * returns this default layout with its main part shown.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        emailBubble.bubbleActivelyUsed = true;

        LayoutInflater infalInflater = (LayoutInflater) emailBubble.getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = infalInflater.inflate(R.layout.email_list_item_child, null);

        RelativeLayout mainRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.mainRelativeLayout);
        RelativeLayout errorRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.errorRelativeLayout);

        mainRelativeLayout.setVisibility(View.VISIBLE);
        errorRelativeLayout.setVisibility(View.GONE);
        convertView.setClickable(false);

        try {
            // Recent rows and search mode give an index outside listEmailIds; for example,
            // recentSize 2 and groupPosition 0 give index -2. The lookup then throws, and the
            // email being searched is used instead.
            emailBubble.childEmailId = listEmailIds.get(groupPosition - (recentSize));
        } catch (Exception e) {
            emailBubble.childEmailId = emailBubble.toSearchEmailId;
        }
        Log.i("getChildView group:", String.valueOf(groupPosition));
        Log.i("getChildView child:", String.valueOf(childPosition));
        // A searched email with a known count takes its content from GetContentForCurrentEmail
        // with fixed arguments 0 and 2.
        if (emailBubble.isEmailBeingSearched && emailBubble.count > 0) {
            Log.i("childview","1st");
            convertView = emailBubble.GetContentForCurrentEmail(0,2);
        }
        else {
            Log.i("childview","contactedServer: " + emailBubble.contactedServer);
            Log.i("childview","isResultTrue: " + emailBubble.isResultTrue);

            // When contactedServer is -1 and there is no result, every profile and organization
            // list and field is emptied. Then each list except photo and success gets one empty
            // entry, so index 0 exists for GetContentForCurrentEmail(0, groupPosition) below.
            if (emailBubble.contactedServer == -1 && !emailBubble.isResultTrue) {
                emailBubble.name.clear();
                emailBubble.photo.clear();
                // Clear individual properties
                emailBubble.jobTitleList.clear();
                emailBubble.jobCompanyList.clear();
                emailBubble.cityList.clear();
                emailBubble.countryList.clear();
                emailBubble.firstNameList.clear();
                emailBubble.lastNameList.clear();
                emailBubble.facebookUrlList.clear();
                emailBubble.linkedinUrlList.clear();
                emailBubble.googleUrlList.clear();
                emailBubble.twitterUrlList.clear();
                emailBubble.angellistUrlList.clear();
                emailBubble.githubUrlList.clear();
                emailBubble.notesList.clear();
                emailBubble.success.clear();

                // Clear individual properties
                emailBubble.organizationLogoUrlList.clear();
                emailBubble.organizationTwitterProfilePicUrlList.clear();
                emailBubble.organizationAngellistProfilePicUrlList.clear();
                emailBubble.organizationFacebookUrlList.clear();
                emailBubble.organizationLinkedInUrlList.clear();
                emailBubble.organizationGithubUrlList.clear();
                emailBubble.organizationBlogUrlList.clear();
                emailBubble.organizationCityList.clear();
                emailBubble.organizationCountryList.clear();
                emailBubble.organizationAddressList.clear();
                emailBubble.organizationDescriptionList.clear();
                emailBubble.organizationAmountRaisedList.clear();
                emailBubble.organizationMarketCapList.clear();
                emailBubble.organizationNoOfEmployeesList.clear();
                emailBubble.organizationGoogleRankList.clear();
                emailBubble.organizationAlexaRankList.clear();
                emailBubble.organizationTwitterBioList.clear();
                emailBubble.organizationCompanyTypeList.clear();
                emailBubble.organizationUrlList.clear();
                emailBubble.organizationDisplayNameList.clear();
                emailBubble.organizationTwitterUrlList.clear();
                emailBubble.organizationAngellistUrlList.clear();
                emailBubble.organizationCrunchBaseUrlList.clear();

                // Clear individual variables
                emailBubble.jobTitle = "";
                emailBubble.jobCompany = "";
                emailBubble.city = "";
                emailBubble.country = "";
                emailBubble.firstName = "";
                emailBubble.lastName = "";
                emailBubble.facebookUrl = "";
                emailBubble.linkedinUrl = "";
                emailBubble._profilePicUrl = "";
                emailBubble.userNoteText = "";
                emailBubble.googleUrl = "";
                emailBubble.twitterUrl = "";
                emailBubble.angellistUrl = "";
                emailBubble.githubUrl = "";

                emailBubble.organizationLogoUrl = "";
                emailBubble.organizationTwitterProfilePicUrl = "";
                emailBubble.organizationDisplayName = "";
                emailBubble.organizationAngellistProfilePicUrl = "";
                emailBubble.organizationFacebookUrl = "";
                emailBubble.organizationLinkedInUrl = "";
                emailBubble.organizationGithubUrl = "";
                emailBubble.organizationBlogUrl = "";
                emailBubble.organizationCity = "";
                emailBubble.organizationCountry = "";
                emailBubble.organizationAddress = "";
                emailBubble.organizationDescription = "";
                emailBubble.organizationAmountRaised = "";
                emailBubble.organizationMarketCap = "";
                emailBubble.organizationNoOfEmployees = "";
                emailBubble.organizationGoogleRank = "";
                emailBubble.organizationAlexaRank = "";
                emailBubble.organizationTwitterBio = "";
                emailBubble.organizationCompanyType = "";
                emailBubble.organizationUrl = "";
                emailBubble.organizationTwitterUrl = "";
                emailBubble.organizationAngellistUrl = "";
                emailBubble.organizationCrunchBaseUrl = "";


                emailBubble.name.add("");

                emailBubble.jobTitleList.add(emailBubble.jobTitle);
                emailBubble.jobCompanyList.add(emailBubble.jobCompany);
                emailBubble.cityList.add(emailBubble.city);
                emailBubble.countryList.add(emailBubble.country);
                emailBubble.firstNameList.add(emailBubble.firstName);
                emailBubble.lastNameList.add(emailBubble.lastName);
                emailBubble.facebookUrlList.add(emailBubble.facebookUrl);
                emailBubble.linkedinUrlList.add(emailBubble.linkedinUrl);
                emailBubble.googleUrlList.add(emailBubble.googleUrl);
                emailBubble.twitterUrlList.add(emailBubble.twitterUrl);
                emailBubble.angellistUrlList.add(emailBubble.angellistUrl);
                emailBubble.githubUrlList.add(emailBubble.githubUrl);
                emailBubble.notesList.add(emailBubble.userNoteText);

                emailBubble.organizationLogoUrlList.add(emailBubble.organizationLogoUrl);
                emailBubble.organizationTwitterProfilePicUrlList.add(emailBubble.organizationTwitterProfilePicUrl);
                emailBubble.organizationDisplayNameList.add(emailBubble.organizationDisplayName);
                emailBubble.organizationAngellistProfilePicUrlList.add(emailBubble.organizationAngellistProfilePicUrl);
                emailBubble.organizationFacebookUrlList.add(emailBubble.organizationFacebookUrl);
                emailBubble.organizationLinkedInUrlList.add(emailBubble.organizationLinkedInUrl);
                emailBubble.organizationGithubUrlList.add(emailBubble.organizationGithubUrl);
                emailBubble.organizationBlogUrlList.add(emailBubble.organizationBlogUrl);
                emailBubble.organizationCityList.add(emailBubble.organizationCity);
                emailBubble.organizationCountryList.add(emailBubble.organizationCountry);
                emailBubble.organizationAddressList.add(emailBubble.organizationAddress);
                emailBubble.organizationDescriptionList.add(emailBubble.organizationDescription);
                emailBubble.organizationAmountRaisedList.add(emailBubble.organizationAmountRaised);
                emailBubble.organizationMarketCapList.add(emailBubble.organizationMarketCap);
                emailBubble.organizationNoOfEmployeesList.add(emailBubble.organizationNoOfEmployees);
                emailBubble.organizationGoogleRankList.add(emailBubble.organizationGoogleRank);
                emailBubble.organizationAlexaRankList.add(emailBubble.organizationAlexaRank);
                emailBubble.organizationTwitterBioList.add(emailBubble.organizationTwitterBio);
                emailBubble.organizationCompanyTypeList.add(emailBubble.organizationCompanyType);
                emailBubble.organizationUrlList.add(emailBubble.organizationUrl);
                emailBubble.organizationTwitterUrlList.add(emailBubble.organizationTwitterUrl);
                emailBubble.organizationAngellistUrlList.add(emailBubble.organizationAngellistUrl);
                emailBubble.organizationCrunchBaseUrlList.add(emailBubble.organizationCrunchBaseUrl);

                // _profilePicUrl was set to "" a few lines above, so this clears the searched
                // email's picture, and getGroupView then shows the letter avatar for it.
                if (emailBubble._profilePicUrl != null)
                    emailBubble.profilePicUrlForSearchedEmailId = emailBubble._profilePicUrl;

                convertView = emailBubble.GetContentForCurrentEmail(0,groupPosition);

            } else if (emailBubble.count > 0) {
                Log.i("childview","3rd");
                convertView = emailBubble.GetContentForCurrentEmail(0,groupPosition);
            }
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are group positions and shift after filtering, so they are declared unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as selectable even though getChildView makes the child view itself not
        // clickable.
        return true;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        // After the usual collapse handling, invalidating the data makes the list discard its
        // current views and request them again.
        notifyDataSetInvalidated();
    }

}
