/*
 * Clicking the attached view enables the notes field and shows its cursor, so it can be edited.
 */
package com.zalrovik.aboutnumber;

import android.view.View;

class EmailBubble$55
  implements View.OnClickListener
{
  final EmailBubble emailBubble;

  EmailBubble$55(EmailBubble paramEmailBubble)
  {
    this.emailBubble = paramEmailBubble;
  }
  
  public void onClick(View paramView)
  {
    this.emailBubble.notesEditText.setCursorVisible(true);
    this.emailBubble.notesEditText.setEnabled(true);
  }
}
