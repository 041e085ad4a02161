/*
 * Sends requests to a remote server and returns each response body as a string, with the server
 * path suffixes kept as string constants. Each instance method builds a ParamsList and passes it
 * with a path to HttpRequestUtil. It stores the returned HttpRequest in the shared mrequest field
 * and then reads the result through HttpRequestUtil. disConnectHttpRequest works on whichever
 * request that field last held, so on one instance it can only stop the most recent call.
 * findContants adds a file step: it saves a downloaded archive to the cache directory, unzips it,
 * reads one JSON file from it and deletes both files. buildUrl and buildDesktopUrl only add a base
 * prefix held in HttpRequestUtil.
 */
package com.norvobex.net;

import android.content.Context;
import android.util.Log;

import com.norvobex.app.SiXinApplication;
import com.norvobex.httpclient.HttpRequest;
import com.norvobex.httpclient.HttpRequestUtil;
import com.norvobex.httpclient.ParamsList;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.Global;
import com.norvobex.utile.HttpUtils;
import com.norvobex.utile.SiXinLog;
import com.norvobex.utile.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Instances hold no state apart from the context and the handle of the last request. Calls on the
 * same instance from several threads overwrite each other's handle in mrequest.
 */
public class IssRequest {
	/**
	 * Only findContants reads this, to find the cache directory where the archive and the unzipped
	 * JSON are written.
	 */
	protected Context mContext;
    /**
     * Every request method overwrites this before reading the response, so it always refers to the
     * latest request started on this instance. It is public, so callers can reach the connection
     * directly.
     */
    public HttpRequest mrequest = null;
   
	public IssRequest(Context context) 
	{
	
		// The application context is kept instead of the given one, so an instance that lives long
		// holds no reference to a shorter-lived Activity or Service.
		mContext=context.getApplicationContext();
	

	}
	
