package com.zenmebex.base_model;

import com.zenmebex.base_model.config.AppConfigNetModel;
import com.zenmebex.base_model.config.AppNewVersionModel;
import com.zenmebex.base_model.request.AcceptInviteParam;
import com.zenmebex.base_model.request.AccountSetLocationParam;
import com.zenmebex.base_model.request.AddDriveRecordParam;
import com.zenmebex.base_model.request.AddDriveRecordReqParam;
import com.zenmebex.base_model.request.AddParam;
import com.zenmebex.base_model.request.AppConfigParam;
import com.zenmebex.base_model.request.ApplyAddParam;
import com.zenmebex.base_model.request.BaseRequestParam;
import com.zenmebex.base_model.request.BatchUpdateLocationParam;
import com.zenmebex.base_model.request.BleAffiliationParam;
import com.zenmebex.base_model.request.CreateCareinviteCodeParam;
import com.zenmebex.base_model.request.CrossBaseParam;
import com.zenmebex.base_model.request.CrossCreateParam;
import com.zenmebex.base_model.request.CrossDeleteParam;
import com.zenmebex.base_model.request.DelCaredforParam;
import com.zenmebex.base_model.request.DelGuardianParam;
import com.zenmebex.base_model.request.DeleteDriveParam;
import com.zenmebex.base_model.request.DeleteHistoryParam;
import com.zenmebex.base_model.request.DeleteParam;
import com.zenmebex.base_model.request.DriveHistoryParam;
import com.zenmebex.base_model.request.DriveSettingsReqParam;
import com.zenmebex.base_model.request.EmergencyQueryParam;
import com.zenmebex.base_model.request.EmergencyUpdateParam;
import com.zenmebex.base_model.request.FakeCallUpdateParam;
import com.zenmebex.base_model.request.GetGuardianPermissionParam;
import com.zenmebex.base_model.request.GetUserInfoParam;
import com.zenmebex.base_model.request.GreenZoneParam;
import com.zenmebex.base_model.request.HistoryLocationParam;
import com.zenmebex.base_model.request.LoginParam;
import com.zenmebex.base_model.request.MapboxNcovParam;
import com.zenmebex.base_model.request.MsgMarkParam;
import com.zenmebex.base_model.request.MsgParam;
import com.zenmebex.base_model.request.NcovParam;
import com.zenmebex.base_model.request.NeighbourhoodByCodeParam;
import com.zenmebex.base_model.request.NewUpgradeParam;
import com.zenmebex.base_model.request.NewVersionParam;
import com.zenmebex.base_model.request.NhByNhIdParam;
import com.zenmebex.base_model.request.ObjectTransferParam;
import com.zenmebex.base_model.request.PeacefulGreetingParam;
import com.zenmebex.base_model.request.PeopleHistoryLocationParam;
import com.zenmebex.base_model.request.PlaceAddParam;
import com.zenmebex.base_model.request.PlaceDeleteParam;
import com.zenmebex.base_model.request.QueryDriveRecordParam;
import com.zenmebex.base_model.request.QueryObjectParam;
import com.zenmebex.base_model.request.RegisterAlexaParam;
import com.zenmebex.base_model.request.ReportIssueParam;
import com.zenmebex.base_model.request.ReqParam;
import com.zenmebex.base_model.request.RingtoneSetParam;
import com.zenmebex.base_model.request.SayHiAllParam;
import com.zenmebex.base_model.request.SendDriveReportParam;
import com.zenmebex.base_model.request.SendSosParam;
import com.zenmebex.base_model.request.SetLocationParam;
import com.zenmebex.base_model.request.SettingsParam;
import com.zenmebex.base_model.request.ShootEventParam;
import com.zenmebex.base_model.request.SyncParam;
import com.zenmebex.base_model.request.UpdateAccountParam;
import com.zenmebex.base_model.request.UpdateCarParam;
import com.zenmebex.base_model.request.UpdateDeviceHistoryParam;
import com.zenmebex.base_model.request.UpdateGuardianPermissionParam;
import com.zenmebex.base_model.request.UpdateParam;
import com.zenmebex.base_model.request.UpdatePeopleHistoryParam;
import com.zenmebex.base_model.request.UserGraphParam;
import com.zenmebex.base_model.request.VipReqParam;
import com.zenmebex.base_model.response.AcceptInviteResponse;
import com.zenmebex.base_model.response.AccountResponse;
import com.zenmebex.base_model.response.AddDriveRecordResponse;
import com.zenmebex.base_model.response.AddObjectResponse;
import com.zenmebex.base_model.response.AppNewUpgradeModel;
import com.zenmebex.base_model.response.BaseResponse;
import com.zenmebex.base_model.response.BleAffiliationResponse;
import com.zenmebex.base_model.response.CreateCareinviteCodeResponse;
import com.zenmebex.base_model.response.CrossCreateResponse;
import com.zenmebex.base_model.response.CrossDeleteResponse;
import com.zenmebex.base_model.response.CrossQueryResponse;
import com.zenmebex.base_model.response.DelCaredforResponse;
import com.zenmebex.base_model.response.DelGuardianResponse;
import com.zenmebex.base_model.response.DeleteDriveResponse;
import com.zenmebex.base_model.response.DeleteParkingImageResponse;
import com.zenmebex.base_model.response.DeleteResponse;
import com.zenmebex.base_model.response.DriveHistoryResponse;
import com.zenmebex.base_model.response.DriveSettingResponse;
import com.zenmebex.base_model.response.EmergencyQueryResponse;
import com.zenmebex.base_model.response.FakeCallUpdateResponse;
import com.zenmebex.base_model.response.GetGuardianPermissionResponse;
import com.zenmebex.base_model.response.GetLocationResponse;
import com.zenmebex.base_model.response.GetUserInfoResponse;
import com.zenmebex.base_model.response.GreenZoneResponse;
import com.zenmebex.base_model.response.HistoryLocationResponse;
import com.zenmebex.base_model.response.LastDriveResponse;
import com.zenmebex.base_model.response.ListPeoplesResponse;
import com.zenmebex.base_model.response.ListPlaceResponse;
import com.zenmebex.base_model.response.LoginResponse;
import com.zenmebex.base_model.response.MsgResponse;
import com.zenmebex.base_model.response.NcovDetailResponse;
import com.zenmebex.base_model.response.NcovResponse;
import com.zenmebex.base_model.response.NeighbourhoodResponse;
import com.zenmebex.base_model.response.PeacefulGreetingResponse;
import com.zenmebex.base_model.response.PeopleHistoryLocationResponse;
import com.zenmebex.base_model.response.PlaceAddResponse;
import com.zenmebex.base_model.response.QueryDriveRecordCountResponse;
import com.zenmebex.base_model.response.QueryDriveRecordResponse;
import com.zenmebex.base_model.response.QueryObjectResponse;
import com.zenmebex.base_model.response.RingtoneQueryResponse;
import com.zenmebex.base_model.response.SetLocationResponse;
import com.zenmebex.base_model.response.ShootingEventResponse;
import com.zenmebex.base_model.response.SosResponse;
import com.zenmebex.base_model.response.SyncResponse;
import com.zenmebex.base_model.response.UnReadMsgResponse;
import com.zenmebex.base_model.response.UpdateCarResponse;
import com.zenmebex.base_model.response.UpdateObjectResponse;
import com.zenmebex.base_model.response.UpdateParkingImageResponse;
import com.zenmebex.base_model.response.UserGraphResponse;
import com.zenmebex.base_model.response.VipResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit service for the backend. Almost every method posts to ".", which resolves to the base
 * URL itself, so these calls share one URL and differ only in their body. Changing "." here
 * changes the target of all of them. Observable methods send nothing until subscribed. Call
 * methods send only when the caller runs execute or enqueue.
 */
