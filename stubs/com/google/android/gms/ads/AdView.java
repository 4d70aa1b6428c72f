// Stand-in for Google Mobile Ads' banner view, which no registry here serves; the ad service is
// not rebuilt. It is an empty view that shows no ad and calls nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
