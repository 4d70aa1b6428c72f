/*
 * Hosts the GraphicView plot. onCreate passes the STYLE intent extra to the view as its value
 * type. Menu choices pass the graph shape (normal, path, bar) or window type (Hanning, Hamming,
 * Blackman) to the same view.
 */
package com.renmera.audiospectrumanalyzer;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public class DrawActivity extends Activity{
	private GraphicView graphicView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Hiển thị layout ra màn hình
		setContentView(R.layout.draw);
		// A missing extra yields -1, which matches none of the STYLE_VALUE constants.
		int style = getIntent().getIntExtra(Constance.PARA_INTENT_STYLE, -1);

		// khởi tạo graphicView
		graphicView = (GraphicView) this.findViewById(R.id.graphicView1);
		graphicView.setBackgroundColor(0xff000000);
		graphicView.setTypeValue(style);
	}
	@Override
    public boolean onCreateOptionsMenu(Menu menu){
    	super.onCreateOptionsMenu(menu);
    	MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.layout.menu,menu);
        return true;
    }
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case R.id.Normal:
			setTypeGraph(Constance.STYLE_GRAHP_NORMAL);
			break;
		case R.id.Path:
			setTypeGraph(Constance.STYLE_GRAHP_PATH);
			break;
		case R.id.Bar:
			setTypeGraph(Constance.STYLE_GRAHP_BAR);
			break;
		case R.id.Hanning:
			setTypeWindow(Constance.STYLE_WINDOW_HANNING);
			break;
		case R.id.Hamming:
			setTypeWindow(Constance.STYLE_WINDOW_HAMMING);
			break;
		case R.id.Blackman:
			setTypeWindow(Constance.STYLE_WINDOW_BLACKMAN);
			break;
		}
		// Every item returns false, including ones handled above.
		return false;
	}

	private void setTypeWindow(int styleWindow) {
		graphicView.setTypeWindow(styleWindow);
	}
	public void setTypeGraph(int t){
		graphicView.setTypeGraph(t);
	}
}