	//首页
	public static final String health_url_address="organization/findList.do";//获取地址
	/**
	 * Some paths in these lists begin with a slash and others don't. buildUrl joins base and path
	 * with no separator handling, so whether the final URL has one slash or two depends on how the
	 * base ends.
	 */
	public static final String health_search="hospital/search.do";//医院、科室、疾病搜索
	public static final String health_url_version="appversion/getVersion.do";//获得版本号
	public static final String health_url_signup="users/register.do";//注册
	public static final String health_url_identify_Code="users/sendVerificationCode.do";//验证码
	public static final String health_url_check_Code="users/checkVerificationCode.do";//校验验证码
	public static final String health_url_relationships="userRelationship/relationships.do";
	/**
	 * health_url_me and health_url_new_me hold the same path, so both constants send a request to
	 * the same endpoint.
	 */
	public static final String health_url_me="users/getUserInfo.do";
    public static final String health_url_new_me="users/getUserInfo.do";
	public static final String health_url_change_userInfo="users/finishUserInfo.do";//完善
	public static final String health_url_add_family="userRelationship/create_relationships.do";//添加家庭成员
	public static final String health_url_Myrelationships="userRelationship/my_relationships.do";//获取其它成员
	public static final String health_url_exploration="disappinfo/list.do";
	public static final String health_url_DeleMyrelationships="userRelationship/del_relationships.do";//删除
	public static final String health_url_Myrelationshipsdate="healthdata/latest_data.do";//我的家庭
	public static final String sparrow_new_person_info = "users/new_getUserInfo.do";  //通过ID获取个人信息
	
	
	/**
	 * These paths are kept as given; findContants and the other request methods pass bare paths to
	 * HttpRequestUtil rather than the output of buildUrl.
	 */
	public static final String url_all_update_content = "user/updateDirectory.do";//更新通讯录
	/**
	 * Private, and used only by findContants; the response from this path is read as a zip
	 * archive, not as text.
	 */
	private static final String url_getContacts = "org/orglist.do";//获取组织机构
	public static final String url_changePwd = "user/upps.do";//修改密码
	public static final String url_sendphone = "user/sendphone.do";//短信验证码
	public static final String url_sendmail = "user/sendemail.do";//获取对应邮箱验证码
	public static final String url_setpassword = "user/settingpwd.do";//保存密码
	public static final String url_detailDate = "user/getuser.do";//生日数据
	public static final String url_changeJobs = "user/updateGRXX.do";//修改个人信息
	public static final String url_changSex = "user/updateSex.do";//修改性别
	public static final String url_changPhone = "user/updateTXFS.do";//修改手机号
	public static final String url_changeHead = "users/updateUserInfo.do";//修改头像
	public static final String url_changeGroupHead = "officialgroup/updateOM.do";//修改群组头像
	public static final String url_getGroupInfo = "group/findGroupInfo.do";//获取讨论组信息
	/**
	 * Private, and used only by updateGroupHeader. It is a different path from the public
	 * url_changeGroupHead.
	 */
	private static final String url_updateGroupHeader = "room/updateRoomByYX.do";//修改群组头像
	/**
	 * Unlike most paths in this group, this one and a few others start with a slash.
	 */
	public static final String url_userhead = "/user/findUserHeadUrl.do";//获取群头像
	public static final String url_groupList = "group/findGroupListByUser.do";//群列表
	public static final String url_create_or_updateGroup = "group/createGroup.do";//创建或修改群
	public static final String url_setGroupTogSetting = "officialgroup/groupSetting.do";
	public static final String url_single_chat_setting = "relation/findUserRelation.do";//获取消息设置
	public static final String url_person_disturb="relation/userdnd.do" ;//个人免打扰
	public static final String url_person_up="relation/userup.do";//个人置顶 
	public static final String url_setDiscussTogSetting="group/groupSetting.do";
	public static final String url_editGroupName = "/group/editGroupName.do";//修改讨论组名称
	public static final String url_editGroup = "/officialgroup/editGroupInfo.do";//修改群资料
	public static final String url_updateGUserGag = "officialgroup/settingAllGag.do";  //群禁言
	public static final String url_delGroup = "group/delGroup.do";//删除或解散群
	public static final String url_updateRemark = "relations/updateRemark.do";//修改联系人备注
	public static final String url_opinion = "/operationAdvice/addFeedback.do";//操作意见
	public static final String url_updateInstitutionNotify = "institution/updatenonotify.do";//设置组织机构是否提醒
	public static final String url_updateInstitutionTop = "institution/updatetop.do";//设置组织机构是否置顶
	public static final String url_institutionHistory = "institution/getInsHistoryMessage.do";//获取历史消息
	public static final String url_getInstitutionList = "institution/getlist.do";//获取单位列表
	public static final String url_getInstitutionDetail = "institution/info.do";//获取单位详情
	public static final String url_attachInstitution = "institution/follow.do";//关注单位
	public static final String url_dettachInstitution = "institution/delfollow.do";//取消关注
	public static final String url_getAllInstitutionList = "institution/joinOrglist.do";//获取全部列表
	public static final String url_getMessageList = "share/listShare.do";//获取消息
	public static final String url_getLoginDesktop = "qrLogin/ensure.do";//电脑登录
	public static final String url_getLogoutDesktop = "sys/logout.do";//电脑登出
	public static final String url_addGroupMember = "group/addUser.do";//添加人到群聊
	public static final String url_delGroupMember = "group/deleteUser.do";//删除群成员
	public static final String url_me_signInList="expand/signin/findSignInList.do";//获取签到位置列表
	public static final String url_me_signIn="expand/signin/toSignIn.do";//签到
	public static final String url_welcome="publicity/detail.do";//欢迎界面
	public static final String url_get_service_info="platform/getPlatform.do";//获取服务热线
	public static final String url_validateApiAuthority = "discovery/validateApiAuthority.do";
	public static final String url_update_count = "version/updateCounts.do";//第几次登陆
	public static final String url_chat_apply = "trust/setTrustState.do";//添加信任关系————信任申请
	
