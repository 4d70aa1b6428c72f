/*
 * Renders an audio view onto an Android Canvas: axes with tick labels, a time-domain waveform, or
 * a frequency spectrum scaled either by square root or in decibels. Plot bounds, the visible bin
 * window start_id..finish_id, the graph and value modes and the scale limits all come from static
 * fields of GraphicView, so those must be set before any draw call. The caller draws the axes with
 * DrawOxy and then one of DrawTime, DrawLinear or DrawLog. Both spectrum methods overwrite the
 * bins they read in the passed array, so each call needs freshly filled values.
 */
package com.renmera.audiospectrumanalyzer;

import static com.renmera.audiospectrumanalyzer.Constance.STYLE_GRAHP_BAR;
import static com.renmera.audiospectrumanalyzer.Constance.STYLE_GRAHP_PATH;
import static com.renmera.audiospectrumanalyzer.Constance.STYLE_VALUE_LINEAR;
import static com.renmera.audiospectrumanalyzer.Constance.STYLE_VALUE_LOG;
import static com.renmera.audiospectrumanalyzer.Constance.STYLE_VALUE_TIME;
import static com.renmera.audiospectrumanalyzer.GraphicView.MaxLinear;
import static com.renmera.audiospectrumanalyzer.GraphicView.MinLog;
import static com.renmera.audiospectrumanalyzer.GraphicView.NumPoint2;
import static com.renmera.audiospectrumanalyzer.GraphicView.finish_id;
import static com.renmera.audiospectrumanalyzer.GraphicView.numBar;
import static com.renmera.audiospectrumanalyzer.GraphicView.range;
import static com.renmera.audiospectrumanalyzer.GraphicView.start_id;
import static com.renmera.audiospectrumanalyzer.GraphicView.typeGraph;
import static com.renmera.audiospectrumanalyzer.GraphicView.typeValue;
import static com.renmera.audiospectrumanalyzer.GraphicView.x_left;
import static com.renmera.audiospectrumanalyzer.GraphicView.x_right;
import static com.renmera.audiospectrumanalyzer.GraphicView.x_width;
import static com.renmera.audiospectrumanalyzer.GraphicView.y_bottom;
import static com.renmera.audiospectrumanalyzer.GraphicView.y_height;
import static com.renmera.audiospectrumanalyzer.GraphicView.y_top;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;

import java.text.DecimalFormat;

public class Draw {
	/**
	 * White axis paint, two pixels wide; the other paints are built in the constructor.
	 */
	private Paint OxyPaint = new Paint();
	/**
	 * LinePaint strokes waveform lines and outline-only spectra; BoundaryLinePaint draws a white
	 * outline over each bar after LineFillPaint has filled it.
	 */
	private Paint LinePaint,BoundaryLinePaint;
	private Paint LineFillPaint;
	private Paint TextPaint;
	public Draw(){
		OxyPaint.setColor(0xffffffff);
		OxyPaint.setStrokeWidth(2f);
		OxyPaint.setStyle(Style.FILL_AND_STROKE);
		
		TextPaint=new Paint();
		TextPaint.setColor(0xffffffff);
		TextPaint.setStrokeWidth(-1);
		TextPaint.setStyle(Style.FILL_AND_STROKE);
		
		//Path
		LinePaint=new Paint();
		LinePaint.setColor(0xff00ff00);
		LinePaint.setStrokeWidth(-1);
		LinePaint.setStyle(Style.STROKE);
		
		//normal
		LineFillPaint=new Paint();
		LineFillPaint.setColor(0xff00ff00);
		LineFillPaint.setStrokeWidth(-1);
		LineFillPaint.setStyle(Style.FILL_AND_STROKE);
		
		//duong vien cua cac cot (bar)
		BoundaryLinePaint=new Paint();
		BoundaryLinePaint.setColor(0xffffffff);
		BoundaryLinePaint.setStrokeWidth(-1);
		BoundaryLinePaint.setStyle(Style.STROKE);
	}
	/**
	 * The axes meet at (x_left, y_bottom). Tick labels are added only when typeGraph differs from
	 * STYLE_VALUE_TIME, and x_coord gives each bin's frequency in Hz, so it must hold at least
	 * finish_id entries.
	 */
	void DrawOxy(Canvas canvas,float[]x_coord){
		canvas.drawLine(x_left, y_top, x_left, y_bottom, OxyPaint);//Draw Oy
		canvas.drawLine(x_left, y_bottom, x_right, y_bottom, OxyPaint);//Draw Ox	
		
		//vẽ các giá trị của trục ngang, dọc
		if(typeGraph!=STYLE_VALUE_TIME){
			DrawOxText(canvas,x_coord);
			DrawOyText(canvas);
		}
	}
	
