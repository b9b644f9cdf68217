/*
 * Simulates a target-shooting experiment on a custom view. Each redraw fires one random shot at a
 * target, and each group of 20 shots forms one experiment. The view shows hit counts and the
 * observed share of experiments with at least one hit. Touches step the flag through auto-run,
 * stop and reset; while the flag is 1, onDraw requests another redraw itself. All counters are
 * fields shared by onDraw and onTouchEvent, and every drawn position is offset so a 480 by 686
 * panel sits centred in the view.
 */
package jp.raltarex.wuena.myteppou;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyTeppou extends View {

    /**
     * Touch state cycling 0, 1, 2: only 1 keeps the view redrawing itself, and reaching 0 clears
     * all counters.
     */
    int flag = 0;
    int ct1 = 0; // 発射回数
    int ct2 = 0; // 当たり回数
    int ct3 = 0; // 実験回数
    int seikou = 0; // 当たった実験の成功回数
    float ritu = 0; // 当たる確率
    /**
     * Latest shot position in panel coordinates, around the target centre at (240, 240).
     */
    int px,py;
    /**
     * r1 scales the shot's distance from the centre (up to 100), r2 picks its angle as a fraction
     * of a full turn.
     */
    double r1, r2;


    public MyTeppou(Context context) {
        super(context);
        init(context);
    }

    public MyTeppou(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyTeppou(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.WHITE);


        Paint paint = new Paint();
        paint.setColor(Color.BLUE);

        paint.setAlpha(50);
        // Every coordinate adds getWidth()/2-240 and getHeight()/2-343, e.g. in a 1080-wide view
        // the panel's left edge is at 300 before the +10 inset.
        canvas.drawRect( getWidth()/2-240+10,getHeight()/2-343+10, // rect=長方形
               getWidth()/2-240+470,  getHeight()/2-343+675, paint);


        paint.setAlpha(10000);
        paint.setColor(Color.BLUE);
        // Two passes, each inset by i pixels, give the panel a 2-pixel-thick outline.
        for( int i=0; i<2; i++){
            canvas.drawLine( getWidth()/2-240+10+i, getHeight()/2-343+10+i,
                    getWidth()/2-240+10+i, getHeight()/2-343+675-i, paint);
            canvas.drawLine( getWidth()/2-240+10+i, getHeight()/2-343+675-i,
                    getWidth()/2-240+470-i, getHeight()/2-343+675-i, paint);
            canvas.drawLine( getWidth()/2-240+470-i, getHeight()/2-343+675-i,
                    getWidth()/2-240+470-i , getHeight()/2-343+10+i, paint);
            canvas.drawLine( getWidth()/2-240+470-i, getHeight()/2-343+10+i,
                    getWidth()/2-240+10+i, getHeight()/2-343+10+i, paint);
        }


        paint.setColor( Color.BLUE);
        paint.setTextSize( 23);
        canvas.drawText("【下手な鉄砲も数撃ちゃ当たる！】",
                getWidth()/2-240+80-24,getHeight()/2-343+70,paint);




        paint.setColor( Color.BLUE);
        paint.setTextSize( 19);
        canvas.drawText( "Copyright(C) T.Yamada 2019.11",
                getWidth()/2-240+120,getHeight()/2-343+630,paint);



        // Two nested 300-pixel-square outlines frame the target area from 90 to 390 on each axis;
        // its centre at 240 matches the shot origin.
        paint.setColor( Color.BLACK);
        canvas.drawLine( getWidth()/2-240+90,getHeight()/2-343+90,
                getWidth()/2-240+390,getHeight()/2-343+90,paint);
        canvas.drawLine( getWidth()/2-240+90,getHeight()/2-343+90,
                getWidth()/2-240+90,getHeight()/2-343+390,paint);
        canvas.drawLine( getWidth()/2-240+90,getHeight()/2-343+390,
                getWidth()/2-240+390,getHeight()/2-343+390,paint);
        canvas.drawLine( getWidth()/2-240+390,getHeight()/2-343+90,
                getWidth()/2-240+390,getHeight()/2-343+390,paint);

        canvas.drawLine( getWidth()/2-240+91,getHeight()/2-343+91,
                getWidth()/2-240+389, getHeight()/2-343+91, paint);
        canvas.drawLine( getWidth()/2-240+91,getHeight()/2-343+91,
                getWidth()/2-240+91, getHeight()/2-343+389, paint);
        canvas.drawLine( getWidth()/2-240+91,getHeight()/2-343+389,
                getWidth()/2-240+389, getHeight()/2-343+389, paint);
        canvas.drawLine( getWidth()/2-240+389,getHeight()/2-343+91,
                getWidth()/2-240+389, getHeight()/2-343+389, paint);




        paint.setColor(Color.WHITE);
        // The target disc's radius of 10 equals the hit threshold below, since a shot lands r1*100
        // from the centre.
        canvas.drawCircle(getWidth()/2-240+240, getHeight()/2-343+240, 10, paint);



        // After the 20th shot ct1 is 20 and wraps to 0 here, so this frame starts a fresh
        // experiment and counts it in ct3.
        ct1 %= 20;
        if( ct1 == 0) { // 新しい実験の始まり
            ct2 = 0;
            ct3++;
        }

        if( ct1 < 20) { // 実験の繰り返し ( 試行）

            // Each redraw fires one shot, including frames triggered by a touch or by layout.
            ct1++;

            r1 = Math.random(); r2 = Math.random();
            // Example: r1=0.05, r2=0.25 gives px=240+5*cos(π/2)=240 and py=240-5=235, a dot 5
            // pixels above centre; y is subtracted because canvas y grows downward.
            px = (int)( 240 + r1*100 * Math.cos( r2*2*Math.PI));
            py = (int)( 240 - r1*100 * Math.sin( r2*2*Math.PI));

            paint.setColor(Color.RED);
            canvas.drawCircle(getWidth()/2-240+px, getHeight()/2-343+py, 3, paint);


            // r1 is uniform in [0,1), so each shot hits with probability 0.1, when it lands within
            // 10 pixels of the centre.
            if (r1 < 0.1){
                ct2++;
            }

            // Judged only on the 20th shot: one or more hits in the experiment count as a success.
            if( ct1 == 20 && ct2 > 0 ) {
                seikou++;
                paint.setColor(Color.BLUE);
                paint.setTextSize(60);
                canvas.drawText("成功!!", getWidth()/2-240+100, getHeight()/2-343+180, paint);
            }
            else if( ct1 == 20 && ct2 == 0 ) {
                paint.setColor(Color.RED);
                paint.setTextSize(60);
                canvas.drawText("失敗!!", getWidth()/2-240+100, getHeight()/2-343+180, paint);
            }

        }


        paint.setColor( Color.BLACK);
        paint.setTextSize( 19);
        canvas.drawText( "発射回数＝ " + ct1, getWidth()/2-240+190, getHeight()/2-343+120, paint);
        canvas.drawText( "当たり回数＝ " + ct2, getWidth()/2-240+180, getHeight()/2-343+375, paint);
        canvas.drawText( "成功回数／実験回数＝ " + seikou + " / " + ct3, getWidth()/2-240+100, getHeight()/2-343+420, paint);


        // ct3 is at least 1 here, because it was raised earlier in this call whenever ct1 began at
        // 0.
        ritu = (float)seikou / ct3;

        paint.setColor( Color.BLUE);
        paint.setTextSize( 19);
        canvas.drawText( "＝ " + ritu, getWidth()/2-240+270,getHeight()/2-343+520-20-60,paint);

        paint.setColor( Color.BLUE);
        paint.setTextSize( 19);
        canvas.drawText( "少なくとも１回当たる数学的確率＝ 0.8784233", getWidth()/2-240+30,getHeight()/2-343+470,paint);


        paint.setColor( Color.BLACK);
        paint.setTextSize( 18);
        canvas.drawText( "※ １０回に１回当たる鉄砲の腕前の人が２０回撃つ", getWidth()/2-240+30,getHeight()/2-343+500,paint);
        canvas.drawText( "とき、少なくとも１回当たる確率を考えます。", getWidth()/2-240+30+10,getHeight()/2-343+520,paint);

        canvas.drawText( "※ 画面をタッチすると、[自動開始] → [自動停止]", getWidth()/2-240+30,getHeight()/2-343+550,paint);
        canvas.drawText( " → [初期化] の順に繰り返します。", getWidth()/2-240+30, getHeight()/2-343+570,paint);
        canvas.drawText( "※ 画面が暗くなったらタイトルバーをタッチ！", getWidth()/2-240+30, getHeight()/2-343+600,paint);


        // 自動開始中は繰り返す
        if(flag ==1) {
            // Requesting another draw from within onDraw keeps firing one shot per frame until a
            // touch moves flag away from 1.
            this.invalidate();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event ) {

        // Example: from 2, flag becomes 3 and wraps to 0, which triggers the reset below.
        flag++;
        flag %= 3;

        // The redraw runs after this method returns, so it already sees the counters cleared
        // below.
        invalidate();

        if( flag == 0){
            ct1 = 0; ct2 = 0; ct3 = 0; seikou = 0; ritu = 0;
        }

        // Returning false for the down event means Android sends no further events of that
        // gesture, so each touch advances flag once.
        return false;
    }


    /**
     * Called from all three constructors; its body is empty.
     */
    public void init( Context context ){

    }

}
