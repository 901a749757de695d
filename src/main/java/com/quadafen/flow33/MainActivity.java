/*
 * Builds the five tab pages into a ViewPager, keeps a BluetoothService for the meter link, and
 * turns each line the meter answers into page contents or a toast. BluetoothService calls
 * showState and answer through a Handler post, so both run on the UI thread; a connected state
 * sends READ, and the DATA answer goes through fill into the pages' readed fields and then their
 * views. The static PassOk and Ver are reset in onCreate. PassOk is cleared whenever the link
 * leaves the connected state and is set again by a DATA with firmware 17 or lower, or by an
 * accepted PASS. A receiver registered in onCreate and removed in onDestroy relists the paired
 * devices when Bluetooth is switched on or off.
 */
package com.quadafen.flow33;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.quadafen.flow33.pages.ExtPage;
import com.quadafen.flow33.pages.ImpPage;
import com.quadafen.flow33.pages.MaPage;
import com.quadafen.flow33.pages.ServicePage;
import com.quadafen.flow33.pages.SetupPage;

/**
 * Main window: the five tab pages, the link to the meter and what the meter answers.
 */
public class MainActivity extends Activity {

	// Writes are allowed: firmware 17 or lower has no password, above it the meter accepted one
	public static boolean PassOk = false;
	// The meter's firmware version, read after each connect
	public static int Ver = 0;

	public BluetoothAdapter bluetoothAdapter;
	public BluetoothService btService;
	public SetupPage setupPage;
	public ImpPage impPage;
	public ExtPage extPage;
	public MaPage maPage;
	public ServicePage servicePage;

