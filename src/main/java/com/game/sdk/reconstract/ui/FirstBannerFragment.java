/*
 * Shows the notice banners passed in the "banners" argument in an XBanner carousel and logs view,
 * open and close events for them. list holds the banners still to show: closing or opening one
 * removes every entry with its id, and an empty list finishes the host activity. Opening a banner
 * also records it as read in shared preferences and moves to InnerBrowserFragment. The carousel is
 * rebound to list when this fragment is shown again.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.game.sdk.reconstract.banner.XBanner;
import com.game.sdk.reconstract.base.BannerConfig;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.InnerUrlEntity;
import com.game.sdk.reconstract.model.NoticeDataBean;
import com.game.sdk.reconstract.presenter.NoticePresenter;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;
import com.game.sdk.reconstract.utils.Thinking;
import com.gm88.gmutils.SDKLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstBannerFragment extends UserBaseFragment implements View.OnClickListener {

    private RelativeLayout whole_RL, close_RL;

    private XBanner xBanner;

    /**
     * Raw list of NoticeDataBean items; onCreate fills it, and the click and close handlers shrink
     * it.
     */
    private List list = new ArrayList<>();

    /**
     * Updated from isVerticalScreen each time a page loads, to choose the portrait or landscape
     * image.
     */
    private boolean isVertical = true;

    private final String TAG = "Banner";

    @Override
    public void onClick(View v) {
        if (v.getId() == close_RL.getId()) {
            // Any exception while logging or removing falls back to finishing the activity.
            try {
                int pos = xBanner.getBannerCurrentItem();
                NoticeDataBean banner = (NoticeDataBean) xBanner.getDatas(pos);
                JSONObject jsonObect = new JSONObject();
                jsonObect.put("banner_id", banner.getId());

                jsonObect.put("uid", UserModel.getInstance().getUser().getUid());
                String eventData = jsonObect.toString();
                UserCenterManager.logBannerEvent("click_SDKbanner_close", eventData, 1);
                // Iterating from the end keeps the indexes still to be visited valid while
                // removing. Example: ids [A, B, A] with A closed remove index 2 and then index 0,
                // leaving [B], so the carousel is reset with one banner.
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (((NoticeDataBean) list.get(i)).getId().equals(banner.getId())) {
                        list.remove(i);
                    }
                }
                if (list.size() == 0) {
                    finishActivity();
                } else {
                    xBanner.setBannerData(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
                finishActivity();
            }

            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null list returns before addAll, which leaves list empty, so onCreateView finishes the
        // activity.
        List<NoticeDataBean> data = (List<NoticeDataBean>) getArguments().getSerializable("banners");
        if (data == null) {
            return;
        } else {
            for (int i = 0; i < data.size(); i++) {

                JSONObject jsonObect = new JSONObject();
                try {
                    jsonObect.put("banner_id", data.get(i).getId());
                    jsonObect.put("uid", UserModel.getInstance().getUser().getUid());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String eventData = jsonObect.toString();
                // Each banner is logged as viewed here, once when the fragment is created, not on
                // each carousel page change.
                UserCenterManager.logBannerEvent("click_SDKbanner_view", eventData, 2);

                try {
                    Thinking.track("banner_view", new JSONObject().put("bannerId", data.get(i).getId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        list.addAll(data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(getLayoutByName("fragment_new_banner_guaimao"), null, false);
        xBanner = view.findViewById(Config.getIdByName("xbanner"));
        close_RL = (RelativeLayout) view.findViewById(getIdByName("rl_first_banner_close_guaimao"));
        whole_RL = (RelativeLayout) view.findViewById(getIdByName("rl_first_banner_whole_guaimao"));
        close_RL.setOnClickListener(this);
        // With nothing to show, the close button is hidden and the activity finished, though the
        // carousel is still bound to the empty list below.
        if (list.size() == 0) {
            close_RL.setVisibility(View.GONE);
            finishActivity();
        }
        xBanner.setBannerData(list);
        xBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                NoticeDataBean bean = (NoticeDataBean) model;
                isVertical = isVerticalScreen();
                String url;
                // Portrait uses getVertical_img and landscape uses getImg; the default banner
                // drawable covers both loading and load errors.
                if (isVertical) {
                    url = bean.getVertical_img();
                } else {
                    url = bean.getImg();
                }
                Glide.with(getActivity()).load(url).placeholder(Config.getDrawableByName("gm_defalt_banner_image")).error(Config.getDrawableByName("gm_defalt_banner_image")).into((ImageView) view);
                //保存每个公告的完整显示时间
                if ("2".equals(bean.getShow_type())) {
                    // For show_type "2", the value NoticePresenter.getShowTime returns for the
                    // banner's show_time is stored under "gm_notice_show_time" plus the banner id;
                    // show_time must parse as an integer, or parseInt throws.
                    NoticePresenter.getInstance().getShowTime(Integer.parseInt(bean.getShow_time()));
                    SharedPreferencesUtil.saveInt("gm_notice_show_time" + bean.getId(), NoticePresenter.getInstance().getShowTime(Integer.parseInt(bean.getShow_time())));
                }
                // Set each time a page image is bound, marking in BannerConfig that banners were
                // opened.
                BannerConfig.getInstance().setOpened(true);
            }
        });

        xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                JSONObject jsonObect = new JSONObject();
                try {
                    jsonObect.put("banner_id", ((NoticeDataBean) model).getId());
                    jsonObect.put("uid", UserModel.getInstance().getUser().getUid());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String eventData = jsonObect.toString();
                UserCenterManager.logBannerEvent("click_SDKbanner_open", eventData, 1);


                InnerUrlEntity urlEntity = new InnerUrlEntity();
                urlEntity.title = "活动详情";
                urlEntity.fromBanner = true;
                urlEntity.url = ((NoticeDataBean) model).getLinks();
                // Read flags: a key without the uid is saved only when the uid is null, while the
                // key joining uid and banner id is always saved.
                if (UserModel.getInstance().getUser().getUid() == null) {
                    SharedPreferencesUtil.saveBoolean("gm_user_read_banner" + ((NoticeDataBean) model).getId(), true);
                }
                SharedPreferencesUtil.saveBoolean("gm_user_read_banner" + UserModel.getInstance().getUser().getUid() + ((NoticeDataBean) model).getId(), true);
                InnerBrowserFragment innerBrowserFragment = InnerBrowserFragment.getFragmentByName(getActivity(), InnerBrowserFragment.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data_for_activity_detail_page_activity_entity", urlEntity);
                innerBrowserFragment.setArguments(bundle);
                // Navigation happens before the clicked banner is dropped from list; the carousel
                // is not rebound here, and onHiddenChanged rebinds it when this fragment is shown
                // again.
                redirectFragment(innerBrowserFragment);
                //从列表中移除已点击的公告
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (((NoticeDataBean) list.get(i)).getId().equals(((NoticeDataBean) model).getId())) {
                        list.remove(i);
                        SDKLog.d(TAG, "list remove" + i + "current size=" + list.size());
                    }
                }
                try {
                    Thinking.track("banner_click", new JSONObject().put("bannerId", ((NoticeDataBean) model).getId()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);


        if (!hidden) {
            // An empty list finishes the activity; the carousel is then rebound to list, so
            // banners opened earlier no longer appear.
            if (list.size() == 0) {
                SDKLog.d(TAG, "list.size=" + list.size());
                close_RL.setVisibility(View.GONE);
                finishActivity();
            }
            xBanner.setBannerData(list);
        }


    }
}