	/**
	 * The constants below share paths with others: sparrow_hospitalDepartments and
	 * sparrow_department are identical, and sparrow_private_doctor and sparrow_my_follow are
	 * identical.
	 */
	public static final String sparrow_Mymessage="card/myMessage.do";//名片详情
	
	
	public static final String sparrow_person_data_commit="users/newFinishUserInfo.do";//提交个人信息或修改个人信息
	public static final String sparrow_new_register="users/newRegister.do";//新的注册方法
	public static final String sparrow_wx_wxLogin="users/wxLogin.do";//第三方授权登录验证接口
	public static final String sparrow_wx_register="users/wxRegister.do";//第三方授权登录接口
	public static final String sparrow_doctor_roles="/doctor/roles.do";//用户角色
	public static final String sparrow_score_rank="healthScore/rankingList.do";//积分排名
	public static final String sparrow_save_healthFile="healthFile/save.do";//保存体检报告
	public static final String sparrow_monitor_data="index/top/monitoring.do";  //主页监测数据
	public static final String sparrow_home_loop="sp/list.do";//轮播图
	public static final String sparrow_doc_relationship="/users/doctorRelationship.do";
	public static final String sparrow_home_dict="dict/list.do";//字典表
	public static final String sparrow_home_new_dict="article/type.do";//新字典表
	public static final String sparrow_hospital="hospital/list.do";//获取医院列表
	public static final String sparrow_hospital_Detail="hospital/detail.do";//获取医院详细数据
	public static final String sparrow_doctor_comment="/doctor/feedback.do";//发表医院和医生评分
	public static final String sparrow_doctor_comment_list="/doctor/dflist.do";//获取评论列表
	public static final String sparrow_hospitalDepartments="hospital/hospitalDepartments.do"; //获取单个医院的科室名称
	public static final String sparrow_disease_search="hospital/dieseases.do";//获取科室名称获取病症
	/**
	 * The same path as getUserInfo further down, so either constant reaches the same endpoint.
	 */
	public static final String sparrow_doctor_detail = "doctor/getUserInfo.do";
	public static final String sparrow_voice_detail="doctor/myRegistrationDetail.do";//获取付款信息
	public static final String sparrow_save_ECG="monitoring/saveEcg.do";//保存心电图到服务器
	public static final String sparrow_registration="doctor/registration.do";//医生认证
	public static final String sparrow_update_Register="doctor/updateRegistration.do";//更改医生的重新申请
	public static final String sparrow_settingInfo="registrationSetting/settingDoctorInfo.do";//获取个人设置
	public static final String sparrow_settingDoctorInfo="registrationSetting/settingInfo.do";//更改个人设置
	public static final String sparrow_query_clinicindex="info/query_clinicindex.do";//获取医生费用信息
	public static final String sparrow_userMonitoringService="/userMonitoringService/monitoring_info.do";//获取心电图结果
	public static final String sparrow_search_diesease="/hospital/diseaseDept.do";
	public static final String sparrow_barList="bar/queryBarList.do";//轮播图新接口
	public static final String sparrow_cardlist="card/queryCardList.do";//名片样式
	public static final String sparrow_createCard="card/createCard.do";//生成名片
	public static final String sparrow_pay_sub="hospital/query_clinic_form_regist.do";//提交医生的预约
	public static final String sparrow_hospital_loop="/sp/hlist.do";//获取横栏列表
	public static final String sparrow_find_list="article/list.do";//发现新接口
	public static final String sparrow_sendReply="card/sendReply.do";//发送消息回复
	public static final String sparrow_getreplys="card/getReplys.do";//获取消息列表
	public static final String sparrow_cardDetail="card/cardDetail.do";
	public static final String sparrow_disease_buwei_search="hospital/buweiDieseases.do";//获取科室名称获取病症
	public static final String sparrow_bloodPressure_list = "/users/bloodPressure.do"; // 血压测量历史记录
	/**
	 * This path is the same as sparrow_hospitalDepartments, and hospitalDepartments below differs
	 * from it only by a leading slash.
	 */
	public static final String sparrow_department="hospital/hospitalDepartments.do";//挂号入口查询科室列表
	public static final String sparrow_department_hospital="hospital/departmentHospitals.do";//挂号入口查询医院
	public static final String sparrow_department_search_doctor="hospital/doctors.do";//医生挂号查所有医生
	public static final String sparrow_in_hospital = "appointmentHospital/appointment.do"; //进院报备
	public static final String sparrow_notify_data = "notice/list.do"; // 获取网站的通知内容
	public static final String sparrow_feedback="appFeedback/save.do";//健康反馈接口
	public static final String sparrow_bind_devices = "equipment_pay/lease.do"; //绑定设备租借
	public static final String sparrow_tasks = "usertimer/getTask.do"; // 闹钟
	public static final String sparrow_add_task = "usertimer/create.do"; //添加闹钟
	public static final String sparrow_update_task = "usertimer/updateTodayTask.do"; // 更新闹钟
	public static final String sparrow_today_tasks = "usertimer/todayTask.do"; // 获取一天的闹钟
	public static final String sparrow_home_data = "index/top.do";
	public static final String sparrow_up_bloodPressure = "/users/create_bloodpressure.do";
	public static final String sparrow_my_score = "healthScore/myScore.do"; //我的积分
	public static final String sparrow_healthscore_add="healthScore/add.do";//积分签到接口
	public static final String sparrow_healthTracking="privateDoctor/healthTracking.do";//体设备人签名跟踪
	public static final String sparrow_private_doctor="privateDoctor/myDoctor.do";//我的私人医生
	/**
	 * The same value as sparrow_private_doctor.
	 */
	public static final String sparrow_my_follow="privateDoctor/myDoctor.do";
	public static final String sparrow_areas_list="areas/list.do";//获取医院通用地区列表
	public static final String sparrow_user_update_label="users/updateUserLabels.do";//更改个人信息版本2
	public static final String sparrow_health_find_live="/directSeeding/list.do";//直播列表
	public static final String sparrow_devices_list="equipment/types.do";//设备列表页
	public static final String sparrow_relace_application="privateDoctor/replaceApplication.do";//重新发起申请
	public static final String Sparrow_guahao_yueyu="userRegister/save.do";//挂号、预约
	public static final String sparrow_guahao_detail="userRegister/detail.do";//获取挂号、预约的的详细信息
	public static final String sparrow_cancel_guahao="userRegister/cancel.do";//取消挂号、预约
	public static final String sparrow_del_task="usertimer/delTask.do";//取消闹钟
	public static final String sparrow_area_statistics="hospital/areaStatistics.do";//获取地区相关的一些统计数据
	public static final String sparrow_find_live="/live/list.do";//发现直播
	public static final String sparrow_update_InfoIsOpen="users/updateInfoIsOpen.do";//设置患者资料开关接口
	public static final String sparrow_InfoIsOpen="users/getInfoIsOpen.do";//获取患者资料开关状态
	public static final String sparrow_doc_list="fd/list.do";//未确认列表
	public static final String sparrow_private_doctor_confirm="privateDoctor/userConfirm.do";//接受或拒绝医生申请
	public static final String sparrow_del_follow="privateDoctor/delAttentionDoctor.do";//删除私人医生
	public static final String sparrow_service_pay="equipment_pay/purchase.do";
	public static final String sparrow_monitor_advertisement="advertisement/list.do";//首页广告
    
	
	
	
	//睡眠健康
	public static final String userSign="/userSign/sign.do?";//提交签到
	/**
	 * userSign, userSignlist and reportDay end with a question mark, unlike the other paths, so
	 * any text a caller appends follows it directly.
	 */
	public static final String userSignlist="/userSign/newList.do?";//单位列表列表
	public static final String onlineState="sleep/onlineState.do";//睡眠实时数据
	public static final String reportDay="sleep/reportDay.do?";//睡眠日数据
	public static final String analysis="/users/analysis.do";//分析
	public static final String manual="sleep/manual.do";//手工录入
	public static final String monthReport="sleep/monthReport.do";//月报表
	public static final String sleepmonitor="/sleep/monitor.do";//主页显示


