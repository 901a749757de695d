/*
 * Robolectric tests that drive MainActivity through its views against the meter that Start.launch
 * pairs and starts, checking toasts, view contents and Start.meter's stored settings. The link
 * runs on BluetoothService's reader thread and the meter's own thread, and answers reach the UI
 * only as Runnables posted to the main looper, so the helpers poll with await, which sleeps and
 * advances the main looper until a condition holds. Each test launches the app with a firmware
 * version: 17 allows writes once the settings are read, 18 needs a password first. find searches
 * every page, so tests do not depend on which tab is shown.
 */
package com.quadafen.flow33;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlowTest {

	MainActivity main;

	/**
	 * At most 500 rounds of 10 ms sleep plus 10 ms of looper time: the sleep lets the background
	 * threads run, idleFor runs what they posted; the test fails if the condition is still false
	 * after that.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		assertTrue(done.getAsBoolean());
	}

	// Clicks the view with this id on any page and waits for the toast it brings
	void click(int id, int toast) throws InterruptedException {
		// Reset first so a toast from an earlier step cannot satisfy the wait.
		ShadowToast.reset();
		find(id).performClick();
		await(() -> main.getString(toast).equals(ShadowToast.getTextOfLatestToast()));
	}

	View find(int id) {
		// Pages are searched in tab order and the first match wins; an unknown id gives null, and
		// the caller fails on it.
		for (View page : new View[] { main.setupPage, main.impPage, main.extPage, main.maPage, main.servicePage })
			if (page.findViewById(id) != null)
				return page.findViewById(id);
		return null;
	}

	void type(int id, String text) {
		((EditText) find(id)).setText(text);
	}

	void connect(int ver) throws Exception {
		main = Start.launch(ver);
		// read_done means the link is up and the DATA answer was parsed into the tabs.
		click(R.id.setup_connect, R.string.read_done);
	}

	void switchBluetooth(int id) {
		find(id).performClick();
		// Android broadcasts the change; Robolectric does not
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
		// Runs the receiver so the device list is updated before the caller checks it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void password(String password, int toast) throws InterruptedException {
		find(R.id.set_password).performClick();
		// The dialog just opened by the click; its only view is the password field.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(password);
		ShadowToast.reset();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> main.getString(toast).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void startShowsTheFiveTabs() throws Exception {
		main = Start.launch(18);
		PagerAdapter tabs = ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter();
		assertEquals(5, tabs.getCount());
		assertEquals("Setup", tabs.getPageTitle(0));
		assertEquals("Service", tabs.getPageTitle(4));
	}

	@Test
	public void bluetoothOffClearsTheDevicesAndOnListsThem() throws Exception {
		main = Start.launch(18);
		Spinner devices = (Spinner) find(R.id.setup_devices);
		switchBluetooth(R.id.setup_blue_off);
		assertEquals(0, devices.getCount());
		switchBluetooth(R.id.setup_blue_on);
		assertEquals("Stand-in meter", devices.getItemAtPosition(0));
	}

	@Test
	public void connectDisconnectAndConnectAgain() throws Exception {
		connect(18);
		TextView info = (TextView) find(R.id.setup_info);
		assertEquals("Connected", info.getText().toString());
		click(R.id.setup_connect, R.string.connected);
		find(R.id.setup_disconnect).performClick();
		// Disconnect shows its state through a posted Runnable, so the text is awaited rather than
		// checked at once.
		await(() -> info.getText().toString().equals("Not connected"));
		click(R.id.setup_connect, R.string.read_done);
	}

	@Test
	public void connectWithNoDeviceListedAnswersNoDevice() throws Exception {
		main = Start.launch(18);
		main.setupPage.clearDevices();
		click(R.id.setup_connect, R.string.no_device);
		// No socket was made, so the service never left state 0.
		assertEquals(0, main.btService.getState());
	}

	@Test
	public void connectWithBluetoothOffAnswersNotEnabled() throws Exception {
		main = Start.launch(18);
		switchBluetooth(R.id.setup_blue_off);
		click(R.id.setup_connect, R.string.bluetooth_not_enabled);
	}

	@Test
	public void readFillsTheTabs() throws Exception {
		main = Start.launch(18);
		// The twelve settings in DATA order after the version: "1" becomes unit position 1, "3"
		// extension output position 3, "40.0" the flow switch and "500.0" q_20_ma.
		Start.meter.settings = new String[] { "2.5", "1", "20.0", "true", "false", "3", "7.0", "40.0", "1.0", "500.0", "0.1", "0.2" };
		click(R.id.setup_connect, R.string.read_done);
		assertEquals(18, MainActivity.Ver);
		assertFalse(MainActivity.PassOk);
		assertEquals("2.5", main.impPage.editPulseConstant.getText().toString());
		assertEquals(1, main.impPage.spinnerUnit.getSelectedItemPosition());
		assertTrue(main.impPage.checkTestEmptyTube.isChecked());
		assertEquals(3, main.extPage.spinnerExtensionOutput.getSelectedItemPosition());
		assertEquals("40.0", main.extPage.editFlowSwitch.getText().toString());
		assertEquals("500.0", main.maPage.readedQ20mA);
		assertEquals("0.2", main.maPage.editOffset20mA.getText().toString());
	}

	@Test
	public void writePulseOutput() throws Exception {
		connect(17);
		assertTrue(MainActivity.PassOk);
		type(R.id.imp_pulse_constant, "4.0");
		((Spinner) find(R.id.imp_unit)).setSelection(1);
		type(R.id.imp_pulse_width, "100");
		find(R.id.imp_direction).performClick();
		click(R.id.imp_write, R.string.write_done);
		// IMP stores at settings 0 to 6: typed "100" comes back "100.0" as Java writes the double,
		// the direction click turns false to true, and the last two keep the factory 0 and 5.0.
		assertArrayEquals(new String[] { "4.0", "1", "100.0", "false", "true", "0", "5.0" }, Arrays.copyOf(Start.meter.settings, 7));
		type(R.id.imp_pulse_constant, "");
		click(R.id.imp_write, R.string.write_error);
	}

	@Test
	public void writeExtensionOutputWithTheFlowSwitchEditableOnlyForTheFourth() throws Exception {
		connect(17);
		((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
		((Spinner) find(R.id.ext_extension_output)).setSelection(3);
		// Lets the spinner's selection listener run before the enabled state is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(find(R.id.ext_flow_switch).isEnabled());
		type(R.id.ext_flow_switch, "60.5");
		click(R.id.ext_write, R.string.write_done);
		// EXT stores extension output at place 5 and the flow switch at place 7.
		assertEquals("3", Start.meter.settings[5]);
		assertEquals("60.5", Start.meter.settings[7]);
		type(R.id.ext_flow_switch, "x");
		click(R.id.ext_write, R.string.write_error);
		((Spinner) find(R.id.ext_extension_output)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(find(R.id.ext_hysteresis).isEnabled());
	}

	@Test
	public void writeCurrentOutput() throws Exception {
		connect(17);
		type(R.id.ma_q_4_ma, "10");
		type(R.id.ma_offset_20_ma, "-0.5");
		click(R.id.ma_write, R.string.write_done);
		// MA stores at settings 8 to 11: "10" becomes "10.0", while q_20_ma and offset_4_ma keep
		// their factory 1000.0 and 0.0.
		assertArrayEquals(new String[] { "10.0", "1000.0", "0.0", "-0.5" }, Arrays.copyOfRange(Start.meter.settings, 8, 12));
		type(R.id.ma_q_20_ma, "");
		click(R.id.ma_write, R.string.write_error);
	}

	@Test
	public void writeIsRefusedBeforeThePassword() throws Exception {
		connect(18);
		type(R.id.ma_q_4_ma, "10");
		click(R.id.ma_write, R.string.pass_invalid);
		// Before a password, the meter's q_4_ma must keep its factory 0.0.
		assertEquals("0.0", Start.meter.settings[8]);
	}

	@Test
	public void passwordIsUnsupportedUpToFirmware17() throws Exception {
		connect(17);
		click(R.id.set_password, R.string.pass_unsuported);
	}

	@Test
	public void passwordAcceptedThenANewOneIsSet() throws Exception {
		connect(18);
		// "1111" is the meter's user password, so PASS 1 unlocks writes and relabels the button;
		// the next dialog then sets a new password, and the MA write is accepted.
		password("1111", R.string.pass_accept);
		assertTrue(MainActivity.PassOk);
		assertEquals("Set password", ((TextView) find(R.id.set_password)).getText().toString());
		password("2222", R.string.write_done);
		assertEquals("2222", Start.meter.userPassword);
		click(R.id.ma_write, R.string.write_done);
	}

	@Test
	public void wrongPasswordIsInvalidAndTheServicePasswordIsSuper() throws Exception {
		connect(18);
		password("1234", R.string.pass_invalid);
		assertFalse(MainActivity.PassOk);
		// "9999" is the service password, answered with PASS 2.
		password("9999", R.string.pass_accept_super);
		assertTrue(MainActivity.PassOk);
	}

	@Test
	public void controlDisplayShowsTheLiveFlow() throws Exception {
		connect(17);
		EditText view = (EditText) find(R.id.service_control_flow_view);
		find(R.id.service_enable_control_display).performClick();
		// CTRL 1 makes the meter send a FLOW line each round, first its default 3.5, then the
		// changed value.
		await(() -> view.getText().toString().equals("3.5"));
		Start.meter.flow = 4.25;
		await(() -> view.getText().toString().equals("4.25"));
		find(R.id.service_disable_control_display).performClick();
		// The meter's flag drops only after CTRL 0 reached it.
		await(() -> !Start.meter.ctrl);
		assertTrue(find(R.id.service_enable_control_display).isEnabled());
		assertTrue(find(R.id.service_enable_flow_simulation).isEnabled());
		assertTrue(find(R.id.service_disable_flow_simulation).isEnabled());
	}

	@Test
	public void flowSimulationIsReportedUntilDisabled() throws Exception {
		connect(17);
		EditText view = (EditText) find(R.id.service_control_flow_view);
		type(R.id.service_flow_simulation, "");
		click(R.id.service_enable_flow_simulation, R.string.write_error);
		type(R.id.service_flow_simulation, "12.5");
		find(R.id.service_enable_flow_simulation).performClick();
		// SIM 12.5 answers FLOW 12.5; SIM OFF answers the measured 3.5 again.
		await(() -> view.getText().toString().equals("12.5"));
		find(R.id.service_disable_flow_simulation).performClick();
		await(() -> view.getText().toString().equals("3.5"));
	}

	@Test
	public void factoryResetShowsTheFactorySettings() throws Exception {
		main = Start.launch(17);
		// A setting changed before connecting, so the reset's return to the factory "1.0" shows in
		// the pulse constant field.
		Start.meter.settings[0] = "2.5";
		click(R.id.setup_connect, R.string.read_done);
		click(R.id.service_reset, R.string.read_done);
		assertArrayEquals(FlowMeter.FACTORY, Start.meter.settings);
		assertEquals("1.0", main.impPage.editPulseConstant.getText().toString());
	}
}
