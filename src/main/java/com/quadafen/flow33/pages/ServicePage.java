/*
 * Builds the service page from page_service. It offers control display on and off, flow simulation
 * with a typed value, factory reset and a password button. Every button except the password one
 * first checks the shared MainActivity.PassOk flag and shows pass_invalid when it is false.
 * Enabling and disabling the control display toggles the enabled state of the other buttons. The
 * password button instead chooses between checking a password and setting a new one, based on
 * MainActivity.Ver and PassOk.
 */
package com.quadafen.flow33.pages;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quadafen.flow33.MainActivity;
import com.quadafen.flow33.R;

public class ServicePage extends LinearLayout {
	
	public Button buttonEnableControlDisplay;
	public Button buttonDisableControlDisplay;
	public Button buttonEnableFlowSimulation;
	public Button buttonDisableFlowSimulation;
	public Button buttonFactoryReset;
	public Button buttonSetPassword;
	
	public EditText editFlowSimulation;
	public EditText editControlFlowView;
	
	public ServicePage(final MainActivity activity) {
		super(activity);
			inflate(activity, R.layout.page_service, this);
			editControlFlowView = (EditText) findViewById(R.id.service_control_flow_view);
			buttonEnableControlDisplay = (Button) findViewById(R.id.service_enable_control_display);
			buttonDisableControlDisplay = (Button) findViewById(R.id.service_disable_control_display);
			editFlowSimulation = (EditText) findViewById(R.id.service_flow_simulation);
			buttonEnableFlowSimulation = (Button) findViewById(R.id.service_enable_flow_simulation); 
			buttonDisableFlowSimulation = (Button) findViewById(R.id.service_disable_flow_simulation);
			buttonFactoryReset = (Button) findViewById(R.id.service_reset);
			buttonSetPassword = (Button) findViewById(R.id.set_password);

			buttonEnableControlDisplay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(!MainActivity.PassOk) {
						activity.sendMessage(R.string.pass_invalid);
						return;
					}
					// These three buttons are disabled before the command is sent. Disabling the
					// control display enables them again.
					buttonEnableControlDisplay.setEnabled(false);
					buttonEnableFlowSimulation.setEnabled(false);
					buttonDisableFlowSimulation.setEnabled(false);				
					// The buttons are disabled before the call, so they stay disabled whatever the
					// call does.
					activity.btService.enableCtrlDisplay();
				}
			});
		
			buttonDisableControlDisplay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(!MainActivity.PassOk) {
						activity.sendMessage(R.string.pass_invalid);
						return;
					}
					// Disabling the control display enables those three buttons again and sends
					// the command.
					buttonEnableControlDisplay.setEnabled(true);
					buttonEnableFlowSimulation.setEnabled(true);
					buttonDisableFlowSimulation.setEnabled(true);
					activity.btService.disableCtrlDisplay();
				}
			});
			
			buttonEnableFlowSimulation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(!MainActivity.PassOk) {
						activity.sendMessage(R.string.pass_invalid);
						return;
					}					
					// Empty or non-numeric text shows write_error, and simulation is not enabled.
					try {
						// For example, "12.5" is passed as 12.5. Text such as "12,5" goes to the
						// catch.
						double flow_simulation = Double.parseDouble(editFlowSimulation.getText().toString());
						activity.btService.enableSimulation(flow_simulation);
					} catch (NumberFormatException e) {
						activity.sendMessage(R.string.write_error);
					}
				}
			});
		
			buttonDisableFlowSimulation.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View view) {
					if(!MainActivity.PassOk) {
						activity.sendMessage(R.string.pass_invalid);
						return;
					}					
					// No field is read, so simulation can be disabled whatever the simulation text
					// holds.
					activity.btService.disableSimulation();
				}
			});
		
			buttonFactoryReset.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(!MainActivity.PassOk) {
						activity.sendMessage(R.string.pass_invalid);
						return;
					}

					// A Handler created here on the UI thread runs the reset on that thread about
					// 100 ms after the click. No confirmation is asked before it.
					final Handler h = new Handler();
					h.postDelayed(new Runnable() {
					    public void run() {
							activity.btService.reset(true);
					    }
					}, 100);			
				}
			});
			
			buttonSetPassword.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// PassOk is not checked here, because this button is where passwords are
					// handled. With a Ver of 17 or below, it only shows pass_unsuported.
					if(MainActivity.Ver > 17) {				
						// Once PassOk is true, the same button asks for a new password instead of
						// checking the current one.
						if(MainActivity.PassOk)
							activity.NewPassword();
						else
							activity.CheckPassword();
					} else {
						activity.sendMessage(R.string.pass_unsuported);
					}
				}
			});
	}
	
	/**
	 * Lets other code change the password button's label by string resource, for example to
	 * set_password.
	 */
	public void SetTextPassword(int resId) {
		buttonSetPassword.setText(resId);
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
