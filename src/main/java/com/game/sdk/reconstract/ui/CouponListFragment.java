/*
 * Shows the user's coupon list through CouponPresenter. A load starts once the view is created and
 * again each time the fragment is shown after being hidden, and onLoadCouponListResult turns the
 * result into adapter rows. The presenter and adapter are made in onCreate, so both exist before
 * onCreateView binds the list.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.adapter.CouponListAdapter;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.base.GMAdapterDataItem;
import com.game.sdk.reconstract.data.PluginDataUtils;
import com.game.sdk.reconstract.model.CouponItemEntity;
import com.game.sdk.reconstract.model.CouponListResultEntity;
import com.game.sdk.reconstract.presenter.CouponPresenter;
import com.game.sdk.reconstract.uiinterface.ICouponListView;

import java.util.ArrayList;
import java.util.List;

public class CouponListFragment extends UserBaseFragment implements ICouponListView, View.OnClickListener{
    private CouponPresenter couponPresenter;

    private RelativeLayout return_RL ;

    private ListView coupon_LV ;

    private CouponListAdapter adapter;

    private ImageView empty_IV;

    private TextView empty_TV;

    private RelativeLayout back_RL,title_RL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        couponPresenter = new CouponPresenter(this);
        adapter = new CouponListAdapter(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragement_new_user_center_coupon_list"), null, false);

        // back_RL and return_RL are looked up with the same id, so both refer to one view.
        back_RL = (RelativeLayout) view.findViewById(getIdByName("rl_coupon_list_return_guaimao"));

        coupon_LV = (ListView) view.findViewById(getIdByName("lv_coupon_list_guaimao"));
        return_RL = (RelativeLayout)view.findViewById(getIdByName("rl_coupon_list_return_guaimao"));
        empty_IV = (ImageView) view.findViewById(getIdByName("iv_user_center_coupon_empty_pic_guaimao"));
        empty_TV = (TextView) view.findViewById(getIdByName("iv_user_center_coupon_empty_text_guaimao"));
        title_RL = (RelativeLayout) view.findViewById(getIdByName("rl_title_gm"));
        if (PluginDataUtils.getInstance().isWsyRed()){
            title_RL.setBackgroundResource(Config.getDrawableByName("bg_user_center_function_bar_red_guaimao"));
        }


        return_RL.setOnClickListener(this);
        back_RL.setOnClickListener(this);

        // Hides the list dividers; the adapter is attached once here and later refreshed through
        // setmAdapterDataItemList.
        coupon_LV.setDividerHeight(0);
        coupon_LV.setAdapter(adapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        couponPresenter.doLoadCouponList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);

        // Reloads each time the fragment becomes visible again, so the list is refreshed without
        // recreating the view.
        if(!hidden){

            if(couponPresenter!=null)
                couponPresenter.doLoadCouponList();

        }



    }

    @Override
    public void onLoadCouponListResult(CouponListResultEntity resultEntity) {
        List<GMAdapterDataItem> gmAdapterDataItems = new ArrayList<>();
        // A wait_to_get_coupon count above zero adds one tips row first, and that row carries the
        // count.
        if (Integer.valueOf(resultEntity.wait_to_get_coupon) > 0)
        {
            GMAdapterDataItem uncommitItem = new GMAdapterDataItem(CouponListAdapter.VIEW_TYPE_GET_TIPS_GM,resultEntity.wait_to_get_coupon);
            gmAdapterDataItems.add(uncommitItem);
        }
        // Example: a count of 3 and two coupons give three rows, the tips row followed by two
        // coupon rows, with the empty picture and text hidden. An empty list shows the empty
        // views, with only the tips row in the adapter. When list is null, the adapter is not
        // updated and the previous rows remain.
        if(resultEntity!=null&&resultEntity.list!=null) {
            empty_IV.setVisibility(resultEntity.list.size() > 0 ? View.GONE : View.VISIBLE);
            empty_TV.setVisibility(resultEntity.list.size() > 0 ? View.GONE : View.VISIBLE);
            for (CouponItemEntity itemEntity : resultEntity.list) {
                GMAdapterDataItem item = new GMAdapterDataItem(CouponListAdapter.VIEW_TYPE_COUPON_ITEM_GM, itemEntity);
                gmAdapterDataItems.add(item);
            }
            adapter.setmAdapterDataItemList(gmAdapterDataItems);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back container is handled; it delegates to the base fragment's onBackPressed.
        if(v.getId() == back_RL.getId()){
            onBackPressed();
            return;
        }
    }
}
