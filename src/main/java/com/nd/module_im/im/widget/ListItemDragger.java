/*
 * Lets a ListView's rows be reordered by a long press and a drag, and reports single clicks on
 * rows. Touches reach DragGestureListener through the list's touch listener, which
 * setupTouchListener must install. A touch down refreshes list metrics and records the pressed
 * row. A long click copies that row's drawing cache into an ImageView, which is added as a
 * floating window. Moves reposition the floating view and scroll the list near its edges. Touch up
 * removes the view and passes the start and end positions to DragCallback.onItemMoved.
 */
package com.nd.module_im.im.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.nd.module_im.im.util.TouchGestureHandler;
import com.nd.sdp.imapp.fix.Hack;

public class ListItemDragger {
    protected Context context;
    protected ListView listView;
    protected DragCallback listener;
    protected WindowManager windowManager;
    protected WindowManager.LayoutParams dragParams;
    protected ImageView dragView;
    protected Bitmap dragBitmap;
    protected boolean dragging = false;
    protected int pressedPosition = -1;
    protected int itemCount = 0;
    /**
     * listTopOffset and itemHeight are captured only once, while listTopOffset is still 0.
     * listTopOffset turns list-relative y values into floating-window y values.
     */
    protected int listHeight, listTopOffset = 0, itemHeight = 0;
    private boolean longClickEnabled = true;
    private TouchGestureHandler gestureListener;

    public interface DragCallback {
        /**
         * Item 移动监听器
         *
         * @param fromPos 移动前的位置
         * @param toPos   移动后的位置
         */
        void onItemMoved(int fromPos, int toPos);

        /**
         * Item 点击监听器
         *
         * @param pos 点击的位置
         */
        void onItemClick(int pos);
    }

    protected class DragGestureListener extends TouchGestureHandler {
        public DragGestureListener() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected boolean onDown(float x, float y) {
            // Metrics are refreshed before the hit test. pointToPosition returns -1 when the touch
            // is not on a row.
            updateListState();
            pressedPosition = listView.pointToPosition((int) x, (int) y);
            dragging = false;
            return false;
        }

        @Override
        protected boolean onMove(float x, float y, float dX, float dY) {
            // Moves are ignored unless a long click has started a drag.
            if (itemCount > 0 && dragging) {
                // Scrolling starts only in the top or bottom 30% of the list. With listHeight
                // 1000, that means dY below 300 or above 700.
                if (dY < listHeight * 0.3f || dY > listHeight * 0.7f) {
                    View topItem = listView.getChildAt(0);
                    if (topItem != null) {
                        int scrollStep = computeScrollStep(dY);
                        int top = listView.getFirstVisiblePosition();
                        // Shifting the first visible row by the step scrolls the list. A positive
                        // step moves the content down.
                        listView.setSelectionFromTop(top, topItem.getTop() + scrollStep);
                    }
                }
                // The floating view follows the finger in window coordinates, which are list y
                // plus the list's top.
                moveDrag((int) dY + listTopOffset);
            }
            return false;
        }

        @Override
        protected boolean onUp(float x, float y) {
            if (itemCount > 0 && dragging) {
                stopDrag();
                int toPosition = listView.pointToPosition((int) x, (int) y);
                // Releasing above the list drops at index 0. Releasing below the list, or below
                // the space the rows fill, drops at the last index. Otherwise an invalid row ends
                // the drag without a callback.
                if (y <= 0) {
                    toPosition = 0;
                } else if (y > listHeight) {
                    toPosition = itemCount - 1;
                } else if (y > itemCount * itemHeight) {
                    toPosition = itemCount - 1;
                } else if (toPosition < 0 || toPosition > itemCount) {
                    return false;
                }
                if (listener != null) {
                    listener.onItemMoved(pressedPosition, toPosition);
                }
            }
            return false;
        }

        @Override
        protected boolean onLongClick(float x, float y) {
            if (itemCount > 0 && longClickEnabled) {
                // The child index is the adapter position minus the first visible position,
                // because only visible rows exist as children.
                if (pressedPosition < 0 || pressedPosition > itemCount) {
                    return false;
                }
                int firstVisiblePos = listView.getFirstVisiblePosition();
                View itemView = listView.getChildAt(pressedPosition - firstVisiblePos);
                // Rows that carry any view tag cannot be dragged.
                if (itemView != null && itemView.getTag() == null) {
                    // The cache is destroyed and rebuilt so the snapshot shows the row's current
                    // content.
                    itemView.destroyDrawingCache();
                    itemView.setDrawingCacheEnabled(true);
                    dragBitmap = itemView.getDrawingCache();
                    dragging = true;
                    startDrag(dragBitmap, (int) y + listTopOffset);
                } else {
                    return false;
                }
            } else {
                return false;
            }
            return true;
        }

        @Override
        protected boolean onClick() {
            // Reports the position recorded on the last touch down, which can be -1 when the touch
            // was off every row.
            if (listener != null) {
                listener.onItemClick(pressedPosition);
            }
            return super.onClick();
        }
    }

    public ListItemDragger(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
        gestureListener = new DragGestureListener();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setupTouchListener() {
        listView.setOnTouchListener(new View.OnTouchListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureListener != null) {
                    gestureListener.onTouched(event);
                }
                // Returning false lets the ListView still handle its own scrolling, clicks and
                // selection.
                return false;
            }
        });
    }

    public void setListener(DragCallback listener) {
        // Setting a listener turns long-click dragging back on, even after it was disabled.
        this.longClickEnabled = true;
        this.listener = listener;
    }

    public void setLongClickEnabled(boolean longClickEnabled) {
        this.longClickEnabled = longClickEnabled;
    }

    /**
     * Example with listHeight 1000, so the threshold is 300. At y=100 the step is (300-100)/10 =
     * 20, which scrolls the content down. At y=900 it is (1000-900-300)/10 = -20, which scrolls it
     * up. At y=700 it is 0.
     */
    protected int computeScrollStep(float yPos) {
        int y = (int) yPos;
        int topThreshold = (int) (listHeight * 0.3f);
        int step = y > topThreshold ? listHeight - y - topThreshold : topThreshold - y;
        return step / 10;
    }

    protected void updateListState() {
        // The item count is read from the adapter on every touch down, so the clamping in onUp
        // uses the current count.
        itemCount = listView.getAdapter().getCount();
        if (itemCount > 0) {
            listHeight = listView.getHeight();
            View child = listView.getChildAt(0);
            if (listTopOffset == 0 && child != null) {
                itemHeight = child.getHeight();
                listTopOffset = listView.getTop();
            }
        }
    }

    public void startDrag(Bitmap bitmap, int y) {
        // Any earlier floating view is removed first, so at most one exists at a time.
        stopDrag();
        dragParams = new WindowManager.LayoutParams();
        dragParams.gravity = Gravity.TOP;
        dragParams.x = 0;
        dragParams.y = y;
        dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // NOT_TOUCHABLE lets touches pass through the floating view to the list, so move and up
        // events keep arriving during the drag.
        dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        dragParams.format = PixelFormat.TRANSLUCENT;
        dragParams.windowAnimations = 0;
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(bitmap);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(imageView, dragParams);
        dragView = imageView;
    }

    public void moveDrag(int y) {
        if (dragView != null) {
            // Translucency is first applied on the first move, so the snapshot is opaque until the
            // finger moves.
            dragParams.alpha = 0.8f;
            dragParams.y = y;
            windowManager.updateViewLayout(dragView, dragParams);
        }
    }

    public void stopDrag() {
        // The null check makes repeated calls harmless, which matters because startDrag and onUp
        // both call this.
        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView = null;
        }
    }

}
