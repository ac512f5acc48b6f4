/*
 * Shows a drive summary for one car or for all cars over a month or a year: drive counts, mileage
 * and a money total per category, plus a pie chart of the counts. Data arrives from the
 * queryDriveRecordCount API in two ways. reqData always loads the month view and runs on first
 * display, on tab visibility and after drives are added or deleted. refreshData runs after a year
 * or car is picked through event-bus events and uses the stored timestamp and year flag. Both feed
 * showData, which stores the server timestamp that the calendar dialog, report dialog and list
 * screen reuse later.
 */
package com.zenmebex.swiftfinder.component.drive;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.razerdp.widget.animatedpieview.AnimatedPieView;
import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig;
import com.razerdp.widget.animatedpieview.data.SimplePieInfo;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.bean.DriveRecordCountBean;
import com.zenmebex.base_model.response.QueryDriveRecordCountResponse;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseFragment;
import com.zenmebex.swiftfinder.base.BaseView;
import com.zenmebex.swiftfinder.component.drive.event.AddDriveManuallySuccessEvent;
import com.zenmebex.swiftfinder.component.drive.event.DeleteDriveEvent;
import com.zenmebex.swiftfinder.component.drive.event.SelectCarEvent;
import com.zenmebex.swiftfinder.component.drive.event.SelectYearEvent;
import com.zenmebex.swiftfinder.dialog.CalendarDialog;
import com.zenmebex.swiftfinder.dialog.EmailInputDialog;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.RxSchedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;

/**
 * Views are injected by ButterKnife in onCreateView and released in onDestroyView. Network
 * callbacks check getView() so they do not touch views after that point.
 */
public class DriveRecordsFragment extends BaseFragment implements BaseView {

