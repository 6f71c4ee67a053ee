/*
 * Carries the HashMap<String, String> generic type that Gson needs to read the email header
 * object.
 */
package com.zalrovik.aboutnumber;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class EmailBubble$7$1 extends TypeToken<HashMap<String, String>> {
    final EmailBubble$7 receiver;

    EmailBubble$7$1(EmailBubble$7 peopleDataReceiver) {
        receiver = peopleDataReceiver;
    }
}
