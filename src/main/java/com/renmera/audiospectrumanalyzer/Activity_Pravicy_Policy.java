/*
 * Shows the privacy policy screen by inflating the privacy_policy layout when the activity is
 * created.
 */
package com.renmera.audiospectrumanalyzer;

import android.app.Activity;
import android.os.Bundle;

public class Activity_Pravicy_Policy extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_policy);
	}
}