    private static final String CAR_ID = "car_id";
    private static final String IN_TAB_LAYOUT = "in_tab_layout";
    private static final String TAG = "DriveRecordsFragment";
    @BindView(R.id.pie_chart)
    AnimatedPieView pieChartView;
    @BindView(R.id.iv_drive_log)
    ImageView ivDriveLog;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.tv_all_cars)
    TextView tvAllCars;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_drives)
    TextView tvDrives;
    Unbinder unbinder;

    /**
     * A null or empty carId means all cars. The car chooser then stays visible and a car can be
     * picked through SelectCarEvent.
     */
    public static DriveRecordsFragment newInstance(String carId, boolean inTabLayout) {
        Bundle bundle = new Bundle();
        bundle.putString(CAR_ID, carId);
        bundle.putBoolean(IN_TAB_LAYOUT, inTabLayout);
        DriveRecordsFragment fragment = new DriveRecordsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick(R.id.iv_drive_log)
    public void onDriveLogClick() {
        EventTracker.logEvent("drive", TAG, "driveList");
        // Passes the current car, chooser position, period timestamp and year flag, so the list
        // opens on the same selection this summary shows.
        DriveRecordsListActivity.open(getActivity(), mCarId, mCarName, selectPosition, mTimestamp, inTabLayout, isAllYear);
    }

    @OnClick(R.id.tv_all_cars)
    public void onAllCarsClick() {
        EventTracker.logEvent("drive", TAG, "chooseCar");
        AllCarActivity.open(getActivity(), selectPosition);
    }

    @OnClick(R.id.tv_date)
    public void onDateClick() {
        EventTracker.logEvent("drive", TAG, "chooseDate");
        // mDriveListMonth holds the timestamps from the last successful query and mTimestamp holds
        // the period now shown; both are null or zero until a query succeeds.
        CalendarDialog calendarDialog = CalendarDialog.newInstance(mDriveListMonth, mTimestamp);
        calendarDialog.setYearMode(isAllYear);
        calendarDialog.show(getChildFragmentManager(), "calendar dialog");
    }

    /**
     * Uses the stored report email first. If none is stored, it falls back to the account email,
     * and only when that address is valid. Otherwise the dialog opens with an empty field.
     */
    @OnClick(R.id.tv_report_drives)
    public void onReportDriveClick() {
        EventTracker.logEvent("drive", TAG, "report");
        String reportEmail = DataModel.getInstance().getUserHelper().getReportEmail();
        if (TextUtils.isEmpty(reportEmail)) {
            reportEmail = DataModel.getInstance().getUserHelper().getUserExtendedAttributesModel().getUserEmail();
            if (TextUtils.isEmpty(reportEmail) || !CommonUtils.isEmailValid(reportEmail)) {
                reportEmail = "";
            }
        }
        final EmailInputDialog emailInputDialog = EmailInputDialog.newInstance(getString(R.string.send_report));
        emailInputDialog.show(getActivity().getFragmentManager(), "report drives");
        // The subtitle reuses the label already shown in tvDate, so it reads as a month and year,
        // or as a year after a year selection.
        emailInputDialog.setSubTitle(getString(R.string.send_report_to, mCarName + " " + tvDate.getText().toString()));
        emailInputDialog.setText(reportEmail);
        emailInputDialog.setListener(new EmailInputDialog.EmailInputListener() {
            @Override
            public void onSureClickListener(String email) {
                long startDate;
                long endDate;
                // Builds an inclusive range in the default time zone around mTimestamp. For a
                // timestamp in the 15th of a 30-day month, month mode gives the 1st at
                // 00:00:00.000 to the 30th at 23:59:59.999. Year mode gives the first day of that
                // year at midnight to its last millisecond.
                if (isAllYear) {
                    DateTime now = new DateTime(mTimestamp);
                    startDate = now.dayOfYear().withMinimumValue().millisOfDay().withMinimumValue().getMillis();
                    endDate = now.dayOfYear().withMaximumValue().millisOfDay().withMaximumValue().getMillis();
                } else {
                    DateTime now = new DateTime(mTimestamp);
                    startDate = now.dayOfMonth().withMinimumValue().millisOfDay().withMinimumValue().getMillis();
                    endDate = now.dayOfMonth().withMaximumValue().millisOfDay().withMaximumValue().getMillis();
                }
                // The progress dialog is dismissed on both the success and the error path, so no
                // outcome leaves it showing.
                showProgressDialog();
                HttpHelper.getApiService()
                        .sendReport(ReqParamUtil.getSendReportParam(startDate, endDate, mCarId, email))
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(response -> {
                            dismissProgressDialog();
                            if (response.success()) {
                                showToast("OK");
                            } else {
                                Logger.log(TAG, "send report failed" + response.getErrorMsg());
                                // Status code -10 gets the no-drive-record message; any other
                                // unsuccessful status only shows a generic failure.
                                if (response.getStatusCode() == -10) {
                                    showToast(getString(R.string.no_drive_record));
                                } else {
                                    showToast("failed");
                                }
                            }
                        }, throwable -> {
                            dismissProgressDialog();
                            Logger.log(TAG, "send report failed" + throwable.toString());
                            showToast("failed");
                        });
            }

            @Override
            public void onErrorListener() {
                // Called by the dialog instead of onSureClickListener when the entered address is
                // rejected, so no request is sent.
                showToast(getString(R.string.fui_invalid_email_address));
            }
        });
    }

    @Subscribe
    public void onSelectYearEvent(SelectYearEvent event) {
        isAllYear = event.isAllYear();
        mTimestamp = event.getTimestamp();
        refreshData(mCarId);
    }

    @Subscribe
    public void onSelectCarEvent(SelectCarEvent event) {
        // A fragment shown in a tab layout keeps the car it was created with, so car selections
        // from elsewhere are ignored.
        if (inTabLayout) {
            return;
        }
        selectPosition = event.getSelectPosition();
        mCarId = event.getObjectId();
        mCarName = event.getCarName();
        refreshData(event.getObjectId());
        tvAllCars.setText(event.getCarName());
    }

    /**
     * True when the summary covers a whole year rather than a month. It decides the query period
     * in refreshData and the report range, and reqData resets it to false.
     */
    boolean isAllYear;
    /**
     * The label used in the report subtitle. It starts as the all-cars string and changes only
     * through SelectCarEvent.
     */
    private String mCarName;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drives_record, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Arguments are always set by newInstance; creating the fragment another way would leave
        // getArguments() null here.
        inTabLayout = getArguments().getBoolean(IN_TAB_LAYOUT);
        mCarId = getArguments().getString(CAR_ID);
        mCarName = getString(R.string.all_cars);
        // The language resource picks the date pattern: "yyyy MMMM" for the cn language, "MMMM
        // yyyy" for any other.
        isCN = TextUtils.equals(getString(R.string.notification_language), "cn");
        if (!TextUtils.isEmpty(mCarId)) {
            tvAllCars.setVisibility(View.GONE);
        }
        // In a tab layout the first load waits until the tab is visible.
        if (!inTabLayout || getUserVisibleHint()) {
            reqData();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            reqData();
        }
    }

    /**
     * Set once from the arguments; it gates the first load and makes car-selection events be
     * ignored.
     */
    private boolean inTabLayout;
    /**
     * Position of the chosen entry in the car chooser. It starts at 1, is passed to AllCarActivity
     * and to the list screen, and is updated from SelectCarEvent.
     */
    private int selectPosition = 1;
    /**
     * Null or empty means all cars, both in queries and in the report request.
     */
    String mCarId;
    private List<Long> mDriveListMonth;
    private boolean isCN = false; // true when the app language is Chinese

    /**
     * Always queries by month with timestamp 0 and clears isAllYear to match, ignoring mTimestamp. refreshData is
     * the path that honours the selected period. On failure, the earlier figures stay on screen.
     */
    private void reqData() {
        isAllYear = false;
        showProgressDialog();
        HttpHelper.getApiService()
                .queryDriveRecordCount(ReqParamUtil.getQueryDriveRecordCountParam(mCarId, 0L, "month"))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(response -> {
                    dismissProgressDialog();
                    // The response can arrive after onDestroyView has unbound the views. Returning
                    // here avoids writing to the null view fields, while the dialog is still
                    // dismissed above.
                    if (getView() == null) {
                        return;
                    }
                    if (response.success()) {
                        mDriveListMonth = response.getDriveDistributionsTimestamps();
                        showData(response);
                    }
                }, throwable -> {
                    dismissProgressDialog();
                    Logger.log(TAG, "query drive record failed " + throwable.toString());
                });
    }

    private void refreshData(String carId) {
        showProgressDialog();
        HttpHelper.getApiService()
                .queryDriveRecordCount(ReqParamUtil.getQueryDriveRecordCountParam(carId, mTimestamp, isAllYear ? "year" : "month"))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(response -> {
                    dismissProgressDialog();
                    if (getView() == null) {
                        return;
                    }
                    if (response.success()) {
                        mDriveListMonth = response.getDriveDistributionsTimestamps();
                        showData(response);
                        // showData has just written a month-style label. In year mode it is
                        // replaced by the year of the server timestamp, for example "2023" for any
                        // timestamp inside that year.
                        if (isAllYear) {
                            tvDate.setText(new DateTime(response.getTimestamp()).year().getAsText());
                        }
                    }
                }, throwable -> {
                    dismissProgressDialog();
                    Logger.log(TAG, "refresh drive record failed " + throwable.toString());
                });
    }

    @BindView(R.id.tv_business_drives)
    TextView tvBusinessDrives;
    @BindView(R.id.tv_personal_drives)
    TextView tvPersonalDrives;
    @BindView(R.id.tv_unclassified)
    TextView tvUnclassified;
    @BindView(R.id.tv_miles)
    TextView tvMiles;
    @BindView(R.id.tv_drive_money_potentials)
    TextView tvDriveMoneyPotentials;

    /**
     * Epoch milliseconds of the period shown, taken from the server response. It also defines the
     * report range and the calendar dialog's selection.
     */
    long mTimestamp;

    private void showData(QueryDriveRecordCountResponse response) {
        DriveRecordCountBean business = response.getBusiness();
        DriveRecordCountBean personal = response.getPersonal();
        DriveRecordCountBean unclassified = response.getUnclassified();
        // Stored before the zero check, so even an empty period updates the timestamp used by
        // later reports and refreshes.
        mTimestamp = response.getTimestamp();

        final int driveNumbers = business.getDrives() + personal.getDrives() + unclassified.getDrives();

        // With no drives in any category, every figure is written as zero. The date label shows
        // the current month rather than the response timestamp. The chart shows a single
        // full-weight ring in the unclassified colour starting at the top, so it still draws.
        if (driveNumbers == 0) {
            tvDate.setText(CommonUtils.formatDateTime(isCN ? "yyyy MMMM" : "MMMM yyyy", new DateTime(System.currentTimeMillis())));
            tvDrives.setText(getString(R.string.drives_item, String.valueOf(0)));
            tvMiles.setText(CommonUtils.buildDistanceText(getContext(), 0).toString());
            tvDriveMoneyPotentials.setText(getString(R.string.drive_money_potentials, String.valueOf(0)));

            tvBusinessDrives.setText(CommonUtils.buildDistanceText(getContext(), 0)
                    + " / " + getString(R.string.drives_item, String.valueOf(0)));
            tvPersonalDrives.setText(CommonUtils.buildDistanceText(getContext(), 0)
                    + " / " + getString(R.string.drives_item, String.valueOf(0)));
            tvUnclassified.setText(CommonUtils.buildDistanceText(getContext(), 0)
                    + " / " + getString(R.string.drives_item, String.valueOf(0)));

            AnimatedPieViewConfig animatedPie = new AnimatedPieViewConfig();
            animatedPie.startAngle(-90f).strokeWidth(50).addData(new SimplePieInfo(100.0F, getColor(R.color.bg_color34)));
            animatedPie.drawText(false);

            animatedPie.duration(1200L);
            pieChartView.applyConfig(animatedPie).start();

            return;
        }

        DateTime dateTime = new DateTime(mTimestamp);
        tvDate.setText(CommonUtils.formatDateTime(isCN ? "yyyy MMMM" : "MMMM yyyy", dateTime));

        // Mileage values are summed as ints. For example, 120 business, 30 personal and 0
        // unclassified give 150, shown by buildDistanceText with its unit.
        final int driveMileage = business.getMileage() + personal.getMileage() + unclassified.getMileage();
        final int businessNumbers = business.getDrives();
        final int personalNumbers = personal.getDrives();
        final int unclassifiedNumbers = unclassified.getDrives();
        final int businessMile = business.getMileage();
        final int personalMile = personal.getMileage();
        final int unclassifiedMile = unclassified.getMileage();

        tvDrives.setText(getString(R.string.drives_item, String.valueOf(driveNumbers)));
        tvMiles.setText(CommonUtils.buildDistanceText(getContext(), driveMileage).toString());
        // Multiplying by 1.0 makes the fee a double for the %.2f pattern, so a fee of 12 prints as
        // "12.00". The decimal separator follows the default locale.
        tvDriveMoneyPotentials.setText(getString(R.string.drive_money_potentials, String.format("%.2f", response.getTotalFee() * 1.0)));

        tvBusinessDrives.setText(CommonUtils.buildDistanceText(getContext(), businessMile)
                + " / " + getString(R.string.drives_item, String.valueOf(businessNumbers)));
        tvPersonalDrives.setText(CommonUtils.buildDistanceText(getContext(), personalMile)
                + " / " + getString(R.string.drives_item, String.valueOf(personalNumbers)));
        tvUnclassified.setText(CommonUtils.buildDistanceText(getContext(), unclassifiedMile)
                + " / " + getString(R.string.drives_item, String.valueOf(unclassifiedNumbers)));

        // Categories with zero drives are left out so they add no empty slice. For example, 3
        // business, 0 personal and 1 unclassified give two slices weighted 3 and 1, a 75% and 25%
        // split.
        AnimatedPieViewConfig animatedPie = new AnimatedPieViewConfig();
        if (businessNumbers != 0) {
            animatedPie.addData(new SimplePieInfo(businessNumbers, getColor(R.color.bg_color4)));
        }
        if (personalNumbers != 0) {
            animatedPie.addData(new SimplePieInfo(personalNumbers, getColor(R.color.bg_color5)));
        }
        if (unclassifiedNumbers != 0) {
            animatedPie.addData(new SimplePieInfo(unclassifiedNumbers, getColor(R.color.bg_color34)));
        }

        animatedPie.strokeWidth(50);
        animatedPie.drawText(false);

        animatedPie.duration(1200L);
        pieChartView.applyConfig(animatedPie).start();
    }

    @Subscribe
    public void onDeleteDriveEvent(DeleteDriveEvent event) {
        reqData();
    }

    @Subscribe
    public void onAddDriveManuallySuccessEvent(AddDriveManuallySuccessEvent event) {
        reqData();
    }

    /**
     * ContextCompat resolves the colour against the fragment's context, so this needs the fragment
     * to be attached.
     */
    private int getColor(int res) {
        return ContextCompat.getColor(getContext(), res);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the injected views. It must run only once per bind, since a second call
        // throws.
        unbinder.unbind();
    }
}
