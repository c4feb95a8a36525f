/*
 * Lets a user choose one coupon, or no coupon, for a purchase, then broadcasts the choice. The
 * coupons arrive in the fragment arguments, together with the current selection. They are shown in
 * a list adapter along with an extra "no coupon" entry whose id is "0". Each item click updates
 * the selected flags on the shared list and hands the list back to the adapter. Returning or
 * confirming sends the chosen entry in a local broadcast before going back.
 */
package com.game.sdk.reconstract.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.adapter.CouponSelectListAdapter;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.data.PluginDataUtils;
import com.game.sdk.reconstract.listeners.CouponItemClickListener;
import com.game.sdk.reconstract.model.CouponItemEntity;
import com.game.sdk.reconstract.utils.LocalBroadcasts;

import java.util.ArrayList;
import java.util.List;

public class PurchaseCouponListFragment extends PurchaseBaseFragment implements View.OnClickListener {

    private RelativeLayout return_RL;
    private ListView couponList_LV;
    private CouponSelectListAdapter adapter;
    private CouponItemClickListener listener;
    /**
     * allItemList holds the matching coupons plus the "no coupon" entry, and its selected flags
     * drive the adapter. selectedItemList holds at most one real coupon.
     */
    private List<CouponItemEntity> selectedItemList,allItemList;
    private List<CouponItemEntity> matchCoupons;
    /**
     * Stands for "no coupon"; its id is set to "0" in onViewCreated, and that id is what
     * updateDataItems checks for.
     */
    private CouponItemEntity nullItemEntity = new CouponItemEntity();
    /**
     * The value broadcast on exit. It can be null when nothing was preselected and nothing was
     * clicked.
     */
    private CouponItemEntity curSelectedItem;
    private TextView confirm_TV,title_TV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        selectedItemList = new ArrayList<>();
        allItemList = new ArrayList<>();
        matchCoupons = new ArrayList<>();
        adapter = new CouponSelectListAdapter(getContext());

        try {
            curSelectedItem = (CouponItemEntity) getArguments().getSerializable("data_for_select_coupon_cur_selected_coupon");
            // Copied into allItemList so the flag changes below act on that list; a null list
            // leaves only the "no coupon" entry.
            matchCoupons = (List<CouponItemEntity>) getArguments().getSerializable("data_for_select_coupon_match_coupons");
            if(matchCoupons != null) {
                allItemList.addAll(matchCoupons);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        listener = new CouponItemClickListener() {
            @Override
            public void onItemClicked(boolean isNull, CouponItemEntity entity) {
                // Whatever the user clicked last becomes the value sent on exit.
                curSelectedItem = entity != null ? entity : null;
                updateDataItems(entity);
            }
        };

        adapter.setItemClickListener(listener);
    }

    /**
     * Keeps at most one entry selected. For example, with coupons "12" and "15", clicking "15"
     * sets only that flag, and "12" and "0" are cleared. Clicking null or the "0" entry clears all
     * flags and then selects the "no coupon" entry.
     */
    private void updateDataItems(CouponItemEntity entity){
        //Null
        if(entity == null){
            selectedItemList.clear();
            for(CouponItemEntity item : allItemList){
                item.selected = false;
            }
            // This entry is also in allItemList, so the loop above first clears its flag and this
            // line sets it again.
            nullItemEntity.selected = true;
        }else{//no Null
           if(!entity.pay_coupon_id.equals("0")){
                selectedItemList.clear();
                selectedItemList.add(entity);
                for(CouponItemEntity item : allItemList){
                    if(!item.pay_coupon_id.equals(entity.pay_coupon_id)){
                        item.selected = false;
                    }else{
                        item.selected = true;
                    }
                }
            }else{
                selectedItemList.clear();
                for(CouponItemEntity item : allItemList){
                    item.selected = false;
                }
               nullItemEntity.selected = true;
            }
        }
        adapter.setDataItems(allItemList);
    }

    private void updateSelectItemAndNotify(){
        Intent intent = new Intent();
        intent.setAction("bc_for_purchase_update_coupon");
        intent.putExtra("data_for_purchase_coupon_entity",curSelectedItem);
        // Picked up by whatever registered for this action; the extra can be null.
        LocalBroadcasts.sendLocalBroadcast(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_purchase_coupon_list_guaimao"), null, false);
        return_RL = (RelativeLayout) view.findViewById(getIdByName("rl_coupon_select_list_return_guaimao"));
        couponList_LV = (ListView) view.findViewById(getIdByName("lv_coupon_select_list_guaimao"));
        confirm_TV = (TextView) view.findViewById(getIdByName("tv_coupon_select_list_confirm_guaimao"));
        title_TV = (TextView) view.findViewById(getIdByName("tv_coupon_select_list_title"));

        if(PluginDataUtils.getInstance().isWsyRed()){
            // The red theme is applied only when PluginDataUtils reports isWsyRed.
            title_TV.setTextColor(0xFFFF5757);
            confirm_TV.setBackgroundResource(Config.getDrawableByName("bg_user_center_function_bar_red_coners_guaimao"));
        }

        return_RL.setOnClickListener(this);
        confirm_TV.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        couponList_LV.setDividerHeight(0);
        couponList_LV.setAdapter(adapter);
        if(allItemList != null && allItemList.size() > 0){
            for(CouponItemEntity item : allItemList){
                // Marks the preselected coupon by id. When nothing was preselected, no entry
                // starts selected, not even "no coupon".
                if(curSelectedItem != null && item.pay_coupon_id.equals(curSelectedItem.pay_coupon_id)){
                    item.selected = true;
                }
            }
        }
        nullItemEntity.pay_coupon_id = "0";
        nullItemEntity.deduct_amount = 0;
        nullItemEntity.selected = false;
        // Added here rather than in onCreate; a new view of the same fragment does not add it again.
        if (!allItemList.contains(nullItemEntity)) {
            allItemList.add(nullItemEntity);
        }
        adapter.setDataItems(allItemList);
    }

    @Override
    public void onClick(View v) {
        // Return and confirm act the same way: both broadcast the current choice, so backing out
        // still reports the last clicked coupon.
        if(v.getId() == return_RL.getId() || v.getId() == confirm_TV.getId()){
            updateSelectItemAndNotify();
            onBackPressed();
        }
    }
}