	/**
	 * Five kHz labels spread evenly from x_left to x_right. They read coord at start_id,
	 * start_id+step_freq and so on, and the last one at finish_id-1. Example: start_id 0 and
	 * finish_id 100 give step_freq 25, so bins 0, 25, 50, 75 and 99.
	 */
	void DrawOxText(Canvas canvas,float[] coord){
		if(typeValue!=STYLE_VALUE_TIME){
			float width=x_right-x_left;
			final int NUM_FREQ=5;//số lượng giá trị của trục hoành
			float step=width/(NUM_FREQ-1);//bước nhảy
			DecimalFormat df=new DecimalFormat(".##");//format mảng số
			int step_freq=(finish_id-start_id)/(NUM_FREQ-1);//bước nhảy trong mảng giá trị ban đầu
			int j=start_id;
			
			// The unit caption sits under the right end of the axis, lower than the numbers
			// because 0.7*range exceeds range/3.
			canvas.drawText("kHZ", x_right-range/2, (float) (y_bottom+0.7*range), TextPaint);
			// j tang dan theo step_freq; gia tri cuoi cung lay tai finish_id-1
			for(int i=0;i<NUM_FREQ-1;i++){
				String str=df.format(coord[j]/1000f);//cho nhu keu a 7000 va format phan thap phan
				j+=step_freq;
				canvas.drawText(""+str, x_left+i*step-range/4, y_bottom+range/3, TextPaint);
			}
			// The last label reads finish_id-1 rather than start_id+4*step_freq, so truncation of
			// step_freq cannot leave the right edge short: start 0 and finish 102 give step_freq
			// 25, loop labels at bins 0 to 75, and this one at bin 101.
			String str=df.format(coord[finish_id-1]/1000f);
			canvas.drawText(""+str, x_left+4*step-range/3, y_bottom+range/3, TextPaint);
		}
		
	}
	@SuppressLint("FloatMath")
	void DrawOyText(Canvas canvas){
		float width=y_bottom-y_top;
		final int NUM_FREQ=5;//số lượng giá trị của trục tung
		float step=width/(NUM_FREQ-1);//bước nhảy
		DecimalFormat df=new DecimalFormat(".##");
		if(typeValue==STYLE_VALUE_LOG){
			canvas.drawText("dB", (float)(x_left*0.2), (float)(y_top+step*1.5), TextPaint);
			// In log mode the axis runs from 0 dB at the top to MinLog at the bottom, with labels
			// |MinLog|/4 apart. If MinLog were -100 the labels would read 0, -25, -50, -75, then
			// -100.
			float YMax_log=Math.abs(MinLog);
			float step_log=YMax_log/(NUM_FREQ-1);
			
			float j=0;
			String str=df.format(j);
			canvas.drawText(""+str, (float)(x_left*0.2), y_top+range/4, TextPaint);
			j+=step_log; 
			for(int i=1;i<NUM_FREQ-1;i++){
				 str=df.format(j);
				j+=step_log;
				canvas.drawText("-"+str, (float)(x_left*0.2), y_top+i*step, TextPaint);
			}
			 str=df.format(YMax_log);
			canvas.drawText("-"+str, (float)(x_left*0.2), y_top+4*step+range/6, TextPaint);
			
		}else if(typeValue==STYLE_VALUE_LINEAR){
			// Labels climb from 0 at y_bottom in steps of sqrt(MaxLinear)/4, matching the
			// square-root scale DrawLinear plots. With MaxLinear 16 they read 0, 1, 2, 3, then 4
			// at the top, pulled down by range/5.
			float YMax_linear=(float) Math.sqrt(MaxLinear);
			float step_linear=YMax_linear/(NUM_FREQ-1);
			float j=0;
			String str;
			for(int i=0;i<NUM_FREQ-1;i++){
				str=df.format(j);
				j+=step_linear; 

				canvas.drawText(""+str, (float)(x_left*0.2), y_bottom-i*step, TextPaint);
			}
			str=df.format(YMax_linear);
			canvas.drawText(""+str, (float)(x_left*0.2), y_bottom-4*step+range/5, TextPaint);
		}else{
			// Any other value mode gets fixed labels from 1 at the top to -1 at the bottom, the
			// same span over which DrawTime maps a sample onto half the plot height.
			canvas.drawText("1", (float)(x_left*0.2), y_top+range/6, TextPaint);
			canvas.drawText("0.5", (float)(x_left*0.2), y_top+1*step+range/6, TextPaint);
			canvas.drawText("0", (float)(x_left*0.2), y_top+2*step+range/6, TextPaint);
			canvas.drawText("-0.5", (float)(x_left*0.2), y_top+3*step+range/6, TextPaint);
			canvas.drawText("-1", (float)(x_left*0.2), y_top+4*step+range/6, TextPaint);
		}
	}
	
