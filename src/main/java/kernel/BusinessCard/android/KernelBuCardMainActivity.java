package kernel.BusinessCard.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * Only shows layout_recog_id_card; no recognition starts here.
 */
public class KernelBuCardMainActivity extends Activity {
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_recog_id_card);
	}
}
