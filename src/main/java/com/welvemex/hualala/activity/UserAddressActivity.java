/*
 * Lists the user's saved delivery addresses and either opens one for editing or returns it to the
 * caller. onCreate reads the "comefrom" flag and adds an add-address footer to the list. onResume
 * shows a loading dialog and requests the current user's addresses, with replies going to
 * UserAddressResultListener, which holds this activity. onItemClick tells the footer from a saved
 * row by its id, then acts according to the flag.
 */
package com.welvemex.hualala.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welvemex.hualala.adapter.UserAddressAdapter;
import com.welvemex.hualala.bean.UserAddressInfo;
import com.welvemex.hualala.bean.UserInfo;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.network.UserApi;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.LoadingDialog;

import java.util.ArrayList;

/**
 * 用户地址
 * 
 */
public class UserAddressActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    // 添加地址
    private RelativeLayout addAddressLayout;
    // 已选定地址
    private UserAddressInfo selectedAddress;
    /**
     * Starts as the launching intent; the edit path retargets this same object to
     * ChangeUserAddressActivity, so the original extras travel along with the address.
     */
    private Intent intent;
    // 为true时进入地址编辑，否则返回选中的地址
    private boolean cameFromOrder;

    ListView addressList;
    UserAddressAdapter addressAdapter;
    // 全部地址
    ArrayList<UserAddressInfo> addresses;
    ResultListener addressCallback = new UserAddressResultListener(this);

    // 脚上添加地址块
    private View createFooterView() {
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = inflater.inflate(R.layout.add_address_footview, null);
        return footerView;
    }

    /**
     * 点击“添加地址” “已保存地址”
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // footview id为-1，即添加地址
        if (id == -1) {
            // 跳转到地址添加界面
            startActivity(new Intent(this, ChangeUserAddressActivity.class));
            // 点击“已保存地址”
        } else {
            selectedAddress = addresses.get(position);
            // With the "comefrom" flag set, a tap opens the editor for that address; otherwise the
            // address goes back to the caller as RESULT_OK under "userAddressInfo" and this screen
            // closes.
            if (cameFromOrder) {
                intent.setClass(this, ChangeUserAddressActivity.class);
                Bundle b = new Bundle();
                b.putParcelable("userAddressInfo", selectedAddress);
                intent.putExtras(b);
                startActivity(intent);
            } else {
                intent = new Intent();
                Bundle b = new Bundle();
                b.putParcelable("userAddressInfo", selectedAddress);
                intent.putExtras(b);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.RelativeLayoutBack:
               finish();
				break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_address);
        intent = getIntent();
        // A missing extra defaults to false, which means selection mode.
        cameFromOrder = intent.getBooleanExtra("comefrom", false);
        initTitleBar();
        addressList = (ListView)findViewById(R.id.lv_address);
        addressList.addFooterView(createFooterView());
        addAddressLayout = (RelativeLayout)this.createFooterView().findViewById(R.id.rel_add_address);
        addAddressLayout.setOnClickListener(this);
        addressList.setOnItemClickListener(this);
        titleBar.setTitle("我的送餐地址");
        titleBar.setRightButtonVisible(false);
        titleBar.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog is created once and reused; each resume shows it again before reloading.
        if (loadingView == null) {
            loadingView = new LoadingDialog(UserAddressActivity.this);
        }
        // Reloads on every resume, so an address added in ChangeUserAddressActivity appears when
        // the user returns.
        loadingView.show();
        // 网络
        UserApi m = new UserApi(UserAddressActivity.this);
        // 参数设置
        RequestParams params = new RequestParams(1);
        params.put("property.userID", UserInfo.getInstance().getUserId());
        m.queryAddress(params, addressCallback);
    }
}
