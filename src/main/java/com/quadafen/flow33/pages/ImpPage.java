/*
 * Builds the pulse settings page from page_imp and writes it through the activity's btService. The
 * unit spinner is filled from the pulse_constant_units array. The write button is gated by
 * MainActivity.PassOk. It reads pulse constant, pulse width, unit, empty-tube test and direction
 * from this page, plus the extension output and hysteresis from activity.extPage, and sends them
 * all to writeImp. ExtPage's write reads this page's pulse width and check boxes in the same way,
 * so each page depends on the other having been built.
 */
package com.quadafen.flow33.pages;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quadafen.flow33.MainActivity;
import com.quadafen.flow33.R;

public class ImpPage extends LinearLayout {

	public String readedPulseConstant = "0";
	public String readedPulseWidth = "0";
	public int readedUnit = 0;
	public boolean readedTestEmptyTube = false;
	public boolean readedDirection = false;
	
    public Button buttonWrite;
	public EditText editPulseConstant;
	public EditText editPulseWidth;
	public CheckBox checkTestEmptyTube;
	public CheckBox checkDirection;
	public TextView textText;
    public Spinner spinnerUnit;
	
	public ImpPage(final MainActivity activity) {
		super(activity);
			inflate(activity, R.layout.page_imp, this);          
			buttonWrite = (Button) findViewById(R.id.imp_write);
			editPulseConstant = (EditText) findViewById(R.id.imp_pulse_constant);
			editPulseWidth = (EditText) findViewById(R.id.imp_pulse_width);
			checkTestEmptyTube = (CheckBox) findViewById(R.id.imp_test_empty_tube);
			checkDirection = (CheckBox) findViewById(R.id.imp_direction);
			textText =(TextView) findViewById(R.id.imp_text);
			spinnerUnit = (Spinner) findViewById(R.id.imp_unit);
			
			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.pulse_constant_units));
				spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerUnit.setAdapter(spinnerArrayAdapter);
				// Selects the first unit, so a write without touching the spinner sends unit 0.
				spinnerUnit.setSelection(0);
			
			buttonWrite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// While the shared PassOk flag is false, nothing is parsed or sent.
					if(!MainActivity.PassOk) {
						activity.sendMessage(R.string.pass_invalid);
						return;
					}
					// An empty or non-numeric field shows write_error, and nothing is sent.
					try {
						// Double.parseDouble trims whitespace, so " 2.5 " gives 2.5, but "2,5"
						// throws NumberFormatException and is reported as write_error.
						double pulse_constant = Double.parseDouble(editPulseConstant.getText().toString()); 
						double pulse_width = Double.parseDouble(editPulseWidth.getText().toString());
						// The zero-based position is sent as the unit code.
						int unit = spinnerUnit.getSelectedItemPosition();
						boolean test_empty_tube = checkTestEmptyTube.isChecked();
						boolean direction = checkDirection.isChecked();
						// The extPage hysteresis field must hold a number even while it is disabled,
						// or this write shows write_error.
						int extension_output = activity.extPage.spinnerExtensionOutput.getSelectedItemPosition();
						double hysteresis = Double.parseDouble(activity.extPage.editHysteresis.getText().toString()); 					
						// Only the output and hysteresis are taken from extPage. Its flow switch
						// field is not read here.
						activity.btService.writeImp(pulse_constant, unit, pulse_width, test_empty_tube, direction, extension_output, hysteresis);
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
