package com.quadafen.flow33;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Collections;

import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * Stand-in for the flow meter, a device: pairs with Robolectric's Bluetooth adapter under a name
 * and answers the line protocol written down in BluetoothService over Robolectric's RFCOMM socket.
 * BLUETOOTH_CONNECT must be granted before it is made.
 */
public class FlowMeter extends Thread {

	// pulse_constant unit pulse_width test_empty_tube direction extension_output hysteresis
	// flow_switch q_4_ma q_20_ma offset_4_ma offset_20_ma
	public static final String[] FACTORY = { "1.0", "0", "50.0", "false", "false", "0", "5.0", "100.0", "0.0", "1000.0", "0.0", "0.0" };

	public final int ver;
	private final BluetoothDevice device;
	public volatile String[] settings = FACTORY.clone();
	public volatile String userPassword = "1111";
	public volatile String servicePassword = "9999";
	public volatile double flow = 3.5;
	public volatile Double simulation;
	public volatile boolean ctrl;
	// 0 until a password is accepted, then 1 (user) or 2 (service); each connection starts at 0
	private int level;

	public FlowMeter(String name, int ver) {
		this.ver = ver;
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
		shadowOf(device).setName(name);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
		setDaemon(true);
		start();
	}

	@Override
	public void run() {
		try {
			while (true) {
				BluetoothSocket socket = device.createRfcommSocketToServiceRecord(null);
				while (!socket.isConnected())
					sleep(20);
				// Robolectric hands every connect the same socket until this, so the next one gets its own
				ShadowBluetoothDevice.reset();
				level = 0;
				BufferedReader in = new BufferedReader(new InputStreamReader(shadowOf(socket).getOutputStreamSink()));
				PrintStream out = new PrintStream(shadowOf(socket).getInputStreamFeeder(), true);
				while (socket.isConnected()) {
					while (in.ready())
						answer(in.readLine().split(" "), out);
					if (ctrl)
						out.println("FLOW " + flow());
					sleep(50);
				}
				// The app closed its socket: end its reader
				ctrl = false;
				out.close();
			}
		} catch (Exception e) {
		}
	}

	private double flow() {
		return simulation != null ? simulation : flow;
	}

	private void answer(String[] word, PrintStream out) {
		boolean allowed = ver <= 17 || level > 0;
		switch (word[0]) {
		case "READ":
			out.println("DATA " + ver + " " + String.join(" ", settings));
			return;
		case "IMP":
			out.println(allowed ? store(word, 0, 1, 2, 3, 4, 5, 6) : "FAIL");
			return;
		case "EXT":
			out.println(allowed ? store(word, 2, 5, 6, 3, 4, 7) : "FAIL");
			return;
		case "MA":
			out.println(allowed ? store(word, 8, 9, 10, 11) : "FAIL");
			return;
		case "RESET":
			if (allowed)
				settings = FACTORY.clone();
			out.println(allowed ? "DONE" : "FAIL");
			return;
		case "CTRL":
			ctrl = word[1].equals("1");
			return;
		case "SIM":
			simulation = word[1].equals("OFF") ? null : Double.valueOf(word[1]);
			out.println("FLOW " + flow());
			return;
		case "PASS":
			level = word[1].equals(servicePassword) ? 2 : word[1].equals(userPassword) ? 1 : 0;
			out.println("PASS " + level);
			return;
		case "NEWPASS":
			// Sets the password of the level that was accepted; an empty one is refused
			if (level == 0 || word.length < 2) {
				out.println("NEWPASS 0");
				return;
			}
			if (level == 2)
				servicePassword = word[1];
			else
				userPassword = word[1];
			out.println("NEWPASS 1");
		}
	}

	// Stores the words after the command at these places of settings, in that order
	private String store(String[] word, int... places) {
		String[] stored = settings.clone();
		for (int i = 0; i < places.length; i++)
			stored[places[i]] = word[i + 1];
		settings = stored;
		return "DONE";
	}
}
