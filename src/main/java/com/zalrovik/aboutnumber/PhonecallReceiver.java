package com.zalrovik.aboutnumber;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;

public abstract class PhonecallReceiver
  extends BroadcastReceiver
{
  private static int lastState = 0;
  private static boolean isIncoming;
  private static Date callStartTime;
  private static String savedNumber;
  
  // States: 0 = idle, 1 = ringing, 2 = off hook
  public void onCallStateChanged(Context context, int state, String number)
  {
    if (lastState == state) {
      return;
    }
    switch (state)
    {
    case 0:
      if (lastState == 1) {
        onMissedCall(context, savedNumber, callStartTime);
      } else if (isIncoming) {
        onIncomingCallEnded(context, savedNumber, callStartTime, new Date());
      } else {
        onOutgoingCallEnded(context, savedNumber, callStartTime, new Date());
      }
      break;
    case 1:
      isIncoming = true;
      callStartTime = new Date();
      savedNumber = number;
      onIncomingCallStarted(context, number, callStartTime);
      break;
    case 2:
      if (lastState != 1)
      {
        isIncoming = false;
        callStartTime = new Date();
        onOutgoingCallStarted(context, savedNumber, callStartTime);
      }
      break;
    default:
      break;
    }
    lastState = state;
  }
  
  protected void onIncomingCallEnded(Context context, String number, Date start, Date end) {}
  
  protected void onIncomingCallStarted(Context context, String number, Date start) {}
  
  protected void onMissedCall(Context context, String number, Date start) {}
  
  protected void onOutgoingCallEnded(Context context, String number, Date start, Date end) {}
  
  protected void onOutgoingCallStarted(Context context, String number, Date start) {}
  
  public void onReceive(Context context, Intent intent)
  {
    try
    {
      if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
        savedNumber = intent.getExtras().getString("android.intent.extra.PHONE_NUMBER");
      }
      else
      {
        String stateExtra = intent.getExtras().getString("state");
        String incomingNumber = intent.getExtras().getString("incoming_number");
        int state;
        if (stateExtra.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
          state = 0;
        } else if (stateExtra.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
          state = 2;
        } else if (stateExtra.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
          state = 1;
        } else {
          state = 0;
        }
        onCallStateChanged(context, state, incomingNumber);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
