/*
 * A RelativeLayout subclass whose three constructors and onSaveInstanceState only pass their
 * arguments and result through to RelativeLayout, so it behaves as a plain RelativeLayout.
 */
package net.talsaren.art.ui;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Both getExtendedLayout variants use this type as the root that holds the image, title and body
 * views.
 */
public class HackLayout extends RelativeLayout {

	public HackLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HackLayout(Context context) {
		super(context);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		return super.onSaveInstanceState();
	}
	
	

}