public interface ApiService {
    //登录注册
    @POST(".")
    Observable<LoginResponse> login(@Body LoginParam param);

    //账户修改位置
    @POST(".")
    Observable<ListPlaceResponse> sendAccountLocation(@Body ReqParam<AccountSetLocationParam> reqParam);

    //登出
    @POST(".")
    Observable<BaseResponse> logout(@Body BaseRequestParam reqParam);

    //注册设备 only for alexa
    @POST(".")
    Observable<BaseResponse> registerAlexa(@Body RegisterAlexaParam reqParam);

    //发送心跳 only for alexa
    @POST(".")
    Observable<BaseResponse> startHeartbeat(@Body BaseRequestParam reqParam);

    //心跳接口(android专用)
    @POST(".")
    Call<SetLocationResponse> setLocation(@Body SetLocationParam reqParam);

    //修改位置由非服务器的定位提供者服务更新位置（如百度等）
    @POST(".")
    Observable<BaseResponse> batchUpdateLocation(@Body BatchUpdateLocationParam param);

    //查找设备
    @POST(".")
    Observable<GetLocationResponse> getLocation(@Body DeleteParam param);

    //修改设备设置
    @POST(".")
    Observable<BaseResponse> updateSettings(@Body SettingsParam param);

    //紧急情况下修改镇宅安全区
    @POST(".")
    Observable<EmergencyQueryResponse> emergencyUpdate(@Body ReqParam<EmergencyUpdateParam> param);

