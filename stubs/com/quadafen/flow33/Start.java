package com.quadafen.flow33;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.Spinner;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: plays the phone's part under Robolectric, the app's host here. It pairs a stand-in
 * meter, grants BLUETOOTH_CONNECT, switches Bluetooth on, opens the app as the launcher would and
 * prints what the main window shows. Run it with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static FlowMeter meter;

	public static MainActivity launch(int ver) throws Exception {
		Application phone = RuntimeEnvironment.getApplication();
		shadowOf(phone).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		meter = new FlowMeter("Stand-in meter", ver);
		BluetoothAdapter.getDefaultAdapter().enable();
		String launcher = phone.getPackageManager().getLaunchIntentForPackage(phone.getPackageName()).getComponent().getClassName();
		Activity splash = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
	}

	@Test
	public void start() throws Exception {
		MainActivity main = launch(18);
		PagerAdapter tabs = ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter();
		for (int i = 0; i < tabs.getCount(); i++)
			System.out.println("Tab: " + tabs.getPageTitle(i));
		Spinner devices = (Spinner) main.setupPage.findViewById(R.id.setup_devices);
		for (int i = 0; i < devices.getCount(); i++)
			System.out.println("Device: " + devices.getItemAtPosition(i));
	}
}
