/*
 * Draws a universal remote as a grid of background squares and places one button for each key at
 * that key's grid cell. updateKeyView drives the work: it rebuilds the grid, adds buttons through
 * addButtonToView, then matches each button back to its key to set the activated state and tag.
 * The match key joins the action name with the button's offset position, so the place a button is
 * created and the place it is found again must agree. squareSize is shared state, set by the grid
 * builder and used to size the buttons.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.interfaces.IMenu;
import com.brilavel.smartknorns.base.model.menu.items.ModifyName;
import com.brilavel.smartknorns.base.model.menu.items.RemoveRCDevice;
import com.brilavel.smartknorns.base.model.menu.items.ReplaceRCUniversal;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.component.ParamButton;
import com.brilavel.smartknorns.remotecontrol.interefaces.RemoteControlRootActivity;
import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceKeyVO;
import com.brilavel.smartknorns.remotecontrol.utils.UniversalViewUtils;
import com.seojin.uiot.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceUniversalActivity extends RemoteControlRootActivity {
    /**
     * Side length in pixels, computed in initUniversalControlView; it must be set before
     * addButtonToView runs, so updateKeyView builds the grid first.
     */
    private int squareSize;

    FrameLayout layout_buttons;

    LinearLayout main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initUniversalControlView() {

        // Worked example: a screen 1080 px wide gives 1080 / 4 = 270, then 270 * 70 / 100 = 189
        // px, using integer division throughout.
        int splitWidth = 4;

        int screenWidth = ScreenUtil.getScreenWidth(this);

        // Each square takes 70% of a quarter of the screen width
        squareSize = screenWidth / splitWidth * 70 / 100;

        View ivSquare;

        // Background grid: 4 columns by 8 rows
        for (int i = 0; i < squareSize * (2 * splitWidth); i += squareSize) {

            // j is the x offset; the bound is inclusive, so it takes the values 0, 1, 2 and 3
            // times squareSize, which is four columns.
            for (int j = 0; j <= squareSize * (splitWidth - 1); j += squareSize) {

                ivSquare = UniversalViewUtils.createNewSquareImage(this, j, i, squareSize, squareSize, 0);

                // Inserting at index 0 keeps the squares behind the buttons that are added to the
                // same container later.
                layout_buttons.addView(ivSquare, 0);

            }
        }
    }

    /**
     * Worked example: x=2 and y=3 give COLUMNS*2+1, which is 9 when COLUMNS is 4. Keys whose index
     * falls outside posList, or whose entry is null, are skipped without any message.
     */
    private void addButtonToView(List<Map<String, Integer>> posList, DeviceKeyVO keyVO) {
        // Grid cell index from 1-based column/row in a 4-column layout
        int index = UniversalViewUtils.COLUMNS * (keyVO.getY() - 1) + keyVO.getX() - 1;

        if (!(index >= 0 && index < posList.size())) {
            return;
        }

        Map<String, Integer> posMap = posList.get(index);
        if (posMap == null) {
            return;
        }
        // The button is placed 20 px right of and 20 px below its cell's origin and is sized by
        // squareSize. updateKeyView adds the same 20 px when it builds its match key.
        ParamButton btn = UniversalViewUtils.createNewButtonImage(this,
                posMap.get("x") + 20,
                posMap.get("y") + 20,
                "", keyVO.getActionName(), squareSize);
        btn.setTag(keyVO);
        // The content description holds the action name, which updateKeyView reads back as the
        // first part of the match key.
        btn.setContentDescription(keyVO.getActionName());

        // Keys whose action is the custom one show their own key name as small text in mixed case,
        // instead of showing no text.
        if (keyVO.getActionName() != null && keyVO.getActionName().equals(getResources().getString(R.string.custom_custom))) {
            btn.setText(keyVO.getKeyName());
            btn.setTextColor(getResources().getColorStateList(R.color.selector_btn_rc_text_color));
            btn.setAllCaps(false);
            btn.setTextSize(10);
        }

        // Buttons are added to buttonList here, and this list is what updateKeyView walks
        // afterwards.
        this.buttonList.add(btn);

        layout_buttons.addView(btn);
    }

    @Override
    protected void setLayout() {
        this.setContentView(R.layout.activity_device_universal);
        ButterKnife.inject(this);
        this.initCommonHeader(-1);
    }

    @Override
    protected void initButtonsList() {
        // Starts empty; addButtonToView fills it for each placed key.
        this.buttonList = new ArrayList<>();
    }

    @Override
    protected void updateKeyView(List<DeviceKeyVO> keyVOList) {

        initUniversalControlView();
        Map<String, DeviceKeyVO> keyActionVOMap = new HashMap<>();
        List<Map<String, Integer>> posList = UniversalViewUtils.getPositionListForControlView(this);

        if (keyVOList != null && keyVOList.size() > 0) {
            int index;
            Map<String, Integer> posMap;
            for (DeviceKeyVO keyVO : keyVOList) {
                index = UniversalViewUtils.COLUMNS * (keyVO.getY() - 1) + keyVO.getX() - 1;
                if (index >= 0 && index < posList.size()) {
                    posMap = posList.get(index);
                    addButtonToView(posList, keyVO);
                    // Example key: action "power" at cell origin (0, 189) becomes "powerx20y209".
                    // A later key with the same action and position replaces the earlier entry.
                    keyActionVOMap.put(keyVO.getActionName() + "x" + (posMap.get("x") + 20) + "y" + (posMap.get("y") + 20), keyVO);
                }
            }
        }

        if (buttonList != null) {
            FrameLayout.LayoutParams params;
            String tempKey;
            for (View button : buttonList) {
                params = (FrameLayout.LayoutParams) button.getLayoutParams();
                tempKey = button.getContentDescription() + "x" + params.leftMargin + "y" + params.topMargin;
                // The lookup relies on the button's layout margins equalling the x and y passed to
                // createNewButtonImage. Every button in buttonList needs a matching entry in the
                // map.
                button.setActivated(keyActionVOMap.get(tempKey).isEnable());
                button.setTag(keyActionVOMap.get(tempKey));
            }
        }

        // Called only after every button has its final tag and activated state.
        super.onButtonClick();

    }

    @Override
    protected void finishActivityAll() {
        this.finish();
    }

    @Override
    protected void initMenu(IMenu menu) {

        // Shared devices get no menu options, and the header button is hidden.
        if (mIsShare) {
            this.commonheaderrightbtn.setVisibility(View.GONE);
        } else {
            menu.addOption(new ModifyName(() -> DeviceUniversalActivity.this.modifyName()));
            menu.addOption(new ReplaceRCUniversal(() -> DeviceUniversalActivity.this.editUniversal()));
            menu.addOption(new RemoveRCDevice(() -> DeviceUniversalActivity.this.removeDevice()));
        }
    }

    private void editUniversal() {
        // Registers this activity with the application instance before opening the panel editor.
        BaseApplication.getInstance().addActivity(this);
        Intent intent = new Intent(this, RCUniversalPanelActivity.class);
        // The editor receives the main device MAC under "deviceMac" and the whole shortcut object
        // under "device".
        intent.putExtra("deviceMac", this.mDeviceShortCutVO.getMainDeviceMac());
        intent.putExtra("device", this.mDeviceShortCutVO);
        this.startActivity(intent);
    }

    @Override
    protected View getLayoutView() {
        return main;
    }

    @Override
    protected View getPanelLayout() {
        // This layout has no separate panel view.
        return null;
    }
}
