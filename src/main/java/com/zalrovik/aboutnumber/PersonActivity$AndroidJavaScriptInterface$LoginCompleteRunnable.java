/*
 * Posted when the page script calls onLoginComplete; it only writes a debug log, under the tag
 * "LinkedinConnect" with a lowercase i, unlike the other logs.
 */
package com.zalrovik.aboutnumber;

import android.util.Log;

class PersonActivity$AndroidJavaScriptInterface$LoginCompleteRunnable implements Runnable {

  public PersonActivity$AndroidJavaScriptInterface$LoginCompleteRunnable(PersonActivity$AndroidJavaScriptInterface jsInterface) { this.jsInterface = jsInterface; }
  
  public void run() {
    Log.d("LinkedinConnect", "onLoginComplete");
  }
  final PersonActivity$AndroidJavaScriptInterface jsInterface;
}
