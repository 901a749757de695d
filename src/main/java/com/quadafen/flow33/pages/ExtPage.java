/*
 * Builds the extension-output settings page from page_ext and writes its values through the
 * activity's btService. The spinner is filled from the extension_outputs array, and its selection
 * decides whether the flow switch and hysteresis fields can be edited. The write button checks the
 * shared MainActivity.PassOk flag, then combines values from this page with pulse width,
 * empty-tube test and direction taken from activity.impPage. So impPage must exist before the
 * button is clicked, and a bad number on either page stops the write.
 */
package com.quadafen.flow33.pages;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.quadafen.flow33.MainActivity;
import com.quadafen.flow33.R;

public class ExtPage extends LinearLayout {

	public String readedFlowSwitch = "0";
	public String readedHysteresis = "0";
	public int readedExtensionOutput = 0;
	
	public Spinner spinnerExtensionOutput;
	public EditText editFlowSwitch;
	public EditText editHysteresis;
	public Button buttonWrite;
	
	public ExtPage(final MainActivity activity) {
		super(activity);
		inflate(activity, R.layout.page_ext, this);
		spinnerExtensionOutput = (Spinner) findViewById(R.id.ext_extension_output);
		editFlowSwitch = (EditText) findViewById(R.id.ext_flow_switch);
		editHysteresis = (EditText) findViewById(R.id.ext_hysteresis);
		buttonWrite = (Button) findViewById(R.id.ext_write);
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.extension_outputs));
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerExtensionOutput.setAdapter(spinnerArrayAdapter);
		// Flow switch and hysteresis are only editable for the fourth output option
		spinnerExtensionOutput.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long itemId) {
				// Position is zero-based, so 3 is the fourth entry. Any other choice disables both
				// fields but keeps their text, and that text is still parsed when writing.
				editFlowSwitch.setEnabled(position == 3);
				editHysteresis.setEnabled(position == 3);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
		
		buttonWrite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// PassOk is one static flag shared by every page. While it is false, a click only
				// shows pass_invalid.
				if(!MainActivity.PassOk) {
					activity.sendMessage(R.string.pass_invalid);
					return;
				}
				// An empty or non-numeric field, the disabled fields here included, shows write_error
				// and nothing is sent.
				try {
					double pulse_width = Double.parseDouble(activity.impPage.editPulseWidth.getText().toString()); 
					boolean test_empty_tube = activity.impPage.checkTestEmptyTube.isChecked(); 
					boolean direction = activity.impPage.checkDirection.isChecked(); 
					// The zero-based spinner position is the value sent, so choosing the fourth
					// entry sends 3.
					int extension_output = spinnerExtensionOutput.getSelectedItemPosition(); 
					double hysteresis = Double.parseDouble(editHysteresis.getText().toString()); 
					double flow_switch = Double.parseDouble(editFlowSwitch.getText().toString()); 
					// The argument order is not the order read above: pulse width, output,
					// hysteresis, test flag, direction, flow switch.
					activity.btService.writeExt(pulse_width, extension_output, hysteresis, test_empty_tube, direction, flow_switch);
				} catch (NumberFormatException e) {
					activity.sendMessage(R.string.write_error);
				}
			}
		});		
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