	//健康报告
	public static final String healthReport="users/healthReport.do";
	
	//数据上传接口V1
	public final static String Sparrow_up_bloodPressure = "usertimer/create.do";//血压检测
	/**
	 * Sparrow_up_bloodPressure just above holds the same path as sparrow_add_task, not the
	 * sparrow_up_bloodPressure path; the two names differ only in case.
	 */
	public final static String Sparrow_get_BluetoothCode = "equipment/getEquipmentCodes.do";//获取蓝牙绑定设备和id
	public final static String Sparrow_update_BluetoothCode = "equipment/updateBluetoothCode.do";//更新蓝牙绑定设备和id

	//留言
	public static final String myQuestion="userQuestion/questionList.do";//我的留言
	/**
	 * These paths mix two prefixes, userQuestion and userDoctor, but are grouped together here.
	 */
	public static final String dynamicDetail="message/dynamicDetail.do";//我的留言详情
	public static final String usermyQuestion="userQuestion/myQuestion.do";//提问专家我的提问
	public static final String userQuestion="userQuestion/doctorQuestion.do";//留言列表
	public static final String userQuestioncomment="userQuestion/comment.do";//回复
	public static final String userDoctorList="userDoctor/userDoctorList.do";//签约医生
	public static final String userDoctorfollow="userDoctor/follow.do";//转发给医生
	public static final String usercancelfollow="userDoctor/cancelfollow.do";//取消签约
	
	
	/**
	 * bloodPressureType starts with a slash, while sparrow_bloodPressure_list and
	 * sparrow_up_bloodPressure above use the same users prefix with a slash as well.
	 */
	public static final String bloodPressureType = "/users/bloodPressureType.do";
	public static final String userLabels = "users/userLabels.do";//个人标签
	
