/*
 * Shows a TV remote-control screen made of a main button panel, two popup grids for number and
 * media keys, and a header menu for renaming, replacing or removing the device. setLayout inflates
 * the layout and binds the views. initButtonsList then builds both popups and collects every key
 * button into buttonList in a fixed order. showNumberButtons and showMediaButtons dim the window
 * and display a popup, and each popup's dismiss listener restores full opacity. The parent's flags
 * mIsRecord, isMatch, mIsShare and isCustom decide which extra buttons act and which menu options
 * appear.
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

public class DeviceTVActivity extends RemoteControlRootActivity {

    LinearLayout main;
    ImageButton btn_rc_power_on;
    ImageButton btn_rc_signal;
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
    ImageButton btn_rc_num;
    ImageButton btn_rc_media;
    ImageButton btn_rc_custom;
    ImageButton btn_rc_more;

    LinearLayout rc_panel;

    private ImageButton btn_rc_num_1;
    private ImageButton btn_rc_num_2;
    private ImageButton btn_rc_num_3;
    private ImageButton btn_rc_num_4;
    private ImageButton btn_rc_num_5;
    private ImageButton btn_rc_num_6;
    private ImageButton btn_rc_num_7;
    private ImageButton btn_rc_num_8;
    private ImageButton btn_rc_num_9;
    private ImageButton btn_rc_num_0;
    private ImageButton btn_rc_num_10;
    private ImageButton btn_rc_num_11;
    private ImageButton btn_rc_num_12;
    private ImageButton btn_rc_num_comb;

    private ImageButton btn_rc_media_rewind;
    private ImageButton btn_rc_media_play;
    private ImageButton btn_rc_media_forward;
    private ImageButton btn_rc_media_pre;
    private ImageButton btn_rc_media_pause;
    private ImageButton btn_rc_media_next;
    private ImageButton btn_rc_media_stop;

    private PopupWindow numberButtonPopupWindow;
    private PopupWindow mediaButtonPopupWindow;

    /**
     * In record mode the custom and more buttons are disabled and deactivated, so they get no
     * clicks and would also fail the isActivated checks in their handlers. These fields are read
     * right after super.onCreate, so they must already be bound by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mIsRecord) {
            btn_rc_custom.setEnabled(false);
            btn_rc_custom.setActivated(false);
            btn_rc_more.setEnabled(false);
            btn_rc_more.setActivated(false);
        }
    }

    /**
     * The view fields stay null until ButterKnife.inject runs, and inject can only find them after
     * setContentView has installed the layout, so this order must be kept.
     */
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_device_tv);
        ButterKnife.inject(this);
        initCommonHeader(-1);

    }

    /**
     * Both popups are inflated first because their buttons are added to buttonList below; calling
     * them afterwards would put null entries into the list. When isMatch is false, the four
     * launcher buttons are marked activated, which is the state showMoreButtons and
     * showCustomButtons require before they act.
     */
    @Override
    protected void initButtonsList() {

        initMediaButtonPop();
        initNumberButtonPop();

        if (!isMatch) {
            btn_rc_num.setActivated(true);
            btn_rc_media.setActivated(true);
            btn_rc_custom.setActivated(true);
            btn_rc_more.setActivated(true);
        }

        // buttonList is rebuilt from scratch on each call: 15 main-panel keys, then 14
        // number-popup keys, then 7 media keys, 36 entries in all. The num, media, custom and more
        // launcher buttons are not included.
        buttonList = new ArrayList<>();
        buttonList.add(btn_rc_power_on);
        buttonList.add(btn_rc_signal);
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

        //    number code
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

        //     media code
        buttonList.add(btn_rc_media_rewind);
        buttonList.add(btn_rc_media_play);
        buttonList.add(btn_rc_media_forward);
        buttonList.add(btn_rc_media_pre);
        buttonList.add(btn_rc_media_pause);
        buttonList.add(btn_rc_media_next);
        buttonList.add(btn_rc_media_stop);
    }

    @Override
    protected void finishActivityAll() {
        finish();
    }

    /**
     * A shared device gets no menu: the header's right button is hidden and no options are added.
     * Otherwise the options are added in this order: rename, replace (skipped for custom devices),
     * then remove, each calling back into a method of the parent.
     */
    @Override
    protected void initMenu(IMenu menu) {
        if (mIsShare) {
            commonheaderrightbtn.setVisibility(View.GONE);
        } else {
            menu.addOption(new ModifyName(this::modifyName));
            if (!isCustom) {
                menu.addOption(new ReplaceRCDevice(this::switchToMatchView));
            }
            menu.addOption(new RemoveRCDevice(this::removeDevice));
        }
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
     * Does nothing until initNumberButtonPop has created the popup. The window is dimmed to 70%
     * opacity before showing, and only the dismiss listener set in initNumberButtonPop undoes it,
     * so the two must stay paired.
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
     * Works like showNumberButtons but for the media popup; the dim is undone by the dismiss
     * listener set in initMediaButtonPop.
     */
    public void showMediaButtons() {
        if (mediaButtonPopupWindow != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.7f;
            getWindow().setAttributes(params);
            mediaButtonPopupWindow.showAtLocation(findViewById(R.id.main), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Ignores the click while the button is not activated. Otherwise it opens the extra-buttons
     * screen, passing the device's shortcut MAC, the share id and getSpecialButtons(1).
     */
    public void showMoreButtons(View v) {
        if (!v.isActivated())
            return;
        RemoteControlActivityManager.skip2ButtonsMoreActivity(this, mDeviceShortCutVO.getShortcutMac(), mShareId, getSpecialButtons(1));
    }

    /**
     * The share check comes before the activated check, so a shared device always gets the
     * no-permission toast, even when the button is inactive. For a device that is not shared, an
     * inactive button does nothing and an active one opens the custom-button screen for
     * mDeviceShortCutVO.
     */
    public void showCustomButtons(View v) {
        if (mIsShare) {
            ToastUtils.toastNoAuthOperation(this);
        } else if (!v.isActivated())
            return;
        else {
            RemoteControlActivityManager.skip2ButtonsCustomActivity(this, mDeviceShortCutVO);
        }
    }

    /**
     * Inflates the number grid without a parent and keeps references to its 14 key buttons so
     * initButtonsList can add them to buttonList.
     */
    private void initNumberButtonPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.rc_number_buttons_new, null);
        btn_rc_num_1 = (ImageButton) view.findViewById(R.id.btn_rc_num_1);
        btn_rc_num_2 = (ImageButton) view.findViewById(R.id.btn_rc_num_2);
        btn_rc_num_3 = (ImageButton) view.findViewById(R.id.btn_rc_num_3);
        btn_rc_num_4 = (ImageButton) view.findViewById(R.id.btn_rc_num_4);
        btn_rc_num_5 = (ImageButton) view.findViewById(R.id.btn_rc_num_5);
        btn_rc_num_6 = (ImageButton) view.findViewById(R.id.btn_rc_num_6);
        btn_rc_num_7 = (ImageButton) view.findViewById(R.id.btn_rc_num_7);
        btn_rc_num_8 = (ImageButton) view.findViewById(R.id.btn_rc_num_8);
        btn_rc_num_9 = (ImageButton) view.findViewById(R.id.btn_rc_num_9);
        btn_rc_num_0 = (ImageButton) view.findViewById(R.id.btn_rc_num_0);
        btn_rc_num_10 = (ImageButton) view.findViewById(R.id.btn_rc_num_10);
        btn_rc_num_11 = (ImageButton) view.findViewById(R.id.btn_rc_num_11);
        btn_rc_num_12 = (ImageButton) view.findViewById(R.id.btn_rc_num_12);
        btn_rc_num_comb = (ImageButton) view.findViewById(R.id.btn_rc_num_comb);


        view.findViewById(R.id.btn_rc_num_cancel).setOnClickListener(v -> {
            if (numberButtonPopupWindow != null) {
                numberButtonPopupWindow.dismiss();
            }
        });

        // Both sides are derived from the screen width. On a 1080-pixel-wide screen the popup is
        // 972 by 1188 pixels, and the int casts drop any fraction. The background drawable,
        // outside-touchable and focusable settings let a touch outside the popup or the back key
        // dismiss it, which fires the listener that sets window alpha back to 1.
        numberButtonPopupWindow = new PopupWindow(view, (int) (ScreenUtil.getScreenWidth(this) * 0.9), (int) (ScreenUtil.getScreenWidth(this) * 1.1));
        numberButtonPopupWindow.setBackgroundDrawable(new ColorDrawable());
        numberButtonPopupWindow.setOutsideTouchable(true);
        numberButtonPopupWindow.setFocusable(true);
        numberButtonPopupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        });
    }

    /**
     * Mirrors initNumberButtonPop for the 7 media keys, with the same size, the same dismissal
     * settings and the same alpha restore on dismiss.
     */
    private void initMediaButtonPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.rc_media_buttons, null);
        btn_rc_media_rewind = (ImageButton) view.findViewById(R.id.btn_rc_media_rewind);
        btn_rc_media_play = (ImageButton) view.findViewById(R.id.btn_rc_media_play);
        btn_rc_media_forward = (ImageButton) view.findViewById(R.id.btn_rc_media_forward);
        btn_rc_media_pre = (ImageButton) view.findViewById(R.id.btn_rc_media_pre);
        btn_rc_media_pause = (ImageButton) view.findViewById(R.id.btn_rc_media_pause);
        btn_rc_media_next = (ImageButton) view.findViewById(R.id.btn_rc_media_next);
        btn_rc_media_stop = (ImageButton) view.findViewById(R.id.btn_rc_media_stop);

        // The media layout's cancel view is looked up by the btn_rc_num_cancel id, so
        // rc_media_buttons must contain that id or this line throws a NullPointerException.
        view.findViewById(R.id.btn_rc_num_cancel).setOnClickListener(v -> {
            if (mediaButtonPopupWindow != null) {
                mediaButtonPopupWindow.dismiss();
            }
        });

        mediaButtonPopupWindow = new PopupWindow(view, (int) (ScreenUtil.getScreenWidth(this) * 0.9), (int) (ScreenUtil.getScreenWidth(this) * 1.1));
        mediaButtonPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mediaButtonPopupWindow.setOutsideTouchable(true);
        mediaButtonPopupWindow.setFocusable(true);
        mediaButtonPopupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        });
    }
}