	// Bluetooth was switched on or off: list or clear the paired devices
	private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showDevices();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		btService = new BluetoothService(this);
		// The pages are made once and kept in this array, so the adapter adds and removes the same
		// View objects and each page keeps its typed text while off screen; their order must match
		// tab_titles by index, and setupPage and servicePage must exist before showDevices and
		// setPassOk below.
		final View[] pages = { setupPage = new SetupPage(this), impPage = new ImpPage(this), extPage = new ExtPage(this), maPage = new MaPage(this), servicePage = new ServicePage(this) };
		final String[] titles = getResources().getStringArray(R.array.tab_titles);
		((ViewPager) findViewById(R.id.viewpager)).setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Items are the page views themselves, so identity is the match.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages[position]);
				return pages[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		});
		// Ver and PassOk are static and outlive the activity, so a recreated window must not
		// inherit the firmware or password state of an earlier one.
		Ver = 0;
		setPassOk(false);
		showDevices();
		registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(stateReceiver);
		btService.disconnect();
		super.onDestroy();
	}

	private void showDevices() {
		if (bluetoothAdapter.isEnabled())
			setupPage.fillDevices();
		else
			setupPage.clearDevices();
	}

	private void setPassOk(boolean ok) {
		PassOk = ok;
		// The password button's label shows the next step: set a new password once writes are
		// allowed, enter one before.
		servicePage.SetTextPassword(ok ? R.string.set_password : R.string.Enter_password_to_proceed);
	}

	public void sendMessage(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * BluetoothService's state, as getState() gives it. Each connect reads the settings again, and
	 * a password is asked for again.
	 */
	public void showState(int state) {
		setupPage.textInfo.setText(state == 3 ? R.string.connected : state == 2 ? R.string.connecting : R.string.not_connected);
		// Each new link reads the settings again; connecting or not connected drops PassOk, so
		// every link must be unlocked anew.
		if (state == 3)
			btService.read();
		else
			setPassOk(false);
	}

	/**
	 * One answer of the meter; BluetoothService describes them.
	 */
	public void answer(String line) {
		// An empty line gives word[0] "" and matches no case, so it is ignored.
		String[] word = line.split(" ");
		switch (word[0]) {
		case "DATA":
			fill(word);
			break;
		case "DONE":
			sendMessage(R.string.write_done);
			break;
		case "FAIL":
			sendMessage(R.string.write_error);
			break;
		case "FLOW":
			servicePage.editControlFlowView.setText(word[1]);
			break;
		case "PASS":
			// "PASS 0" clears PassOk and shows pass_invalid, "PASS 1" sets it with pass_accept,
			// "PASS 2" sets it with pass_accept_super.
			setPassOk(!word[1].equals("0"));
			sendMessage(word[1].equals("2") ? R.string.pass_accept_super : PassOk ? R.string.pass_accept : R.string.pass_invalid);
			break;
		case "NEWPASS":
			// Any value but "1" counts as refused.
			sendMessage(word[1].equals("1") ? R.string.write_done : R.string.pass_new_fail);
		}
	}

	/**
	 * Word 1 is the firmware, words 2 to 13 the settings in DATA order; a short line or a bad
	 * number throws a RuntimeException, shows read_error, and leaves the views unchanged, since
	 * they are only set after all parsing succeeded. Numbers stay strings, so an edit field shows
	 * exactly what the meter wrote, such as "2.5"; unit and extension output become spinner
	 * positions, and parseBoolean gives false for anything but "true".
	 */
	private void fill(String[] word) {
		try {
			Ver = Integer.parseInt(word[1]);
			impPage.readedPulseConstant = word[2];
			impPage.readedUnit = Integer.parseInt(word[3]);
			impPage.readedPulseWidth = word[4];
			impPage.readedTestEmptyTube = Boolean.parseBoolean(word[5]);
			impPage.readedDirection = Boolean.parseBoolean(word[6]);
			extPage.readedExtensionOutput = Integer.parseInt(word[7]);
			extPage.readedHysteresis = word[8];
			extPage.readedFlowSwitch = word[9];
			maPage.readedQ4mA = word[10];
			maPage.readedQ20mA = word[11];
			maPage.readedOffset4mA = word[12];
			maPage.readedOffset20mA = word[13];
		} catch (RuntimeException e) {
			sendMessage(R.string.read_error);
			return;
		}
		impPage.editPulseConstant.setText(impPage.readedPulseConstant);
		impPage.spinnerUnit.setSelection(impPage.readedUnit);
		impPage.editPulseWidth.setText(impPage.readedPulseWidth);
		impPage.checkTestEmptyTube.setChecked(impPage.readedTestEmptyTube);
		impPage.checkDirection.setChecked(impPage.readedDirection);
		extPage.spinnerExtensionOutput.setSelection(extPage.readedExtensionOutput);
		extPage.editHysteresis.setText(extPage.readedHysteresis);
		extPage.editFlowSwitch.setText(extPage.readedFlowSwitch);
		maPage.editQ4mA.setText(maPage.readedQ4mA);
		maPage.editQ20mA.setText(maPage.readedQ20mA);
		maPage.editOffset4mA.setText(maPage.readedOffset4mA);
		maPage.editOffset20mA.setText(maPage.readedOffset20mA);
		// Firmware 17 or lower has no password, so the read alone unlocks writes; with "DATA 18
		// ..." PassOk stays false until a PASS answer.
		if (Ver <= 17)
			setPassOk(true);
		sendMessage(R.string.read_done);
	}

	public void CheckPassword() {
		askPassword(R.string.Enter_password_to_proceed, false);
	}

	public void NewPassword() {
		askPassword(R.string.Enter_new_password, true);
	}

	// A dialog with one password field; OK hands the text to btService
	private void askPassword(int title, final boolean newPassword) {
		final EditText editPassword = new EditText(this);
		// The password variation hides the typed characters.
		editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		new AlertDialog.Builder(this).setTitle(title).setView(editPassword).setNegativeButton(R.string.cancel, null)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The answer comes later through answer, so the dialog closes without waiting
					// for it.
					if (newPassword)
						btService.newPassword(editPassword.getText().toString());
					else
						btService.checkPassword(editPassword.getText().toString());
				}
			}).show();
	}
}
