/*
 * Handles a failed Volley request: marks the lookup finished without a result, resets count,
 * collapses and then re-expands the group, and removes urlStr from volleyRequests.
 */
package com.zalrovik.aboutnumber;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class EmailBubble$52$2 implements Response.ErrorListener
{
  final EmailBubble$52 parent;
  final int groupPosition;
  /**
   * Key removed from volleyRequests when the request fails.
   */
  final String urlStr;

  EmailBubble$52$2(EmailBubble$52 parent, int groupPosition, String urlStr) {
    this.parent = parent;
    this.groupPosition = groupPosition;
    this.urlStr = urlStr;
  }
  
  public void onErrorResponse(VolleyError paramVolleyError)
  {
	parent.emailBubble.isResultTrue = false;
	parent.emailBubble.gotResult = true;
	parent.emailBubble.count = 0;
	parent.emailBubble.contactedServer = -1;
    parent.emailBubble.headerListView2.collapseGroup(this.groupPosition);
    parent.emailBubble.headerListView2.expandGroup(this.groupPosition);
    	    
	parent.emailBubble.volleyRequests.remove(this.urlStr);
  }
}