    /**
     * List people. The body is a ReqParam wrapping a BaseRequestParam with no payload type of its
     * own.
     */
    @POST(".")
    Observable<ListPeoplesResponse> getListPeoples(@Body ReqParam<BaseRequestParam> param);

    //查询设备账户的镇宅安全区
    @POST(".")
    Observable<EmergencyQueryResponse> emergencyQuery(@Body ReqParam<EmergencyQueryParam> param);

    //请求串口连接到设备
    @POST(".")
    Observable<BleAffiliationResponse> bleAffiliation(@Body BleAffiliationParam param);

    //注册用户（不存在）或查询用户信息（已存在）
    @POST(".")
    Observable<AccountResponse> updateAccount(@Body ReqParam<UpdateAccountParam> param);

    /**
     * Get user info. This is separate from updateAccount, which also returns account data.
     */
    @POST(".")
    Observable<GetUserInfoResponse> getUserInfo(@Body ReqParam<GetUserInfoParam> param);

    //获取账执库存和VIP信息。
    @POST(".")
    Observable<VipResponse> getVipInfo(@Body ReqParam<VipReqParam> param);

    //获取地址邻域
    @POST(".")
    Observable<NeighbourhoodResponse> getNeighbourhoodByCode(@Body ReqParam<NeighbourhoodByCodeParam> param);

    /**
     * Same response type as getNeighbourhoodByCode, looked up with NhByNhIdParam instead of a
     * code.
     */
    @POST(".")
    Observable<NeighbourhoodResponse> getNeighbourhoodById(@Body ReqParam<NhByNhIdParam> param);

    //获取轨迹( 其实是获取地址邻域信息接口加个参数而已 )
    @POST(".")
    Observable<HistoryLocationResponse> getHistoryLocation(@Body ReqParam<HistoryLocationParam> param);

    //addPlace用于添加地点
    @POST(".")
    Observable<PlaceAddResponse> placeAdd(@Body ReqParam<PlaceAddParam> param);

    //update用于修改地址
    @POST(".")
    Observable<PlaceAddResponse> placeUpdate(@Body ReqParam<PlaceAddParam> param);

    //delete用于删除地址
    @POST(".")
    Observable<BaseResponse> placeDelete(@Body ReqParam<PlaceDeleteParam> param);

    //根据地址获取地址列表(从服务器获取获取最新地址邻域)
    @POST(".")
    Observable<ListPlaceResponse> getListPlace(@Body BaseRequestParam reqParam);

    /**
     * Delete tag history. This uses the same path and body type as the next two methods, so what
     * separates tag, people and drive history deletion has to be inside the param.
     */
    @POST(".")
    Observable<BaseResponse> deleteTagHistory(@Body ReqParam<DeleteHistoryParam> param);

    /**
     * Delete people history. It shares its body type with deleteTagHistory and deleteDriveHistory.
     */
    @POST(".")
    Observable<BaseResponse> deletePeopleHistory(@Body ReqParam<DeleteHistoryParam> param);

    /**
     * Delete drive history. It shares its body type with the two deletes above.
     */
    @POST(".")
    Observable<BaseResponse> deleteDriveHistory(@Body ReqParam<DeleteHistoryParam> param);

    /**
     * Same body and response types as getPeopleLocationHistory, used for the user's own history.
     */
    @POST(".")
    Observable<PeopleHistoryLocationResponse> getMeLocationHistory(@Body ReqParam<PeopleHistoryLocationParam> param);

    //根据人地址获取轨迹
    @POST(".")
    Observable<PeopleHistoryLocationResponse> getPeopleLocationHistory(@Body ReqParam<PeopleHistoryLocationParam> param);

    //更新设备历史
    @POST(".")
    Observable<BaseResponse> updateDeviceHistory(@Body ReqParam<UpdateDeviceHistoryParam> param);

    /**
     * Add an object. AddParam is sent directly, not wrapped in ReqParam.
     */
    @POST(".")
    Observable<AddObjectResponse> addObject(@Body AddParam addParam);

    /**
     * Delete an object. DeleteParam is also the body of getLocation, so the two differ only in
     * what the param holds.
     */
    @POST(".")
    Observable<DeleteResponse> deleteObject(@Body DeleteParam deleteParam);

    //更新设备
    @POST(".")
    Observable<UpdateObjectResponse> updateObject(@Body UpdateParam updateParam);