	/**
	 * Draws one vertical line per kept sample, from the mid-height baseline range+std_y by
	 * value*std_y, so a sample of 1 reaches y = range. Samples are thinned to one every
	 * value.length/x_width (truncated), each one pixel right of the last; the loop advances only
	 * when value.length is at least x_width. Example: 2048 samples over x_width 1000 give step 2,
	 * drawing samples 0, 2, 4 at x offsets 0, 1, 2.
	 */
	void DrawTime(Canvas canvas,float[]value){
		float std_y=y_height/2f;
		int j=0;
		int step=(int) (value.length/x_width);
		for(int i=0;i<value.length;i+=step){
			canvas.drawLine(range+j,range+std_y, range+j, range+std_y-value[i]*std_y, LinePaint);
			j++;
		}
	}
	
	@SuppressLint({ "FloatMath", "FloatMath" })
	void DrawLinear(Canvas canvas,float[]value){
		float YMax_linear=(float) Math.sqrt(MaxLinear);
		float step;
		float j;
		int i;
		Path p;
		// Bar mode takes one bin every sameple bins, without averaging, and draws bars
		// x_width/numBar wide. Example: bins 0..100 with numBar 20 give sameple 5, so bins 0, 5,
		// ..., 95 make 20 bars. With fewer bins than numBar nothing is drawn.
		if(typeGraph==STYLE_GRAHP_BAR){
			step = x_width / numBar;
			j = 0;
			if ((finish_id - start_id) >= numBar) {
				int sameple = (finish_id - start_id) / numBar;
				for (i = start_id; i <= (finish_id - sameple); i += sameple) {
					value[i] = (float) Math.sqrt(value[i]);
					canvas.drawRect(range + j, y_top+y_height * (1 - value[i] / YMax_linear), range + j + step, y_bottom, LineFillPaint);
					canvas.drawRect(range + j, y_top+y_height * (1 - value[i] / YMax_linear), range + j + step, y_bottom, BoundaryLinePaint);
					 j += step;
				}
			}
		}else{
			// Fewer bins than pixels: points are step = x_width/(finish_id-start_id) apart. Each
			// pass converts bin i but plots bin i-1 at offset (i-1-start_id)*step; after the loop
			// j equals x_width. Example: 250 bins over 1000 pixels give step 4.
			if((finish_id-start_id) <x_width){
				step=x_width/(finish_id-start_id);
			    j=step;
				value[start_id]=(float) Math.sqrt(value[start_id]);
				p=new Path();
				p.moveTo(range, y_top+y_height*(1- value[start_id]/YMax_linear));
				for(i=start_id+1;i<finish_id;i++,j+=step){
					value[i]=(float) Math.sqrt(value[i]);
				    p.lineTo(range+j-step,y_top+y_height*(1-(value[i-1]/YMax_linear)));
				}
				
				//TO fill kin
				p.lineTo(range+j-1,y_bottom);//tới điểm cuối của trục Ox.
				p.lineTo(range,y_bottom);//tới điểm đầu của trục Ox

				p.lineTo(range,y_top+y_height*(1- value[start_id]/YMax_linear));
				if(typeGraph==STYLE_GRAHP_PATH){//dạng path
					canvas.drawPath(p, LinePaint);	
				}else{// tạo vùng tô kín.
					canvas.drawPath(p, LineFillPaint);
				}
			}else{
				// More bins than pixels: one point per pixel column, taking every sameples-th bin;
				// the branch condition keeps sameples at least 1. Example: 2000 bins over 1000
				// pixels give sameples 2, so bins start_id+2, start_id+4 land at x offsets 1, 2.
				int sameples=(int) ((finish_id-start_id)/x_width);
				j=1;
				value[start_id]=(float) Math.sqrt(value[start_id]);
				p=new Path();
				p.moveTo(range, y_top+y_height*(1- value[start_id]/YMax_linear));
				for(i=start_id+sameples;i<finish_id;i+=sameples,j++){
					value[i]=(float) Math.sqrt(value[i]);
				    p.lineTo(range+j,y_top+ y_height*(1-value[i]/YMax_linear));
				}
			
				p.lineTo(range+j-1,y_bottom);
				p.lineTo(range,y_bottom);

				p.lineTo(range, y_top+y_height*(1- value[start_id]/YMax_linear));
				
				if(typeGraph==STYLE_GRAHP_PATH){//dạng path
					canvas.drawPath(p, LinePaint);	
				}else{
					canvas.drawPath(p, LineFillPaint);
				}
			}
			
		}
	}
	
