package net.talsaren.art.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Simple modification of GDialog activity class. After user accept, it will
 * open browser with url, activating web intent instead of simple call user
 * application. As always, user MUST provide all needed resources on pre-create.
 * Please note that this implementation DO NOT support returning some results.
 * 
 * In addition to GDialog, user MUST provide resources intent with URI as String
 * at @D_URI_TAG key.
 * 
 */
public class GDialogWebIntent extends GDialog {

	public static final String D_URI_TAG = "D_URI_TAG";
	private String _dUri = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate already calls the overridden checkIfAllIsGood, so a missing D_URI_TAG
		// finishes the activity before this line runs.
		super.onCreate(savedInstanceState);
		if (this.checkIfAllIsGood()) {
			this._dUri = this.getIntent().getExtras().getString(D_URI_TAG);
		}
	}

	@Override
	protected void doOnUserAccept() { // call web intent like
		// _dUri is set once onCreate has returned, and the user can only click after that.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(_dUri));
		startActivity(browserIntent);
	}

	@Override
	protected boolean checkIfAllIsGood() {
		// The URI is checked first, so the parent checks run only when it is present.
		return this.getIntent().getExtras() != null
				&& this.getIntent().getExtras().getString(D_URI_TAG) != null
				&& super.checkIfAllIsGood();
	}

}
