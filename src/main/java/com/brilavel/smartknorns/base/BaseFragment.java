package com.brilavel.smartknorns.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.brilavel.smartknorns.database.model.DeviceModel;

/**
 * Base fragment that listens for "ikonke.basebroadcast" and passes each received intent to
 * doReceive.
 */
public abstract class BaseFragment extends Fragment {
    private BaseReceiver baseReceiver;
    private String actionFilterName;//需要注册的广播类型

    public BaseFragment(){
        super();
    }

    /**
     * Registers the receiver on the host activity, so getActivity() must be non-null here; a view
     * made again keeps the one receiver until onDestroy. Subclasses that override this must call
     * it to receive broadcasts. It returns null, leaving the view to the subclass.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (baseReceiver == null) {
            baseReceiver = new BaseReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("ikonke.basebroadcast");
            getActivity().registerReceiver(baseReceiver, filter);
        }
        super.onCreateView(inflater, container, savedInstanceState);
        return null;
    }

    public BaseReceiver getBaseReceiver() {
        return baseReceiver;
    }

    /***
     * 设置广播接收者
     *
     * @param baseReceiver
     */
    public void setBaseReceiver(BaseReceiver baseReceiver) {
        this.baseReceiver = baseReceiver;
    }

    /**
     * @return the actionFilterName
     */
    public String getActionFilterName() {
        return actionFilterName;
    }

    /**
     * @param actionFilterName the actionFilterName to set
     */
    public void setActionFilterName(String actionFilterName) {
        this.actionFilterName = actionFilterName;
    }

    /***
     * 注销广播接收者
     */
    @Override
    public void onDestroy() {
        // unregisterReceiver must get the same receiver that was registered in onCreateView, on
        // the same activity.
        if (baseReceiver != null) {
            getActivity().unregisterReceiver(baseReceiver);
            baseReceiver = null;
        }
        super.onDestroy();
    }

    /***
     * 广播接收者，用来接收里面的命令
     *
     *
     */
    private class BaseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            doReceive(intent);
        }

    }

    /***
     * 接收到广播后执行的动作
     * @param intent
     */
    public abstract void doReceive(Intent intent);

    public abstract void showSwitch(DeviceModel deviceModel);
}