	/**
	 * Each bin is replaced by 10*log10(value/NumPoint2) dB and placed at y_top +
	 * y_height*dB/MinLog, so 0 dB sits on y_top and MinLog on y_bottom. With MinLog -100, -25 dB
	 * falls a quarter of the way down; bins above 0 dB rise past y_top.
	 */
	void DrawLog(Canvas canvas,float[]value){
		float step;
		float j;
		int i;
		Path p;
		// Bar sampling and widths follow the bar mode of DrawLinear.
		if(typeGraph==STYLE_GRAHP_BAR){
			step = x_width / numBar;
			j = 0;
			if ((finish_id - start_id) >= numBar) {
				int sameple = (finish_id - start_id) / numBar;
				for (i = start_id; i <= (finish_id - sameple); i += sameple) {
					value[i]=(float) (10*Math.log10(value[i]/NumPoint2));
					canvas.drawRect(range + j, y_top + (y_height*(value[i] / MinLog)), range + j + step, y_bottom, LineFillPaint);
					canvas.drawRect(range + j, y_top + (y_height*(value[i] / MinLog)), range + j + step, y_bottom, BoundaryLinePaint);
					j += step;
				}
			}
		}else{
			// Unlike the linear version, each pass plots bin i itself at offset (i-start_id)*step,
			// so the loop starts one step right of the moveTo; j again ends at x_width.
			if((finish_id-start_id) <x_width){
				step=x_width/(finish_id-start_id);
			    j=step;
				value[start_id]=(float) (10*Math.log10(value[start_id]/NumPoint2));
				p=new Path();
				p.moveTo(range, y_top + (y_height*(value[start_id] / MinLog)));
				for(i=start_id+1;i<finish_id;i++,j+=step){
					value[i]=(float) (10*Math.log10(value[i]/NumPoint2));
				    p.lineTo(range+j, y_top + (y_height*(value[i] / MinLog)));
				}
				//TO fill kin
				p.lineTo(range+j-1,y_bottom);//tới điểm cuối của trục Ox.
				p.lineTo(range,y_bottom);//tới điểm đầu của trục Ox

				p.lineTo(range, y_top + (y_height*(value[start_id] / MinLog)));

				if(typeGraph==STYLE_GRAHP_PATH){//dạng path
					canvas.drawPath(p, LinePaint);	
				}else{
					canvas.drawPath(p, LineFillPaint);
				}
			}else{
				// One point per pixel column, chosen as in the matching branch of DrawLinear.
				int sameples=(int) ((finish_id-start_id)/x_width);
				j=1;
				value[start_id]=(float) (10*Math.log10(value[start_id]/NumPoint2));
				p=new Path();
				p.moveTo(range, y_top + (y_height*(value[start_id] / MinLog))); 
				for(i=start_id+sameples;i<finish_id;i+=sameples,j++){
					value[i]=(float) (10*Math.log10(value[i]/NumPoint2));
				    p.lineTo(range+j, y_top + (y_height*(value[i] / MinLog)));
				}
			
				p.lineTo(range+j-1,y_bottom);
				p.lineTo(range,y_bottom);
				p.lineTo(range, y_top + (y_height*(value[start_id] / MinLog)));

				if(typeGraph==STYLE_GRAHP_PATH){//dạng path
					canvas.drawPath(p, LinePaint);	
				}else{
					canvas.drawPath(p, LineFillPaint);
				}	
			}
		}
		
	}
}