	//查询接口
	public static final String doctorScore="/doctorScore/items.do";//加载评价项目名
	/**
	 * doctorScore above starts with a slash, and items further down holds the same path without
	 * it.
	 */
	public static final String doctorEvaluateevaluate="doctorEvaluate/evaluate.do";//提交评价
	public static final String doctorEvaluate="doctorEvaluate/list.do";//我的评论
	public static final String system_msg="msg/system_msg.do";//我的通知
	
	
	
	//专家
	public static final String famousDoctor="famousDoctor/list.do";
	/**
	 * Several paths in this group repeat earlier ones with an added leading slash: hospital and
	 * sparrow_hospital, and doctors and sparrow_department_search_doctor.
	 */
	public static final String dieseaseDoctors="/doctor/dieseaseDoctors.do";
	public static final String hospital="/hospital/list.do";
	public static final String hospitalDepartments="/hospital/hospitalDepartments.do";
	public static final String deptd="/dept/list.do";
	public static final String sysDoctors="/doctor/sysDoctors.do";
	public static final String doctors="/hospital/doctors.do";
	public static final String sumFraction="/doctorScore/sumFraction.do";
	public static final String doctorScorelist="/doctorScore/list.do";
	public static final String items="doctorScore/items.do";
	
	/**
	 * programList points at dynamic/list.do, while dynamicCollectlist points at
	 * dynamic/programList.do; the names don't follow the paths.
	 */
	public static final String programList="dynamic/list.do";//动态列表
	public static final String dynamicCollectlist="dynamic/programList.do";//我的收藏列表
	public static final String doctorListDetail="dynamic/programListDetail.do";//动态详情
	
