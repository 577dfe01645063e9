/*
 * Shows a non-cancelable alert built from a JSON command's title, message, ok and cancel strings.
 * It reports the button pressed back to Unity through helper.CallNativeFun, sending the command
 * map with res added.
 */
package com.cytetor.api;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import java.util.Map;

public class DialogTools {

	public static void ShowDialog(final String jsonstr) {
		final Map<String, String> cmd = helper.GetMapByJson(jsonstr);
		String title = helper.GetValue(cmd, "title", "");
		String message = helper.GetValue(cmd, "message", "");
		String ok = helper.GetValue(cmd, "ok", "");
		String cancel = helper.GetValue(cmd, "cancel", "");
		AlertDialog.Builder builder = new AlertDialog.Builder(helper.Instance).setCancelable(false).setTitle(title)
				.setMessage(message);
		builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				cmd.put("res", "0");
				helper.CallNativeFun(cmd);
				Log.d("ShowDialog", "ok");
			}
		});
		// The negative button is added only for non-empty cancel text. Back and outside taps don't
		// close the dialog, so it closes through a button: ok replies res "0", cancel res "1".
		if (cancel != null && cancel.length() > 0)
			builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					cmd.put("res", "1");
					helper.CallNativeFun(cmd);
					Log.d("ShowDialog", "cancel");
				}
			});

		builder.show();
	}
	
	

}
