/*
 * Dialog button listener whose onClick body is empty, so a click runs no code of its own.
 */
package unnamed;

import android.content.DialogInterface;

public final class EmptyDialogClickListener
  implements android.content.DialogInterface.OnClickListener
{

  public EmptyDialogClickListener()
  {
  }

  @Override
  public final void onClick(DialogInterface dialoginterface, int i)
  {
  }
}