	public static final String questionDetail="userQuestion/programQuestionDetail.do";
	/**
	 * The same path as sparrow_home_dict.
	 */
	public static final String dictlist="dict/list.do";//动态分类
	public static final String detail="dynamic/detail.do";//动态详情
	public static final String cancelCollent="dynamicCollect/canCollent.do";//取消收藏
	public static final String dynamicCollect="dynamicCollect/collent.do";//收藏
	public static final String browseNumber="dynamic/browseNumber.do";//浏览量
	public static final String getUserInfo="doctor/getUserInfo.do";
	public static final String commentDetail="dynamicComment/commentDetail.do";
	public static final String dynamicComment="dynamicComment/comment.do";//评论
	public static final String commentList="dynamicComment/commentList.do";//评论列表
	public static final String udDynamicList="dynamic/udDynamicList.do";//投稿详情
	
	
	
	/**
	 * The ecg paths have no leading slash and are independent of sparrow_save_ECG, which uses a
	 * monitoring prefix.
	 */
	public static final String ecglist="ecg/list.do";
	public static final String ecgdetail="ecg/detail.do";
	public static final String ecgsave="ecg/save.do";
	public static final String dynamicDel="dynamic/dynamicDel.do";//删除动态
	

	
	
	/**
	 * Static, so it needs no instance. For example, a base ending in a slash plus "user/upps.do"
	 * gives the base followed directly by "user/upps.do". Every URL built here is also written to
	 * the log at error level under the tag "TAG".
	 */
	public static String buildUrl(String url)
	{
		Log.e("TAG", "00000000000000QQQQQQQQQQQQQQ"+ HttpRequestUtil.all_url+url);
		
		return HttpRequestUtil.all_url+url;
		
	}
	/**
	 * Builds a URL on a different base, index_login_desktop, using the same plain concatenation
	 * but with no logging.
	 */
	public static String buildDesktopUrl(String url)
	{
	
		return HttpRequestUtil.index_login_desktop+url;
	}
	
	/**
	 * The result is the text of the JSON file found in the archive, or null if the save or unzip
	 * step throws an IOException. If the archive has no file with the expected name, readFile
	 * catches the open failure itself and returns an empty string, so the caller gets "" rather
	 * than null.
	 */
	public String findContants(String userid) throws HttpRequest.HttpRequestException, Exception
	{
		
		ParamsList pList = new ParamsList();
		pList.add(new ParamsList.StringParameter("userid",userid));
		
		
		// Storing the request in mrequest lets disConnectHttpRequest stop the archive download
		// while it is running.
		mrequest = HttpRequestUtil.postMethod(url_getContacts, pList);

		
		// 通讯录以压缩包下发，先落盘再解压读取
		InputStream in=HttpRequestUtil.getRequestInputResult(mrequest);
		
		String json=null;
		try {
			// The archive always goes to the same fixed name in the cache directory, so two calls
			// running at once on any instance write to the same file.
			File file=new File(mContext.getCacheDir()+"/tongxunlu.zip");
			// inputstreamtofile closes the response stream as well as the file, so the stream
			// can't be read again after this line.
			inputstreamtofile(in,file);
			// The archive is unpacked into the cache directory itself. The next line therefore
			// expects the JSON file there under its own fixed name, separate from the archive
			// name.
			ZipUtils.unZip(mContext.getCacheDir()+"/tongxunlu.zip",mContext.getCacheDir()+"", 1);
            json= readFile(mContext.getCacheDir()+"/tongxunlu3.json");
            File file2=new File(ConsUtil.dir_applog+"/tongxunlu3.json");
		    // Only in debug builds, a copy of the JSON is written to the log directory; it is not
		    // deleted with the cache files below.
		    if(SiXinLog.debug) Global.SaveFile(file2, json);
		} catch (IOException e) {
			e.printStackTrace();
		} 
		if(SiXinLog.debug){
			SiXinLog.SystemOut("通讯录json=-===="+json);
		}
		// The two files are deleted after the try block whether or not it caught an IOException.
		// Any other exception thrown inside the try leaves the method early, and the files stay in
		// the cache.
		File file=new File(mContext.getCacheDir()+"/tongxunlu.zip");
		File file2=new File(mContext.getCacheDir()+"/tongxunlu3.json");
		if(file.exists())
		{
			file.delete();
		}
		if(file2.exists())
		{
			file2.delete();
		}
		
		return json;
		
	}
	
	
	/**
	 * Copies the whole stream into the file in 8192-byte chunks. Both streams are closed in the
	 * finally block, so the caller's stream is used up. Errors while opening or copying are
	 * printed and not rethrown, so the method can return normally with a partial file; only the
	 * close calls can throw IOException to the caller.
	 */
	public void inputstreamtofile(InputStream ins,File file) throws IOException {  
	      
		OutputStream os = null;
		
		try {  
		os = new FileOutputStream(file);  
		int bytesRead = 0;  
		byte[] buffer = new byte[8192];  
		     // read returns -1 at end of stream. Otherwise it returns how many bytes it filled,
		     // which may be fewer than 8192.
		     while ((bytesRead = ins.read(buffer, 0, 8192)) != -1) {  
		         // Only bytesRead bytes are written, so bytes left in the buffer from an earlier,
		         // longer chunk never reach the file.
		         os.write(buffer, 0, bytesRead);  
		     }  
		} catch (Exception e) {  
		    e.printStackTrace();  
		} finally {  
		     // os is still null if the FileOutputStream constructor threw, so the check avoids a
		     // NullPointerException in the finally block.
		     if (os != null)  
		         os.close();  
		     if (ins != null)  
		         ins.close();  
		}        
	  }

