/*
 * Dialog button handler that opens WebBrowerActivity on the site URL from ApiUrls, titled with the
 * app name plus a fixed suffix. After starting that screen, it moves the login webView back one
 * page, so the dialog's page is left behind.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.lanvelin.app.QQLoginActivity;
import com.lanvelin.app.WebBrowerActivity;
import com.lanrimex.app.R;

public final class QQLoginOpenWebListener implements DialogInterface.OnClickListener {
   public QQLoginOpenWebListener(QQLoginActivity activity) {
      this.activity = activity;
   }

   private QQLoginActivity activity;

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      Intent intent = new Intent(this.activity, WebBrowerActivity.class);
      intent.putExtra("title", this.activity.getString(R.string.app_name) + "网页版");
      intent.putExtra("url", ApiUrls.getSiteUrl());
      this.activity.startActivity(intent);
      this.activity.webView.goBack();
   }
}
