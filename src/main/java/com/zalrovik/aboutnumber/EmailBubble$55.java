package com.zalrovik.aboutnumber;

import android.view.View;

class EmailBubble$55
  implements View.OnClickListener
{
  final EmailBubble this$0;

  EmailBubble$55(EmailBubble paramEmailBubble)
  {
    this.this$0 = paramEmailBubble;
  }
  
  /**
   * Editing stays off until the notes field itself is tapped.
   */
  public void onClick(View paramView)
  {
    this.this$0.notesEditText.setCursorVisible(true);
    this.this$0.notesEditText.setEnabled(true);
  }
}
