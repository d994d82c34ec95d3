/*
 * Custom view that draws a pie chart with a 3D look. The slices are drawn again and again in the
 * side colours, each layer one pixel higher, and the top layer is then painted in the primary
 * colours. Slice sizes come from degreesArray in degrees, and each colour array needs at least as
 * many entries as degreesArray.
 */
package net.peldelia.superboxssfee.memorymonitor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class PieChartView extends View {
  int width;
  int height;
  int offsetX = 1;
  int offsetY = 22;
  int innerWidth;
  int innerHeight;
  int[] primaryColArray;
  int[] secondaryColArray;
  int[] degreesArray;

  // 定义饼状图的样式。当该值越大时表示立体感更强
  private int statusPieHeight = 20;

  public PieChartView(Context context,int[] primaryColArray, int[] secondaryColArray,int[] degreesArray) {
    super(context);
    this.primaryColArray = primaryColArray;
    this.secondaryColArray = secondaryColArray;
    this.degreesArray = degreesArray;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    innerWidth = width-offsetX*2;
    innerHeight = height-offsetX*2;
    Paint paint = new Paint();
    paint.setColor(Color.RED);
	paint.setStyle(Paint.Style.FILL);
	paint.setAntiAlias(true);
	paint.setStrokeWidth(1.0f);
	
	// 绘制内饼状图
	for (int i = 0; i <= statusPieHeight; i++) {
		int startAngle = 0;
		for (int j = 0; j < degreesArray.length; j++) {
			paint.setColor(secondaryColArray[j]);
			// Layer i shifts the oval up by i pixels. A 100 by 80 view gives innerWidth 98 and
			// innerHeight 78, so the bounds are (1, 22, 99, 78) at i = 0 and (1, 2, 99, 58) at i =
			// 20.
			canvas.drawArc (new RectF(offsetX, offsetY - i, offsetX+ innerWidth, innerHeight - i), startAngle, degreesArray[j], true, paint);
			startAngle += degreesArray[j];
		}
		if(i==statusPieHeight){
			for (int j = 0; j < degreesArray.length; j++) {
				paint.setColor(primaryColArray[j]);
				// startAngle continues from the side loop; when the slices sum to 360 it starts at
				// 360, the same position as 0.
				canvas.drawArc (new RectF(offsetX, offsetY - i, offsetX+ innerWidth, innerHeight - i), startAngle, degreesArray[j], true, paint);
				startAngle += degreesArray[j];
			}
		}
	}
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {//这里指定饼状图控件的大小
	// width and height keep the raw spec sizes that onDraw uses; super.onMeasure then sets the
	// measured size again.
	height = MeasureSpec.getSize(heightMeasureSpec);
	width = MeasureSpec.getSize(widthMeasureSpec); 
    this.setMeasuredDimension(width, height);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
