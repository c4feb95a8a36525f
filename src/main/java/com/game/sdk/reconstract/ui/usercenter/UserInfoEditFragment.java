/*
 * Shows the signed-in user's profile, taken from the UserModel singleton, and lets the user edit
 * it. Nickname and introduction are edited in child fragments, gender and birthday in dialogs, and
 * the avatar through a photo picker whose result arrives in onActivityResults. The other rows open
 * activities for password, phone and real-name ID. The last nickname, gender index, birthday and
 * introduction are kept in fields, and submitChange always sends all four together. Every edit
 * path must update the relevant field before it calls submitChange.
 */
package com.game.sdk.reconstract.ui.usercenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.network.HttpProxy;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.ChangeInfoEntity;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.thirdlogin.WechatLoginHelper;
import com.game.sdk.reconstract.ui.BindIdCardActivity;
import com.game.sdk.reconstract.ui.IsBindedIdCardActivity;
import com.game.sdk.reconstract.utils.Thinking;
import com.qq.e.comm.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserInfoEditFragment extends UserBaseTitleFragment implements View.OnClickListener {


    private static final String TAG = "OnekeyLoginFragment";

    private RelativeLayout rlHead;
    private RelativeLayout rlPwd;
    private RelativeLayout rlPhone;
    private RelativeLayout rlName;
    private RelativeLayout rlNick;
    private RelativeLayout rlIntroduce;
    private RelativeLayout rlBirth;
    private RelativeLayout rlIGender;
    private RelativeLayout rlIdCard;
    private RelativeLayout rlWechat;
    private ImageView ivHead;
    private TextView tvBirth;

    private TextView tvIntroduce;
    private TextView tvGender;
    private TextView tvNick;
    private TextView tvPhone;
    private TextView tvName;
    private TextView tvUid;
    private TextView tvIdCard;
    private TextView tvWechat;
    private TextView tvPwd;
    /**
     * Current values for submitChange. They are seeded by initInfo and then overwritten by the
     * dialogs and by onDataChange.
     */
    private String mBirth;
    private String mIntroduce;
    private String mNickName;
    /**
     * Index into the labels "男", "女", "保密" (0, 1, 2). The value 2 is also the fallback for an
     * empty or unknown gender, and it is sent to the server as an empty string.
     */
    private int mGenderIndex = 2;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout and every view id are resolved by resource name through base-class helpers
        // rather than through generated R constants.
        View rootView = inflater.inflate(getLayoutByName("fragment_user_info_edit"), null, false);

        rlNick = (RelativeLayout) rootView.findViewById(getIdByName("fragment_user_info_edit_rl_nick"));
        rlIntroduce = (RelativeLayout) rootView.findViewById(getIdByName("fragment_user_info_edit_rl_introduce"));
        rlIGender = (RelativeLayout) rootView.findViewById(getIdByName("fragment_user_info_edit_rl_gender"));
        rlBirth = (RelativeLayout) rootView.findViewById(getIdByName("fragment_user_info_edit_rl_birth"));
        rlHead = (RelativeLayout) rootView.findViewById(getIdByName("fragment_user_info_edit_rl_head"));

        tvUid = rootView.findViewById(getIdByName("fragment_user_info_edit_tv_uid"));
        tvPhone = rootView.findViewById(getIdByName("fragment_user_info_edit_tv_phone"));
        tvName = rootView.findViewById(getIdByName("fragment_user_info_edit_tv_name"));
        tvIdCard = rootView.findViewById(getIdByName("fragment_user_info_edit_tv_idcard"));
        tvPwd = rootView.findViewById(getIdByName("fragment_user_info_edit_tv_pwd"));
        rlPwd = rootView.findViewById(getIdByName("fragment_user_info_edit_rl_pwd"));
        tvNick = rootView.findViewById(getIdByName("fragment_user_info_edit_tv_nick"));
        tvBirth = rootView.findViewById(getIdByName("fragment_user_info_edit_tv_birth"));
        tvIntroduce = rootView.findViewById(getIdByName("fragment_user_info_edit_tv_introduce"));
        rlPhone = rootView.findViewById(getIdByName("fragment_user_info_edit_rl_phone"));
        rlName = rootView.findViewById(getIdByName("fragment_user_info_edit_rl_name"));
        rlIdCard = rootView.findViewById(getIdByName("fragment_user_info_edit_rl_idcard"));
        tvGender = rootView.findViewById(getIdByName("fragment_user_info_edit_tv_gender"));

        rlWechat = rootView.findViewById(getIdByName("fragment_user_info_edit_rl_wechat"));
        tvWechat = rootView.findViewById(getIdByName("fragment_user_info_edit_tv_wechat"));
        ivHead = (ImageView) rootView.findViewById(getIdByName("fragment_user_info_edit_civ_head"));

        // The WeChat row gets this fragment as its listener here, but checkBindedWechat runs later
        // and replaces that listener, so onClick never handles the WeChat row.
        rlName.setOnClickListener(this);
        rlPhone.setOnClickListener(this);
        rlIdCard.setOnClickListener(this);
        rlNick.setOnClickListener(this);
        rlIntroduce.setOnClickListener(this);
        rlIGender.setOnClickListener(this);
        rlBirth.setOnClickListener(this);
        rlHead.setOnClickListener(this);
        rlPwd.setOnClickListener(this);
        rlWechat.setOnClickListener(this);
        initInfo();

        setTitle("修改资料");

        // This must run after the click listeners above are set, so that its own WeChat handler
        // (or null) overrides the generic one.
        checkBindedWechat();
        // Registers one listener on the shared UserModel singleton. onDestroy clears it so the
        // singleton does not keep calling into a destroyed fragment.
        UserModel.getInstance().setOnBindedAccountListener(new UserModel.OnBindedAccountListener() {
            @Override
            public void onChange() {
                Toast.makeText(getActivity(),"绑定成功",Toast.LENGTH_SHORT).show();
                checkBindedWechat();
                refreshUserInfo();
            }
        });
        return rootView;
    }

    /**
     * Copies the UserModel user into the views and the cached edit fields. onRefreshUserInfo calls
     * it again, so it must stay safe to run repeatedly on an already-built view.
     */
    private void initInfo() {
        tvUid.setText(UserModel.getInstance().getUser().getUid());
        tvName.setText(UserModel.getInstance().getUser().getName());
        tvIdCard.setText(UserModel.getInstance().getUser().idNo);
        if (StringUtil.isEmpty(UserModel.getInstance().getUser().phone)) {
            tvPhone.setText("未绑定");
        } else {
        //隐藏手机号中间4位
            String phone = UserModel.getInstance().getUser().phone;
            // Keeps the first three characters and everything from index 7 onward, masking four
            // digits; for example "12345678901" becomes "123****8901".
            String head = phone.substring(0, 3);
            String tail = phone.substring(7);
         String newPhone = head + "****" + tail;
            tvPhone.setText(newPhone);

        }

        mNickName = UserModel.getInstance().getUser().social_name;
        Log.i(TAG, "mNickName "+mNickName);
        if (StringUtil.isEmpty(mNickName)) {
            setTextEmptyInfo(tvNick, "未设置");
        } else {
            setTextInfo(tvNick, mNickName);
        }
        // The label comes from getSex(), but the dialog index below is derived from the raw sex
        // field. The two must stay in the same label set ("男", "女", "保密") or the dialog will
        // preselect the wrong item.
        String gender = UserModel.getInstance().getUser().sex;
        if (StringUtil.isEmpty(gender)) {
            tvGender.setText("保密");
        } else {
            tvGender.setText(UserModel.getInstance().getUser().getSex());
        }
        mBirth = UserModel.getInstance().getUser().getBirthday();
        tvBirth.setText(mBirth);
        mIntroduce = UserModel.getInstance().getUser().getIntro();
        if (StringUtil.isEmpty(mIntroduce)) {
            setTextEmptyInfo(tvIntroduce, "没什么可介绍的");
        } else {
            setTextInfo(tvIntroduce, mIntroduce);
        }

        // A null or unrecognised value maps to 2, so the gender dialog then preselects the third
        // item.
        mGenderIndex = getGenderIndex(gender);
        HttpProxy.displayImage(baseActivity, UserModel.getInstance().getUser().face, ivHead);
        // Without a configured WeChat app id the row is hidden entirely, and checkBindedWechat's
        // handler can never be reached.
        if(!ConfigManager.getInstance().isHasWeixinAppID()){
            rlWechat.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by comparing against each row's id, so every row must have a distinct id in
        // the layout.
        if (view.getId() == rlNick.getId()) {
            UserInfoEditNickFragment userInfoEditNickFragment = getFragmentByName(baseActivity, UserInfoEditNickFragment.class);
            Bundle bundle = new Bundle();

            // The child fragment reads the same "nickName" key from its arguments. The edited
            // value comes back through onDataChange under that key.
            bundle.putString("nickName", mNickName);
            userInfoEditNickFragment.setArguments(bundle);
            redirectFragment(userInfoEditNickFragment);
        } else if (view.getId() == rlIntroduce.getId()) {
            UserInfoEditIntroduceFragment userInfoEditIntroduceFragment = getFragmentByName(baseActivity, UserInfoEditIntroduceFragment.class);
            Bundle bundle = new Bundle();
            bundle.putString("introduce", mIntroduce);
            userInfoEditIntroduceFragment.setArguments(bundle);
            redirectFragment(userInfoEditIntroduceFragment);
        } else if (view.getId() == rlIGender.getId()) {
            showSexChooseDialog();
        } else if (view.getId() == rlBirth.getId()) {
            showDatePickDialog();
        } else if (view.getId() == rlHead.getId()) {
            showPhotoSelectDialog();
        } else if (view.getId() == rlPwd.getId()) {
                Intent jumpUpdatePwdIntent = new Intent(baseActivity, ResetPwdActivity.class);
                startActivity(jumpUpdatePwdIntent);
                Thinking.trackWithSource("changepassword_view", "profile");
        } else if (view.getId() == rlPhone.getId()) {
            // Neither 201 nor 202 is matched in onActivityResults, so they fall into its final
            // branch, which refreshes user info.
            Intent intent=new Intent(baseActivity, UsercenterBindPhoneActivity.class);
            startActivityForResult(intent,201);
            Thinking.trackWithSource("bind_view", "profile");
        } else if (view.getId() == rlName.getId()||view.getId() == rlIdCard.getId()) {
            // The name and ID-card rows behave the same way: they open the binding flow for a
            // result when binding is still needed, and otherwise open a view-only screen.
            if (UserModel.getInstance().isNeedBindIdCardInfo()) {
                Thinking.trackWithSource("realauth_view", "profile");
                Intent intent = new Intent(baseActivity, BindIdCardActivity.class);
                startActivityForResult(intent, 202);
            } else {
                Intent intent = new Intent(baseActivity, IsBindedIdCardActivity.class);
                startActivity(intent);
            }
        }
    }

    private void showSexChooseDialog() {
        String items[] = new String[]{"男", "女", "保密"};
        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity, AlertDialog.THEME_HOLO_LIGHT);
        // Preselects the current mGenderIndex. Picking an item stores it, updates the label and
        // analytics, closes the dialog and submits immediately, with no separate save step.
        builder.setSingleChoiceItems(items, mGenderIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mGenderIndex = which;
                tvGender.setText(getGender(mGenderIndex));
                // The analytics property gets an empty string for "保密", which matches what
                // submitChange sends to the server.
                if(which!=2) {
                    Thinking.updateUserGender(getGender(mGenderIndex));
                }else{
                    Thinking.updateUserGender("");
                }
                dialog.dismiss();
                submitChange();
            }
        });
        builder.show();
    }

    private void showDatePickDialog() {
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based, so the +1 turns January (0) into 1 in the
                // stored "yyyy-M-d" text.
                tvBirth.setText(year + "-" + (monthOfYear + 1) + "-" + (dayOfMonth));
                mBirth = year + "-" + (monthOfYear + 1) + "-" + (dayOfMonth);
                // mBirth is assigned before submitChange so the request carries the new date.
                submitChange();
                Thinking.updateUserBirth(mBirth);

            }
        };

        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;

        // An empty birthday seeds the picker at 2000-01-01; mBirth keeps its value until the user
        // picks a date.
        String birth = mBirth;
        if (TextUtils.isEmpty(birth)) {
            birth="2000-01-01";
        }
        try {
            // SimpleDateFormat is lenient by default, so the unpadded "2000-1-5" written by
            // onDateSet still parses; if parsing fails, the picker starts at 2000-01-01 too.
            date = format.parse(birth);
        } catch (ParseException e) {
            e.printStackTrace();
            // The deprecated Date constructor takes years since 1900 and zero-based months, so
            // (100, 0, 1) is 2000-01-01.
            date = new Date(100, 0, 1);
        }

        // getYear() is also offset from 1900, so adding 1900 gives a calendar year, for example
        // 100 becomes 2000. getMonth() is already zero-based, as the dialog expects.
        DatePickerDialog dialog = new DatePickerDialog(baseActivity,
                AlertDialog.THEME_HOLO_LIGHT, dateSetListener,
                date.getYear() + 1900, date.getMonth(),
                date.getDate());
        dialog.setTitle("请选择生日");

        dialog.show();
    }

    private void showPhotoSelectDialog() {
        SelectPhotoDialog dialog=new SelectPhotoDialog(getActivity());
        dialog.show();
    }

    /**
     * Shows a real value in darker grey, while setTextEmptyInfo shows placeholder text in a
     * lighter grey.
     */
    private void setTextInfo(TextView tv, String str) {
        tv.setText(str);
        tv.setTextColor(Color.parseColor("#ff666666"));
    }

    private void setTextEmptyInfo(TextView tv, String str) {
        tv.setText(str);
        tv.setTextColor(Color.parseColor("#FFDAD7D7"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreateContentView.
        UserModel.getInstance().setOnBindedAccountListener(null);
    }

    /**
     * Maps an index to its dialog label. Any index outside 0 to 2 yields an empty string.
     */
    private String getGender(int gender) {
        String genStr = "";
        switch (gender) {
            case 0:
                genStr = "男";
                break;
            case 1:
                genStr = "女";
                break;
            case 2:
                genStr = "保密";
                break;
            default:
                genStr = "";
                break;
        }
        return genStr;
    }

    /**
     * The inverse of getGender. Null, "保密" and any unknown text all give 2.
     */
    private int getGenderIndex(String gender) {
        int index = 2;
        if (gender == null) return index;
        switch (gender) {
            case "男":
                index = 0;
                break;
            case "女":
                index = 1;
                break;
            case "保密":
                index = 2;
                break;
            default:
                index = 2;
                break;
        }
        return index;
    }

    @Override
    public void onDataChange(Bundle bundle) {
        super.onDataChange(bundle);
        // A missing key returns null, which leaves that field untouched. An empty string clears
        // the field and shows the placeholder. submitChange still runs even when neither key is
        // present.
        String editNick = bundle.getString("nickName", null);
        String editIntroduce = bundle.getString("introduce", null);
        Log.i(TAG, "onDataChange: " + editNick + "|||" + editIntroduce);
        if (editNick != null) {
            if (StringUtil.isEmpty(editNick)) {
                mNickName = "";
                setTextEmptyInfo(tvNick, "未设置");
            } else {
                mNickName = editNick;
                setTextInfo(tvNick, editNick);
            }

        }
        if (editIntroduce != null) {
            if (StringUtil.isEmpty(editIntroduce)) {
                mIntroduce = "";
                setTextEmptyInfo(tvIntroduce, "没什么可介绍的");
            } else {
                mIntroduce = editIntroduce;
                setTextInfo(tvIntroduce, editIntroduce);
            }
        }
        //提交到服务器
        submitChange();
    }

    @Override
    protected void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sends nickname, gender, birthday and introduction in one request. Index 2 becomes an empty
     * string, for example mGenderIndex 1 sends "女". The callback is the plain base callback, so
     * the response is not handled here.
     */
    private void submitChange() {
        HttpRequestCallback httpRequestCallback = new HttpRequestCallback();
        UserCenterManager.requestChangeUserInfo(httpRequestCallback, mNickName, mGenderIndex == 2 ? "" : getGender(mGenderIndex), mBirth, mIntroduce);
    }

    @Override
    public void onActivityResults(int requestCode, int resultCode, Intent data) {
        super.onActivityResults(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult |" + requestCode + "|" + resultCode);
        // A gallery pick with an image URI is resolved to a file path, compressed if it is large,
        // and uploaded. A RESULT_OK without data is ignored.
        if (requestCode == SelectPhotoDialog.REQUEST_CODE_LOCAL && resultCode == Activity.RESULT_OK) {  //相册选择
            if (data.getData() != null) {
                Uri selectedImage = data.getData();
                // Reads the MediaStore DATA column to turn the content URI into a filesystem path.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = baseActivity.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();
                File imageFile = new File(picturePath);
                // The limit is 2 × 1024 × 1024 = 2,097,152 bytes. Smaller files are uploaded
                // unchanged.
                if(imageFile.length()>1024*1024*2){
                    Bitmap bitmap=BitmapFactory.decodeFile(imageFile.getPath());

                    // Gallery and camera both write to the same output_image1.jpg in the external
                    // storage root, so each compression overwrites the previous one.
                    File compressedFile=new File(Environment.getExternalStorageDirectory() + File.separator +"output_image1.jpg");
                    //创建压缩图片的输出流
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(compressedFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                        fos.flush();
                        fos.close();
                        // The upload switches to the compressed file only after the write
                        // succeeds. If the write fails, the original file is uploaded instead.
                        imageFile=compressedFile;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    Log.i(TAG, "file isExit:" + imageFile.exists());
                }
                uploadImg(imageFile);
                Log.d(TAG, "imgPath=" + picturePath);
            }
        }else if(requestCode == SelectPhotoDialog.REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK){  //拍照上传
            // A camera capture is read from output_image.jpg in the external storage root and is
            // always recompressed at JPEG quality 50, whatever its size.
            Bitmap bitmap=BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + File.separator +"output_image.jpg");

            File compressedFile=new File(Environment.getExternalStorageDirectory() + File.separator +"output_image1.jpg");
            //创建对拍照后的文件的操作流
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(compressedFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reached only when the write above succeeded.
            uploadImg(compressedFile);
        }else{
            // Covers every other request code and every non-OK result, including the phone and
            // ID-card flows started with 201 and 202.
            refreshUserInfo();
        }

    }

    /**
     * The avatar view changes only after a successful upload, using the URL returned in the
     * ChangeInfoEntity.
     */
    private void uploadImg(File img) {
        HttpRequestCallback httpRequestCallback = new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ChangeInfoEntity entity=(ChangeInfoEntity)data;
                String filePath=entity.getUrl();
                // Appends the current time in milliseconds as a query parameter, so the displayed
                // URL differs on each upload even when the server returns the same path.
                filePath=filePath+"?time="+ new Date().getTime();
                Log.i(TAG, "upload result:" + filePath);
                HttpProxy.displayImage(getActivity(), filePath, ivHead);
            }

            @Override
            public void onStringSuccess(String data) {
                super.onStringSuccess(data);
            }

            @Override
            public void onFail(String err) {
                super.onFail(err);
                // A failure is only logged, and the old avatar stays on screen.
                Log.i(TAG, "upload fail:" + err);
            }
        };
        UserCenterManager.requestUploadFaceImage(httpRequestCallback, img);

    }

    @Override
    public void onRefreshUserInfo(User user){
        super.onRefreshUserInfo(user);
        // Rebuilds every field and label from the refreshed user.
        initInfo();
    }


    /**
     * 检查是否绑定微信
     */
    private void checkBindedWechat(){
        // Sets the WeChat row's status text and click behaviour from the current bind state. It
        // runs at creation and again after a bind succeeds.
        boolean isBinded=UserModel.getInstance().isBindWechat();
        if(isBinded) {
            tvWechat.setText("已绑定");
            // Once an account is bound, the row no longer reacts to taps.
            rlWechat.setOnClickListener(null);
        }else{
            tvWechat.setText("未绑定");
            rlWechat.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Checks that WeChat is installed before starting the bind flow; if it is not,
                    // the user only sees a toast.
                    if(!WechatLoginHelper.isAppInstalled(getActivity())){
                        Toast.makeText(getActivity(),"未安装微信",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    WechatLoginHelper.getInstance().goToBind();
                }
            });
        }
    }

}
