package net.talsaren.art.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Alert dialog like, but with some little differences. User have to set or
 * provide by Bundle-integration resources that implies here.
 * 
 * 1) String: Title; 2) Text: Body; 3) Text: Yes. 4) Text: No.
 */
public abstract class GDialog extends Activity {
	/**
	 * Filled from the intent extras in onCreate. onCreateDialog builds nothing while any of them
	 * is null.
	 */
	private String _dBody;
	private String _dNo;
	private String _dTitle;
	private String _dYes;

	public static final String D_BODY_TAG = "D_BODY_TAG";
	public static final String D_NO_OPTION = "D_NO_OPTION";
	public static final String D_TITLE_TAG = "D_TITLE_TAG";
	public static final String D_YES_OPTION = "D_YES_OPTION";
	public static final String D_URL = "D_URL";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (checkIfAllIsGood()) {
			this._dBody = this.getIntent().getExtras().getString(D_BODY_TAG);
			this._dNo = this.getIntent().getExtras().getString(D_NO_OPTION);
			this._dTitle = this.getIntent().getExtras().getString(D_TITLE_TAG);
			this._dYes = this.getIntent().getExtras().getString(D_YES_OPTION);

			// The first showDialog call invokes onCreateDialog, which ignores the id, and Activity
			// keeps the result for later calls.
			showDialog(0);
		} else {
			Log.e("net.talsaren.art.oups.OupsGDialog", "BAD INTENT");
			// Finishing here closes the activity without showing any dialog.
			this.finish();
		}
	}

	@Override
	public Dialog onCreateDialog(int id) {
		AlertDialog alert = null;

		if (_dTitle != null && _dBody != null && _dYes != null && _dNo != null) { // Main part
			
			// ID values, may changed
			int MAIN_LAYOUT_ID = 1;
			int TEXT_LAYOUT_ID = 2;
			int IMAGE_LAYOUT_ID = 3;

			// # Create base objects and ids
			// Set main container 
			LinearLayout mainLayout = new LinearLayout(this);
			mainLayout.setPadding(5, 0, 0, 0);
			LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			mainLayout.setLayoutParams(mainLayoutParams);
			mainLayout.setOrientation(LinearLayout.HORIZONTAL);
			mainLayout.setId(MAIN_LAYOUT_ID);

			// Create image container
			ImageView image = new ImageView(this);
			image.setPadding(0, 5, 0, 0);
			ViewGroup.LayoutParams imageLayoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			image.setLayoutParams(imageLayoutParams);
			image.setImageResource(android.R.drawable.stat_sys_warning); // You
																			// may
																			// change
																			// it
			image.setId(IMAGE_LAYOUT_ID);

			// Creating text container
			TextView text = new TextView(this);
			ViewGroup.LayoutParams textLayoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			text.setLayoutParams(textLayoutParams);
			text.setId(TEXT_LAYOUT_ID);
			text.setText(_dBody); // Setting body

			// # Combine parts of layout
			mainLayout.addView(image);
			mainLayout.addView(text);

			// # Create dialog and bind layout
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(_dTitle); // Setting title
			// The dialog cannot be cancelled, so Back does not dismiss it; the activity ends only
			// through one of the two items.
			builder.setCancelable(false);

			// The item order sets the indexes seen in onClick: 0 is yes, 1 is no.
			CharSequence[] items = { _dYes, _dNo };
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					switch (id) {
					case 0: // YES option
						// doOnUserAccept runs before finish, so a subclass can still start another
						// activity from it.
						doOnUserAccept();
						GDialog.this.finish();
						break;
					case 1: // NO option
						GDialog.this.finish();
						break;
					}
				}
			});
			alert = builder.create();

			// Setting layout and show up
			alert.setView(mainLayout);

		} else {
			alert = null;
		}
		return alert;
	}

	/**
	 * You may change this method to do any logic on user accept \ press yes.
	 * This method implicitly finishes current activity.
	 * 
	 */
	abstract protected void doOnUserAccept();

	/**
	 * Check if all of needed fields (title, body text, yes\no options) filled
	 * by client.
	 * 
	 * @return true if all is good
	 */
	protected boolean checkIfAllIsGood() {
		return this.getIntent().getExtras() != null
				&& this.getIntent().getExtras().getString(D_BODY_TAG) != null
				&& this.getIntent().getExtras().getString(D_NO_OPTION) != null
				&& this.getIntent().getExtras().getString(D_TITLE_TAG) != null
				&& this.getIntent().getExtras().getString(D_YES_OPTION) != null;
	}

}
