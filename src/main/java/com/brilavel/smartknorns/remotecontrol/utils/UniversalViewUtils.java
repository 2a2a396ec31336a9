package com.brilavel.smartknorns.remotecontrol.utils;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.component.ParamButton;
import com.seojin.uiot.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The universal remote's grid: 4 columns by 8 rows of squares, each 70 % of a quarter of the screen width. */
public class UniversalViewUtils {
    public static final int COLUMNS = 4;
    public static final int ROWS = 8;

    public static int getSquareSize(Context context) {
        return ScreenUtil.getScreenWidth(context) / COLUMNS * 70 / 100;
    }

    /** An empty cell at (x, y) px. */
    public static View createNewSquareImage(Context context, int x, int y, int width, int height, int padding) {
        View square = new View(context);
        square.setBackgroundResource(R.drawable.rc_grid_cell);
        square.setPadding(padding, padding, padding, padding);
        square.setLayoutParams(position(width, height, x, y));
        return square;
    }

    /** A key button inside a cell whose top left is 20 px before (x, y). */
    public static ParamButton createNewButtonImage(Context context, int x, int y, String text, String actionName, int size) {
        ParamButton button = new ParamButton(context);
        button.setBackgroundResource(R.drawable.selector_rc_key_bg);
        button.setText(text);
        button.setContentDescription(actionName);
        button.setLayoutParams(position(size - 40, size - 40, x, y));
        return button;
    }

    /** Top left corners of the cells, row by row: index 4 * (row - 1) + column - 1 for 1-based row and column. */
    public static List<Map<String, Integer>> getPositionListForControlView(Context context) {
        int size = getSquareSize(context);
        List<Map<String, Integer>> list = new ArrayList<>();
        for (int i = 0; i < COLUMNS * ROWS; i++) {
            Map<String, Integer> position = new HashMap<>();
            position.put("x", i % COLUMNS * size);
            position.put("y", i / COLUMNS * size);
            list.add(position);
        }
        return list;
    }

    private static FrameLayout.LayoutParams position(int width, int height, int x, int y) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        return params;
    }
}