    /**
     * Blocking form of updateObject with the same body. execute() blocks the calling thread, so on
     * Android it must not run on the main thread. enqueue() can be used instead.
     */
    @POST(".")
    Call<UpdateObjectResponse> syncUpdateObject(@Body UpdateParam updateParam);

    /**
     * Query objects. QueryObjectParam is sent unwrapped.
     */
    @POST(".")
    Observable<QueryObjectResponse> queryObject(@Body QueryObjectParam queryParam);

    /**
     * Sync objects. SyncParam is sent unwrapped.
     */
    @POST(".")
    Observable<SyncResponse> syncObject(@Body SyncParam syncParam);

    /**
     * Send a drive report.
     */
    @POST(".")
    Observable<BaseResponse> sendReport(@Body ReqParam<SendDriveReportParam> reqParam);

    /**
     * Report an issue.
     */
    @POST(".")
    Observable<BaseResponse> reportIssue(@Body ReqParam<ReportIssueParam> param);

    /**
     * Update the parking image. It takes UpdateParam, the same body as updateObject and
     * delParkingImage.
     */
    @POST(".")
    Observable<UpdateParkingImageResponse> updateParkingImage(@Body UpdateParam param);

    //删除停车系统中的图像
    @POST(".")
    Observable<DeleteParkingImageResponse> delParkingImage(@Body UpdateParam param);

    //添加CAR
    @POST(".")
    Call<UpdateCarResponse> updateCarByInit(@Body ReqParam<UpdateCarParam> param);
    //更新CAR(仅更新其中一个字段)
    @POST(".")
    Observable<UpdateCarResponse> updateCar(@Body ReqParam<UpdateCarParam> param);


    //得到当前ncov总数，用于mapbox
    @POST("ncov/summary/")
    Observable<NcovDetailResponse> getNcovDetailMapbox(@Body ReqParam<MapboxNcovParam> param);

    //得到当前ncov总数
    @POST("ncov/summary/")
    Observable<NcovDetailResponse> getNcovDetail(@Body ReqParam<NcovParam> param);

    //得到所有ncov的人数，并按人数降序排列，用于列表
    @POST("ncov/total_list/")
    Observable<NcovResponse> getNcovList(@Body BaseRequestParam param);

    /**
     * Get the shooting event list.
     */
    @POST(".")
    Observable<ShootingEventResponse> getShootingList(@Body ReqParam<ShootEventParam> param);

    /**
     * 版本升级，所有版本
     */
    @POST(".")
    Observable<AppNewVersionModel> getAppNewVersion(@Body NewVersionParam reqParam);

    /**
     * 登录后获取配置
     */
    @POST(".")
    Observable<AppConfigNetModel> getAppConfig(@Body AppConfigParam reqParam);

    //添加CrossTagMessge
    @POST(".")
    Observable<CrossCreateResponse> crossCreate(@Body CrossCreateParam param);

    //删除CrossTagMessge
    @POST(".")
    Observable<CrossDeleteResponse> crossDelete(@Body CrossDeleteParam param);

    //获取deliveried跨TagMessages列表
    @POST(".")
    Observable<CrossQueryResponse> crossExecute(@Body CrossBaseParam param);

    //获取excepted跨TagMessages列表
    @POST(".")
    Observable<CrossQueryResponse> crossQuery(@Body CrossBaseParam param);

    //取消cross
    @POST(".")
    Observable<BaseResponse> crossCancel(@Body CrossBaseParam param);

    //获取来自MsgHub的TagMessage:
    @POST(".")
    Observable<MsgResponse> getMsg(@Body ReqParam<MsgParam> param);

    //标记消息已读
    @POST(".")
    Observable<UnReadMsgResponse> markMsgRead(@Body ReqParam<MsgMarkParam> param);

    /**
     * Delete a guardian.
     */
    @POST(".")
    Observable<DelGuardianResponse> delGuardian(@Body ReqParam<DelGuardianParam> param);
    
    /**
     * Read a guardian's permissions.
     */
    @POST(".")
    Observable<GetGuardianPermissionResponse> getGuardianPermission(@Body ReqParam<GetGuardianPermissionParam> param);
    
    /**
     * Update a guardian's permissions. It returns only a BaseResponse.
     */
    @POST(".")
    Observable<BaseResponse> updateGuardianPermission(@Body ReqParam<UpdateGuardianPermissionParam> param);

    /**
     * Create a care invite code.
     */
    @POST(".")
    Observable<CreateCareinviteCodeResponse> createCareInviteCode(@Body ReqParam<CreateCareinviteCodeParam> param);

