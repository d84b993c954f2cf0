/*
 * Works out where to show a popup next to an anchor view. It reads the anchor's position and size
 * on screen, measures the content view with no size limits, and compares both against the screen
 * size. The popup goes below the anchor when there is room and above it otherwise. It is placed 20
 * px in from the anchor's left edge, or pulled back to 20 px from the screen's right edge when it
 * would not fit. The anchor must already be laid out, since its width, height and screen location
 * all come from layout.
 */
package com.cn.selravia.helper.other;

import android.view.View;

public class PopupWindowUtil {


    /**
     * 计算出来的位置，y方向就在anchorView的上面和下面对齐显示，x方向就是与屏幕右边对齐显示
     * 如果anchorView的位置有变化，就可以适当自己额外加入偏移来修正
     *
     * @param anchorView  呼出window的view
     * @param contentView window的内容布局
     * @return window显示的左上角的xOff, yOff坐标
     */
    public static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        // The three slots are x, y and a case code: 0 for below and right-aligned, 1 for below and
        // next to the anchor, 2 for above and right-aligned, 3 for above and next to the anchor.
        final int windowPos[] = new int[3];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        final int anchorWidth = anchorView.getWidth();
        // 获取屏幕的高宽
        final int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        final int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());
        // 计算contentView的高宽
        contentView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);

        // Example: on a 1080x1920 screen, an anchor at (100,1700) sized 200x100 and a 400x300
        // window leave 1920-1700-100=120 < 300 below, so the window goes up. The right-side room
        // is 1080-100-200-20=760 >= 400, so x=120, y=1700-300-20=1380 and the code is 3.
        if (isNeedShowUp) {
            // The room is measured from the anchor's right edge plus a 20 px margin, while x is
            // taken from its left edge.
            if (screenWidth - anchorLoc[0] - anchorWidth - 20 < windowWidth) {
                windowPos[0] = screenWidth - windowWidth - 20;
                windowPos[2] = 2;
            } else {
                windowPos[0] = anchorLoc[0] + 20;
                windowPos[2] = 3;
            }
            windowPos[1] = anchorLoc[1] - windowHeight - 20;
        } else {
            if (screenWidth - anchorLoc[0] - anchorWidth - 20 < windowWidth) {
                windowPos[0] = screenWidth - windowWidth - 20;
                windowPos[2] = 0;
            } else {
                windowPos[0] = anchorLoc[0] + 20;
                windowPos[2] = 1;
            }
            windowPos[1] = anchorLoc[1] + anchorHeight + 20;
        }

        return windowPos;
    }
}
