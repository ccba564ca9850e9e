package sg.edu.tp.tpdiplomas;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * The alerts that the loading screens share.
 */
public class AlertDialogBoxManager {

	private Context context;

	public AlertDialogBoxManager(Context context) {
		this.context = context;
	}

	public void showNoNetworkDialogBox() {
		new AlertDialog.Builder(context)
				.setTitle(R.string.dlg_title_oops)
				.setMessage(R.string.no_internet)
				.setPositiveButton(R.string.dlg_btn_ok, null)
				.show();
	}

	/**
	 * Yes opens the Wi-Fi settings; No just closes the box.
	 */
	public void showWifiSettingsBox(String title, String message) {
		showSettingsBox(title, message, Settings.ACTION_WIFI_SETTINGS);
	}

	/**
	 * Yes opens the settings screen of the given action; No just closes the box.
	 */
	public void showSettingsBox(String title, String message, final String settingsAction) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(R.string.dlg_btn_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(settingsAction));
					}
				})
				.setNegativeButton(R.string.dlg_btn_no, null)
				.show();
	}
}