	/**
	 * Reads the file in one call into a buffer sized by available() and decodes it as UTF-8. res
	 * starts as "", so a missing file or a read error returns an empty string rather than null or
	 * an exception. Only a failure in close is thrown.
	 */
	private String readFile(String path) throws IOException { 
		String res=""; 
		FileInputStream fin = null; 
		try { 
			fin = new FileInputStream(path); 
			// For an empty file length is 0, so the buffer is empty and the method returns "".
			int length = fin.available(); 
			byte [] buffer = new byte[length]; 
			fin.read(buffer);     
			res = new String(buffer,"UTF-8"); 
		} catch (Exception e) { 
			e.printStackTrace(); 
		} finally { 
			if (fin != null) 
			fin.close(); 
		} 
			return res; 
	
		} 



	/**
	 * Uploads the image file together with the user id. The type argument is sent under the name
	 * "suffix". The raw response text is returned without parsing, and in debug builds it is
	 * logged first.
	 */
	public String changeHead(String userId,File file,String type) throws HttpRequest.HttpRequestException, Exception
	{
		
		ParamsList pList = new ParamsList();
		pList.add(new ParamsList.StringParameter("userId",userId));
		pList.add(new ParamsList.FileParameter("file",file));
		pList.add(new ParamsList.StringParameter("suffix", type));
		
		
		mrequest = HttpRequestUtil.postMethod(url_changeHead, pList);

		
		String json =HttpRequestUtil.getRequestResult(mrequest); 
		
		if(SiXinLog.debug){
			SiXinLog.SystemOut("修改头像== "+json);
		}
		return json;
		
	}

	/**
	 * All four values are sent exactly as given. Nothing here checks that password and
	 * verifypassword match or that any value is non-empty, so that decision rests with the
	 * server's response.
	 */
	public String changePwd(String loginemail,String password,String verifypassword,String oldpassword) throws HttpRequest.HttpRequestException, Exception
	{
		
		ParamsList pList = new ParamsList();
		pList.add(new ParamsList.StringParameter("loginemail",loginemail));
		pList.add(new ParamsList.StringParameter("password",password));
		pList.add(new ParamsList.StringParameter("verifypassword",verifypassword));
		pList.add(new ParamsList.StringParameter("oldpassword",oldpassword));
		
		
		mrequest = HttpRequestUtil.postMethod(url_changePwd, pList);

		
		String json =HttpRequestUtil.getRequestResult(mrequest); 
		
		if(SiXinLog.debug){
			SiXinLog.SystemOut("修改密码== "+json);
		}
		return json;
		
	}


	
	/**
	 * 修改群头像
	 * @param file
	 * @param groupid
	 * @param userid
	 */
	public String updateGroupHeader(File file, String groupid,String userid ) throws Exception {
		// The method's own parameter names don't match the field names sent: the file goes out as
		// "image" and groupid goes out as "roomId".
		ParamsList pList = new ParamsList();
		pList.add(new ParamsList.FileParameter("image",file));
		pList.add(new ParamsList.StringParameter("roomId", groupid));
		pList.add(new ParamsList.StringParameter("userid", userid));
		
			// This uses the private room path, not url_changeGroupHead, even though both are
			// described as changing a group header.
			mrequest = HttpRequestUtil.postMethod(url_updateGroupHeader, pList);
		
		String json =HttpRequestUtil.getRequestResult(mrequest); 
		if(SiXinLog.debug){
			SiXinLog.SystemOut("群组——修改群头像====== "+json);
		}
		return json;
	}

