/*
 * Shows a set-top-box remote-control screen on RemoteControlRootActivity. It has fourteen code
 * buttons on the panel, plus number, custom and more buttons that open a number popup, a
 * custom-button screen and an extra-buttons screen. initButtonsList first builds the number popup,
 * whose fourteen buttons come from a separately inflated layout, then puts the panel and popup
 * buttons together into buttonList. The three opener buttons are activated outside match mode;
 * custom and more are disabled in record mode and act only while activated. Showing the popup dims
 * the window to 0.7 alpha, and dismissing it restores 1.0.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.base.interfaces.IMenu;
import com.brilavel.smartknorns.base.model.menu.items.ModifyName;
import com.brilavel.smartknorns.base.model.menu.items.RemoveRCDevice;
import com.brilavel.smartknorns.base.model.menu.items.ReplaceRCDevice;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.remotecontrol.interefaces.RemoteControlRootActivity;
import com.brilavel.smartknorns.remotecontrol.utils.RemoteControlActivityManager;
import com.seojin.uiot.R;

import java.util.ArrayList;

public class DeviceSTBActivity extends RemoteControlRootActivity {


    LinearLayout main;

    ImageButton btn_rc_power_on;
    ImageButton btn_rc_menu;
    ImageButton btn_rc_mute;
    ImageButton btn_rc_plus_vol;
    ImageButton btn_rc_minus_vol;
    ImageButton btn_rc_home;
    ImageButton btn_rc_back;
    ImageButton btn_rc_plus_ch;
    ImageButton btn_rc_minus_ch;

    ImageButton btn_rc_down;
    ImageButton btn_rc_up;
    ImageButton btn_rc_left;
    ImageButton btn_rc_right;
    ImageButton btn_rc_ok;
    //弹出数字键键
    ImageButton btn_rc_num;
    //自定义按键
    ImageButton btn_rc_custom;
    ImageButton btn_rc_more;

    LinearLayout rc_panel;

    /**
     * Filled by initNumberButtonPop from the popup layout, not by the injector, and null until
     * initButtonsList runs.
     */
    private ImageButton btn_rc_num_1;
    private ImageButton btn_rc_num_2;
    private ImageButton btn_rc_num_3;
    private ImageButton btn_rc_num_4;
    private ImageButton btn_rc_num_5;
    private ImageButton btn_rc_num_6;
    private ImageButton btn_rc_num_7;
    private ImageButton btn_rc_num_8;
    private ImageButton btn_rc_num_9;
    private ImageButton btn_rc_num_10;
    private ImageButton btn_rc_num_11;
    private ImageButton btn_rc_num_12;
    private ImageButton btn_rc_num_0;
    private ImageButton btn_rc_num_comb;
    /**
     * Built in initNumberButtonPop; while it is null, showNumberButtons does nothing.
     */
    private PopupWindow numberButtonPopupWindow;

    /**
     * Unlike showCustomButtons and showMoreButtons, this checks neither the activated state nor
     * the share flag.
     */
    public void showNumberButtons() {
        if (numberButtonPopupWindow != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Dims the whole activity window behind the popup; the dismiss listener set in
            // initNumberButtonPop sets alpha back to 1.0.
            lp.alpha = 0.7f;
            getWindow().setAttributes(lp);
            // Anchored to the root view with zero offsets, so the popup sits in the window's
            // center.
            numberButtonPopupWindow.showAtLocation(findViewById(R.id.main), Gravity.CENTER, 0, 0);
        }
    }

    public void showMoreButtons(View v) {
        // A deactivated button ignores the click, so nothing opens.
        if (!v.isActivated()) return;
        RemoteControlActivityManager.skip2ButtonsMoreActivity(this, mDeviceShortCutVO.getShortcutMac(),mShareId, this.getSpecialButtons(1));
    }


    /**
     * Opens only for the owner and when the button is activated: outside match mode and not in
     * record mode.
     */
    public void showCustomButtons(View v) {
        // A shared user gets the no-permission toast, whether or not the button is activated.
        if (mIsShare) {
            ToastUtils.toastNoAuthOperation(this);
            return;
        }
        if (!v.isActivated()) return;
        // Hands over the whole shortcut object, whereas showMoreButtons passes only its MAC, the
        // share id and the special buttons.
        RemoteControlActivityManager.skip2ButtonsCustomActivity(this, mDeviceShortCutVO);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Record mode disables and deactivates custom and more but leaves btn_rc_num alone, so the
        // number popup can still open.
        if (mIsRecord) {
            btn_rc_custom.setEnabled(false);
            btn_rc_custom.setActivated(false);
            btn_rc_more.setEnabled(false);
            btn_rc_more.setActivated(false);
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_device_stb);
        ButterKnife.inject(this);
        initCommonHeader(-1);
    }

    @Override
    protected void initButtonsList() {

        // Must run before buttonList is filled, or the fourteen popup buttons would still be null
        // when added.
        initNumberButtonPop();
        // Opener buttons are activated only outside match mode; onCreate's record check can clear
        // custom and more again.
        if (!isMatch) {
            btn_rc_num.setActivated(true);
            btn_rc_custom.setActivated(true);
            btn_rc_more.setActivated(true);
        }

        // Holds fourteen panel buttons, then the fourteen popup buttons, 28 in all. btn_rc_num,
        // btn_rc_custom, btn_rc_more and the popup's cancel button stay out.
        buttonList = new ArrayList<>();
        buttonList.add(btn_rc_power_on);
        buttonList.add(btn_rc_menu);
        buttonList.add(btn_rc_mute);
        buttonList.add(btn_rc_plus_vol);
        buttonList.add(btn_rc_minus_vol);
        buttonList.add(btn_rc_home);
        buttonList.add(btn_rc_back);
        buttonList.add(btn_rc_plus_ch);
        buttonList.add(btn_rc_minus_ch);
        buttonList.add(btn_rc_down);
        buttonList.add(btn_rc_up);
        buttonList.add(btn_rc_left);
        buttonList.add(btn_rc_right);
        buttonList.add(btn_rc_ok);
        buttonList.add(btn_rc_num_1);
        buttonList.add(btn_rc_num_2);
        buttonList.add(btn_rc_num_3);
        buttonList.add(btn_rc_num_4);
        buttonList.add(btn_rc_num_5);
        buttonList.add(btn_rc_num_6);
        buttonList.add(btn_rc_num_7);
        buttonList.add(btn_rc_num_8);
        buttonList.add(btn_rc_num_9);
        buttonList.add(btn_rc_num_0);

        buttonList.add(btn_rc_num_10);
        buttonList.add(btn_rc_num_11);
        buttonList.add(btn_rc_num_12);
        buttonList.add(btn_rc_num_comb);
    }

    @Override
    protected void finishActivityAll() {
        this.finish();
    }


    @Override
    protected void initMenu(IMenu menu) {
        // A shared device gets no menu options, and the header button is hidden.
        if (mIsShare) {
            commonheaderrightbtn.setVisibility(View.GONE);
            return;
        }
        menu.addOption(new ModifyName(this::modifyName));
        // Replace is offered only for a device that is not custom.
        if (!isCustom) menu.addOption(new ReplaceRCDevice(this::switchToMatchView));
        menu.addOption(new RemoveRCDevice(this::removeDevice));
    }

    @Override
    protected View getLayoutView() {
        return main;
    }

    @Override
    protected View getPanelLayout() {
        return rc_panel;
    }

    //number buttons
    private void initNumberButtonPop() {
        // Inflated with no parent, so the popup's size comes from the PopupWindow constructor
        // below rather than from the layout root.
        View contentView = LayoutInflater.from(this).inflate(R.layout.rc_number_buttons_stb, null);
        btn_rc_num_1 = (ImageButton) contentView.findViewById(R.id.btn_rc_num_1);
        btn_rc_num_2 = (ImageButton) contentView.findViewById(R.id.btn_rc_num_2);
        btn_rc_num_3 = (ImageButton) contentView.findViewById(R.id.btn_rc_num_3);
        btn_rc_num_4 = (ImageButton) contentView.findViewById(R.id.btn_rc_num_4);
        btn_rc_num_5 = (ImageButton) contentView.findViewById(R.id.btn_rc_num_5);
        btn_rc_num_6 = (ImageButton) contentView.findViewById(R.id.btn_rc_num_6);
        btn_rc_num_7 = (ImageButton) contentView.findViewById(R.id.btn_rc_num_7);
        btn_rc_num_8 = (ImageButton) contentView.findViewById(R.id.btn_rc_num_8);
        btn_rc_num_9 = (ImageButton) contentView.findViewById(R.id.btn_rc_num_9);
        btn_rc_num_0 = (ImageButton) contentView.findViewById(R.id.btn_rc_num_0);
        btn_rc_num_10 = (ImageButton) contentView.findViewById(R.id.btn_rc_num_10);
        btn_rc_num_11 = (ImageButton) contentView.findViewById(R.id.btn_rc_num_11);
        btn_rc_num_12 = (ImageButton) contentView.findViewById(R.id.btn_rc_num_12);
        btn_rc_num_comb = (ImageButton) contentView.findViewById(R.id.btn_rc_num_comb);
        // Cancel only dismisses the popup, which in turn runs the dismiss listener that restores
        // the window alpha.
        contentView.findViewById(R.id.btn_rc_num_cancel).setOnClickListener(v -> {
            if (numberButtonPopupWindow != null) numberButtonPopupWindow.dismiss();
        });

        // Both sides derive from the screen width. On a 1080-pixel-wide screen the popup is 972 by
        // 1188 pixels, and the int cast drops any fraction.
        numberButtonPopupWindow = new PopupWindow(contentView, (int) (ScreenUtil.getScreenWidth(this) * 0.9), (int) (ScreenUtil.getScreenWidth(this) * 1.1));
        // A transparent background drawable, together with outside-touchable and focusable, lets a
        // tap outside the popup or the back key close it.
        numberButtonPopupWindow.setBackgroundDrawable(new ColorDrawable());
        numberButtonPopupWindow.setOutsideTouchable(true);
        numberButtonPopupWindow.setFocusable(true);
        // Runs however the popup closes, so the dimming from showNumberButtons is always undone.
        numberButtonPopupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1.0f;
            getWindow().setAttributes(lp);
        });
    }
}
