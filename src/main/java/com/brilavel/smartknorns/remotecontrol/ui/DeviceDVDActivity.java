/*
 * Shows the DVD remote-control screen on the hooks of RemoteControlRootActivity: it sets the DVD
 * layout, lets ButterKnife fill the view fields, and hands the base class the command buttons, the
 * root view and the panel. The digit buttons are not on the main layout but in a separate popup,
 * which initButtonsList builds before it fills the list; the num button shows it with the window
 * dimmed until it closes. The custom and more buttons open other screens only while activated,
 * which initButtonsList grants outside match mode and onCreate withdraws in record mode. Shared
 * devices lose the header menu and access to custom buttons.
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

public class DeviceDVDActivity extends RemoteControlRootActivity {
    /**
     * These fields are package-private with no initializers because
     * DeviceDVDActivity$$ViewInjector writes them directly; they are null before injection and
     * again after reset.
     */
    LinearLayout main;
    ImageButton btn_rc_power_on;
    ImageButton btn_rc_menu;
    ImageButton btn_rc_open;
    ImageButton btn_rc_mute;
    ImageButton btn_rc_down;
    ImageButton btn_rc_up;
    ImageButton btn_rc_left;
    ImageButton btn_rc_right;
    ImageButton btn_rc_ok;
    ImageButton btn_rc_back;
    ImageButton btn_rc_media_play;
    ImageButton btn_rc_media_pause;
    ImageButton btn_rc_media_stop;
    ImageButton btn_rc_media_pre;
    ImageButton btn_rc_media_rewind;
    ImageButton btn_rc_media_forward;
    ImageButton btn_rc_media_next;
    ImageButton btn_rc_num;
    ImageButton btn_rc_custom;
    ImageButton btn_rc_more;
    LinearLayout rc_panel;

    /**
     * Keypad buttons from the popup layout, set only by initNumberButtonPop and never by the
     * injector.
     */
    private ImageButton btn_rc_num_0, btn_rc_num_1, btn_rc_num_2, btn_rc_num_3,
            btn_rc_num_4, btn_rc_num_5, btn_rc_num_6, btn_rc_num_7, btn_rc_num_8, btn_rc_num_9,
            btn_rc_num_10, btn_rc_num_11, btn_rc_num_12, btn_rc_num_comb;

    private PopupWindow numberButtonPopupWindow;

    /**
     * Lowers the whole window's alpha to 0.7 and shows the keypad centred over the main layout;
     * the popup's dismiss listener restores 1.0, so the two must stay paired or the screen stays
     * dimmed. This handler does not check activation, and before the popup is built a click does
     * nothing.
     */
    public void showNumberButtons() {
        if (numberButtonPopupWindow != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.7f;
            getWindow().setAttributes(params);
            numberButtonPopupWindow.showAtLocation(findViewById(R.id.main), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * An inactive button ignores the click; an active one opens the extra-buttons screen for this
     * device, keyed by its shortcut MAC and share id.
     */
    public void showMoreButtons(View view) {
        if (!view.isActivated()) {
            return;
        }
        RemoteControlActivityManager.skip2ButtonsMoreActivity(this, mDeviceShortCutVO.getShortcutMac(), mShareId, getSpecialButtons(1));
    }

    /**
     * The share check runs first, so a shared user gets the no-permission toast even when the
     * button is inactive.
     */
    public void showCustomButtons(View view) {
        if (mIsShare) {
            ToastUtils.toastNoAuthOperation(this);
            return;
        }
        if (!view.isActivated()) {
            return;
        }
        RemoteControlActivityManager.skip2ButtonsCustomActivity(this, mDeviceShortCutVO);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must leave the injected fields set, because the record-mode branch below
        // dereferences btn_rc_custom and btn_rc_more; disabling and deactivating them makes their
        // handlers return early.
        super.onCreate(savedInstanceState);
        // record
        if (mIsRecord) {
            btn_rc_custom.setEnabled(false);
            btn_rc_custom.setActivated(false);
            btn_rc_more.setEnabled(false);
            btn_rc_more.setActivated(false);
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_rcdvd);
        // Injection has to follow setContentView, because the injector looks the ids up in the
        // content view just set.
        ButterKnife.inject(this);
        initCommonHeader(-1);
    }

    @Override
    protected void initButtonsList() {
        // The popup is built first because its digit buttons go into buttonList below and would
        // still be null otherwise.
        initNumberButtonPop();
        // non-match
        if (!isMatch) {
            // Outside match mode the three buttons are activated; showMoreButtons and
            // showCustomButtons test this flag, while the number handler ignores it.
            btn_rc_num.setActivated(true);
            btn_rc_custom.setActivated(true);
            btn_rc_more.setActivated(true);
        }
        // Only command buttons go into the list, in this order, 31 in all. btn_rc_num,
        // btn_rc_custom and btn_rc_more are left out because they open the keypad or other
        // screens; digit 0 follows 9, and 10, 11, 12 and comb come last.
        buttonList = new ArrayList<>();
        buttonList.add(btn_rc_power_on);
        buttonList.add(btn_rc_menu);
        buttonList.add(btn_rc_mute);
        buttonList.add(btn_rc_back);
        buttonList.add(btn_rc_open);
        buttonList.add(btn_rc_down);
        buttonList.add(btn_rc_up);
        buttonList.add(btn_rc_left);
        buttonList.add(btn_rc_right);
        buttonList.add(btn_rc_ok);
        buttonList.add(btn_rc_media_rewind);
        buttonList.add(btn_rc_media_play);
        buttonList.add(btn_rc_media_forward);
        buttonList.add(btn_rc_media_pre);
        buttonList.add(btn_rc_media_pause);
        buttonList.add(btn_rc_media_next);
        buttonList.add(btn_rc_media_stop);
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
        finish();
    }

    @Override
    protected void initMenu(IMenu menu) {
        // menu items.
        if (mIsShare) {
            // shared device: no menu
            commonheaderrightbtn.setVisibility(View.GONE);
            return;
        }
        // Options are added in this order: rename, then replace only for devices that are not
        // custom, then remove.
        menu.addOption(new ModifyName(this::modifyName));
        if (!isCustom) {
            menu.addOption(new ReplaceRCDevice(this::switchToMatchView));
        }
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

    /**
     * Inflates the keypad with no parent, so it is attached to no view until the popup shows it,
     * and gives each digit button a content description from the DVD string resources.
     */
    private void initNumberButtonPop() {
        View numberButtonView =
                LayoutInflater.from(this).inflate(R.layout.rc_number_buttons_new, null);
        btn_rc_num_1 = (ImageButton) numberButtonView.findViewById(R.id.btn_rc_num_1);
        btn_rc_num_1.setContentDescription(getResources().getString(R.string.dvd_num_1));
        btn_rc_num_2 = (ImageButton) numberButtonView.findViewById(R.id.btn_rc_num_2);
        btn_rc_num_2.setContentDescription(getResources().getString(R.string.dvd_num_2));
        btn_rc_num_3 = (ImageButton) numberButtonView.findViewById(R.id.btn_rc_num_3);
        btn_rc_num_3.setContentDescription(getResources().getString(R.string.dvd_num_3));
        btn_rc_num_4 = (ImageButton) numberButtonView.findViewById(R.id.btn_rc_num_4);
        btn_rc_num_4.setContentDescription(getResources().getString(R.string.dvd_num_4));
        btn_rc_num_5 = (ImageButton) numberButtonView.findViewById(R.id.btn_rc_num_5);
        btn_rc_num_5.setContentDescription(getResources().getString(R.string.dvd_num_5));
        btn_rc_num_6 = (ImageButton) numberButtonView.findViewById(R.id.btn_rc_num_6);
        btn_rc_num_6.setContentDescription(getResources().getString(R.string.dvd_num_6));
        btn_rc_num_7 = (ImageButton) numberButtonView.findViewById(R.id.btn_rc_num_7);
        btn_rc_num_7.setContentDescription(getResources().getString(R.string.dvd_num_7));
        btn_rc_num_8 = (ImageButton) numberButtonView.findViewById(R.id.btn_rc_num_8);
        btn_rc_num_8.setContentDescription(getResources().getString(R.string.dvd_num_8));
        btn_rc_num_9 = (ImageButton) numberButtonView.findViewById(R.id.btn_rc_num_9);
        btn_rc_num_9.setContentDescription(getResources().getString(R.string.dvd_num_9));
        btn_rc_num_0 = (ImageButton) numberButtonView.findViewById(R.id.btn_rc_num_0);
        btn_rc_num_0.setContentDescription(getResources().getString(R.string.dvd_num_0));
        btn_rc_num_10 = (ImageButton) numberButtonView.findViewById(R.id.btn_rc_num_10);
        btn_rc_num_10.setContentDescription(getResources().getString(R.string.dvd_num_10));
        btn_rc_num_11 = (ImageButton) numberButtonView.findViewById(R.id.btn_rc_num_11);
        btn_rc_num_11.setContentDescription(getResources().getString(R.string.dvd_num_11));
        btn_rc_num_12 = (ImageButton) numberButtonView.findViewById(R.id.btn_rc_num_12);
        btn_rc_num_12.setContentDescription(getResources().getString(R.string.dvd_num_12));
        btn_rc_num_comb = (ImageButton) numberButtonView.findViewById(R.id.btn_rc_num_comb);
        btn_rc_num_comb.setContentDescription(getResources().getString(R.string.dvd_num_comb));
        // Cancel closes the popup through dismiss, which also runs the alpha-restoring listener
        // below.
        numberButtonView.findViewById(R.id.btn_rc_num_cancel).setOnClickListener(v -> {
            if (numberButtonPopupWindow != null) {
                numberButtonPopupWindow.dismiss();
            }
        });

        // Both sides are scaled from the screen width: on a 1080-pixel-wide screen the popup is
        // 972 by 1188 pixels, and the int cast drops any fraction.
        numberButtonPopupWindow =
                new PopupWindow(numberButtonView, (int) (ScreenUtil.getScreenWidth(this) * 0.9),
                        (int) (ScreenUtil.getScreenWidth(this) * 1.1));
        // With a background set, plus outside touch and focus, a tap outside the popup or the back
        // key dismisses it, again through the dismiss listener.
        numberButtonPopupWindow.setBackgroundDrawable(new ColorDrawable());
        numberButtonPopupWindow.setOutsideTouchable(true);
        numberButtonPopupWindow.setFocusable(true);
        // popupWindow 窗口关闭事件
        numberButtonPopupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        });
    }
}
