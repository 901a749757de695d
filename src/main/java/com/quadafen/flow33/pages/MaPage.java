/*
 * Builds the current-output settings page from page_ma with four numeric fields and a write
 * button. The button is gated by the shared MainActivity.PassOk flag, then parses all four fields
 * and passes them to the activity's btService.writeMa.
 */
package com.quadafen.flow33.pages;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quadafen.flow33.MainActivity;
import com.quadafen.flow33.R;

public class MaPage extends LinearLayout {

	public String readedQ4mA = "0";
	public String readedQ20mA = "0";
	public String readedOffset4mA = "0";
	public String readedOffset20mA = "0";
	
	public EditText editQ4mA;
	public EditText editQ20mA;
	public EditText editOffset4mA;
	public EditText editOffset20mA;
	public Button buttonWrite;
	
	
	public MaPage(final MainActivity activity) {
		super(activity);
		inflate(activity, R.layout.page_ma, this);
		editQ4mA = (EditText) findViewById(R.id.ma_q_4_ma);
		editQ20mA = (EditText) findViewById(R.id.ma_q_20_ma);
		editOffset4mA = (EditText) findViewById(R.id.ma_offset_4_ma);
		editOffset20mA = (EditText) findViewById(R.id.ma_offset_20_ma);
		buttonWrite = (Button) findViewById(R.id.ma_write);
		
		buttonWrite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Without PassOk, the click shows pass_invalid and the fields are not read.
				if(!MainActivity.PassOk) {
					activity.sendMessage(R.string.pass_invalid);
					return;
				}
				
				// All four fields are parsed before writeMa. Any empty or non-numeric field shows
				// write_error, and nothing is written.
				try {
					// For example, "4" parses to 4.0 and " 20.5 " to 20.5, because surrounding
					// whitespace is trimmed.
					double q_4_ma = Double.parseDouble(editQ4mA.getText().toString()); 
					double q_20_ma = Double.parseDouble(editQ20mA.getText().toString()); 
					double offset_4_ma = Double.parseDouble(editOffset4mA.getText().toString()); 
					double offset_20_ma = Double.parseDouble(editOffset20mA.getText().toString()); 
					// Values go in the order q 4 mA, q 20 mA, offset 4 mA, offset 20 mA, which
					// differs from the order of the fields' declarations.
					activity.btService.writeMa(q_4_ma, q_20_ma, offset_4_ma, offset_20_ma);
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
