/*
 * Shows the user's followed private doctor, hospital, department and doctor counts for the chosen
 * area, and entry points to chat, voice, doctor detail, area selection and a registration-code
 * screen. On every resume it rereads the area name and loads the doctor, either from the cached
 * JSON in ConsUtil.private_doctor_str or from a SparrowPrivateDoctorRequest. It keeps the doctor
 * in the data field, the local database and ConsUtil.Private_Doctor_Id, and it requests area
 * statistics. It also restarts a one-shot AMap location; the resulting longitude and latitude
 * strings go to the registration-code screen. The location client is stopped on pause and
 * destroyed with the view.
 */
package com.norvobex.FragmentII;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.norvobex.R;
import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.activity.activity_II.SparrowAreaListActivity;
import com.norvobex.activity.activity_II.SparrowDoctorDetailActivity;
import com.norvobex.activity.activity_II.SparrowDoctorVoiceActivity;
import com.norvobex.activity.activity_II.SparrowRegisterCodeActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.Data;
import com.norvobex.bean.DetailDataBean;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.db.DBUtil;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.SparrowAreaStatisticsRequest;
import com.norvobex.net.Request.SparrowPrivateDoctorRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.protocol.Packet;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.IntentUtil;
import com.squareup.picasso.Picasso;

public class SparrowSearchInquiryFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout rlDoctor;
    private ImageView ivDoctorHeaderIcon;
    private TextView tvDoctorName;
    private TextView tvPart;
    private TextView tvDoctorHospital;
    private TextView tvDoctorPart;
    private LinearLayout llQuestion;
    private LinearLayout llVoice;
    private LinearLayout llRegisterCode;
    private TextView tvAddress;

    private LinearLayout llDoctor;
    private TextView tvHospitalNum;
    private TextView tvPartNum;
    private TextView tvDoctorNum;

    /**
     * Holds the doctor last loaded from the cache or the network, and is null until one arrives.
     * The chat and voice clicks check its fullName, while the doctor-detail click passes it on
     * even when it is null.
     */
    private Data data;

    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    /**
     * initLocation replaces this with getDefaultOption's result, and destroyLocation sets it to
     * null.
     */
    private AMapLocationClientOption locationOption = new AMapLocationClientOption();
    /**
     * Both coordinates stay null until the first fix arrives. They become empty strings when a fix
     * reports 0.0, and they are passed unchanged to SparrowRegisterCodeActivity.
     */
    private String longitude;//经度
    private String latitude;//纬度

    @Override
    protected int getLayoutId() {
        return R.layout.sparrow_search_inquiry;
    }

    @Override
    protected void initView() {
        tvTitle.setText("私人医生");
        rlDoctor = (RelativeLayout) findViewById(R.id.rl_doctor);
        ivDoctorHeaderIcon = (ImageView) findViewById(R.id.iv_doctor_header_icon);
        tvPart = (TextView) findViewById(R.id.tv_part);
        tvDoctorName = (TextView) findViewById(R.id.tv_doctor_name);
        tvDoctorHospital = (TextView) findViewById(R.id.tv_doctor_hospital);
        tvDoctorPart = (TextView) findViewById(R.id.tv_doctor_part);
        llQuestion = (LinearLayout) findViewById(R.id.ll_question);
        llVoice = (LinearLayout) findViewById(R.id.ll_voice);
        llRegisterCode = (LinearLayout) findViewById(R.id.register_code);
        tvAddress = (TextView) findViewById(R.id.tv_address);

        tvHospitalNum = (TextView) findViewById(R.id.tv_hospital_num);
        tvPartNum = (TextView) findViewById(R.id.tv_part_num);
        tvDoctorNum = (TextView) findViewById(R.id.tv_doctor_num);
        llDoctor = (LinearLayout) findViewById(R.id.ll_doctor);



    }

    @Override
    protected void initData() {
        // getPrivateDoctorData may fill the views at once from the cached string. initLocation
        // must come before startLocation, because startLocation uses the client that initLocation
        // creates.
        getPrivateDoctorData();
        initLocation();
        startLocation();

    }

    @Override
    protected void setListener() {
       llQuestion.setOnClickListener(this);
       llVoice.setOnClickListener(this);
       rlDoctor.setOnClickListener(this);
       tvAddress.setOnClickListener(this);
       llRegisterCode.setOnClickListener(this);

       // The three count views open the same screen as register_code.
       tvDoctorNum.setOnClickListener(this);
       tvPartNum.setOnClickListener(this);
       tvHospitalNum.setOnClickListener(this);

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_address:
                IntentUtil.startActivity(getActivity(), SparrowAreaListActivity.class);
                break;
            case R.id.ll_question:
                // Chat and voice need a followed doctor, which is recognised by a non-empty
                // fullName. Otherwise a message dialog asks the user to follow one first.
                if(data == null || data.fullName==null || "".equals(data.fullName)){
                    CordovaUtils.ShowMessageDialog(getActivity(),1,"请先关注您的私人医生");
                }else {
                    // The doctor's communicationId serves as the chat room id and gt_oneself as
                    // the room type, with no image, zero unread messages and no return to the main
                    // tab.
                    turnToChatActivity("在线咨询", data.communicationId, ConsUtil.gt_oneself, null, 0, false,data);
                }
                break;
            case R.id.ll_voice:
                if(data == null || data.fullName==null || "".equals(data.fullName)){
                    CordovaUtils.ShowMessageDialog(getActivity(),1,"请先关注您的私人医生");
                }else {
                    Intent intentVoice = new Intent(getActivity(),SparrowDoctorVoiceActivity.class);
                    intentVoice.putExtra("data",data);
                    startActivity(intentVoice);
                }
                break;
            case R.id.rl_doctor:
                // Unlike chat and voice, this opens the detail screen without a check, so data may
                // be passed as null.
                Intent intentDoctor = new Intent(getActivity(), SparrowDoctorDetailActivity.class);
                intentDoctor.putExtra("data",data);
                startActivity(intentDoctor);
                break;
            case R.id.register_code:
            case R.id.tv_hospital_num:
            case R.id.tv_part_num:
            case R.id.tv_doctor_num:
                // All four ids open the registration-code screen with the latest coordinates,
                // which may still be null or empty if no valid fix has arrived.
                Intent intentR = new Intent(getActivity(),SparrowRegisterCodeActivity.class);
                intentR.putExtra("longitude",longitude);
                intentR.putExtra("latitude",latitude);
                startActivity(intentR);
                break;
        }

    }

    public void getPrivateDoctorData() {
        // The cached JSON is used only while ConsUtil.isChangeDoctor is false and the string is
        // non-empty. For example, if the cached code is "1", or isChangeDoctor is true, the doctor
        // is fetched from the server.
        if(!ConsUtil.isChangeDoctor && ConsUtil.private_doctor_str != null && !"".equals(ConsUtil.private_doctor_str)){
            Gson gson = new Gson();
            HealthBaseBean bean = gson.fromJson(ConsUtil.private_doctor_str,HealthBaseBean.class);
            if ("0".equals(bean.code)) {
                // The views are filled before the field is replaced. setPrivateDoctorData hides
                // the doctor block on its own when the name is empty.
                setPrivateDoctorData(bean.data);
                data = bean.data;
                // This check tests only for null, unlike the empty-string test in
                // setPrivateDoctorData, so a doctor with an empty fullName is still written to the
                // database.
                if(data != null && data.fullName != null) {
                    DetailDataBean bean1 = makeDetailBean(data);
                    DBUtil.insertMyDetail(mActivity,bean1);
                }
            } else {
                doRequest();
            }
        }else {
            doRequest();
        }
    }

    /**
     * Errors, raw strings and any response code other than "0" are ignored, leaving both the views
     * and data unchanged.
     */
    private void doRequest() {
        RequestManager.getInstance().sendRequest(new
                SparrowPrivateDoctorRequest(ConsUtil.user_id).withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void callback(HealthBaseBean healthBaseBean) {
                // Follows the same steps as the cached path: fill the views, keep the doctor, then
                // store it if it has a name.
                if ("0".equals(healthBaseBean.code)) {
                    setPrivateDoctorData(healthBaseBean.data);
                    data = healthBaseBean.data;
                    if(data != null && data.fullName != null) {
                        DetailDataBean bean = makeDetailBean(data);
                        DBUtil.insertMyDetail(mActivity,bean);
                    }
                }
            }

            @Override
            public void callbackString(String json) {

            }
        }));
    }

    /**
     * Sends the numeric ConsUtil.AreaId as a string. It runs on every resume, so the counts follow
     * the currently selected area.
     */
    public void getAreaDetailData() {
        RequestManager.getInstance().sendRequest(new
                SparrowAreaStatisticsRequest(String.valueOf(ConsUtil.AreaId)).withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void callback(HealthBaseBean healthBaseBean) {
                if ("0".equals(healthBaseBean.code)) {
                    setAreaData(healthBaseBean.data);
                }
            }

            @Override
            public void callbackString(String json) {

            }
        }));
    }

    /**
     * The parameter shadows the data field. This method updates only the views and
     * ConsUtil.Private_Doctor_Id, and leaves setting the field to its callers.
     */
    public void setPrivateDoctorData(Data data){

        if(data != null && data.fullName != null && !"".equals(data.fullName)){
            llDoctor.setVisibility(View.VISIBLE);
            // This is written only when a named doctor is shown, so a response without a doctor
            // leaves the previous id in ConsUtil.
            ConsUtil.Private_Doctor_Id =  data.communicationId;
            tvDoctorName.setText(data.fullName);
            tvDoctorHospital.setText(data.hospitalName);
            tvDoctorPart.setText(data.departmentName);
            tvPart.setText(data.roleName);
            // A missing logo shows the default drawable. A remote logo is rounded with the shared
            // picassoRoundTransform and falls back to the same drawable if it fails to load.
            if(data.userLogo == null || "".equals(data.userLogo)){
                Picasso.with(getActivity()).load(R.drawable.sparrow_man).into(ivDoctorHeaderIcon);
            }else {
                Picasso.with(getActivity())
                        .load(data.userLogo)
                        .error(R.drawable.sparrow_man)
                        .transform(SiXinApplication.picassoRoundTransform)
                        .into(ivDoctorHeaderIcon);
            }
        }else {
            llDoctor.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the doctor into the DetailDataBean form that DBUtil.insertMyDetail stores.
     * communicationId becomes id, experience becomes remark, fullName becomes username, roleName
     * becomes postname and userLogo becomes smallImageUrl.
     */
    private DetailDataBean makeDetailBean(Data datan){
        DetailDataBean detailDataBean = new DetailDataBean();
        detailDataBean.id = datan.communicationId;
        detailDataBean.remark = datan.experience;
        detailDataBean.sex = datan.sex;
        detailDataBean.username = datan.fullName;
        detailDataBean.postname = datan.roleName;
        detailDataBean.smallImageUrl = datan.userLogo;
        return detailDataBean;
    }

    public void setAreaData(Data data){

        // Each count is followed by a fixed suffix; for example, a hospitalCount of 12 is shown as
        // "12家医院".
        tvHospitalNum.setText(data.hospitalCount+"家医院");
        tvPartNum.setText(data.departmentCount+"个科室");
        tvDoctorNum.setText(data.doctorCount+"名医生");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reread on every resume, so the label shows whatever ConsUtil.AreaName holds at that
        // moment, including after a return from the area list opened by tv_address.
        tvAddress.setText(ConsUtil.AreaName);
        // initData runs here too, so every resume reloads the doctor and replaces the location
        // client with a new one.
        initData();
        getAreaDetailData();
    }

    private void initLocation() {
        // Destroys the client left by an earlier resume before creating the next one, so only one
        // client carries the listener at a time.
        destroyLocation();
        //初始化client
        locationClient = new AMapLocationClient(getContext());
        // 设置定位参数
        locationOption = getDefaultOption();
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // This option is set in initLocation and kept in the locationOption field, which
        // startLocation applies again, so these settings stay in effect.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);//定位模式：仅设备
        mOption.setGpsFirst(false);//不优先使用gps
        mOption.setHttpTimeOut(30000);//网络请求超时时间：30秒
        mOption.setInterval(200000);//定位间隔
        mOption.setNeedAddress(true);//返回逆地理地址信息
        mOption.setOnceLocation(true);//单次定位
        return mOption;
    }

    /**
     * 定位监听
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            // A null result leaves the previous coordinates as they were.
            if (null != loc) {
                //解析定位结果
                longitude = String.valueOf(loc.getLongitude());
                latitude = String.valueOf(loc.getLatitude());
                // 坐标为0视为定位无效
                if("0.0".equals(longitude) || "0.0".equals(latitude)){
                    longitude ="";
                    latitude ="";
                }

            }
        }
    };

    /**
     * 开始定位
     */
    private void startLocation() {
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // 停止定位
        locationClient.stopLocation();
    }

    /**
     * 销毁定位
     */
    private void destroyLocation() {
        // The null check lets this run when no client exists yet, as on the first initLocation.
        // Nulling both fields lets the next initLocation start fresh.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onResume builds a new client through initData if the view is shown again.
        destroyLocation();//销毁定位

    }

    @Override
    public void onPause() {
        super.onPause();
        // This only stops updates. The client itself lives until onDestroyView or the next
        // initLocation.
        stopLocation();//停止定位
    }

    public void onEvent(Packet packet) {

    }

    // 启动聊天界面的方法
    public void turnToChatActivity(String groupname, String groupid, String grouptype, String image, int notread, boolean isreturnmain,Data data) {
        // Packs every argument into extras under the chatroom_* keys plus the Data object. For
        // putExtra to accept that object, Data must be Serializable or Parcelable.
        Intent intent = new Intent(getContext(), ChatMessageActivity.class);
        intent.putExtra("chatroom_title", groupname);
        intent.putExtra("chatroom_id", groupid);
        intent.putExtra("chatroom_type", grouptype);
        intent.putExtra("chatroom_image", image);
        intent.putExtra("chatroom_notread_num", notread);
        intent.putExtra("isreturn_maintab", isreturnmain);
        intent.putExtra("data", data);
        startActivity(intent);
    }

}
