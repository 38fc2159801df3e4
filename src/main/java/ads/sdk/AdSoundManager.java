/*
 * Shows a floating, tappable button over an activity's content and places it by fractions of the
 * screen size. getInstance hands out one shared object; attach inflates the button into the
 * content FrameLayout, routes taps on the icon to the given ClickListener, and then positions it.
 * If setFloatViewPosition runs before attach, the ratios are stored and positionPending makes
 * attach apply them; otherwise attach uses the right edge at 70% of the height. Positioning picks
 * a screen size from the display metrics, clamps the ratios to 0..1 and pulls the button 50dp
 * inward at the right or bottom edge.
 */
package ads.sdk;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.constraintlayout.motion.widget.MotionLayout;

import com.qyg.vivosdkhelper.R;

public class AdSoundManager implements  View.OnClickListener{

    public MotionLayout motionLayout;
    public View floatView;
    public Activity activity;

    public String TAG = "VideoFloatBtn";
    public int state = 0;
    public ClickListener clickCallback ;
    public static AdSoundManager instance;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static AdSoundManager getInstance(){
        if(instance == null){
            instance = new AdSoundManager();
        }
        return  instance;

    }

    /**
     * dp转px
     */
    private int dpToPx(float dpValue) {
        // Adds 0.5 before truncating so the result rounds to the nearest pixel, e.g. 50dp at
        // density 3.0 gives 150.5, which becomes 150px; activity must already be set by attach.
        final float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px转dp
     */
    private int pxToDp(float pxValue) {
        // Inverse of dpToPx with the same rounding, e.g. 150px at density 2.75 gives 54.5 + 0.5,
        // which becomes 55dp.
        final float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }



    /**
     * Takes the top inset of the window's visible frame as the status bar height; hasNavigationBar
     * and the landscape width calculation both use it.
     */
    private int getStatusBarHeight() {
        Rect rectangle = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int statusBarHeight = rectangle.top;
        Log.e(TAG,"状态栏高度："+statusBarHeight);
        return statusBarHeight;
    }

    public int getNavigationBarHeight(){
        int result = 0;
        // Looks up the framework boolean by name; an identifier of 0 means the resource is absent,
        // which counts as no navigation bar and returns 0.
        int showNavId = activity.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        boolean isNav = showNavId != 0 && activity.getResources().getBoolean(showNavId);
        if(isNav){
            int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            Log.e(TAG,"高度："+resourceId);
            Log.e(TAG,"高度："+activity.getResources().getDimensionPixelSize(resourceId));
            //虚拟导航栏显示则获取对应虚拟导航栏的高度
            result= activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public boolean attached = false;

    /**
     * Calling again with the same activity is ignored; a different activity replaces the stored
     * activity and callback and inflates and adds a new button view.
     */
    public void attach(Activity activity, ClickListener callBack) {
        if(attached && this.activity == activity){
            return;
        }
        attached = true;
        this.activity = activity;
        clickCallback = callBack;
        FrameLayout rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Inflated without a parent and then added to the content FrameLayout, so it is drawn
        // above the app's own content.
        floatView = LayoutInflater.from(activity).inflate(R.layout.videofloatbtn_layout, null, false);
        rootView.addView(floatView);

        motionLayout = floatView.findViewById(R.id.motionLayoutVideo);
        floatView.findViewById(R.id.videoIcon).setOnClickListener(this);
        // Ratios stored by a setFloatViewPosition call made before attach take precedence over the
        // default position.
        if(positionPending){
            setFloatViewPosition(xRatio, yRatio);
        }else{
            setFloatViewPosition(1f,0.7f);
        }
    }

    /**
     * Compares the real and visible display heights; e.g. real 2400, visible 2200 and status bar
     * 80 gives 2400 > 2280, so a navigation bar is reported.
     */
    public boolean hasNavigationBar() {
        //这个方法 是通过view的可见高度，和view的实际高度，对比的判断是否有虚拟导航栏的
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);//可见
        display.getRealSize(realSize);//实际
        //获取可见高度 + 虚拟按钮
        return realSize.y > size.y + getStatusBarHeight();
    }


    /**
     * Set when setFloatViewPosition is called before attach has supplied an activity and
     * MotionLayout.
     */
    public boolean positionPending = false;
    public float yRatio = 0, xRatio = 0;
    /**
     * Both ratios are saved before the readiness check so that attach can apply them later.
     */
    public void setFloatViewPosition(float xratio, float yratio) {
        Log.i(TAG, "setFloatViewPosition " + yratio);
        xRatio = xratio;
        yRatio = yratio;
        if (activity== null ||motionLayout == null) {
            Log.i(TAG, "setFloatViewPosition2 ");
            positionPending = true;
            return;
        } else {
            Log.i(TAG, "setFloatViewPosition1 ");
            Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
            //这个是减去虚拟按键的，实际分辨率
            Point visibleSize = new Point();
            //这个是屏幕的实际分辨率不减虚拟按键
            Point realSize = new Point();
            defaultDisplay.getSize(visibleSize);
            defaultDisplay.getRealSize(realSize);

            DisplayMetrics outMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(outMetrics);
            int outMetricsX = outMetrics.widthPixels;
            int outMetricsY = outMetrics.heightPixels;
            Log.i(TAG, "outMetrics x = "+outMetricsX + ",outMetricsY = "+outMetricsY);


            // The metrics size is kept only for xratio >= 1 in landscape with a navigation bar
            // shown; every other branch switches to the real display size.
            int x = outMetricsX;
            int y = outMetricsY;

            int realX = realSize.x;
            int realY = realSize.y;
            if(xratio >= 1){
                if(realX>realY){
                    Log.i(TAG, "横屏  x2: ");
                    if(hasNavigationBar()){
                        Log.i(TAG, "导航显示  y1: ");
                    }else{
                        Log.i(TAG, "导航没显示  y1: ");
                        // Landscape without a navigation bar: the width is the real width minus
                        // the status bar height, e.g. 2400 - 80 = 2320.
                        x = realX -getStatusBarHeight();
                        y = realY ;
                    }
                }else{
                    Log.i(TAG, "竖屏  x2: ");
                    x = realX ;
                    y=realY ;
                }
            }else{
                x = realX ;
                y=realY ;
            }



            Log.i(TAG, " x = " + visibleSize.x + ", y = " + visibleSize.y);
            Log.i(TAG, "Realx = " + realSize.x + ",Realy = " + realSize.y);

            Log.i(TAG, "最终X = "+x+",最终Y = "+y);
            //宽度为1520时改用可见宽度
            if(x == 1520){
                x = visibleSize.x;
                Log.i(TAG, "22222最终X = "+x+",最终Y = "+y);
            }

            // Clamping works on the parameters after the fields were saved, so xRatio and yRatio
            // keep the unclamped values.
            if(yratio > 1){
                yratio = 1;
            }
            if(xratio > 1f){
                xratio = 1f;
            }
            if(yratio < 0){
                yratio = 0f;
            }
            if(xratio < 0){
                xratio = 0;
            }
            // Example: width 1080 and xratio 1 at density 3.0 gives 1080 - 150 = 930, which keeps
            // the button on screen.
            float x2 = x*xratio;
            //靠最右时减去50dp
            int dpToPx = dpToPx(50);
            Log.i(TAG, "50dp为  x2: " + dpToPx);
            Log.i(TAG, "setFloatViewPosition1  x2 1: " + x2);
            // The 50dp shift applies only when the clamped ratio reaches the right edge.
            if(xratio >= 1f){
                x2 = x2-dpToPx(50);
            }

            Log.i(TAG, "setFloatViewPosition1  x2 2: " + x2);
            motionLayout.setX(x2);

            // Example: height 2400 with yratio 0.7 gives 1680 and no shift; with yratio 1 it gives
            // 2400 - 150 = 2250.
            float y2 = y*yratio;
            //靠最下时减去50dp
            if(yratio>= 0.98f){
                y2 = y2-dpToPx(50);
            }
            Log.i(TAG, "setFloatViewPosition1  y1: " + y2);
            motionLayout.setY(y2);
        }

    }


    //音乐 音效音量
    public float musicLevel = 1f, soundEffectLevel = 0.7f;
    public void setVolumes(float musicLevel, float soundEffectLevel) {
        this.musicLevel = musicLevel;
        this.soundEffectLevel = soundEffectLevel;
    }

    @Override
    public void onClick(View view) {
        // attach registers this listener only on the icon, so any other id just gets logged.
        if(view.getId() == R.id.videoIcon){
            if(this.clickCallback!=null) this.clickCallback.onClick();
        } else {
            Log.e(TAG,"不知道点击的啥玩意 " );
        }
    }



}