    /**
     * Accept an invite.
     */
    @POST(".")
    Observable<AcceptInviteResponse> acceptInvite(@Body ReqParam<AcceptInviteParam> param);

    /**
     * Transfer an object.
     */
    @POST(".")
    Observable<BaseResponse> transferObject(@Body ReqParam<ObjectTransferParam> param);

    /**
     * Delete an apply record. This is a Call, not an Observable, so nothing is sent until execute
     * or enqueue. It takes the same body type as transferObject.
     */
    @POST(".")
    Call<BaseResponse> deleteApplyRecord(@Body ReqParam<ObjectTransferParam> param);

    /**
     * Apply to add.
     */
    @POST(".")
    Observable<BaseResponse> applyAdd(@Body ReqParam<ApplyAddParam> param);

    /**
     * Delete a cared-for person.
     */
    @POST(".")
    Observable<DelCaredforResponse> delCaredfor(@Body ReqParam<DelCaredforParam> param);

    //获取GreenZone列表：
    @POST(".")
    Observable<GreenZoneResponse> greenZoneQuery(@Body ReqParam<EmergencyQueryParam> param);

    //更新green zone
    @POST(".")
    Observable<GreenZoneResponse> updateGreenZone(@Body ReqParam<GreenZoneParam> param);

    //更新SOS
    @POST(".")
    Observable<SosResponse> sosUpdate(@Body ReqParam<SendSosParam> param);

    //和平问候（通过“HOME”手势或异常行为发送到守护者）
    @POST(".")
    Observable<PeacefulGreetingResponse> sayHiByGuardian(@Body ReqParam<PeacefulGreetingParam> param);

    /**
     * Say hi to everyone. It returns the same response type as sayHiByGuardian but takes
     * SayHiAllParam.
     */
    @POST(".")
    Observable<PeacefulGreetingResponse> sayHiAll(@Body ReqParam<SayHiAllParam> param);

    /**
     * Update the fake call settings. It returns the same response type as fakeCallQuery.
     */
    @POST(".")
    Observable<FakeCallUpdateResponse> fakeCallUpdate(@Body ReqParam<FakeCallUpdateParam> param);

    /**
     * Query the fake call settings. It takes a bare BaseRequestParam, not a ReqParam.
     */
    @POST(".")
    Observable<FakeCallUpdateResponse> fakeCallQuery(@Body BaseRequestParam param);

    //获取铃声列表：
    @POST(".")
    Observable<RingtoneQueryResponse> ringtoneQuery(@Body BaseRequestParam param);

    //设置或取消铃声：
    @POST(".")
    Observable<BaseResponse> ringtoneSet(@Body RingtoneSetParam param);

    //获取UserGraph
    @POST(".")
    Observable<UserGraphResponse> getUserGraph(@Body ReqParam<UserGraphParam> param);

    //更新DeviceRecord
    @POST(".")
    Observable<BaseResponse> updatePeopleHistory(@Body ReqParam<UpdatePeopleHistoryParam> param);

    //更新驱动器记录DeviceRecord
    @POST(".")
    Observable<BaseResponse> updateDriveRecord(@Body ReqParam<AddDriveRecordReqParam> param);

    //添加驱动记录
    @POST(".")
    Observable<AddDriveRecordResponse> addDriveRecord(@Body AddDriveRecordParam param);

    //查询查询驱动器记录列表
    @Headers("cache:true")
    @POST(".")
    Observable<QueryDriveRecordResponse> queryDriveRecordList(@Body QueryDriveRecordParam param);

    //查询查询驱动器记录计数
    @Headers("cache:true")
    @POST(".")
    Observable<QueryDriveRecordCountResponse> queryDriveRecordCount(@Body QueryDriveRecordParam param);

    //删除驱动器记录
    @POST(".")
    Observable<DeleteDriveResponse> deleteDrive(@Body ReqParam<DeleteDriveParam> param);

    //获取驱动程序设置
    @POST(".")
    Observable<DriveSettingResponse> driveSettings(@Body ReqParam<DriveSettingsReqParam> param);

    //获取最后一个活动驱动器
    @POST(".")
    Observable<LastDriveResponse> getLastDrive(@Body ReqParam<DriveHistoryParam> param);

    //从服务器中获取驱动器历史
    @POST(".")
    Observable<DriveHistoryResponse> getDriveHistory(@Body ReqParam<DriveHistoryParam> param);

    /**
     * App upgrade check. This is separate from getAppNewVersion: it takes a different param and
     * returns a different model.
     */
    @POST(".")
    Observable<AppNewUpgradeModel> getAppNewUpgrade(@Body NewUpgradeParam param);


}
