package net.talsaren.art.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Builds a notification-style RelativeLayout in code: the image on the left, a bold title to its
 * right, and the body under the title.
 */
public class ExtendedNotificationLayoutHelper {

	/**
	 * Fast creation of layout for notification
	 * 
	 * @param ctx
	 *            - some context
	 * @param bmp
	 *            - notify bitmap
	 * @param titleText
	 *            - title text
	 * @param bodyText
	 *            - body text
	 * @return ready to set view
	 */
	public static HackLayout getExtendedLayout(Context ctx, Bitmap bmp,
			String titleText, String bodyText) {
		// # Create base objects and ids
		HackLayout mainLayout = new HackLayout(ctx);
		// Padding is in raw pixels, not dp, so it looks smaller on denser screens.
		mainLayout.setPadding(10, 10, 10, 10);
		RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(mainLayoutParams);
		mainLayout.setId(1002231);
		
		// Image layout
		ImageView image = new ImageView(ctx);
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		imgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		image.setLayoutParams(imgParams);
		// Ids 101 and 102 are the anchors for the RIGHT_OF and BELOW rules below. Changing an id
		// means changing every rule that refers to it.
		image.setId(101);
		mainLayout.addView(image);
		image.setImageBitmap(bmp);
		
		TextView txtTitle = new TextView(ctx);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		txtTitle.setId(102);
		titleParams.addRule(RelativeLayout.RIGHT_OF, 101);
		txtTitle.setLayoutParams(titleParams);
		txtTitle.setText(titleText);
		txtTitle.setTextColor(Color.BLACK);
		// A null typeface with the BOLD style gives the default font family in bold.
		txtTitle.setTypeface(null, Typeface.BOLD);
		mainLayout.addView(txtTitle);
		
		TextView txtBody = new TextView(ctx);
		RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		bodyParams.addRule(RelativeLayout.RIGHT_OF, 101);
		// With both rules set, the body sits right of the image and below the title.
		bodyParams.addRule(RelativeLayout.BELOW, 102);
		txtBody.setId(103);
		txtBody.setLayoutParams(bodyParams);
		txtBody.setText(bodyText);
		mainLayout.addView(txtBody);
		
		return mainLayout;
	}
	
	/**
	 * Same as the Bitmap variant, with the bitmap taken from a drawable resource
	 * @see ExtendedNotificationLayoutHelper#getExtendedLayout(Context, Bitmap, String, String)
	 * @param ctx
	 * @param bmpID
	 * @param titleText
	 * @param bodyText
	 * @return ready to set view
	 */
	public static HackLayout getExtendedLayout(Context ctx,
			int bmpID, String titleText, String bodyText) {
		
		// retrieve bitmap of the resource
		Bitmap bmp = ((BitmapDrawable)ctx.getResources().getDrawable(bmpID)).getBitmap();
		
		// The resource must be a BitmapDrawable. Vector, shape or nine-patch resources make the
		// cast above throw ClassCastException.
		return ExtendedNotificationLayoutHelper.getExtendedLayout(ctx, bmp, titleText, bodyText);
	}
	
}