	/**
	 * 断开网络线程
	 */
	public void disConnectHttpRequest() {
		// Does nothing if no request has been made on this instance. mrequest is not cleared
		// afterwards, so a second call acts on the same, already stopped request.
		if(mrequest!=null){
			try {
				// Closing the response stream first stops any read in progress. If getting or
				// closing the stream throws an IOException, the error is only printed, and
				// disconnect on the next step still runs.
				InputStream in=mrequest.getConnection().getInputStream();
				if(in!=null){
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			mrequest.disconnect();
		}
	}
	
	/**
	 * 获取安全支付的相关参数
	 * @param url
	 * @param method
	 * @return
	 * @throws Exception
	 */
	 public String getUnionPayServerData(String url,int method) throws Exception
	    {
		 
		  // This new map is replaced at the assignment below and never used. The map that actually
		  // gets signed is the shared SiXinApplication.startmap.
		  Map<String, String> startmap=new HashMap<String, String>();
		  ParamsList pList = new ParamsList();
		  // Only when both application flags are true, every entry of configmap is copied into the
		  // shared startmap. Keys already present are overwritten, and the change stays for later
		  // calls and other users of that map.
		  if(SiXinApplication.pluginClickConfig&&SiXinApplication.isUseStaticParams){
			  	  for(String str:SiXinApplication.configmap.keySet()){
				  SiXinApplication.startmap.put(str,SiXinApplication.configmap.get(str));
			  }
			  
		  }		 
		 	 startmap=SiXinApplication.startmap;
		  // signHttpParams is applied to the shared map, and its result is turned into request
		  // parameters added to pList.
		  pList =HttpUtils.mapToParamsList(HttpUtils.signHttpParams(startmap), pList);  
		
		 // Clearing the handle first means a value other than 1 or 0 leaves no earlier request in
		 // mrequest. In that case disConnectHttpRequest has nothing to stop.
		 mrequest = null;
		 // method 1 sends a POST through postMethodPlugin, and method 0 sends a GET with the same
		 // parameters. Only these two values create a request.
		 if(method==1){
			  mrequest = HttpRequestUtil.postMethodPlugin(url,pList);
		 }else if(method==0){
			  mrequest= HttpRequestUtil.getMethod(url, pList);
		 }
		     
		  String json =HttpRequestUtil.getRequestResult(mrequest); 
		  if(SiXinLog.debug){
			  SiXinLog.SystemOut("NetWorkPlugin====== "+json);
		  }
		return json;
		}
	 
	 /**
	  * Copies every entry of m1 into m2 and returns m2 itself, which is modified in place. For
	  * example, m1 {a=1} and m2 {a=0, b=2} give m2 {a=1, b=2}: keys found in both take m1's value.
	  */
	 public static Map<String, String> setMap(Map<String, String> m1,
				Map<String, String> m2) {
			Set<String> set = m1.keySet();
			// Each key is looked up in m1 again with get while looping, so the value stored is
			// whatever m1 holds for that key at that moment.
			for (String string : set) {
				m2.put(string, m1.get(string));
			}
			return m2;
		}
}
