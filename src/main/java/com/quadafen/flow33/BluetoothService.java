package com.quadafen.flow33;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.UUID;

/**
 * The app's link to the flow meter: an RFCOMM socket and a thread that hands the meter's answers
 * to MainActivity on the UI thread.
 *
 * The meter speaks plain text, one command or answer a line, words split by a space, numbers as
 * Java writes a double, flags as true or false:
 *   READ -> DATA ver pulse_constant unit pulse_width test_empty_tube direction extension_output
 *           hysteresis flow_switch q_4_ma q_20_ma offset_4_ma offset_20_ma
 *   IMP pulse_constant unit pulse_width test_empty_tube direction extension_output hysteresis
 *   EXT pulse_width extension_output hysteresis test_empty_tube direction flow_switch
 *   MA q_4_ma q_20_ma offset_4_ma offset_20_ma
 *   RESET (back to the factory settings)
 *        -> DONE, or FAIL on firmware above 17 until a password is accepted
 *   CTRL 1 -> FLOW flow, again and again until CTRL 0
 *   SIM flow or SIM OFF -> FLOW flow (the simulated flow, or the measured one)
 *   PASS password -> PASS 0 (invalid), 1 (user password) or 2 (service password)
 *   NEWPASS password -> NEWPASS 1 (set) or NEWPASS 0 (refused)
 */
public class BluetoothService {

	private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private final MainActivity activity;
	private final Handler handler = new Handler();
	private BluetoothSocket socket;
	private PrintStream out;
	private int state = 0;

	public BluetoothService(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * 0 = not connected, 2 = connecting, 3 = connected
	 */
	public synchronized int getState() {
		return state;
	}

	private synchronized void setState(final int state) {
		this.state = state;
		handler.post(new Runnable() {
			public void run() {
				activity.showState(state);
			}
		});
	}

	public synchronized void connect(BluetoothDevice device, boolean secure) {
		try {
			socket = secure ? device.createRfcommSocketToServiceRecord(SERIAL_PORT) : device.createInsecureRfcommSocketToServiceRecord(SERIAL_PORT);
		} catch (IOException e) {
			activity.sendMessage(R.string.error);
			return;
		}
		setState(2);
		final BluetoothSocket connecting = socket;
		new Thread() {
			@Override
			public void run() {
				try {
					connecting.connect();
					BufferedReader in = new BufferedReader(new InputStreamReader(connecting.getInputStream()));
					out = new PrintStream(connecting.getOutputStream(), true);
					setState(3);
					for (String line = in.readLine(); line != null; line = in.readLine())
						hand(line);
				} catch (IOException e) {
				}
				lost(connecting);
			}
		}.start();
	}

	private void hand(final String line) {
		handler.post(new Runnable() {
			public void run() {
				activity.answer(line);
			}
		});
	}

	// A link that failed or that the meter ended; one that was already replaced is left alone
	private synchronized void lost(BluetoothSocket ended) {
		if (socket == ended)
			disconnect();
	}

	public synchronized void disconnect() {
		try {
			if (socket != null)
				socket.close();
		} catch (IOException e) {
		}
		socket = null;
		out = null;
		setState(0);
	}

	private synchronized void send(Object... words) {
		if (out == null)
			activity.sendMessage(R.string.not_connected);
		else
			out.println(TextUtils.join(" ", words));
	}

	public void read() {
		send("READ");
	}

	public void writeImp(double pulse_constant, int unit, double pulse_width, boolean test_empty_tube, boolean direction, int extension_output, double hysteresis) {
		send("IMP", pulse_constant, unit, pulse_width, test_empty_tube, direction, extension_output, hysteresis);
	}

	public void writeExt(double pulse_width, int extension_output, double hysteresis, boolean test_empty_tube, boolean direction, double flow_switch) {
		send("EXT", pulse_width, extension_output, hysteresis, test_empty_tube, direction, flow_switch);
	}

	public void writeMa(double q_4_ma, double q_20_ma, double offset_4_ma, double offset_20_ma) {
		send("MA", q_4_ma, q_20_ma, offset_4_ma, offset_20_ma);
	}

	public void enableCtrlDisplay() {
		send("CTRL", 1);
	}

	public void disableCtrlDisplay() {
		send("CTRL", 0);
	}

	public void enableSimulation(double flow_simulation) {
		send("SIM", flow_simulation);
	}

	public void disableSimulation() {
		send("SIM", "OFF");
	}

	// Factory settings; with read, the tabs are filled with them afterwards
	public void reset(boolean read) {
		send("RESET");
		if (read)
			read();
	}

	public void checkPassword(String password) {
		send("PASS", password);
	}

	public void newPassword(String password) {
		send("NEWPASS", password);
	}
}
