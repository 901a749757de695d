/*
 * Builds the Bluetooth setup page from page_setup. It turns the adapter on and off, lists bonded
 * devices by name in a spinner, and connects or disconnects through the activity's btService. The
 * adapter and the service are read from the activity on every use, so the page follows whatever
 * those fields currently hold. fillDevices and clearDevices replace the spinner's adapter. The
 * connect button turns the chosen name back into a bonded device by matching names.
 */
package com.quadafen.flow33.pages;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quadafen.flow33.BluetoothService;
import com.quadafen.flow33.MainActivity;
import com.quadafen.flow33.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SetupPage extends LinearLayout {

	private MainActivity activity;
	
	private Button buttonBlueOn;
	private Button buttonBlueOff;
	private Button buttonConnect;
	private Button buttonDisconnect;
	private Spinner spinnerDevices;
	public TextView textInfo;
	
	public SetupPage(final MainActivity activity) {
		super(activity);
		this.activity = activity;
		inflate(activity, R.layout.page_setup, this);
		
		buttonBlueOn = (Button) findViewById(R.id.setup_blue_on);
		buttonBlueOff = (Button) findViewById(R.id.setup_blue_off);
		buttonConnect = (Button) findViewById(R.id.setup_connect);
		buttonDisconnect = (Button) findViewById(R.id.setup_disconnect);
		spinnerDevices = (Spinner) findViewById(R.id.setup_devices);
		textInfo = (TextView) findViewById(R.id.setup_info);

		buttonBlueOn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// BluetoothAdapter.enable only starts switching the adapter on; this click does
				// not wait for the change.
				getBtAdapter().enable();
			}
		});

		buttonBlueOff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getBtAdapter().disable();
			}
		});


		buttonConnect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With the adapter off, the click shows bluetooth_not_enabled.
					if (!getBtAdapter().isEnabled()) {
						Toast.makeText(SetupPage.this.activity, R.string.bluetooth_not_enabled, Toast.LENGTH_LONG).show();
						return;
					}					
				
					// 3 = connected, 2 = connecting
					switch (getBtService().getState()) {
					case 3:
						Toast.makeText(SetupPage.this.activity, R.string.connected, Toast.LENGTH_LONG).show();
						break;
					case 2:
						Toast.makeText(SetupPage.this.activity, R.string.connecting, Toast.LENGTH_LONG).show();
						break;
					default:
						// getSelectedItem is null when the list is empty, for example after
						// clearDevices or with no bonded devices.
						if(spinnerDevices.getSelectedItem() == null) {
							Toast.makeText(SetupPage.this.activity, R.string.no_device, Toast.LENGTH_LONG).show();
							return;
						}
						String name = spinnerDevices.getSelectedItem().toString();
						Set<BluetoothDevice> pairedDevices = getBtAdapter().getBondedDevices();
						// The first bonded device whose name equals the selection is used. If none
						// matches, for example because the device was unpaired after fillDevices,
						// nothing is sent and no message is shown.
						for (BluetoothDevice device : pairedDevices) {
							if(name.equals(device.getName())) {
								getBtService().connect(device, true);
								break;
							}
						}
					}
			}
		});
				
		buttonDisconnect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!getBtAdapter().isEnabled()) {
					Toast.makeText(SetupPage.this.activity, R.string.bluetooth_not_enabled, Toast.LENGTH_LONG).show();
				} else {
					// disconnect is called whatever the service's state is, including when nothing
					// is connected.
					getBtService().disconnect();
				}
			}
		});

	}

	/**
	 * Read on each call instead of being cached, so a replaced activity field takes effect at
	 * once.
	 */
	private BluetoothAdapter getBtAdapter() {
		return activity.bluetoothAdapter;
	}

	private BluetoothService getBtService() {
		return activity.btService;
	}
	
	public void clearDevices() {
		// An empty list makes getSelectedItem return null, so Connect then shows no_device.
		ArrayAdapter<String> mArrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, new ArrayList<String>()); 
		mArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDevices.setAdapter(mArrayAdapter);
	}
	
	public void fillDevices() {
	    // The list order follows the iteration order of the returned Set, which has no defined
	    // order.
	    Set<BluetoothDevice> pairedDevices = getBtAdapter().getBondedDevices();
	    List<String> listDevices = new ArrayList<String>();
	    for(BluetoothDevice bt : pairedDevices)
	    	listDevices.add(bt.getName());
		ArrayAdapter<String> mArrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, listDevices); 
		mArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spinnerDevices.setAdapter(mArrayAdapter);	        
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
}
